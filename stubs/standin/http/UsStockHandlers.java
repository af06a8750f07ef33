package standin.http;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.market.CompanyData;
import standin.market.MarketData;

/**
 * Stand-in for the US stock data servers (not the real service): US_STOCK_SERVER's {@code info/api/zt/finance/*}
 * (UsStockInfoApi: company brief, industries, notices, research reports (each report's file: a PDF of its text under
 * REPORT_PATH), articles, the ETFs and funds that hold the
 * stock, institutional holdings by quarter, dividends, splits, business segments, main indicators, the income
 * statement, balance sheet and cash flow statement, the money flow of past days) and ZT_SERVER's
 * {@code /com/us/fund-distribution.html} and {@code real-time-funds.html} (today's money flow by order size and by
 * minute). Computed from the company seed (standin.market.CompanyData) and the market data set: statement lines from
 * a period's figures, holding changes between quarters, money flows from the trades (each counted in when it rose and
 * out when it fell, sized among the day's trades, MarketData.orderSize); every list is paged by pageNum
 * (from 1) and pageSize (0: all).
 */
final class UsStockHandlers {
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private UsStockHandlers() {
    }

    static void registerAll() {
        HttpStandin.register("/us-stock/info/api/zt/finance/", UsStockHandlers::finance);
        HttpStandin.register("/zt/com/us/fund-distribution.html", r -> fundDistribution(symbol(r.param("secucode"))));
        HttpStandin.register("/zt/com/us/real-time-funds.html", r -> realTimeFunds(symbol(r.param("secucode"))));
        HttpStandin.register(REPORT_PATH, UsStockHandlers::reportFile);
    }

    static final String REPORT_PATH = "/us-stock/report/";

    /** A research report as its PDF file (REPORT_PATH + id + ".pdf"): one page of its title, source, rating and text. */
    private static Object reportFile(HttpStandin.Request request) throws HttpStandin.Failure {
        String id = request.path.substring(REPORT_PATH.length()).replace(".pdf", "");
        for (CompanyData.Company c : CompanyData.get().companies.values()) {
            for (CompanyData.Article a : c.articles("report")) {
                if (a.id.equals(id)) {
                    return pdf(a.title, a.source + " · " + a.time.substring(0, 10), a.rating + "  " + a.target, a.text);
                }
            }
        }
        throw new HttpStandin.Failure(404, "unknown report " + id);
    }

