/*
 * Builds the request body for tick-by-tick trade data of one symbol. Each constructor funnels into
 * the full one, which holds up to four selection modes: a time range, a count from the start, a
 * count from the end, or a looping page stored under a caller-chosen key. getBody writes market,
 * code, tick type and field list, then adds only the first non-null mode in that order, so when
 * two modes are passed the later one is dropped. The nested classes hold the field names and the
 * parameters for each mode.
 */
package dz.app.quote.model;

import android.text.TextUtils;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import app.util.NumberFormatUtil;

import net.valvarex.quote.sdk.SimpleStock;

/**
 * 行情-成交明细
 */
public class DZQuoteTickReq extends DZRequest {
    public final int marketId;
    public final String code;
    public final List<String> fields;
    public final int tickType;
    public final DZTickTimeRankParams timeRankParams;
    public final DZTickTimeCountParams firstCountParams, lastCountParams;
    public final DZTickLoopTimeRankParams loopTimeRankParams;// 循环取数据

    public DZQuoteTickReq(String name, String desc, List<String> fields, int marketId, String code,
                          int tickType, DZTickTimeRankParams timeRankParams) {
        // Time-range form: the other three modes stay null.
        this(name, desc, fields, marketId, code, tickType, timeRankParams, null, null, null);
    }

    public DZQuoteTickReq(String name, String desc, List<String> fields, int marketId, String code,
                          int tickType, DZTickTimeCountParams countParams, boolean isFirst) {
        // isFirst routes the one count object to first_count when true and to last_count when
        // false; for example isFirst=false stores it in lastCountParams, so getBody emits
        // last_count.
        this(name, desc, fields, marketId, code, tickType,
                null, isFirst ? countParams : null, isFirst ? null : countParams, null);
    }

    public DZQuoteTickReq(String name, String desc, List<String> fields, SimpleStock stock,
                          int tickType, DZTickLoopTimeRankParams loopTimeRankParams) {
        // Takes market id and code from the SimpleStock, so stock must be non-null or this throws.
        this(name, desc, fields, stock.getMarketId(), stock.getCode(), tickType,
                null, null, null, loopTimeRankParams);
    }

    public DZQuoteTickReq(String name, String desc, List<String> fields, int marketId, String code,
                          int tickType, DZTickTimeRankParams timeRankParams, DZTickTimeCountParams firstCountParams,
                          DZTickTimeCountParams lastCountParams, DZTickLoopTimeRankParams loopTimeRankParams) {
        super(name, desc);
        this.fields = fields;
        this.marketId = marketId;
        this.code = code;
        this.tickType = tickType;
        this.timeRankParams = timeRankParams;
        this.firstCountParams = firstCountParams;
        this.lastCountParams = lastCountParams;
        this.loopTimeRankParams = loopTimeRankParams;
    }

    /**
     * Returns the fixed value 24 for every tick request.
     */
    @Override
    public int getSf() {
        return 24;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", marketId);
        body.put("code", code);
        body.put("tick_type", tickType);
        body.put("fields", createFields(fields));
        if (timeRankParams != null) {
            body.put("time_range", timeRankParams.getArrayBody());
        } else if (firstCountParams != null) {
            body.put("first_count", firstCountParams.getArrayBody());
        } else if (lastCountParams != null) {
            body.put("last_count", lastCountParams.getArrayBody());
        } else if (loopTimeRankParams != null) {
            // An empty or null trade day is sent as 0; otherwise the string goes through
            // parseLongOrZero.
            if (!TextUtils.isEmpty(loopTimeRankParams.tradeDay)) {
                body.put("trade_day", NumberFormatUtil.parseLongOrZero(loopTimeRankParams.tradeDay));
            } else body.put("trade_day", 0);
            // The loop block is written only when a key is given, under that key; time is included
            // only when non-empty, while index and count are always sent.
            if (!TextUtils.isEmpty(loopTimeRankParams.key)) {
                DZJSONParamsWrapper wrapper = new DZJSONParamsWrapper();
                if (!TextUtils.isEmpty(loopTimeRankParams.time))
                    wrapper.put("time", loopTimeRankParams.time);
                wrapper.put("index", loopTimeRankParams.index);
                wrapper.put("count", loopTimeRankParams.count);
                body.put(loopTimeRankParams.key, wrapper.get());
            }
        }
        return body;
    }

    /**
     * 固定的一些常用字段
     */
    public static class DZField {
        public static final String time = "time",
                flag = "flag",// flag : tag 的缩写
                price = "price",
                volume = "volume",
                amount = "amount",
                hold = "hold",// hold : 持仓量
                index = "index",
                trade_day = "trade_day",// trade_day 交易日
                trade_type = "trade_type";// trade_type 交易时段
        /**
         * Default field list with all nine names in this order.
         */
        public static final String[] DEF_ALL_FIELDS = {time, flag, price, volume, amount, hold, index, trade_day, trade_type};
    }

    public static class DZTickTimeRankParams extends DZQuoteKlineReq.DZKlineTimeRankParams {
        public DZTickTimeRankParams(String beginTime, String endTime) {
            super(beginTime, endTime);
        }
    }

    public static class DZTickTimeCountParams extends DZQuoteKlineReq.DZKlineTimeCountParams {
        public DZTickTimeCountParams(String time, int count) {
            super(time, count);
        }
    }

    /**
     * Parameters for the looping mode; none of the values are checked here.
     */
    public static class DZTickLoopTimeRankParams {
        public final String key, tradeDay, time;
        public final int index, count;

        /**
         * @param key      请求体中放置循环参数的键名
         * @param tradeDay 交易日
         * @param time     时间
         * @param index    循环获取的数据的第一条index
         * @param count    获取数据的数量
         */
        public DZTickLoopTimeRankParams(String key, String tradeDay, String time, int index, int count) {
            this.tradeDay = tradeDay;
            this.key = key;
            this.time = time;
            this.index = index;
            this.count = count;
        }
    }
}
