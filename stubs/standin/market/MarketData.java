/*
 * Stand-in: the one small market data set that the project's stand-in servers answer from (the quote WebSocket
 * stand-in of standin.quote, and the TAF market servants). It reads market-data.txt beside this file: a few stocks
 * and indexes of HK, US, SH and SZ, their daily bars, one trade day of minute prices and volumes, the exchanges'
 * sessions, the HK brokers, an A/H pair and the CNY/HKD rate. Everything else (quotes, order books, ticks, rankings, search) is computed here.
 */
package standin.market;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MarketData {
    /** Where the data file is looked for when the system property standin.market.data is not set. */
    public static final String DEFAULT_PATH = "stubs/standin/market/market-data.txt";

    private static MarketData shared;

    public String tradeDay;
    public final Map<Integer, Exchange> exchanges = new LinkedHashMap<>();
    public final List<Symbol> symbols = new ArrayList<>();
    public final List<Broker> brokers = new ArrayList<>();
    /** Companies listed as A and H shares: {A share, H share} */
    public final List<Symbol[]> ahPairs = new ArrayList<>();
    /** HKD for one CNY */
    public double cnyToHkd = 1;

    /** The data set of the default file, read once. */
    public static synchronized MarketData get() {
        if (shared == null) {
            try {
                shared = load(openDefault());
            } catch (IOException e) {
                throw new IllegalStateException("market data set not readable", e);
            }
        }
        return shared;
    }

    private static InputStream openDefault() throws IOException {
        String path = System.getProperty("standin.market.data", DEFAULT_PATH);
        File file = new File(path);
        if (file.isFile()) return new FileInputStream(file);
        InputStream in = MarketData.class.getResourceAsStream("market-data.txt");
        if (in == null) throw new IOException("no " + path);
        return in;
    }

    public static MarketData load(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return load(reader);
        }
    }

    public static MarketData load(Reader reader) throws IOException {
        MarketData data = new MarketData();
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "T":
                    data.tradeDay = f[1];
                    break;
                case "X": {
                    Exchange exchange = new Exchange(Integer.parseInt(f[1]), f[2]);
                    for (String section : f[3].split(",")) {
                        String[] se = section.split("-");
                        exchange.sessions.add(new String[]{se[0], se[1]});
                    }
                    data.exchanges.put(exchange.id, exchange);
                    break;
                }
                case "S":
                    data.symbols.add(new Symbol(data, Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5],
                            Integer.parseInt(f[6]), Integer.parseInt(f[7]), Integer.parseInt(f[8]), "index".equals(f[9])));
                    break;
                case "D": {
                    Symbol symbol = data.find(Integer.parseInt(f[1]), f[2]);
                    symbol.daily.add(new Bar(f[3], d(f[4]), d(f[5]), d(f[6]), d(f[7]), Long.parseLong(f[8])));
                    break;
                }
                case "M": {
                    Symbol symbol = data.find(Integer.parseInt(f[1]), f[2]);
                    String[] prices = f[4].split(","), volumes = f[5].split(",");
                    List<String> times = data.exchanges.get(symbol.exchangeId).minutes();
                    for (int i = 0; i < prices.length; i++) {
                        symbol.minutes.add(new Minute(times.get(i), d(prices[i]), Long.parseLong(volumes[i])));
                    }
                    break;
                }
                case "B":
                    data.brokers.add(new Broker(Integer.parseInt(f[1]), f[2], f[3], f[4]));
                    break;
                case "A":
                    data.ahPairs.add(new Symbol[]{data.find(Integer.parseInt(f[1]), f[2]), data.find(Integer.parseInt(f[3]), f[4])});
                    break;
                case "R":
                    if ("CNY".equals(f[1]) && "HKD".equals(f[2])) data.cnyToHkd = d(f[3]);
                    break;
                default:
                    throw new IOException("unknown record " + line);
            }
        }
        return data;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    public Symbol find(int marketId, String code) {
        for (Symbol symbol : symbols) {
            if (symbol.marketId == marketId && symbol.code.equals(code)) return symbol;
        }
        return null;
    }

    /** The symbols of these market ids. */
    public List<Symbol> inMarkets(int... markets) {
        List<Symbol> list = new ArrayList<>();
        for (Symbol symbol : symbols) {
            for (int market : markets) {
                if (symbol.marketId == market) list.add(symbol);
            }
        }
        return list;
    }

    /** Symbols whose code, name or English name holds the text, ignoring case, codes first. */
    public List<Symbol> search(String text, int limit) {
        String key = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<Symbol> byCode = new ArrayList<>(), byName = new ArrayList<>();
        if (key.isEmpty()) return byCode;
        for (Symbol symbol : symbols) {
            if (symbol.code.toLowerCase(Locale.ROOT).contains(key)) byCode.add(symbol);
            else if (symbol.name.toLowerCase(Locale.ROOT).contains(key)
                    || symbol.enName.toLowerCase(Locale.ROOT).contains(key)) byName.add(symbol);
        }
        byCode.addAll(byName);
        return byCode.size() > limit ? byCode.subList(0, limit) : byCode;
    }

    /** The A/H pair that a symbol belongs to, or null. */
    public Symbol[] ahPairOf(Symbol symbol) {
        for (Symbol[] pair : ahPairs) {
            if (pair[0] == symbol || pair[1] == symbol) return pair;
        }
        return null;
    }

    /** Premium of the H share over the A share in percent: H price against the A price in HKD. */
    public double ahPremium(Symbol[] pair) {
        return (pair[1].last() / (pair[0].last() * cnyToHkd) - 1) * 100;
    }

    /** Trading days before the trade day and the trade day, in order. */
    public List<String> tradeDays() {
        List<String> days = new ArrayList<>();
        for (Bar bar : symbols.get(0).daily) days.add(bar.day);
        days.add(tradeDay);
        return days;
    }

    public static final class Exchange {
        public final int id;
        public final String name;
        /** [open, close] pairs, HHmm */
        public final List<String[]> sessions = new ArrayList<>();

        Exchange(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /** The minute stamps (HHmm, the end of each minute) of the sessions. */
        public List<String> minutes() {
            List<String> list = new ArrayList<>();
            for (String[] session : sessions) {
                int t = toMinutes(session[0]), end = toMinutes(session[1]);
                while (t < end) {
                    t++;
                    list.add(String.format(Locale.ROOT, "%02d%02d", t / 60, t % 60));
                }
            }
            return list;
        }

        private static int toMinutes(String hhmm) {
            return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
        }
    }

    public static final class Bar {
        public final String day;
        public final double open, high, low, close;
        public final long volume;

        public Bar(String day, double open, double high, double low, double close, long volume) {
            this.day = day;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }

        public double amount() {
            return (open + high + low + close) / 4 * volume;
        }
    }

    public static final class Minute {
        /** HHmm, the end of the minute */
        public final String time;
        public final double price;
        public final long volume;

        public Minute(String time, double price, long volume) {
            this.time = time;
            this.price = price;
            this.volume = volume;
        }
    }

    /** One trade: a minute's volume split in three at that minute's price, flag 1 up, 2 down, 0 level. */
    public static final class Tick {
        public final String time;
        public final double price;
        public final long volume;
        public final int flag;
        public final int index;

        public Tick(String time, double price, long volume, int flag, int index) {
            this.time = time;
            this.price = price;
            this.volume = volume;
            this.flag = flag;
            this.index = index;
        }
    }

    public static final class Broker {
        public final int id;
        public final String nameEn, nameSi, nameTr;

        public Broker(int id, String nameEn, String nameSi, String nameTr) {
            this.id = id;
            this.nameEn = nameEn;
            this.nameSi = nameSi;
            this.nameTr = nameTr;
        }
    }

    public static final class Symbol {
        private final MarketData data;
        public final int marketId, exchangeId, dec, lotSize, symFlag;
        public final String code, name, enName;
        public final boolean index;
        public final List<Bar> daily = new ArrayList<>();
        public final List<Minute> minutes = new ArrayList<>();

        Symbol(MarketData data, int marketId, int exchangeId, String code, String name, String enName, int dec,
               int lotSize, int symFlag, boolean index) {
            this.data = data;
            this.marketId = marketId;
            this.exchangeId = exchangeId;
            this.code = code;
            this.name = name;
            this.enName = enName;
            this.dec = dec;
            this.lotSize = lotSize;
            this.symFlag = symFlag;
            this.index = index;
        }

        public double prevClose() {
            return daily.isEmpty() ? minutes.get(0).price : daily.get(daily.size() - 1).close;
        }

        public double last() {
            return minutes.get(minutes.size() - 1).price;
        }

        public double open() {
            return minutes.get(0).price;
        }

        public double high() {
            double high = Double.NEGATIVE_INFINITY;
            for (Minute m : minutes) high = Math.max(high, m.price);
            return high;
        }

        public double low() {
            double low = Double.POSITIVE_INFINITY;
            for (Minute m : minutes) low = Math.min(low, m.price);
            return low;
        }

        public long volume() {
            long volume = 0;
            for (Minute m : minutes) volume += m.volume;
            return volume;
        }

        public double amount() {
            double amount = 0;
            for (Minute m : minutes) amount += m.price * m.volume;
            return amount;
        }

        public double avg() {
            long volume = volume();
            return volume == 0 ? last() : amount() / volume;
        }

        public double change() {
            return last() - prevClose();
        }

        /** Change in percent of the previous close */
        public double changeRate() {
            return change() / prevClose() * 100;
        }

        public double amplitude() {
            return (high() - low()) / prevClose() * 100;
        }

        /** Smallest price step */
        public double priceStep() {
            return Math.pow(10, -Math.min(dec, 3));
        }

        /** The daily bars with the trade day's bar (from the minutes) last. */
        public List<Bar> dailyWithToday() {
            List<Bar> list = new ArrayList<>(daily);
            list.add(new Bar(data.tradeDay, open(), high(), low(), last(), volume()));
            return list;
        }

        /** Every trade of the trade day, oldest first. */
        public List<Tick> ticks() {
            List<Tick> list = new ArrayList<>();
            double before = prevClose();
            for (Minute m : minutes) {
                int flag = m.price > before ? 1 : m.price < before ? 2 : 0;
                long part = m.volume / 3;
                for (int i = 0; i < 3; i++) {
                    long volume = i < 2 ? part : m.volume - 2 * part;
                    int start = Exchange.toMinutes(m.time) - 1;
                    String time = String.format(Locale.ROOT, "%02d:%02d:%02d", start / 60, start % 60, 10 + i * 20);
                    list.add(new Tick(time, m.price, volume, flag, list.size()));
                }
                before = m.price;
            }
            return list;
        }

        /** Price of order-book level (0 best) on the buy or sell side. */
        public double bookPrice(boolean buy, int level) {
            double step = priceStep() * (1 + level);
            return buy ? last() - step : last() + step;
        }

        /** Volume of order-book level, in shares, a whole number of lots. */
        public long bookVolume(boolean buy, int level) {
            long base = Math.max(1, minutes.get(minutes.size() - 1 - level % minutes.size()).volume / Math.max(1, lotSize));
            return (base / (buy ? 2 : 3) + 1) * lotSize;
        }

        /** Broker id queued at a level of the HK book; several brokers queue at each level. */
        public int brokerAt(boolean buy, int level) {
            List<Broker> brokers = data.brokers;
            if (brokers.isEmpty()) return 0;
            return brokers.get((level + (buy ? 0 : 3) + Math.abs(code.hashCode())) % brokers.size()).id;
        }

        public String key() {
            return marketId + ":" + code;
        }
    }

    /** Symbols sorted by a value, ascending or descending. */
    public static List<Symbol> sort(List<Symbol> list, java.util.function.ToDoubleFunction<Symbol> by, boolean desc) {
        List<Symbol> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Double.compare(by.applyAsDouble(a), by.applyAsDouble(b)));
        if (desc) Collections.reverse(sorted);
        return sorted;
    }
}