    /** A one-page PDF of the lines, in the PDF's standard Chinese font (STSong-Light, UCS-2 codes), a line a row. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 780 Td 20 TL");
        for (String line : lines) {
            text.append(" <");
            for (char ch : line.toCharArray()) {
                text.append(String.format("%04X", (int) ch));
            }
            text.append("> Tj T*");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 6 0 R >>",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>",
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                    + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0"
                    + " /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static Object finance(HttpStandin.Request request) throws HttpStandin.Failure {
        String endpoint = request.path.substring(request.path.lastIndexOf('/') + 1);
        String code = request.param("secuCode");
        CompanyData.Company c = StockInfoHandlers.company(code, StockInfoHandlers.US, StockInfoHandlers.HK, StockInfoHandlers.A);
        int pageNum = StockInfoHandlers.number(request, "pageNum", 1);
        int pageSize = StockInfoHandlers.number(request, "pageSize", 0);
        switch (endpoint) {
            case "brief":
                return c == null ? null : brief(c);
            case "industry":
                return page(industries(c), pageNum, pageSize);
            case "notice":
            case "researchReport":
            case "articleList":
                return page(articles(request, c, endpoint), pageNum, pageSize);
            case "etfHoldings":
            case "fundHoldings":
                return page(funds(code, "etfHoldings".equals(endpoint) ? "etf" : "fund"), pageNum, pageSize);
            case "reportDate":
                return reportDates(c);
            case "sharesStatisticByQuarter":
                return quarters(c);
            case "sharesStatistics":
                return page(institutions(c, request.param("time")), pageNum, pageSize);
            case "dividend":
                return page(dividends(c), pageNum, pageSize);
            case "splitMerge":
                return page(splits(c), pageNum, pageSize);
            case "getBusinessTimeList":
                return businessDates(c);
            case "mainBusiness":
                return business(c, request.param("time"), request.param("type"));
            case "mainIndicators":
                return page(statements(c, "indicators"), pageNum, pageSize);
            case "profitStatement":
                return page(statements(c, "income"), pageNum, pageSize);
            case "balanceSheet":
                return page(statements(c, "balance"), pageNum, pageSize);
            case "moneyFlow":
                return page(statements(c, "cash"), pageNum, pageSize);
            case "flowMore": // any market's stock (the Dz detail's 历史资金 asks for HK and A shares too)
                return page(flowHistory(anyStock(code)), pageNum, pageSize);
            default:
                throw new HttpStandin.Failure(404, "no endpoint " + endpoint);
        }
    }

    /** A list's page in the servers' paging envelope. */
    private static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        Map<String, Object> out = new LinkedHashMap<>();
        int from = pageSize <= 0 ? 0 : Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
        int to = pageSize <= 0 ? all.size() : Math.min(all.size(), from + pageSize);
        out.put("data", new ArrayList<>(all.subList(from, to)));
        out.put("dataTotal", all.size());
        out.put("pageNum", pageNum);
        out.put("pageSize", pageSize);
        out.put("pageTotal", pageSize <= 0 ? 1 : (all.size() + pageSize - 1) / pageSize);
        return out;
    }

    /** A plain decimal text, as the servers send figures in text fields. */
    private static String text(double value) {
        return BigDecimal.valueOf(value).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static MarketData.Symbol symbol(String code) throws HttpStandin.Failure {
        for (int market : new int[]{47000, 50000, 30000}) {
            MarketData.Symbol s = MarketData.get().find(market, code);
            if (s != null) return s;
        }
        throw new HttpStandin.Failure(404, "unknown stock " + code);
    }

    /** A stock (not an index) of any market, quoted ones too, by its code. */
    private static MarketData.Symbol anyStock(String code) throws HttpStandin.Failure {
        for (List<MarketData.Symbol> list : List.of(MarketData.get().symbols, MarketData.get().others)) {
            for (MarketData.Symbol s : list) {
                if (!s.index && s.code.equals(code)) return s;
            }
        }
        throw new HttpStandin.Failure(404, "unknown stock " + code);
    }

    private static String setCodeOf(int marketId) {
        return marketId == 2002 ? "2" : marketId == 1 ? "1" : marketId == 1001 ? "0" : "13";
    }

    // ---- the company

    private static Map<String, Object> brief(CompanyData.Company c) {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] values = {c.name, c.incorporated, c.listed, c.exchange, c.employees, c.country, c.industry,
                c.address, c.phone, c.enName, c.website, c.profile};
        for (int i = 0; i < values.length; i++) out.put("D00" + (i + 1) + "V", values[i]);
        out.put("D0014V", String.valueOf(c.totalShares));
        out.put("D0015V", String.valueOf(c.floatShares));
        out.put("market", setCodeOf(c.marketId));
        out.put("secucode", c.code);
        return out;
    }

    private static List<Object> industries(CompanyData.Company c) {
        List<Object> out = new ArrayList<>();
        if (c == null) return out;
        for (String[] i : c.industries) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", out.size() + 1);
            row.put("industryCode", "I" + Math.abs(i[1].hashCode()));
            row.put("industryName", i[1]);
            row.put("type", i[0]);
            row.put("typeName", "1".equals(i[0]) ? "行业" : "概念");
            row.put("ztIndustryCode", "ZT" + Math.abs(i[1].hashCode()));
            out.add(row);
        }
        return out;
    }

    private static List<Object> articles(HttpStandin.Request request, CompanyData.Company c, String endpoint) {
        List<Object> out = new ArrayList<>();
        if (c == null) return out;
        String kind = "notice".equals(endpoint) ? "notice" : "researchReport".equals(endpoint) ? "report" : "news";
        for (CompanyData.Article a : c.articles(kind)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("title", a.title);
            if ("notice".equals(kind)) {
                row.put("date", a.time.substring(0, 10));
                row.put("secucode", c.code);
                row.put("type", a.source);
                row.put("attachUrl", new ArrayList<String>());
            } else if ("report".equals(kind)) {
                row.put("aimPrice", a.target);
                row.put("fileUrl", "http://" + request.header("Host") + REPORT_PATH + a.id + ".pdf");
                row.put("lastUpdateTime", a.time);
                row.put("publishDate", a.time.substring(0, 10));
                row.put("source", a.source);
                row.put("sratingName", a.rating);
            } else {
                row.put("category_name", "个股资讯");
                row.put("p_category_name", "美股");
                row.put("content", a.text);
                row.put("digest", a.text);
                row.put("create_time", a.time);
                row.put("update_time", a.time);
                row.put("keywords", c.enName);
                row.put("market", setCodeOf(c.marketId));
                row.put("secucode", c.code);
                row.put("status", "1");
                row.put("image", "");
            }
            out.add(row);
        }
        return out;
    }

    /** The ETFs or funds that hold a stock, the largest weight first. */
    private static List<Object> funds(String code, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (CompanyData.Fund f : CompanyData.get().funds) {
            if (!f.kind.equals(kind)) continue;
            for (String[] h : f.holdings) {
                if (!h[1].equals(code)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("F001V", f.name);
                row.put("F003N", h[2]);
                row.put("F004N", h[3]);
                row.put("lastUpdateTime", f.asOf);
                if ("etf".equals(kind)) {
                    row.put("code", code);
                    row.put("market", setCodeOf(Integer.parseInt(h[0])));
                    row.put("secuType", "ETF");
                    row.put("etfcode", f.code);
                    row.put("etfmarket", setCodeOf(f.marketId));
                } else {
                    MarketData.Symbol s = MarketData.get().find(Integer.parseInt(h[0]), code);
                    row.put("F002N", h[3]);
                    row.put("F005N", s == null ? "" : text(Double.parseDouble(h[3]) * s.last()));
                    row.put("F007D", f.asOf);
                    row.put("isin", f.isin);
                }
                out.add(row);
            }
        }
        out.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("F003N")), Double.parseDouble((String) a.get("F003N"))));
        return new ArrayList<>(out);
    }

    private static List<Object> dividends(CompanyData.Company c) {
        List<Object> out = new ArrayList<>();
        if (c == null) return out;
        for (CompanyData.Dividend d : c.dividends) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("F001D", d.exDate);
            row.put("F003N", text(d.perShare));
            row.put("F004V", d.currency);
            row.put("F005D", d.payDate);
            row.put("F006D", d.recordDate);
            row.put("lastUpdateTime", d.exDate);
            row.put("market", setCodeOf(c.marketId));
            row.put("secucode", c.code);
            out.add(row);
        }
        return out;
    }

    private static List<Object> splits(CompanyData.Company c) {
        List<Object> out = new ArrayList<>();
        if (c == null) return out;
        for (String[] s : c.splits) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("F001D", s[0]);
            row.put("F002N", text(Double.parseDouble(s[3]) / Double.parseDouble(s[2])));
            row.put("method", s[1]);
            row.put("rate", s[2] + "拆" + s[3]);
            row.put("lastUpdateTime", s[0]);
            row.put("market", setCodeOf(c.marketId));
            row.put("secucode", c.code);
            out.add(row);
        }
        return out;
    }

    // ---- institutional holdings

    /** The quarters with institutional holdings, newest first, as year/quarter (2023/Q4): the screen reads 2023年Q4. */
    private static List<String> reportDates(CompanyData.Company c) {
        List<String> out = new ArrayList<>();
        if (c == null) return out;
        for (String quarter : c.institutions.keySet()) {
            out.add(0, quarter.substring(0, 4) + "/Q" + (Integer.parseInt(quarter.substring(5, 7)) + 2) / 3);
        }
        return out;
    }

    /** The close at a quarter end: the data set's last close on or before it, else the seed's. */
    private static double closeAt(CompanyData.Company c, String quarter) {
        MarketData.Symbol s = MarketData.get().find(c.marketId, c.code);
        String day = quarter.replace("-", "");
        if (s != null && !s.daily.isEmpty() && day.compareTo(s.daily.get(0).day) >= 0) {
            double close = 0;
            for (MarketData.Bar bar : s.dailyWithToday()) {
                if (bar.day.compareTo(day) <= 0) close = bar.close;
            }
            return close;
        }
        Double seed = c.quarterCloses.get(quarter);
        return seed == null ? 0 : seed;
    }

    /** Each quarter's institutions, shares they hold and share of all shares, and the quarter's close; newest first. */
    private static List<Object> quarters(CompanyData.Company c) {
        List<Object> out = new ArrayList<>();
        if (c == null) return out;
        for (Map.Entry<String, Map<String, Long>> q : c.institutions.entrySet()) {
            long held = 0;
            for (long shares : q.getValue().values()) held += shares;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dateTime", q.getKey());
            row.put("closePrice", text(closeAt(c, q.getKey())));
            row.put("holdingCount", String.valueOf(held));
            row.put("holdingRate", text(100.0 * held / c.totalShares));
            row.put("mechanismCount", String.valueOf(q.getValue().size()));
            out.add(0, row);
        }
        return out;
    }

    /**
     * The institutions of a quarter (time as the screen sends it, year and quarter, 2023Q4; none: the newest), the
     * largest first: shares, share of all shares, change in shares from the quarter before and in percent of it; a new
     * holder's change is all it holds.
     */
    private static List<Object> institutions(CompanyData.Company c, String time) {
        List<Object> out = new ArrayList<>();
        if (c == null || c.institutions.isEmpty()) return out;
        List<String> quarters = new ArrayList<>(c.institutions.keySet());
        String quarter = quarters.get(quarters.size() - 1);
        if (time != null && time.matches("\\d{4}Q[1-4]")) {
            quarter = time.substring(0, 4) + new String[]{"-03-31", "-06-30", "-09-30", "-12-31"}[time.charAt(5) - '1'];
        }
        int at = quarters.indexOf(quarter);
        if (at < 0) return out;
        Map<String, Long> before = at > 0 ? c.institutions.get(quarters.get(at - 1)) : new LinkedHashMap<>();
        List<Map.Entry<String, Long>> holders = new ArrayList<>(c.institutions.get(quarter).entrySet());
        holders.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        for (Map.Entry<String, Long> h : holders) {
            long previous = before.getOrDefault(h.getKey(), 0L);
            long change = h.getValue() - previous;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", out.size() + 1);
            row.put("f001v", h.getKey());
            row.put("f002n", String.valueOf(h.getValue()));
            row.put("f003n", text(100.0 * h.getValue() / c.totalShares));
            row.put("f004n", String.valueOf(change));
            row.put("f005n", previous == 0 ? "" : text(100.0 * change / previous));
            row.put("f007d", quarter);
            row.put("lasterTimes", quarter);
            row.put("market", setCodeOf(c.marketId));
            row.put("secucode", c.code);
            out.add(row);
        }
        return out;
    }

    // ---- business segments

    private static List<String> businessDates(CompanyData.Company c) {
        List<String> out = new ArrayList<>();
        if (c == null) return out;
        for (CompanyData.Segment s : c.segments) {
            if (!out.contains(s.reportDate)) out.add(s.reportDate);
        }
        out.sort(java.util.Comparator.reverseOrder());
        return out;
    }

    /** A report date's segments of a type (1 business, 2 area; no date: the newest), with each one's share of the total. */
    private static Map<String, Object> business(CompanyData.Company c, String time, String type) {
        List<String> dates = businessDates(c);
        if (dates.isEmpty()) return null;
        String date = time == null || time.isEmpty() ? dates.get(0) : time;
        String kind = "2".equals(type) ? "2" : "1";
        double total = 0;
        for (CompanyData.Segment s : c.segments) {
            if (s.reportDate.equals(date) && s.type.equals(kind)) total += s.income;
        }
        List<Object> details = new ArrayList<>();
        for (CompanyData.Segment s : c.segments) {
            if (!s.reportDate.equals(date) || !s.type.equals(kind)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mainOperIncome", s.income);
            row.put("market", setCodeOf(c.marketId));
            row.put("name", s.item);
            row.put("rate", String.format(Locale.ROOT, "%.2f%%", 100 * s.income / total));
            row.put("secuCode", c.code);
            details.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cny", c.currency);
        out.put("date", date);
        out.put("total", total);
        out.put("type", kind);
        out.put("detailVoList", details);
        return out;
    }

    // ---- statements

    /**
     * Each report period's statement of a kind (indicators, income, balance, cash), newest first: its fields (the
     * field codes the screens read) computed from the period's figures.
     */
    private static List<Object> statements(CompanyData.Company c, String kind) {
        List<Object> out = new ArrayList<>();
        if (c == null) return out;
        // The figure fields of each statement (f007N up to before its closing fields); those not computed are 0.
        int lastFigure = "income".equals(kind) ? 52 : "balance".equals(kind) ? 65 : 40;
        for (CompanyData.Period p : c.periodsNewestFirst()) {
            Map<String, Object> row = new LinkedHashMap<>();
            if (!"indicators".equals(kind)) {
                for (int i = 7; i <= lastFigure; i++) {
                    if (!("income".equals(kind) && i == 19)) row.put(String.format(Locale.ROOT, "f%03dN", i), "0");
                }
            }
            double net = p.netIncome(), equity = p.equity();
            switch (kind) {
                case "indicators":
                    row.put("F001D", p.reportDate);
                    row.put("F005V", c.currency);
                    row.put("F008N", text(p.assets));
                    row.put("F014N", text(equity / p.shares));
                    row.put("F015N", text(net / p.shares));
                    row.put("F032N", text(net));
                    row.put("F040N", text(p.liabilities));
                    row.put("F044N", text(p.operatingIncome()));
                    row.put("F048N", text(p.revenue));
                    row.put("F049N", text(p.operatingCash / p.shares));
                    row.put("lastUpdateTime", p.published);
                    row.put("market", setCodeOf(c.marketId));
                    row.put("secucode", c.code);
                    out.add(row);
                    continue;
                case "income":
                    put(row, "f009N", p.cost, "f010N", net, "f012N", p.ebit(), "f013N", p.ebit() / p.shares,
                            "f014N", p.ebit() + p.depreciation, "f015N", net / p.shares, "f016N", net / p.shares,
                            "f017N", net / p.shares, "f018N", net / p.shares, "f021N", p.cost + p.expenses + p.interest + p.tax,
                            "f022N", p.grossProfit(), "f023N", p.tax, "f024N", p.interest, "f032N", net, "f033N", net,
                            "f034N", net, "f035N", net, "f038N", p.otherIncome, "f040N", p.cost + p.expenses,
                            "f041N", p.operatingIncome(), "f044N", p.pretax(), "f048N", p.revenue,
                            "f049N", p.revenue / p.shares, "f050N", p.expenses, "f051N", p.expenses);
                    row.put("f019D", p.published);
                    dates(row, c, p, "f053D", "f054V", "f055D", "f056N");
                    break;
                case "balance":
                    put(row, "f008N", p.assets, "f009N", p.currentAssets,
                            "f010N", p.currentAssets - p.cash - p.inventory, "f011N", p.assets - p.currentAssets,
                            "f012N", p.assets - p.currentAssets, "f014N", equity / p.shares, "f015N", equity / p.shares,
                            "f017N", p.cash, "f018N", p.cash, "f019N", equity, "f022N", p.longTermDebt,
                            "f023N", p.longTermDebt, "f032N", equity, "f036N", p.inventory, "f040N", p.liabilities,
                            "f041N", p.currentLiabilities, "f042N", p.currentLiabilities,
                            "f043N", p.liabilities - p.currentLiabilities - p.longTermDebt, "f044N", p.assets,
                            "f048N", p.longTermDebt - p.cash, "f062N", equity, "f063N", equity + p.longTermDebt);
                    dates(row, c, p, "f066D", "f067V", "f068D", "f069N");
                    break;
                default:
                    double free = p.operatingCash + p.investingCash;
                    put(row, "f009N", p.operatingCash + p.investingCash + p.financingCash, "f011N", p.depreciation,
                            "f015N", -p.dividendsPaid, "f016N", p.dividendsPaid / p.shares,
                            "f019N", p.financingCash + p.dividendsPaid, "f020N", p.financingCash, "f022N", free,
                            "f023N", free - p.dividendsPaid, "f024N", p.currentAssets - p.currentLiabilities,
                            "f027N", p.investingCash, "f034N", net, "f035N", p.depreciation, "f036N", p.operatingCash,
                            "f039N", p.operatingCash - net - p.depreciation);
                    dates(row, c, p, "f041D", "f042V", "f043D", "f044N");
            }
            out.add(row);
        }
        return out;
    }

    private static void put(Map<String, Object> row, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], text((Double) pairs[i + 1]));
    }

    /** A statement's period fields: type, months, currency, period end, then its own published, source, closing and fiscal-year fields. */
    private static void dates(Map<String, Object> row, CompanyData.Company c, CompanyData.Period p, String published,
                              String source, String closing, String year) {
        row.put("cycle", p.period);
        row.put("f001D", p.reportDate);
        row.put("f003V", p.period);
        row.put("f004N", String.valueOf(p.months()));
        row.put("f005V", c.currency);
        row.put(published, p.published);
        row.put(source, "公司公告");
        row.put(closing, p.reportDate);
        row.put(year, String.valueOf(p.fiscalYear()));
        row.put("lastUpdateTime", p.published);
        row.put("market", setCodeOf(c.marketId));
        row.put("secucode", c.code);
    }

    // ---- money flow

    /** Net flows of a day's trades by order size: {super, big, mid, small} buy and sell amounts, interleaved. */
    private static double[] flows(List<MarketData.Tick> ticks) {
        double[] limits = MarketData.sizeLimits(ticks);
        double[] out = new double[8];
        for (MarketData.Tick t : ticks) {
            if (t.flag == 0) continue;
            out[MarketData.orderSize(t, limits) * 2 + (t.flag == 1 ? 0 : 1)] += t.price * t.volume;
        }
        return out;
    }

    /** Each day's close, change and net money flow by order size (big counts super and big orders), newest first. */
    private static List<Object> flowHistory(MarketData.Symbol s) {
        List<Object> out = new ArrayList<>();
        List<MarketData.Bar> bars = s.dailyWithToday();
        for (int i = bars.size() - 1; i >= 0; i--) {
            MarketData.Bar bar = bars.get(i);
            double[] f = flows(s.ticks(bar.day));
            double before = s.closeBefore(bar.day);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", s.code);
            row.put("date", LocalDate.parse(bar.day, DAY).toString());
            row.put("market", "13");
            row.put("price", text(bar.close));
            row.put("changeL", text(bar.close - before));
            row.put("change", text((bar.close - before) / before * 100));
            row.put("netBigIn", f[0] - f[1] + f[2] - f[3]);
            row.put("netMidIn", f[4] - f[5]);
            row.put("netSmlIn", f[6] - f[7]);
            row.put("netFlow", f[0] - f[1] + f[2] - f[3] + f[4] - f[5] + f[6] - f[7]);
            out.add(row);
        }
        return out;
    }

    /** Today's buying and selling by order size (大 counts super and big orders) and in all. */
    private static Map<String, Object> fundDistribution(MarketData.Symbol s) {
        double[] f = flows(s.ticks());
        double[][] ranges = {{f[0] + f[2], f[1] + f[3]}, {f[4], f[5]}, {f[6], f[7]}};
        String[] names = {"大", "中", "小"};
        List<Object> list = new ArrayList<>();
        double buy = 0, sell = 0;
        for (int i = 0; i < ranges.length; i++) {
            buy += ranges[i][0];
            sell += ranges[i][1];
        }
        for (int i = 0; i < ranges.length; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ValueRange", names[i]);
            row.put("BuyValue", ranges[i][0]);
            row.put("SellValue", ranges[i][1]);
            row.put("BuyValueRise", text(buy == 0 ? 0 : ranges[i][0] / buy * 100));
            row.put("SellValueRise", text(sell == 0 ? 0 : ranges[i][1] / sell * 100));
            list.add(row);
        }
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("BuyValue", buy);
        all.put("SellValue", sell);
        all.put("NetBuyValue", buy - sell);
        all.put("TotalValue", buy + sell);
        all.put("TradingDay", LocalDate.parse(MarketData.get().tradeDay, DAY).toString());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("all", all);
        out.put("list", list);
        return out;
    }

    /** Today's net inflow, running from the open, at each minute. */
    private static Map<String, Object> realTimeFunds(MarketData.Symbol s) {
        String day = LocalDate.parse(MarketData.get().tradeDay, DAY).toString();
        List<Object> list = new ArrayList<>();
        double net = 0;
        List<MarketData.Tick> ticks = s.ticks();
        for (int m = 0; m < s.minutes.size(); m++) {
            for (MarketData.Tick t : ticks.subList(3 * m, 3 * m + 3)) {
                net += t.flag == 1 ? t.price * t.volume : t.flag == 2 ? -t.price * t.volume : 0;
            }
            String hhmm = s.minutes.get(m).time;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("time", hhmm.substring(0, 2) + ":" + hhmm.substring(2));
            row.put("day", day);
            row.put("netInflowRaw", net);
            list.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("day", day);
        out.put("dayNetInflow", net);
        out.put("list", list);
        return out;
    }
}
