package standin.taf;

import com.talladex.news.taf.NewsBaseInfo;
import com.talladex.news.taf.NewsIdListReq;
import com.talladex.news.taf.NewsListInfo;
import com.talladex.news.taf.NewsListRsp;
import com.velrodor.taf.wup.WupPacket;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.market.MarketData;

/**
 * Stand-in of the news servant "htzq_news_broker" (not the real service): getBriefList as com.talladex.news's
 * NewsRequestFactory sends it, answered from the news items held here, each with its id, column (the request's
 * listType: 1021 flash news, 1022 headlines, 1023 in depth), notice type (of flash news: 1 quotes, 2 data,
 * 3 information, 4 notices), time, title, summary and the codes of the stocks it concerns.
 * <p>
 * A list is newest first, reqNum items: from the newest (beginId "-1"), older than beginId (direction 1, a list's next
 * page) or from the newest down to beginId itself (direction 0: a list asks its first page again on its return, from
 * the oldest item it shows, and shows the answer in place of its items); narrowed to the notice types asked for
 * (noticeType, null for all) and to one stock (version, which NewsRequestFactory fills with its stockStr; "-1" or
 * empty for any). resSum counts the items that match.
 * The headlines are the data set's closing moves of its trade day (standin.market.MarketData); the other columns
 * start from a small seed. {@link #publish} adds an item, as the news desk does.
 */
public final class NewsServant extends TafStandIn.WupServant {

    public static final int FLASH = 1021, HEADLINES = 1022, IN_DEPTH = 1023;

    /** One news item. */
    public static final class Item {
        public final String id;
        public final int column, noticeType;
        /** seconds */
        public final long time;
        public final String title, summary;
        public final List<String> stocks;

        Item(String id, int column, int noticeType, long time, String title, String summary, List<String> stocks) {
            this.id = id;
            this.column = column;
            this.noticeType = noticeType;
            this.time = time;
            this.title = title;
            this.summary = summary;
            this.stocks = stocks;
        }
    }

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final List<Item> items = new ArrayList<>();
    private int lastId = 10000;

    public NewsServant() {
        MarketData data = MarketData.get();
        LocalDateTime day = LocalDateTime.parse(data.tradeDay + "0000", DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        for (MarketData.Symbol symbol : data.symbols) {
            List<String[]> sessions = data.exchanges.get(symbol.exchangeId).sessions;
            String close = sessions.get(sessions.size() - 1)[1];
            double rate = symbol.changeRate();
            String title = String.format(Locale.ROOT, "%s收%s%.2f%%，报%." + symbol.dec + "f", symbol.name,
                    rate >= 0 ? "涨" : "跌", Math.abs(rate), symbol.last());
            publish(HEADLINES, 0, day.plusHours(Integer.parseInt(close.substring(0, 2)))
                    .plusMinutes(Integer.parseInt(close.substring(2))), title, title, symbol.code);
        }
        // column, notice type, hours after the trade day's midnight, title, summary, stock
        String[] seed = {
                "1023|0|-14|港股年末资金面梳理|南向资金全年净流入创新高，互联网与高股息板块受青睐|00700",
                "1023|0|-38|美股科技股估值回看|龙头公司盈利增速放缓，估值回到历史中枢附近|AAPL",
                "1023|0|-62|A股白酒板块复盘|高端白酒批价企稳，渠道库存回落|600519",
                "1021|1|10|恒生指数午间收涨|科技指数领涨，成交额较昨日放大|HSI",
                "1021|2|9|香港11月零售销售数据公布|零售销售价值同比上升|",
                "1021|3|8|多家券商上调港股目标点位|看好明年盈利修复|",
                "1021|4|-3|腾讯控股公告回购股份|耗资约4亿港元回购|00700",
        };
        for (String line : seed) {
            String[] f = line.split("\\|", -1);
            publish(Integer.parseInt(f[0]), Integer.parseInt(f[1]), day.plusHours(Integer.parseInt(f[2])), f[3], f[4],
                    f[5].isEmpty() ? new String[0] : new String[]{f[5]});
        }
    }

    /** Adds an item with the next id; returns it. */
    public synchronized Item publish(int column, int noticeType, LocalDateTime time, String title, String summary,
                                     String... stocks) {
        Item item = new Item(String.valueOf(++lastId), column, noticeType, time.atZone(ZONE).toEpochSecond(), title,
                summary, Arrays.asList(stocks));
        items.add(item);
        return item;
    }

    @Override
    protected int call(String function, WupPacket in, WupPacket out) {
        if (!"getBriefList".equals(function)) {
            return -3;
        }
        NewsIdListReq req = in.get("req", new NewsIdListReq());
        String stock = req.version == null || req.version.isEmpty() || "-1".equals(req.version) ? null : req.version;
        List<Item> matching = new ArrayList<>();
        synchronized (this) {
            for (Item item : items) {
                if (item.column == req.listType
                        && (req.noticeType == null || req.noticeType.contains(item.noticeType))
                        && (stock == null || item.stocks.contains(stock))) {
                    matching.add(item);
                }
            }
        }
        matching.sort(Comparator.comparingLong((Item item) -> item.time).thenComparing(item -> Integer.parseInt(item.id))
                .reversed());
        int at = -1;
        for (int i = 0; i < matching.size(); i++) {
            if (matching.get(i).id.equals(req.beginId)) {
                at = i;
            }
        }
        List<Item> page = at < 0 ? matching
                : req.direction == 1 ? matching.subList(at + 1, matching.size()) : matching.subList(0, at + 1);
        page = page.subList(0, Math.min(req.reqNum, page.size()));
        NewsListInfo[] list = new NewsListInfo[page.size()];
        for (int i = 0; i < list.length; i++) {
            Item item = page.get(i);
            NewsBaseInfo base = new NewsBaseInfo();
            base.newsId = item.id;
            base.title = item.title;
            base.source = "";
            base.timestamp = item.time;
            base.listType = item.column;
            base.summary = item.summary;
            base.newsType = item.noticeType;
            list[i] = new NewsListInfo(base, null, null, null, null, true, null);
        }
        out.put("rsp", new NewsListRsp(0, list, null, "", "", null, matching.size()));
        return 0;
    }
}
