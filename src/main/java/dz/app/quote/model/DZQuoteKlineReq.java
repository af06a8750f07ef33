package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import org.json.JSONArray;

/**
 * 行情-K线: one of a time range, the first count bars from a time or the last count bars up to a
 * time.
 */
public class DZQuoteKlineReq extends DZRequest {
    public final List<String> fields;
    public final DZKlineParams klineParams;
    public final DZKlineTimeRankParams timeRankParams;
    public final DZKlineTimeCountParams firstCountParams, lastCountParams;

    public DZQuoteKlineReq(String url, String reqId, List<String> fields, DZKlineParams klineParams,
                           DZKlineTimeCountParams countParams, boolean isFirst) {
        this(url, reqId, fields, klineParams, null, isFirst ? countParams : null, isFirst ? null : countParams);
    }

    public DZQuoteKlineReq(String url, String reqId, List<String> fields, DZKlineParams klineParams,
                           DZKlineTimeRankParams timeRankParams, DZKlineTimeCountParams firstCountParams,
                           DZKlineTimeCountParams lastCountParams) {
        super(url, reqId);
        this.fields = fields;
        this.klineParams = klineParams;
        this.timeRankParams = timeRankParams;
        this.firstCountParams = firstCountParams;
        this.lastCountParams = lastCountParams;
    }

    @Override
    public int getSf() {
        return SF_QUOTE_KLINE;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = klineParams.getBody();
        body.put("fields", createFields(fields));
        if (timeRankParams != null) {
            body.put("time_range", timeRankParams.getArrayBody());
        } else if (firstCountParams != null) {
            body.put("first_count", firstCountParams.getArrayBody());
        } else if (lastCountParams != null) {
            body.put("last_count", lastCountParams.getArrayBody());
        }
        return body;
    }

    /**
     * The symbol, the period (day, week, 1min, ...), the weighting and how bars are combined.
     */
    public static class DZKlineParams extends DZParams {
        public final int market_id;
        public final String code, period, weight, combine_mode;

        public DZKlineParams(int market_id, String code, String period, String weight, String combine_mode) {
            this.market_id = market_id;
            this.code = code;
            this.period = period;
            this.weight = weight;
            this.combine_mode = combine_mode;
        }
    }

    /**
     * [begin, end]; a null end means up to now.
     */
    public static class DZKlineTimeRankParams extends DZParams {
        public final String beginTime, endTime;

        public DZKlineTimeRankParams(String beginTime, String endTime) {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        @Override
        public JSONArray getArrayBody() {
            JSONArray array = new JSONArray();
            array.put(beginTime == null ? "" : beginTime);
            array.put(endTime == null ? "" : endTime);
            return array;
        }
    }

    /**
     * [time, count]; an empty time means from the first or up to the latest bar.
     */
    public static class DZKlineTimeCountParams extends DZParams {
        public final String time;
        public final int count;

        public DZKlineTimeCountParams(String time, int count) {
            this.time = time;
            this.count = count;
        }

        @Override
        public JSONArray getArrayBody() {
            JSONArray array = new JSONArray();
            array.put(time == null ? "" : time);
            array.put(count);
            return array;
        }
    }
}
