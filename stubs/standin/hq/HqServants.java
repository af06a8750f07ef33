package standin.hq;

import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBlockHq;
import com.velrodor.taf.protocol.HQSys.HBrokerData;
import com.velrodor.taf.protocol.HQSys.HBrokerQueue;
import com.velrodor.taf.protocol.HQSys.HBrokerQueueReq;
import com.velrodor.taf.protocol.HQSys.HBrokerQueueRsp;
import com.velrodor.taf.protocol.HQSys.HDateTime;
import com.velrodor.taf.protocol.HQSys.HDeriveHq;
import com.velrodor.taf.protocol.HQSys.HExHq;
import com.velrodor.taf.protocol.HQSys.HKLineDataReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataReq;
import com.velrodor.taf.protocol.HQSys.HRTMinDataRsp;
import com.velrodor.taf.protocol.HQSys.HSimHq;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockHqRsp;
import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTickDataReq;
import com.velrodor.taf.protocol.HQSys.HTickDataRsp;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HType2StockSimpleReq;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.market.MarketData;
import standin.taf.TafStandIn;

/**
 * Stand-in for the market servants of the quote servers (not the real service): hq_basichq's
 * snapshots with today's money flow (stockHq) and basic information (stockBaseInfo), K-lines
 * (kLineData), minute trend (rtMinData), ticks (tickData), rankings (type2StockSimple, type2Stock) and the HK broker queue
 * (brokerQueue), answered from the shared market data set (standin.market.MarketData). Served
 * over the TAF stand-in's TCP framing, where a request carries its struct at tag 1 of the packet
 * body and the answer the return code at tag 0 and the struct at tag 2, and over WUP ("stReq" in,
 * "stRsp" out). The paging socket's heartBeat gets a bare return code. A subscribed snapshot (push flag 1) is pushed again on its
 * connection when setPrice changes one of its stocks. The other functions that the SDK and the screens call are
 * HqMoreFunctions'.
 */
public final class HqServants implements TafStandIn.Servant {

    public static final String SERVANT = "hq_basichq";

    private final MarketData data;
    /** Last prices set by setPrice, keyed by setCode:code; they override the data set's last. */
    private final Map<String, Double> prices = new ConcurrentHashMap<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private static final class Subscription {
        final TafStandIn.Channel channel;
        final BasePacket request;
        final HStockHqReq req;

        Subscription(TafStandIn.Channel channel, BasePacket request, HStockHqReq req) {
            this.channel = channel;
            this.request = request;
            this.req = req;
        }
    }

    private final HqMoreFunctions more;

    public HqServants(MarketData data, TafStandIn taf) {
        this.data = data;
        this.more = new HqMoreFunctions(this, data, taf);
    }

    /** Registers the servants (and hq_config, HqConfigServant) on the stand-in; returns them for setPrice. */
    public static HqServants register(TafStandIn taf) {
        HqServants servants = new HqServants(MarketData.get(), taf);
        taf.register(SERVANT, servants);
        taf.register(HqConfigServant.SERVANT, new HqConfigServant(taf));
        taf.register(HqFeatureServant.SERVANT, new HqFeatureServant(MarketData.get()));
        taf.register(IndexServant.SERVANT, new IndexServant(servants, MarketData.get()));
        return servants;
    }

