package standin.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.market.CompanyData;
import standin.market.MarketData;

/**
 * Stand-in for the stock information servers (not the real service): STOCK_MARKET_SERVER's and STOCK_CENTER_SERVER's
 * {@code api/sc/StockInfo/} (a stock's profile, finance, news, notices and research reports, as StockInfoApi asks)
 * and STOCK_MARKET_SERVER's {@code /api/quote} (the company's community account, QuoteApi). Computed from the company
 * seed (standin.market.CompanyData) and the market data set: holder ratios, segment shares, the finance charts'
 * indicators by report period (Q1, H1, Q3, FY), and pages of the news lists (startIndex is the page number from 1).
 */
final class StockInfoHandlers {
    private StockInfoHandlers() {
    }

    static void registerAll() {
        HttpStandin.register("/stock-market/api/sc/StockInfo/", StockInfoHandlers::stockInfo);
        HttpStandin.register("/stock-center/api/sc/StockInfo/", StockInfoHandlers::stockInfo);
        HttpStandin.register("/stock-market/api/quote", StockInfoHandlers::quote);
    }

    private static Object stockInfo(HttpStandin.Request request) throws HttpStandin.Failure {
        String endpoint = request.path.substring(request.path.lastIndexOf('/') + 1);
        String code = request.param("stockCode");
        String market = request.param("market");
        switch (endpoint) {
            // The profile's market: 0 Hong Kong, 1 US, 2 A shares (StockBriefFragment)
            case "queryStockDetail":
                return brief(company(code, "0".equals(market) ? HK : "1".equals(market) ? US : A));
            // The finance's market: 0 A shares, 1 Hong Kong, 2 US (FinanceFragment)
            case "queryStockFinance":
                return finance(code, market, company(code, "1".equals(market) ? HK : "2".equals(market) ? US : A));
            case "queryNewsInfo":
            case "queryAnsInfo":
            case "queryResInfo":
                return articles(endpoint, company(code, HK, A, US), number(request, "startIndex", 1),
                        number(request, "pageSize", 10));
            default:
                throw new HttpStandin.Failure(404, "no endpoint " + endpoint);
        }
    }

    static final int[] HK = {2002}, A = {1, 1001}, US = {47000, 50000};

    /** The company of a code in the first of the markets that has it, or null. */
    static CompanyData.Company company(String code, int[]... markets) {
        for (int[] group : markets) {
            CompanyData.Company c = CompanyData.get().company(code, group);
            if (c != null) return c;
        }
        return null;
    }

