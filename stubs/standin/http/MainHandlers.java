package standin.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP stand-in's handlers for the fund tab (com.talladex.main.fund, FUND_SERVER = /fund): the
 * home sections are built from the fund list kept in the shared state ("main.funds", one map per
 * fund, seeded with a small data set), grouped by classify in list order; a classify lists only its funds whose
 * homeDisplayFlag is set (none: an empty list). The find page's IPO card counts the new issues
 * of the state ("main.ipos", one map per issue with its stage: subscribing, waiting, listed).
 */
final class MainHandlers {

    static final String FUNDS = "main.funds";
    static final String IPOS = "main.ipos";

    private MainHandlers() {
    }

    static void registerAll() {
        seedFunds();
        seedIpos();
        HttpStandin.register("/fund/api/fundOperateClassify/listFundOpeClass", request -> {
            Map<Object, Map<String, Object>> classifies = new LinkedHashMap<>();
            synchronized (HttpStandin.list(FUNDS)) {
                for (Map<String, Object> fund : HttpStandin.<Map<String, Object>>list(FUNDS)) {
                    Map<String, Object> classify = classifies.computeIfAbsent(fund.get("classifyId"), id -> {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("classifyName", fund.get("classifyName"));
                        c.put("style", fund.get("style"));
                        c.put("fundOperateClassifyPros", new ArrayList<Map<String, Object>>());
                        return c;
                    });
                    if (!Boolean.TRUE.equals(fund.get("homeDisplayFlag"))) {
                        continue;
                    }
                    Map<String, Object> pro = new LinkedHashMap<>(fund);
                    pro.remove("incomes");
                    pro.remove("classifyName");
                    pro.remove("style");
                    listOf(classify, "fundOperateClassifyPros").add(pro);
                }
            }
            Map<String, Object> business = new LinkedHashMap<>();
            business.put("fundOperateClassifys", new ArrayList<>(classifies.values()));
            business.put("rotationImages", new ArrayList<>());
            return business;
        });
        HttpStandin.register("/h5/ipo-query", request -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            counts.put("subscriCount", 0);
            counts.put("tobeListedCount", 0);
            counts.put("listedCount", 0);
            for (Map<String, Object> ipo : HttpStandin.<Map<String, Object>>list(IPOS)) {
                String key = "subscribing".equals(ipo.get("stage")) ? "subscriCount"
                        : "waiting".equals(ipo.get("stage")) ? "tobeListedCount" : "listedCount";
                counts.merge(key, 1, Integer::sum);
            }
            return counts;
        });
        HttpStandin.register("/fund/api/fundOperateClassify/jumpmuch", request -> new ArrayList<>());
        HttpStandin.register("/fund/api/fundOperateClassify/getIncomeinfo", request -> {
            String productId = request.param("productId");
            for (Map<String, Object> fund : HttpStandin.<Map<String, Object>>list(FUNDS)) {
                if (String.valueOf(fund.get("productId")).equals(productId)) {
                    Map<String, Object> income = new LinkedHashMap<>();
                    income.put("classifyId", fund.get("classifyId"));
                    income.put("productId", productId);
                    income.put("incomeInfos", fund.get("incomes"));
                    return income;
                }
            }
            throw new HttpStandin.Failure(404, "no fund " + productId);
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.get(key);
    }

    /** classifyId, classifyName, style, productId, abbreviation, currency, performance, period, net values. */
    private static final String[] SEED = {
            "1|稳健理财|1|P001|华安货币A|hkd|2.35|近一年|1.0010,1.0032,1.0051",
            "1|稳健理财|1|P002|南方债券C|usd|4.10|近一年|1.1020,1.1064,1.1101",
            "2|热门基金|4|P003|环球科技|usd|-3.25|近三月|2.0100,1.9850,1.9446",
    };

    private static void seedIpos() {
        List<Map<String, Object>> ipos = HttpStandin.list(IPOS);
        if (!ipos.isEmpty()) {
            return;
        }
        String[][] seed = {{"02990", "subscribing"}, {"02991", "subscribing"}, {"02992", "waiting"}, {"02993", "listed"}};
        for (String[] s : seed) {
            Map<String, Object> ipo = new LinkedHashMap<>();
            ipo.put("code", s[0]);
            ipo.put("stage", s[1]);
            ipos.add(ipo);
        }
    }

    private static void seedFunds() {
        List<Map<String, Object>> funds = HttpStandin.list(FUNDS);
        if (!funds.isEmpty()) {
            return;
        }
        for (String line : SEED) {
            String[] f = line.split("\\|");
            Map<String, Object> fund = new LinkedHashMap<>();
            fund.put("classifyId", Integer.parseInt(f[0]));
            fund.put("classifyName", f[1]);
            fund.put("style", Integer.parseInt(f[2]));
            fund.put("productId", f[3]);
            fund.put("fundId", f[3]);
            fund.put("abbreviation", f[4]);
            fund.put("productName", f[4]);
            fund.put("currency", f[5]);
            fund.put("performance", Double.parseDouble(f[6]));
            fund.put("period", f[7]);
            fund.put("advertisement", f[1]);
            fund.put("homeDisplayFlag", true);
            List<Map<String, Object>> incomes = new ArrayList<>();
            String[] values = f[8].split(",");
            for (int i = 0; i < values.length; i++) {
                Map<String, Object> income = new LinkedHashMap<>();
                income.put("date", "2026-12-0" + (i + 1));
                income.put("value", values[i]);
                incomes.add(income);
            }
            fund.put("incomes", incomes);
            funds.add(fund);
        }
    }
}