    /** Sets a stock's last price and pushes the new snapshot to its subscribers. */
    public void setPrice(int setCode, String code, double price) {
        prices.put(setCode + ":" + code, price);
        for (Subscription s : subscriptions) {
            for (HStockUnique u : s.req.vStock) {
                if (u.shtSetcode == setCode && code.equals(u.sCode)) {
                    try {
                        s.channel.push(answer(s.request, 0, stockHq(s.req)));
                    } catch (Exception e) {
                        subscriptions.remove(s);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public BasePacket serve(BasePacket request, TafStandIn.Channel channel) throws Exception {
        JceStruct rsp;
        String function = request.sFuncName;
        WupPacket wup = channel == null ? new WupPacket(request) : null;
        if ("stockHq".equals(function) || "qt".equals(function)) {
            HStockHqReq req = read(request, wup, new HStockHqReq());
            rsp = stockHq(req);
            if (channel != null && req.ePushFlag == 1) {
                subscriptions.add(new Subscription(channel, request, req));
            } else if (channel != null && req.ePushFlag == 2) {
                for (Subscription s : subscriptions) {
                    if (s.channel == channel) {
                        subscriptions.remove(s);
                    }
                }
            }
        } else if ("heartBeat".equals(function)) {
            // The paging socket's keep-alive: a bare return code.
            return channel != null ? answer(request, 0, null) : null;
        } else if ("stockBaseInfo".equals(function)) {
            rsp = baseInfo(read(request, wup, new HStockBaseInfoReq()));
        } else if ("kLineData".equals(function)) {
            rsp = kLine(read(request, wup, new HKLineDataReq()));
        } else if ("rtMinData".equals(function)) {
            rsp = minutes(read(request, wup, new HRTMinDataReq()));
        } else if ("tickData".equals(function)) {
            rsp = ticks(read(request, wup, new HTickDataReq()));
        } else if ("type2StockSimple".equals(function) || "type2Stock".equals(function)) {
            rsp = ranking(read(request, wup, new HType2StockSimpleReq()));
        } else if ("brokerQueue".equals(function)) {
            rsp = brokerQueue(read(request, wup, new HBrokerQueueReq()));
        } else {
            rsp = more.serve(function, request, wup);
            if (rsp == null) {
                // Unknown function: no answer; the client's request times out.
                return null;
            }
        }
        if (wup != null) {
            WupPacket out = new WupPacket();
            out.put("", 0);
            out.put("stRsp", rsp);
            out.encode();
            return out.getPacket();
        }
        return answer(request, 0, rsp);
    }

    @SuppressWarnings("unchecked")
    static <T extends JceStruct> T read(BasePacket request, WupPacket wup, T sample) {
        if (wup != null) {
            return wup.get("stReq", sample);
        }
        return (T) new JceInputStream(request.sBuffer).read(sample, 1, true);
    }

    private static BasePacket answer(BasePacket request, int ret, JceStruct rsp) {
        JceOutputStream os = new JceOutputStream();
        os.write(ret, 0);
        if (rsp != null) {
            os.write(rsp, 2);
        }
        BasePacket answer = new BasePacket();
        answer.iVersion = request.iVersion;
        answer.iRequestId = request.iRequestId;
        answer.sServantName = request.sServantName;
        answer.sFuncName = request.sFuncName;
        answer.sBuffer = os.toByteArray();
        return answer;
    }

    // ---- the market's set codes (the app's numbering) and the data set's exchanges

    /** The data set's exchange ids of a set code: 0 Shenzhen, 1 Shanghai, 2 Hong Kong, 13 US stocks (the app's US stock
     * markets are 13 to 15: margin trading, the US pages and the US trade take those), 17 US indexes;
     * 16 (Hong Kong indexes, as the community's guess names the Hang Seng index) is Hong Kong too. */
    static int[] exchanges(int setCode) {
        switch (setCode) {
            case 0: return new int[]{1};
            case 1: return new int[]{0};
            case 2: return new int[]{2};
            case 16: return new int[]{2};
            case 13: return new int[]{47, 50};
            case 17: return new int[]{30};
            default: return new int[0];
        }
    }

    static int setCode(MarketData.Symbol symbol) {
        switch (symbol.exchangeId) {
            case 0: return 1;
            case 1: return 0;
            case 2: return 2;
            case 30: return 17;
            default: return 13;
        }
    }

    MarketData.Symbol find(int setCode, String code) {
        // the Shanghai and Shenzhen Connect markets 67 and 66 quote their blocks' stocks
        for (MarketData.Symbol symbol : block(setCode == 67 ? "8400" : setCode == 66 ? "8500" : "")) {
            if (symbol.code.equals(code)) {
                return symbol;
            }
        }
        // and their exchange's A shares that are quoted only (kind other), which the code table lists under them too
        for (MarketData.Symbol symbol : data.others) {
            if ((setCode == 67 && symbol.exchangeId == 0 || setCode == 66 && symbol.exchangeId == 1) && symbol.code.equals(code)) {
                return symbol;
            }
        }
        for (int exchange : exchanges(setCode)) {
            for (List<MarketData.Symbol> list : java.util.Arrays.asList(data.symbols, data.others)) {
                for (MarketData.Symbol symbol : list) {
                    if (symbol.exchangeId == exchange && symbol.code.equals(code)) {
                        return symbol;
                    }
                }
            }
        }
        // Warrants and CBBCs are quoted under their underlying's set code, options under their option market's.
        MarketData.Derivative d = data.derivative(code);
        if (d != null && (d.option ? d.symbol.marketId == setCode : setCode(d.symbol) == setCode)) {
            return d.symbol;
        }
        return null;
    }

    private double last(MarketData.Symbol s) {
        Double price = prices.get(setCode(s) + ":" + s.code);
        return price != null ? price : s.last();
    }

    private static int minuteOfDay(String time) {
        String t = time.replace(":", "");
        return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(2, 4));
    }

    // ---- answers

    private HStockHqRsp stockHq(HStockHqReq req) {
        List<HStockHq> list = new ArrayList<>();
        if (req.vStock != null) {
            for (HStockUnique u : req.vStock) {
                MarketData.Symbol s = find(u.shtSetcode, u.sCode);
                if (s != null) {
                    HStockHq hq = snapshot(s);
                    hq.shtSetcode = u.shtSetcode;   // under the set code asked for: 67/66 for a Connect stock
                    list.add(hq);
                }
            }
        }
        HStockHqRsp rsp = new HStockHqRsp();
        rsp.vStockHq = list.toArray(new HStockHq[0]);
        return rsp;
    }

    /**
     * Names, kind (category 1 index, 6 stock), lot size, currency (1 CNY, 2 HKD, 3 USD) and share capital of the asked
     * stocks.
     */
    private HStockBaseInfoRsp baseInfo(HStockBaseInfoReq req) {
        List<HStockBaseInfo> list = new ArrayList<>();
        if (req.vStock != null) {
            for (HStockUnique u : req.vStock) {
                MarketData.Symbol s = find(u.shtSetcode, u.sCode);
                if (s != null) {
                    HStockBaseInfo info = new HStockBaseInfo();
                    info.shtSetcode = u.shtSetcode;   // under the set code asked for: 67/66 for a Connect stock
                    info.sCode = s.code;
                    info.sName = s.name;
                    info.sNameEx = s.enName;
                    info.iType = s.index ? 1 : 6;
                    info.iUnit = s.lotSize;
                    info.cCoinType = (byte) (s.exchangeId == 2 ? 2 : s.exchangeId == 0 || s.exchangeId == 1 ? 1 : 3);
                    info.dZGB = s.totalShares;
                    info.fCirculationStocks = s.floatShares;
                    list.add(info);
                }
            }
        }
        HStockBaseInfoRsp rsp = new HStockBaseInfoRsp();
        rsp.vStockInfo = list.toArray(new HStockBaseInfo[0]);
        return rsp;
    }

    HStockHq snapshot(MarketData.Symbol s) {
        double last = last(s);
        double prev = s.prevClose();
        HStockHq hq = new HStockHq();
        MarketData.Derivative derivative = data.derivative(s.code);
        hq.shtSetcode = (short) (derivative != null && derivative.option ? s.marketId : setCode(s));
        hq.sCode = s.code;
        hq.sName = s.name;
        hq.shtPrecise = (short) s.dec;
        HSimHq sim = new HSimHq();
        sim.fNowPrice = last;
        sim.fChgValue = last - prev;
        sim.fChgRatio = (last - prev) / prev * 100;
        sim.fOpen = s.open();
        sim.fHigh = Math.max(s.high(), last);
        sim.fLow = Math.min(s.low(), last);
        sim.fClose = prev;
        sim.fZhenfu = (sim.fHigh - sim.fLow) / prev * 100;
        sim.lVolume = s.volume();
        sim.fAmount = s.amount();
        hq.stSimHq = sim;
        HExHq ex = new HExHq();
        ex.fAveragePrice = s.avg();
        ex.lNowVol = s.minutes.get(s.minutes.size() - 1).volume;
        ex.bTransactionStatus = (byte) 'T';
        for (MarketData.Tick t : s.ticks()) {
            if (t.flag == 1) {
                ex.lOutside += t.volume;
            } else if (t.flag == 2) {
                ex.lInside += t.volume;
            }
        }
        ex.fTurnoverRate = s.floatShares == 0 ? 0 : 100.0 * s.volume() / s.floatShares;
        // ten levels for Hong Kong (its level-2 book), five elsewhere
        int levels = s.exchangeId == 2 ? 10 : 5;
        ex.vBuyp = new double[levels];
        ex.vSellp = new double[levels];
        ex.vBuyv = new long[levels];
        ex.vSellv = new long[levels];
        for (int i = 0; i < levels; i++) {
            ex.vBuyp[i] = s.bookPrice(true, i);
            ex.vSellp[i] = s.bookPrice(false, i);
            ex.vBuyv[i] = s.bookVolume(true, i);
            ex.vSellv[i] = s.bookVolume(false, i);
        }
        hq.stExHq = ex;
        HDeriveHq derive = new HDeriveHq();
        derive.eStatus = ex.bTransactionStatus;
        derive.dLiangBi = s.volumeRatio();
        for (int i = 0; i < levels; i++) {
            derive.lBuyVol += ex.vBuyv[i];
            derive.lSellVol += ex.vSellv[i];
        }
        hq.stDeriveHq = derive;
        // market values in thousands, as the SDK reads them
        HBlockHq values = new HBlockHq();
        values.dTotalMarketValue = s.totalShares * last / 1000;
        values.dCirculationMarketValue = s.floatShares * last / 1000;
        hq.stBlockHq = values;
        hq.stMF = moneyFlow(s);
        return hq;
    }

    /**
     * Today's money flow from the ticks: rising ticks count as money in, falling ones as money out,
     * each as a super, big, mid or small order by its amount among the day's trades (MarketData.Symbol orderSize).
     */
    private static HTolMoneyFlow moneyFlow(MarketData.Symbol s) {
        HTolMoneyFlow mf = new HTolMoneyFlow();
        for (MarketData.Tick t : s.ticks()) {
            if (t.flag != 0) {
                HqMoreFunctions.add(mf, s.orderSize(t), t.flag == 1, t.price * t.volume);
            }
        }
        return mf;
    }

    /**
     * Line types as the screens number periods: 1 day, 2 week, 3 month, 9 quarter, 10 year, 5, 6, 7 and 8 five, 15, 30
     * and 60 minutes, anything else one minute. Bars come oldest first; shtStartxh skips that many of the newest,
     * shtWantNum caps the count.
     */
    private HKLineDataRsp kLine(HKLineDataReq req) {
        HKLineDataRsp rsp = new HKLineDataRsp();
        MarketData.Symbol s = find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        if (s == null) {
            rsp.vAnalyData = new HAnalyData[0];
            return rsp;
        }
        List<HAnalyData> bars = new ArrayList<>();
        int type = req.eLineType;
        if (type == 1 || type == 2 || type == 3 || type == 9 || type == 10) {
            HAnalyData current = null;
            String currentKey = null;
            for (MarketData.Bar bar : s.dailyWithToday()) {
                String key = type == 1 ? bar.day : type == 2 ? weekKey(bar.day) : type == 3 ? bar.day.substring(0, 6)
                        : type == 9 ? bar.day.substring(0, 4) + (Integer.parseInt(bar.day.substring(4, 6)) + 2) / 3
                        : bar.day.substring(0, 4);
                if (current == null || !key.equals(currentKey)) {
                    current = new HAnalyData();
                    current.fOpen = bar.open;
                    current.fHigh = bar.high;
                    current.fLow = bar.low;
                    current.sttDateTime = new HDateTime();
                    bars.add(current);
                    currentKey = key;
                }
                current.fHigh = Math.max(current.fHigh, bar.high);
                current.fLow = Math.min(current.fLow, bar.low);
                current.fClose = bar.close;
                current.lVolume += bar.volume;
                current.fAmount += bar.amount();
                current.sttDateTime.iDate = Integer.parseInt(bar.day);
            }
        } else {
            int day = Integer.parseInt(data.tradeDay);
            int span = type == 5 ? 5 : type == 6 ? 15 : type == 7 ? 30 : type == 8 ? 60 : 1;
            HAnalyData a = null;
            for (int i = 0; i < s.minutes.size(); i++) {
                MarketData.Minute m = s.minutes.get(i);
                if (i % span == 0) {
                    a = new HAnalyData();
                    a.fOpen = a.fHigh = a.fLow = m.price;
                    a.sttDateTime = new HDateTime();
                    a.sttDateTime.iDate = day;
                    bars.add(a);
                }
                a.fHigh = Math.max(a.fHigh, m.price);
                a.fLow = Math.min(a.fLow, m.price);
                a.fClose = m.price;
                a.lVolume += m.volume;
                a.fAmount += m.price * m.volume;
                a.sttDateTime.shtTime = (short) minuteOfDay(m.time);
            }
        }
        int end = Math.max(0, bars.size() - Math.max(0, req.shtStartxh));
        int start = req.shtWantNum > 0 ? Math.max(0, end - req.shtWantNum) : 0;
        rsp.vAnalyData = bars.subList(start, end).toArray(new HAnalyData[0]);
        return rsp;
    }

    private static String weekKey(String day) {
        java.time.LocalDate d = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return d.minusDays(d.getDayOfWeek().getValue() - 1).toString();
    }

    private HRTMinDataRsp minutes(HRTMinDataReq req) {
        HRTMinDataRsp rsp = new HRTMinDataRsp();
        MarketData.Symbol s = find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        rsp.iDate = Integer.parseInt(data.tradeDay);
        if (s == null) {
            rsp.vRTMinData = new HRTMinData[0];
            return rsp;
        }
        rsp.dClose = s.prevClose();
        List<HRTMinData> list = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        for (int i = Math.max(0, req.iStartPos); i < s.minutes.size(); i++) {
            MarketData.Minute m = s.minutes.get(i);
            amount += m.price * m.volume;
            volume += m.volume;
            HRTMinData d = new HRTMinData();
            d.shtMinute = (short) minuteOfDay(m.time);
            d.fNow = m.price;
            d.fAverage = volume == 0 ? m.price : amount / volume;
            d.uiNowVol = m.volume;
            d.dAmount = m.price * m.volume;
            list.add(d);
        }
        rsp.vRTMinData = list.toArray(new HRTMinData[0]);
        return rsp;
    }

    /** The newest ticks: shtStartxh skips that many of the newest, shtWantNum caps the count. */
    private HTickDataRsp ticks(HTickDataReq req) {
        HTickDataRsp rsp = new HTickDataRsp();
        MarketData.Symbol s = find(req.stHeader != null ? req.stHeader.shtMarket : 0, req.sCode);
        List<HTickData> list = new ArrayList<>();
        if (s != null) {
            for (MarketData.Tick t : s.ticks()) {
                HTickData d = new HTickData();
                String hms = t.time.replace(":", "");
                d.iTime = Integer.parseInt(hms);
                d.shtMinute = (short) minuteOfDay(hms);
                d.fNowPrice = t.price;
                d.uiNowVol = t.volume;
                d.shtInOutFlag = (short) t.flag;
                list.add(d);
            }
        }
        int end = Math.max(0, list.size() - Math.max(0, req.shtStartxh));
        int start = req.shtWantNum > 0 ? Math.max(0, end - req.shtWantNum) : 0;
        rsp.vTickData = list.subList(start, end).toArray(new HTickData[0]);
        return rsp;
    }

    /**
     * The stocks (not indexes) of the header's market, sorted by eColumn (the field numbers of
     * MarketSorter: 1 change ratio, 6 price, 10 change, 3 amount, 4 amplitude, else volume; 5 the
     * amount too, the value column the TF amount rankings ask and show as the amount) in
     * eSort order (1 ascending, else descending), then paged by iStartPos and iWantNum.
     */
    private HType2StockRsp ranking(HType2StockSimpleReq req) {
        int setCode = req.stHeader != null ? req.stHeader.shtMarket : 0;
        List<HStockHq> all = new ArrayList<>();
        // the Shanghai and Shenzhen Connect rankings ask by the markets 67 and 66
        List<MarketData.Symbol> members = setCode == 67 ? block("8400") : setCode == 66 ? block("8500") : business(req.eBussType);
        for (MarketData.Symbol s : members != null ? members : data.symbols) {
            for (int exchange : members != null ? new int[]{s.exchangeId} : exchanges(setCode)) {
                if (s.exchangeId == exchange && !s.index) {
                    all.add(snapshot(s));
                }
            }
        }
        Comparator<HStockHq> by = Comparator.comparingDouble(h -> column(h, req.eColumn));
        all.sort(req.eSort == 1 ? by : by.reversed());
        HType2StockRsp rsp = new HType2StockRsp();
        rsp.iTotalNum = all.size();
        int start = Math.min(all.size(), Math.max(0, req.iStartPos));
        int end = req.iWantNum > 0 ? Math.min(all.size(), start + req.iWantNum) : all.size();
        rsp.vStock = all.subList(start, end).toArray(new HStockHq[0]);
        return rsp;
    }

    /**
     * The stocks of a ranking's business type, as the full rankings title them: 5 the HK main board, 6 its GEM, 7 Chinese
     * stocks in the US, 8 the S&P 500's and 9 the well-known US stocks, 26 red chips, 27 blue chips, 28 H shares, 29 and 30
     * the Shanghai and Shenzhen Connect stocks, 31 and 32 the HK stocks of the southbound Connects, 33 HK and 34 to 40 US
     * ETFs, 44 the A shares: the data set's markets, exchanges or blocks. Null for 0 and 1 (and any other): the header's
     * market.
     */
    private List<MarketData.Symbol> business(int type) {
        switch (type) {
            case 5: return data.inMarkets(2002);
            case 6: return data.inMarkets(2031);
            case 8: return block("30000:SPI");
            case 9: return exchangeStocks(47, 50);
            case 44: return exchangeStocks(0, 1);
            case 7: return block("37000");
            case 26: return block("35000");
            case 27: return block("34000");
            case 28: return block("36000");
            case 29: return block("8400");
            case 30: return block("8500");
            case 31: return block("5004230002");
            case 32: return block("5004240002");
            case 33: return block("hketf");
            case 34: case 35: case 36: case 37: case 38: case 39: case 40: return block("42000");
            default: return null;
        }
    }

    private List<MarketData.Symbol> exchangeStocks(int... exchanges) {
        List<MarketData.Symbol> list = new ArrayList<>();
        for (MarketData.Symbol s : data.symbols) {
            for (int exchange : exchanges) {
                if (s.exchangeId == exchange) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    private List<MarketData.Symbol> block(String code) {
        MarketData.Block block = data.blocks.get(code);
        return block == null ? new ArrayList<>() : new ArrayList<>(block.members);
    }

    /** The brokers queued at the five levels of each side of an HK stock's book; none elsewhere. */
    private HBrokerQueueRsp brokerQueue(HBrokerQueueReq req) {
        HBrokerQueueRsp rsp = new HBrokerQueueRsp();
        rsp.brokerQueue = new HBrokerQueue();
        if (req.stock == null) {
            return rsp;
        }
        rsp.brokerQueue.shtSetcode = req.stock.shtSetcode;
        rsp.brokerQueue.sCode = req.stock.sCode;
        MarketData.Symbol s = find(req.stock.shtSetcode, req.stock.sCode);
        if (s != null && s.exchangeId == 2 && !s.index) {
            rsp.brokerQueue.buySide = brokerSide(s, true);
            rsp.brokerQueue.sellSide = brokerSide(s, false);
        }
        return rsp;
    }

    private Map<Integer, HBrokerData[]> brokerSide(MarketData.Symbol s, boolean buy) {
        Map<Integer, HBrokerData[]> side = new HashMap<>();
        for (int level = 0; level < 5; level++) {
            int id = s.brokerAt(buy, level);
            for (MarketData.Broker b : data.brokers) {
                if (b.id == id) {
                    HBrokerData d = new HBrokerData();
                    d.sId = String.valueOf(b.id);
                    d.sEnName = d.sEnShtName = b.nameEn;
                    d.sChName = d.sChShtName = b.nameSi;
                    side.put(level, new HBrokerData[]{d});
                }
            }
        }
        return side;
    }

    static double column(HStockHq h, int column) {
        switch (column) {
            case 1: return h.stSimHq.fChgRatio;
            case 6: return h.stSimHq.fNowPrice;
            case 10: return h.stSimHq.fChgValue;
            case 3: case 5: return h.stSimHq.fAmount;
            case 4: return h.stSimHq.fZhenfu;
            default: return h.stSimHq.lVolume;
        }
    }
}
