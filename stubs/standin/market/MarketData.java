/*
 * Stand-in: the one small market data set that the project's stand-in servers answer from (the quote WebSocket
 * stand-in of standin.quote, and the TAF market servants). It reads market-data.txt beside this file: a few stocks
 * and indexes of HK, US, SH and SZ, their daily bars, one trade day of minute prices and volumes, the exchanges'
 * sessions, the HK brokers, the A/H pairs and the CNY/HKD rate, the stocks' share capital, blocks and their members,
 * warrants, CBBCs and options on its symbols and the exchanges' holidays. Everything else (quotes, order books, ticks,
 * rankings, search, the derivatives' prices, trade calendars) is computed here.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class MarketData {
    /** Order sizes of a trade (Symbol.orderSize) */
    public static final int SUPER = 0, BIG = 1, MID = 2, SMALL = 3;

    /** Where the data file is looked for when the system property standin.market.data is not set. */
    public static final String DEFAULT_PATH = "stubs/standin/market/market-data.txt";

    private static MarketData shared;

    public String tradeDay;
    public final Map<Integer, Exchange> exchanges = new LinkedHashMap<>();
    public final List<Symbol> symbols = new ArrayList<>();
    /** Stocks that are quoted but kept out of the symbols' rankings (kind "other"): two A/H pairs' A shares, the ETFs */
    public final List<Symbol> others = new ArrayList<>();
    public final List<Broker> brokers = new ArrayList<>();
    /** Companies listed as A and H shares: {A share, H share} */
    public final List<Symbol[]> ahPairs = new ArrayList<>();
    /** HKD for one CNY */
    public double cnyToHkd = 1;
    /** Blocks (named lists of symbols) by block code */
    public final Map<String, Block> blocks = new LinkedHashMap<>();
    /** Warrants, CBBCs and options, priced from their underlying; they are not among the symbols */
    public final List<Derivative> derivatives = new ArrayList<>();
    /** Weekdays without trading, by exchange id */
    public final Map<Integer, Set<String>> holidays = new HashMap<>();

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
                    ("other".equals(f[9]) ? data.others : data.symbols).add(new Symbol(data, Integer.parseInt(f[1]),
                            Integer.parseInt(f[2]), f[3], f[4], f[5], Integer.parseInt(f[6]), Integer.parseInt(f[7]),
                            Integer.parseInt(f[8]), "index".equals(f[9])));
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
                case "F": {
                    Symbol symbol = data.find(Integer.parseInt(f[1]), f[2]);
                    symbol.totalShares = Long.parseLong(f[3]);
                    symbol.floatShares = Long.parseLong(f[4]);
                    break;
                }
                case "R":
                    if ("CNY".equals(f[1]) && "HKD".equals(f[2])) data.cnyToHkd = d(f[3]);
                    break;
                case "K": {
                    Block block = new Block(f[1], f[2]);
                    for (String member : f[3].split(",")) {
                        String[] mc = member.split(":");
                        block.members.add(data.find(Integer.parseInt(mc[0]), mc[1]));
                    }
                    data.blocks.put(block.code, block);
                    break;
                }
                case "W":
                case "O":
                    data.derivatives.add(new Derivative(data, "O".equals(f[0]), Integer.parseInt(f[1]), f[2], f[3],
                            data.find(Integer.parseInt(f[4]), f[5]), f[6], d(f[7]), d(f[8]), f[9]));
                    break;
                case "C":
                    data.holidays.put(Integer.parseInt(f[1]), new HashSet<>(java.util.Arrays.asList(f[2].split(","))));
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
        for (Symbol symbol : others) {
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

    /** Symbols and others whose code, name or English name holds the text, ignoring case, codes first. */
    public List<Symbol> search(String text, int limit) {
        String key = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<Symbol> byCode = new ArrayList<>(), byName = new ArrayList<>();
        if (key.isEmpty()) return byCode;
        List<Symbol> quoted = new ArrayList<>(symbols);
        quoted.addAll(others);
        for (Symbol symbol : quoted) {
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

    /** Whether an exchange trades on a day (yyyyMMdd): a weekday that is not one of its holidays. */
    public boolean isTradingDay(int exchangeId, String day) {
        java.time.DayOfWeek weekday = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek();
        Set<String> closed = holidays.get(exchangeId);
        return weekday != java.time.DayOfWeek.SATURDAY && weekday != java.time.DayOfWeek.SUNDAY
                && (closed == null || !closed.contains(day));
    }

    /** The warrant, CBBC or option of a code, or null. */
    public Derivative derivative(String code) {
        for (Derivative d : derivatives) {
            if (d.symbol.code.equals(code)) return d;
        }
        return null;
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

    /** A named list of symbols, such as the HK stocks that mainland investors may trade through one exchange. */
    public static final class Block {
        public final String code, name;
        public final List<Symbol> members = new ArrayList<>();

        Block(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * A warrant (call, put), CBBC (bull, bear) or option (call, put) on a symbol. Its symbol's minutes and daily bars
     * are priced from the underlying's: warrants and options at their intrinsic value plus a time value that shrinks
     * towards expiry and away from the strike, CBBCs at their intrinsic value plus the funding cost to expiry; a
     * price is per share of the derivative, the underlying's price divided by the shares per unit.
     */
    public static final class Derivative {
        private static final double VOLATILITY = 0.3, FUNDING_RATE = 0.03;
        /** An exchange-traded option (its symbol's market id is the option market's set code), else a warrant or CBBC */
        public final boolean option;
        public final Symbol underlying;
        /** call, put, bull or bear */
        public final String kind;
        /** Strike, or a CBBC's call level */
        public final double strike;
        /** Shares of the underlying per unit (a warrant's entitlement ratio, an option's contract size) */
        public final double ratio;
        public final String expiry;
        /** The derivative as a symbol: minutes and daily bars priced from the underlying's */
        public final Symbol symbol;

        Derivative(MarketData data, boolean option, int marketId, String code, String name, Symbol underlying,
                   String kind, double strike, double ratio, String expiry) {
            this.option = option;
            this.underlying = underlying;
            this.kind = kind;
            this.strike = strike;
            this.ratio = ratio;
            this.expiry = expiry;
            double unit = option ? 1 : ratio;
            symbol = new Symbol(data, marketId, underlying.exchangeId, code, name, name, option ? 4 : 3,
                    option ? 1 : 10000, 0, false);
            for (Bar bar : underlying.daily) {
                double a = price(bar.open, bar.day), b = price(bar.close, bar.day);
                double c = price(bar.high, bar.day), e = price(bar.low, bar.day);
                symbol.daily.add(new Bar(bar.day, a, Math.max(c, e), Math.min(c, e), b, Math.round(bar.volume / unit)));
            }
            for (Minute m : underlying.minutes) {
                symbol.minutes.add(new Minute(m.time, price(m.price, data.tradeDay), Math.round(m.volume * 10 / unit)));
            }
        }

        /** Days from a day (yyyyMMdd) to expiry. */
        public long daysLeft(String day) {
            java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
            return Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(day, f),
                    java.time.LocalDate.parse(expiry, f)));
        }

        /** The derivative's price per share when the underlying trades at a price on a day. */
        public double price(double underlyingPrice, String day) {
            double years = daysLeft(day) / 365.0;
            double unit = option ? 1 : ratio;
            double value;
            if ("bull".equals(kind) || "bear".equals(kind)) {
                double intrinsic = "bull".equals(kind) ? underlyingPrice - strike : strike - underlyingPrice;
                value = Math.max(0, intrinsic) + strike * FUNDING_RATE * years;
            } else {
                double intrinsic = "call".equals(kind) ? underlyingPrice - strike : strike - underlyingPrice;
                double spread = VOLATILITY * Math.sqrt(Math.max(years, 1 / 365.0));
                double moneyness = Math.log(underlyingPrice / strike) / spread;
                value = Math.max(0, intrinsic) + 0.4 * underlyingPrice * spread * Math.exp(-moneyness * moneyness / 2);
            }
            double step = option ? 1e-4 : 1e-3;
            return Math.max(step, Math.round(value / unit / step) * step);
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
        /** Share capital: all shares and those that trade freely (0 where the data set gives none) */
        public long totalShares, floatShares;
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

        /** The volume ratio: the volume traded a minute so far today over that of the last five days (0 without past days). */
        public double volumeRatio() {
            int days = Math.min(5, daily.size());
            long past = 0;
            for (int i = daily.size() - days; i < daily.size(); i++) {
                past += daily.get(i).volume;
            }
            int dayMinutes = data.exchanges.get(exchangeId).minutes().size();
            return past == 0 || minutes.isEmpty() ? 0 : (double) volume() / minutes.size() / ((double) past / days / dayMinutes);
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
            return ticksOf(minutes, prevClose());
        }

        /** The trades of a day: the trade day's, or those of a past day's drawn minutes (minutesOf); none for other days. */
        public List<Tick> ticks(String day) {
            if (data.tradeDay.equals(day)) return ticks();
            List<Minute> drawn = minutesOf(day);
            return drawn == null ? new ArrayList<>() : ticksOf(drawn, closeBefore(day));
        }

        /** The close of the day before a day (the first bar's open for the first day). */
        public double closeBefore(String day) {
            List<Bar> bars = dailyWithToday();
            for (int i = 1; i < bars.size(); i++) {
                if (bars.get(i).day.equals(day)) return bars.get(i - 1).close;
            }
            return bars.get(0).open;
        }

        private static List<Tick> ticksOf(List<Minute> minutes, double before) {
            List<Tick> list = new ArrayList<>();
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

        private double[] sizeLimits;

        /** The size of a trade's order among the trade day's trades (MarketData.orderSize). */
        public int orderSize(Tick tick) {
            if (sizeLimits == null) sizeLimits = sizeLimits(ticks());
            return MarketData.orderSize(tick, sizeLimits);
        }

        /**
         * The minutes of a day before the trade day, drawn from its daily bar: open, then the low and the high (the
         * high first on a falling day) at a third and two thirds of the sessions, then the close, in straight lines;
         * the volume spread evenly. Null for a day without a bar.
         */
        public List<Minute> minutesOf(String day) {
            Bar bar = null;
            for (Bar b : daily) {
                if (b.day.equals(day)) bar = b;
            }
            if (bar == null) return null;
            List<String> times = data.exchanges.get(exchangeId).minutes();
            int n = times.size();
            double[] at = {0, n / 3.0, 2 * n / 3.0, n - 1};
            double[] price = bar.close >= bar.open ? new double[]{bar.open, bar.low, bar.high, bar.close}
                    : new double[]{bar.open, bar.high, bar.low, bar.close};
            double scale = Math.pow(10, Math.min(dec, 3));
            List<Minute> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                int seg = i < at[1] ? 0 : i < at[2] ? 1 : 2;
                double p = price[seg] + (price[seg + 1] - price[seg]) * (i - at[seg]) / (at[seg + 1] - at[seg]);
                long volume = bar.volume / n + (i == n - 1 ? bar.volume % n : 0);
                list.add(new Minute(times.get(i), Math.round(p * scale) / scale, volume));
            }
            return list;
        }

        /** Price of order-book level (0 best) on the buy or sell side; HK levels are the exchange's spread apart. */
        public double bookPrice(boolean buy, int level) {
            double step = (exchangeId == 2 ? hkSpread(last()) : priceStep()) * (1 + level);
            return buy ? last() - step : last() + step;
        }

        /** The HK exchange's price spread (the smallest step) for a price: 0.001 below 0.25 up to 5 from 5000. */
        static double hkSpread(double price) {
            double[] from = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000};
            double[] spread = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5};
            int i = 0;
            while (i < from.length && price >= from[i]) i++;
            return spread[i];
        }

        /** Volume of order-book level, in shares, a whole number of lots. */
        public long bookVolume(boolean buy, int level) {
            long base = Math.max(1, minutes.get(minutes.size() - 1 - level % minutes.size()).volume / Math.max(1, lotSize));
            return (base / (buy ? 2 : 3) + 1) * lotSize;
        }

        /** Broker id queued at a level of the HK book: one broker a level, the data set's brokers in turn. */
        public int brokerAt(boolean buy, int level) {
            List<Broker> brokers = data.brokers;
            if (brokers.isEmpty()) return 0;
            return brokers.get((level + (buy ? 0 : 3) + Math.abs(code.hashCode())) % brokers.size()).id;
        }

        public String key() {
            return marketId + ":" + code;
        }
    }

    /**
     * The amounts from which a day's trades count as SUPER, BIG and MID orders: the largest tenth of its trades are
     * super orders, the next fifth big ones, the next three tenths mid ones, the rest small ones.
     */
    public static double[] sizeLimits(List<Tick> trades) {
        double[] amounts = new double[trades.size()];
        for (int i = 0; i < amounts.length; i++) amounts[i] = trades.get(i).price * trades.get(i).volume;
        java.util.Arrays.sort(amounts);
        double[] limits = new double[3];
        double[] shares = {0.9, 0.7, 0.4};
        for (int i = 0; i < 3; i++) limits[i] = amounts.length == 0 ? 0 : amounts[(int) (shares[i] * (amounts.length - 1))];
        return limits;
    }

    /** The order size of a trade against a day's size limits (sizeLimits). */
    public static int orderSize(Tick tick, double[] limits) {
        double amount = tick.price * tick.volume;
        return amount >= limits[0] ? SUPER : amount >= limits[1] ? BIG : amount >= limits[2] ? MID : SMALL;
    }

    /** Symbols sorted by a value, ascending or descending. */
    public static List<Symbol> sort(List<Symbol> list, java.util.function.ToDoubleFunction<Symbol> by, boolean desc) {
        List<Symbol> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Double.compare(by.applyAsDouble(a), by.applyAsDouble(b)));
        if (desc) Collections.reverse(sorted);
        return sorted;
    }
}
