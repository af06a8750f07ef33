package standin.hq;

import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleReq;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleRsp;
import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HBlock2StockReq;
import com.velrodor.taf.protocol.HQSys.HBlock2StockRsp;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchReq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchRsp;
import com.velrodor.taf.protocol.HQSys.HHisMinuteReq;
import com.velrodor.taf.protocol.HQSys.HHisMinuteRsp;
import com.velrodor.taf.protocol.HQSys.HHkWarrantReq;
import com.velrodor.taf.protocol.HQSys.HHkWarrantRsp;
import com.velrodor.taf.protocol.HQSys.HIntervalReq;
import com.velrodor.taf.protocol.HQSys.HIntervalRsp;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.HOptionStockReq;
import com.velrodor.taf.protocol.HQSys.HOptionStockRsp;
import com.velrodor.taf.protocol.HQSys.HPeriodReq;
import com.velrodor.taf.protocol.HQSys.HPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HServerInfoReq;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.protocol.HQSys.HStockAHListReq;
import com.velrodor.taf.protocol.HQSys.HStockAHListRsp;
import com.velrodor.taf.protocol.HQSys.HStockAHReq;
import com.velrodor.taf.protocol.HQSys.HStockAHRsp;
import com.velrodor.taf.protocol.HQSys.HStockDDZReq;
import com.velrodor.taf.protocol.HQSys.HStockDDZRsp;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HTradePeriodTime;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HUserLoginReq;
import com.velrodor.taf.protocol.HQSys.HUserLoginRsp;
import com.velrodor.taf.protocol.HQSys.HWarrantData;
import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;
import com.velrodor.taf.protocol.HQSys.TradeCale;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceStruct;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.market.MarketData;
import standin.taf.TafStandIn;

/**
 * Stand-in (not the real service): the functions of the market servant hq_basichq besides HqServants' own, answered
 * from the shared market data set. For the screens: a block's members (block2Stock), the money flow of each minute by
 * order size (stockDDZ), the A/H pairs and a stock's other listing (stockAHList, stockAH), the warrants and CBBCs on a
 * stock (hkWarrant), the options on one and their terms (optionStock, optionBaseInfo) and the minutes of past days
 * (hisRtMinute, hisMinBatch). For the SDK's own start: the level-2 quote login (userLogin), the server's load
 * (serverInfo), the exchanges' sessions (getPeriod), how often quotes change (getInterval) and the trade calendars
 * (getMarketTradeCale).
 */
final class HqMoreFunctions {
    /** Connections a quote server takes; serverInfo reports it with the connections it has. */
    static final int MAX_CONNECTIONS = 1000;
    /** Seconds between quote refreshes while an exchange is closed. */
    static final long CLOSED_INTERVAL = 60;

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final HqServants hq;
    private final MarketData data;
    private final TafStandIn taf;

    HqMoreFunctions(HqServants hq, MarketData data, TafStandIn taf) {
        this.hq = hq;
        this.data = data;
        this.taf = taf;
    }

    /** The answer of a function, null for one it does not know. */
    JceStruct serve(String function, BasePacket request, WupPacket wup) {
        switch (function) {
            case "block2Stock":
                return block2Stock(HqServants.read(request, wup, new HBlock2StockReq()));
            case "stockDDZ":
                return stockDdz(HqServants.read(request, wup, new HStockDDZReq()));
            case "stockAHList":
                return ahList(HqServants.read(request, wup, new HStockAHListReq()));
            case "stockAH":
                return stockAh(HqServants.read(request, wup, new HStockAHReq()));
            case "hkWarrant":
                return hkWarrant(HqServants.read(request, wup, new HHkWarrantReq()));
            case "optionStock":
                return optionStock(HqServants.read(request, wup, new HOptionStockReq()));
            case "optionBaseInfo":
                return optionBaseInfo(HqServants.read(request, wup, new HOptionBaseInfoReq()));
            case "hisRtMinute":
                return hisRtMinute(HqServants.read(request, wup, new HHisMinuteReq()));
            case "hisMinBatch":
                return hisMinBatch(HqServants.read(request, wup, new HHisMinBatchReq()));
            case "userLogin":
                return userLogin(HqServants.read(request, wup, new HUserLoginReq()));
            case "serverInfo": {
                HqServants.read(request, wup, new HServerInfoReq());
                HServerInfoRsp rsp = new HServerInfoRsp();
                rsp.iMaxConnNum = MAX_CONNECTIONS;
                rsp.iConnNum = taf.connections();
                return rsp;
            }
            case "getPeriod":
                HqServants.read(request, wup, new HPeriodReq());
                return periods();
            case "getInterval":
                return interval(HqServants.read(request, wup, new HIntervalReq()));
            case "getMarketTradeCale":
                return tradeCalendar(HqServants.read(request, wup, new GetMarketTradeCaleReq()));
            default:
                return null;
        }
    }