    static int number(HttpStandin.Request request, String name, int otherwise) throws HttpStandin.Failure {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpStandin.Failure(400, name + " is not a number");
        }
    }

    /** The stock's short name of the market data set, the company's name when the data set lacks the stock. */
    static String shortName(CompanyData.Company c) {
        MarketData.Symbol s = MarketData.get().find(c.marketId, c.code);
        return s != null ? s.name : c.name;
    }

    private static Map<String, Object> brief(CompanyData.Company c) {
        if (c == null) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stockCode", c.code);
        out.put("stockName", shortName(c));
        out.put("stockNamegb", c.profile);
        out.put("currencyUnit", c.currency);
        List<String> industries = new ArrayList<>();
        for (String[] i : c.industries) industries.add(i[1]);
        out.put("industryName", industries);
        List<Object> dividends = new ArrayList<>();
        for (CompanyData.Dividend d : c.dividends) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cashDividendPS", d.perShare);
            // dates with their time and the currency by its code, as StockDividendAdapter reads them
            row.put("dividendPayableDate", d.payDate + " 00:00:00");
            row.put("exDate", d.exDate + " 00:00:00");
            row.put("dividendUnit", "USD".equals(d.currency) ? "1000" : "HKD".equals(d.currency) ? "1100" : "1420");
            dividends.add(row);
        }
        out.put("cashDividendInfo", dividends);
        List<Object> holders = new ArrayList<>();
        for (CompanyData.Holder h : c.holders) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("holdSum", h.shares);
            row.put("ratioInTotalShares", 100.0 * h.shares / c.totalShares);
            row.put("shname", h.name);
            holders.add(row);
        }
        out.put("shNameInfo", holders);
        out.put("subsectionInfo30", segments(c, "2"));
        out.put("subsectionInfo50", segments(c, "1"));
        return out;
    }

    /** The segments of a kind (1 business, 2 area) by report date, newest first, each with its share of the total in percent. */
    private static List<List<Map<String, Object>>> segments(CompanyData.Company c, String type) {
        Map<String, List<CompanyData.Segment>> byDate = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (CompanyData.Segment s : c.segments) {
            if (s.type.equals(type)) byDate.computeIfAbsent(s.reportDate, k -> new ArrayList<>()).add(s);
        }
        List<List<Map<String, Object>>> out = new ArrayList<>();
        for (List<CompanyData.Segment> group : byDate.values()) {
            double total = 0;
            for (CompanyData.Segment s : group) total += s.income;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (CompanyData.Segment s : group) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("itemsName", s.item);
                row.put("subsectionIncomeFYear", s.income);
                row.put("subsectionIncomeRatio", total == 0 ? 0 : Math.round(s.income / total * 10000) / 100.0);
                row.put("currencyUnit", c.currency);
                row.put("reportDate", s.reportDate);
                rows.add(row);
            }
            out.add(rows);
        }
        return out;
    }

    /** The bucket of a period in the finance answer: Q1, H1 (also a fiscal Q2), Q3 or FY. */
    private static String bucket(CompanyData.Period p) {
        return "Q2".equals(p.period) ? "H1" : p.period;
    }

    private static String periodName(CompanyData.Period p) {
        String year = p.reportDate.substring(0, 4) + "年";
        switch (bucket(p)) {
            case "Q1": return year + "一季报";
            case "H1": return year + "中报";
            case "Q3": return year + "三季报";
            default: return year + "年报";
        }
    }

    private static Map<String, Object> finance(String code, String market, CompanyData.Company c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stockCode", code);
        String[] kinds = {"keyIndicatorsInfo", "profitInfo", "liabilitiesInfo", "cashFlowInfo"};
        for (String kind : kinds) {
            Map<String, Object> series = new LinkedHashMap<>();
            series.put("currency", c != null ? c.currency : "1".equals(market) ? "1100" : "2".equals(market) ? "USD" : "CNY");
            for (String b : new String[]{"Q1", "Q3", "FY", "H1"}) series.put(b, new ArrayList<Object>());
            out.put(kind, series);
        }
        for (CompanyData.Period p : c == null ? new ArrayList<CompanyData.Period>() : c.periodsNewestFirst()) {
            double net = p.netIncome();
            Map<String, Object> indicators = new LinkedHashMap<>();
            indicators.put("eps", net / p.shares);
            indicators.put("grossMargin", p.grossProfit() / p.revenue * 100);
            indicators.put("netInterestRate", net / p.revenue * 100);
            indicators.put("roa", net / p.assets * 100);
            indicators.put("roe", net / p.equity() * 100);
            indicators.put("flowSpeVel", p.currentAssets / p.currentLiabilities);
            indicators.put("quickRatio", (p.currentAssets - p.inventory) / p.currentLiabilities);
            indicators.put("netAssetPS", p.equity() / p.shares);
            indicators.put("periodDesc", periodName(p));
            indicators.put("periodMark", bucket(p));
            indicators.put("reportDate", p.reportDate);
            Map<String, Object> profit = new LinkedHashMap<>();
            profit.put("turnover", p.revenue);
            profit.put("grossProfit", p.grossProfit());
            profit.put("netInterestRate", net);
            Map<String, Object> liabilities = new LinkedHashMap<>();
            liabilities.put("assets", p.assets);
            liabilities.put("liabilities", p.liabilities);
            liabilities.put("assetliabilityRatio", p.liabilities / p.assets * 100);
            Map<String, Object> cash = new LinkedHashMap<>();
            cash.put("netOperatingAmount", p.operatingCash);
            cash.put("investmentNetAmount", p.investingCash);
            cash.put("financingNetAmount", p.financingCash);
            Map<?, ?>[] rows = {indicators, profit, liabilities, cash};
            for (int i = 0; i < kinds.length; i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) rows[i];
                if (i > 0) {
                    row.put("reportDate", p.reportDate);
                    row.put("infoSource", periodName(p));
                }
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) ((Map<?, ?>) out.get(kinds[i])).get(bucket(p));
                list.add(row);
            }
        }
        return out;
    }

    /** One page (from 1) of the company's news, notices or reports, newest first; none for an unknown stock. */
    private static List<Map<String, Object>> articles(String endpoint, CompanyData.Company c, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (c == null) return out;
        String kind = "queryNewsInfo".equals(endpoint) ? "news" : "queryAnsInfo".equals(endpoint) ? "notice" : "report";
        List<CompanyData.Article> all = c.articles(kind);
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            CompanyData.Article a = all.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("infoCode", a.id);
            row.put("showTime", a.time);
            if ("news".equals(kind)) {
                row.put("title", a.title);
                row.put("content", a.text);
                row.put("source", a.source);
            } else if ("notice".equals(kind)) {
                row.put("noticeTitlet", a.title);
                row.put("infoBodyContent", a.text);
                row.put("sourceName", a.source);
            } else {
                row.put("reportTitle", a.title);
                row.put("infoBodyContent", a.text);
                row.put("companyName", shortName(c));
            }
            out.add(row);
        }
        return out;
    }

    /** The company's community account (setCode and code, the market SDK's numbering); empty for a company without one. */
    private static Object quote(HttpStandin.Request request) throws HttpStandin.Failure {
        int setCode = number(request, "setCode", -1);
        int[] markets = setCode == 2 ? HK : setCode == 0 || setCode == 1 ? A : US;
        CompanyData.Company c = company(request.param("code"), markets);
        if (c == null) throw new HttpStandin.Failure(404, "unknown stock");
        return c.account;
    }
}