    // ---- lists

    /** Snapshots of a list, sorted by a column (0 keeps the list's order) and paged. */
    private HType2StockRsp page(List<MarketData.Symbol> symbols, int column, int sort, int start, int want) {
        List<HStockHq> all = new ArrayList<>();
        for (MarketData.Symbol s : symbols) {
            all.add(hq.snapshot(s));
        }
        if (column > 0) {
            Comparator<HStockHq> by = Comparator.comparingDouble(h -> HqServants.column(h, column));
            all.sort(sort == 1 ? by : by.reversed());
        }
        HType2StockRsp rsp = new HType2StockRsp();
        rsp.iTotalNum = all.size();
        int from = Math.min(all.size(), Math.max(0, start));
        int to = want > 0 ? Math.min(all.size(), from + want) : all.size();
        rsp.vStock = all.subList(from, to).toArray(new HStockHq[0]);
        return rsp;
    }

    /** Each asked block's members under the block's code; an unknown block is left out. */
    private HBlock2StockRsp block2Stock(HBlock2StockReq req) {
        HBlock2StockRsp rsp = new HBlock2StockRsp();
        rsp.mStockList = new HashMap<>();
        if (req.vBlockCode != null) {
            for (String code : req.vBlockCode) {
                MarketData.Block block = data.blocks.get(code);
                if (block != null) {
                    rsp.mStockList.put(code, page(block.members, req.eColumn, req.eSort, req.iStartPos, req.iWantNum));
                }
            }
        }
        return rsp;
    }

    /** The warrants (type 1) or CBBCs (type 2) on a stock. */
    private HHkWarrantRsp hkWarrant(HHkWarrantReq req) {
        List<HWarrantData> list = new ArrayList<>();
        for (MarketData.Derivative d : data.derivatives) {
            boolean cbbc = "bull".equals(d.kind) || "bear".equals(d.kind);
            if (!d.option && d.underlying.code.equals(req.sCode) && cbbc == (req.eType == 2)) {
                HWarrantData w = new HWarrantData();
                w.shtMarket = (short) HqServants.setCode(d.symbol);
                w.sCode = d.symbol.code;
                w.sName = d.symbol.name;
                w.dNowPrice = d.symbol.last();
                w.dAmount = d.symbol.amount();
                list.add(w);
            }
        }
        HHkWarrantRsp rsp = new HHkWarrantRsp();
        rsp.vStock = list.toArray(new HWarrantData[0]);
        return rsp;
    }

    /** The options on an underlying (of one contract type when asked), sorted and capped. */
    private HOptionStockRsp optionStock(HOptionStockReq req) {
        List<MarketData.Symbol> options = new ArrayList<>();
        for (MarketData.Derivative d : data.derivatives) {
            if (d.option && d.underlying.code.equals(req.sUnderlyingCode)
                    && HqServants.setCode(d.underlying) == req.usUnderlyingMarket
                    && (req.sContractType == null || req.sContractType.isEmpty() || req.sContractType.equalsIgnoreCase(d.kind))) {
                options.add(d.symbol);
            }
        }
        HOptionStockRsp rsp = new HOptionStockRsp();
        rsp.vStock = page(options, req.eColumn, req.eSort, 0, req.iWantNum).vStock;
        return rsp;
    }

    /** The terms of every option of the asked market (of every option market when none is named). */
    private HOptionBaseInfoRsp optionBaseInfo(HOptionBaseInfoReq req) {
        int market = req.stHeader != null ? req.stHeader.shtMarket : 0;
        List<HOptionBaseInfo> list = new ArrayList<>();
        for (MarketData.Derivative d : data.derivatives) {
            if (!d.option || (market != 0 && d.symbol.marketId != market)) continue;
            HOptionBaseInfo info = new HOptionBaseInfo();
            info.market = (short) d.symbol.marketId;
            info.sCode = d.symbol.code;
            info.sName = d.symbol.name;
            info.sUnderlyingCode = d.underlying.code;
            info.sUnerlyingName = d.underlying.name;
            info.usUnderlyingMarket = HqServants.setCode(d.underlying);
            info.cCallOrPut = (byte) ("call".equals(d.kind) ? 'C' : 'P');
            info.cOptionType = (byte) 'E';
            info.iContractMutiplierUnit = (int) d.ratio;
            info.dExercisePrice = d.strike;
            info.iEndDate = Integer.parseInt(d.expiry);
            info.iExerciseDate = Integer.parseInt(d.expiry);
            info.dPreClose = d.symbol.prevClose();
            info.dPreSettlPrice = d.symbol.prevClose();
            // A day's price limits: the option's value with the underlying 10% up or down.
            double up = d.price(d.underlying.prevClose() * 1.1, data.tradeDay);
            double down = d.price(d.underlying.prevClose() * 0.9, data.tradeDay);
            info.dUpLimit = Math.max(up, down);
            info.dDownLimit = Math.min(up, down);
            info.iRoundLot = 1;
            info.fTickSize = d.symbol.priceStep();
            info.cTradeFlag = (byte) 'T';
            info.iDaysLeft = (int) d.daysLeft(data.tradeDay);
            info.cExpireStatus = (byte) (info.iDaysLeft <= 7 ? 1 : 0);
            info.sContractType = d.kind.toUpperCase(Locale.ROOT);
            list.add(info);
        }
        HOptionBaseInfoRsp rsp = new HOptionBaseInfoRsp();
        rsp.vBaseInfo = list.toArray(new HOptionBaseInfo[0]);
        return rsp;
    }

    // ---- A/H

    private HAHItem ahItem(MarketData.Symbol s) {
        HAHItem item = new HAHItem();
        item.shtMarket = (short) HqServants.setCode(s);
        item.sCode = s.code;
        item.sName = s.name;
        item.fNowPrice = s.last();
        item.dChangeValue = s.change();
        item.fChg = s.changeRate();
        return item;
    }

    /** Every A/H pair with the H share's premium, sorted by premium (column 7) or the H share's change, and paged. */
    private HStockAHListRsp ahList(HStockAHListReq req) {
        List<HAHStock> list = new ArrayList<>();
        for (MarketData.Symbol[] pair : data.ahPairs) {
            HAHStock stock = new HAHStock();
            stock.stAItem = ahItem(pair[0]);
            stock.stHItem = ahItem(pair[1]);
            stock.fPremiumRate = data.ahPremium(pair);
            list.add(stock);
        }
        if (req.eColumn > 0) {
            Comparator<HAHStock> by = req.eColumn == 7 ? Comparator.comparingDouble(a -> a.fPremiumRate)
                    : Comparator.comparingDouble(a -> a.stHItem.fChg);
            list.sort(req.eSort == 1 ? by : by.reversed());
        }
        int from = Math.min(list.size(), Math.max(0, req.shtStartxh));
        int to = req.shtWantNum > 0 ? Math.min(list.size(), from + req.shtWantNum) : list.size();
        HStockAHListRsp rsp = new HStockAHListRsp();
        rsp.vAHStock = list.subList(from, to).toArray(new HAHStock[0]);
        return rsp;
    }

    /** The other listing of a stock that is one half of an A/H pair, with the H share's premium; empty otherwise. */
    private HStockAHRsp stockAh(HStockAHReq req) {
        HStockAHRsp rsp = new HStockAHRsp();
        MarketData.Symbol s = hq.find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        MarketData.Symbol[] pair = s == null ? null : data.ahPairOf(s);
        if (pair == null) {
            rsp.stItem = new HAHItem();
            return rsp;
        }
        rsp.stItem = ahItem(pair[0] == s ? pair[1] : pair[0]);
        rsp.fPremiumRate = data.ahPremium(pair);
        return rsp;
    }

    // ---- money flow by order size

    /**
     * Each minute's money flow split by order size: each trade counts as money in when it rose and out when it fell,
     * and as a super, big, mid or small order by its amount among the day's trades (MarketData.Symbol
     * orderSize). Amounts, shares and trade counts of each minute (minute of the day of its end); shtStartxh skips
     * that many of the newest minutes, shtWantNum caps the count.
     */
    private HStockDDZRsp stockDdz(HStockDDZReq req) {
        HStockDDZRsp rsp = new HStockDDZRsp();
        MarketData.Symbol s = hq.find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        List<HDDZData> list = new ArrayList<>();
        if (s != null) {
            Map<String, HDDZData> byMinute = new LinkedHashMap<>();
            for (MarketData.Minute m : s.minutes) {
                HDDZData d = new HDDZData();
                d.iTime = minuteOfDay(m.time);
                d.stMfAmt = new HTolMoneyFlow();
                d.stMfVol = new HTolMoneyFlow();
                d.stMfNum = new HTolMoneyFlow();
                byMinute.put(m.time, d);
            }
            List<MarketData.Tick> ticks = s.ticks();
            for (MarketData.Tick t : ticks) {
                if (t.flag == 0) continue;
                String minute = s.minutes.get(t.index / 3).time;
                HDDZData d = byMinute.get(minute);
                int size = s.orderSize(t);
                add(d.stMfAmt, size, t.flag == 1, t.price * t.volume);
                add(d.stMfVol, size, t.flag == 1, t.volume);
                add(d.stMfNum, size, t.flag == 1, 1);
            }
            list.addAll(byMinute.values());
        }
        int end = Math.max(0, list.size() - Math.max(0, req.shtStartxh));
        int start = req.shtWantNum > 0 ? Math.max(0, end - req.shtWantNum) : 0;
        rsp.vDDZData = list.subList(start, end).toArray(new HDDZData[0]);
        return rsp;
    }

    static void add(HTolMoneyFlow f, int size, boolean in, double value) {
        switch (size) {
            case MarketData.SUPER:
                if (in) f.fSuperIn += value; else f.fSuperOut += value;
                break;
            case MarketData.BIG:
                if (in) f.fBigIn += value; else f.fBigOut += value;
                break;
            case MarketData.MID:
                if (in) f.fMidIn += value; else f.fMidOut += value;
                break;
            default:
                if (in) f.fSmallIn += value; else f.fSmallOut += value;
        }
    }

    // ---- minutes of past days

    private static int minuteOfDay(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
    }

    /** The day's minutes with their running average (from a position), or null for a day without bars. */
    private HRTMinData[] minutesOf(MarketData.Symbol s, String day, int from) {
        List<MarketData.Minute> minutes = data.tradeDay.equals(day) ? s.minutes : s.minutesOf(day);
        if (minutes == null) return null;
        List<HRTMinData> list = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        for (int i = 0; i < minutes.size(); i++) {
            MarketData.Minute m = minutes.get(i);
            amount += m.price * m.volume;
            volume += m.volume;
            if (i < from) continue;
            HRTMinData d = new HRTMinData();
            d.shtMinute = (short) minuteOfDay(m.time);
            d.fNow = m.price;
            d.fAverage = volume == 0 ? m.price : amount / volume;
            d.uiNowVol = m.volume;
            d.dAmount = m.price * m.volume;
            list.add(d);
        }
        return list.toArray(new HRTMinData[0]);
    }

    /** The minutes of one day (iDate; 0 the trade day), from iStartPos. */
    private HHisMinuteRsp hisRtMinute(HHisMinuteReq req) {
        HHisMinuteRsp rsp = new HHisMinuteRsp();
        MarketData.Symbol s = hq.find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        String day = req.iDate > 0 ? String.valueOf(req.iDate) : data.tradeDay;
        rsp.iDate = Integer.parseInt(day);
        HRTMinData[] minutes = s == null ? null : minutesOf(s, day, Math.max(0, req.iStartPos));
        rsp.vMinuteData = minutes != null ? minutes : new HRTMinData[0];
        if (minutes != null) rsp.dClose = s.closeBefore(day);
        return rsp;
    }

    /** The minutes of the iNum trading days before iDate (0: before the trade day), by day, with each day's previous close. */
    private HHisMinBatchRsp hisMinBatch(HHisMinBatchReq req) {
        HHisMinBatchRsp rsp = new HHisMinBatchRsp();
        rsp.mMinData = new HashMap<>();
        rsp.mClose = new HashMap<>();
        MarketData.Symbol s = hq.find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        if (s == null) return rsp;
        String before = req.iDate > 0 ? String.valueOf(req.iDate) : data.tradeDay;
        List<MarketData.Bar> bars = s.daily;
        int taken = 0;
        for (int i = bars.size() - 1; i >= 0 && taken < req.iNum; i--) {
            String day = bars.get(i).day;
            if (day.compareTo(before) >= 0) continue;
            rsp.mMinData.put(Integer.parseInt(day), minutesOf(s, day, 0));
            rsp.mClose.put(Integer.parseInt(day), s.closeBefore(day));
            taken++;
        }
        return rsp;
    }

    // ---- the SDK's own calls

    /**
     * The level-2 quote login: a client that sends a level-2 token that the user server's level-2 service handed out
     * (standin.http.Level2Handlers; the SDK sends it Base64-decoded) gets status 0; one without such a token (a
     * level-1 user) is refused with status 1.
     */
    private static HUserLoginRsp userLogin(HUserLoginReq req) {
        HUserLoginRsp rsp = new HUserLoginRsp();
        boolean issued = req.vToken != null && req.vToken.length > 0 && standin.http.HttpStandin.list("level2.tokens")
                .contains(java.util.Base64.getEncoder().encodeToString(req.vToken));
        rsp.eStatus = issued ? 0 : 1;
        return rsp;
    }

    /** Each set code's sessions on the trade day, HHmm. */
    private HPeriodRsp periods() {
        HPeriodRsp rsp = new HPeriodRsp();
        rsp.vTime = new HashMap<>();
        for (int setCode : new int[]{0, 1, 2, 13, 17}) {
            MarketData.Exchange exchange = data.exchanges.get(HqServants.exchanges(setCode)[0]);
            List<HTradeTime> times = new ArrayList<>();
            for (String[] session : exchange.sessions) {
                HTradeTime t = new HTradeTime();
                t.iTradeDate = Integer.parseInt(data.tradeDay);
                t.iBegTime = Integer.parseInt(session[0]);
                t.iEndTime = Integer.parseInt(session[1]);
                times.add(t);
            }
            HTradePeriodTime period = new HTradePeriodTime();
            period.vPeriod = times.toArray(new HTradeTime[0]);
            period.mPeriod = new HashMap<>();
            rsp.vTime.put((short) setCode, period);
        }
        return rsp;
    }

    /**
     * Whether the asked market trades now: only while the clock is inside one of its sessions on the data set's
     * trade day. Quotes then change all the time (interval 0 s), else they stay as they are for CLOSED_INTERVAL
     * (iSequence: the same in milliseconds).
     */
    private HIntervalRsp interval(HIntervalReq req) {
        int setCode = req.stHeader != null ? req.stHeader.shtMarket : 0;
        int[] exchanges = HqServants.exchanges(setCode);
        boolean trading = false;
        if (exchanges.length > 0 && LocalDate.now().format(DAY).equals(data.tradeDay)) {
            String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HHmm"));
            for (String[] session : data.exchanges.get(exchanges[0]).sessions) {
                trading |= now.compareTo(session[0]) >= 0 && now.compareTo(session[1]) < 0;
            }
        }
        HIntervalRsp rsp = new HIntervalRsp();
        rsp.bTrading = trading;
        rsp.lInterval = trading ? 0 : CLOSED_INTERVAL;
        rsp.iSequence = (int) (rsp.lInterval * 1000);
        return rsp;
    }

    /** Each asked market's days from start to end: 1 a trading day, 2 a day without trading. Unknown markets are left out. */
    private GetMarketTradeCaleRsp tradeCalendar(GetMarketTradeCaleReq req) {
        GetMarketTradeCaleRsp rsp = new GetMarketTradeCaleRsp();
        rsp.mapTradeCale = new HashMap<>();
        if (req.vMarketUnit == null) return rsp;
        for (MarketTradeCaleUnit unit : req.vMarketUnit) {
            int[] exchanges = HqServants.exchanges(unit.shtMarket);
            if (exchanges.length == 0 || unit.iStartDate <= 0 || unit.iEndDate < unit.iStartDate) continue;
            List<TradeCale> days = new ArrayList<>();
            LocalDate end = LocalDate.parse(String.valueOf(unit.iEndDate), DAY);
            for (LocalDate d = LocalDate.parse(String.valueOf(unit.iStartDate), DAY); !d.isAfter(end); d = d.plusDays(1)) {
                TradeCale day = new TradeCale();
                day.iDate = Integer.parseInt(d.format(DAY));
                day.shtStatus = (short) (data.isTradingDay(exchanges[0], d.format(DAY)) ? 1 : 2);
                days.add(day);
            }
            rsp.mapTradeCale.put(unit.shtMarket, days.toArray(new TradeCale[0]));
        }
        return rsp;
    }
}
