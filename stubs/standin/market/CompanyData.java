/*
 * Stand-in: the company information that the stand-in servers' F10 answers (stock information, US stock data) are
 * computed from. It reads company-data.txt beside this file: a small seed per symbol of the market data set (profile,
 * industries, holders, dividends, splits, business segments, statement figures per report period, news, notices and
 * reports, funds and their holdings, institutional holdings per quarter). Derived figures (margins, returns, per-share
 * values, equity, the statements' computed lines) are computed here.
 */
package standin.market;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CompanyData {
    /** Where the data file is looked for when the system property standin.company.data is not set. */
    public static final String DEFAULT_PATH = "stubs/standin/market/company-data.txt";

    private static CompanyData shared;

    /** Companies by market id:code */
    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final List<Fund> funds = new ArrayList<>();

    /** The data of the default file, read once. */
    public static synchronized CompanyData get() {
        if (shared == null) {
            String path = System.getProperty("standin.company.data", DEFAULT_PATH);
            try (InputStream in = new File(path).isFile() ? new FileInputStream(path)
                    : CompanyData.class.getResourceAsStream("company-data.txt")) {
                if (in == null) throw new IOException("no " + path);
                shared = load(in);
            } catch (IOException e) {
                throw new IllegalStateException("company data not readable", e);
            }
        }
        return shared;
    }

    public static CompanyData load(InputStream in) throws IOException {
        CompanyData data = new CompanyData();
        BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = lines.readLine()) != null) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if ("E".equals(f[0])) {
                data.funds.add(new Fund(f));
                continue;
            }
            if ("P".equals(f[0])) {
                data.companies.put(f[1] + ":" + f[2], new Company(f));
                continue;
            }
            Company c = data.companies.get(f[1] + ":" + f[2]);
            if (c == null) throw new IOException("no company for " + line);
            switch (f[0]) {
                case "I":
                    c.industries.add(new String[]{f[3], f[4]});
                    break;
                case "H":
                    c.holders.add(new Holder(f[3], Long.parseLong(f[4])));
                    break;
                case "V":
                    c.dividends.add(new Dividend(f[3], f[4], f[5], Double.parseDouble(f[6]), f[7]));
                    break;
                case "L":
                    c.splits.add(new String[]{f[3], f[4], f[5], f[6]});
                    break;
                case "G":
                    c.segments.add(new Segment(f[3], f[4], f[5], Double.parseDouble(f[6])));
                    break;
                case "F":
                    c.periods.add(new Period(f));
                    break;
                case "N":
                    c.articles.add(new Article(c, c.articles.size() + 1, f));
                    break;
                case "Q":
                    c.institutions.computeIfAbsent(f[3], k -> new LinkedHashMap<>()).put(f[4], Long.parseLong(f[5]));
                    break;
                case "U":
                    c.quarterCloses.put(f[3], Double.parseDouble(f[4]));
                    break;
                default:
                    throw new IOException("unknown record " + line);
            }
        }
        return data;
    }

    public Company company(int marketId, String code) {
        return companies.get(marketId + ":" + code);
    }

    /** The company of a code in one of these markets, or null. */
    public Company company(String code, int... marketIds) {
        for (int marketId : marketIds) {
            Company c = company(marketId, code);
            if (c != null) return c;
        }
        return null;
    }

    public static final class Company {
        public final int marketId;
        public final String code, name, enName, listed, country, exchange, incorporated, employees, address, phone,
                website, industry, currency, account, profile;
        public final long totalShares, floatShares;
        /** {1 industry or 2 concept, name} */
        public final List<String[]> industries = new ArrayList<>();
        public final List<Holder> holders = new ArrayList<>();
        /** Newest first, as the seed lists them */
        public final List<Dividend> dividends = new ArrayList<>();
        /** {date, method, shares before, shares after}, newest first */
        public final List<String[]> splits = new ArrayList<>();
        public final List<Segment> segments = new ArrayList<>();
        public final List<Period> periods = new ArrayList<>();
        public final List<Article> articles = new ArrayList<>();
        /** Shares held by each institution, by quarter end (oldest first) */
        public final Map<String, Map<String, Long>> institutions = new TreeMap<>();
        public final Map<String, Double> quarterCloses = new TreeMap<>();

        Company(String[] f) {
            marketId = Integer.parseInt(f[1]);
            code = f[2];
            name = f[3];
            enName = f[4];
            listed = f[5];
            country = f[6];
            exchange = f[7];
            incorporated = f[8];
            employees = f[9];
            address = f[10];
            phone = f[11];
            website = f[12];
            industry = f[13];
            totalShares = Long.parseLong(f[14]);
            floatShares = Long.parseLong(f[15]);
            currency = f[16];
            account = f[17];
            profile = f[18];
        }

        /** Articles of a kind (news, notice, report), newest first. */
        public List<Article> articles(String kind) {
            List<Article> list = new ArrayList<>();
            for (Article a : articles) {
                if (a.kind.equals(kind)) list.add(a);
            }
            list.sort((a, b) -> b.time.compareTo(a.time));
            return list;
        }

        /** Report periods, newest first. */
        public List<Period> periodsNewestFirst() {
            List<Period> list = new ArrayList<>(periods);
            list.sort((a, b) -> b.reportDate.compareTo(a.reportDate));
            return list;
        }
    }

    public static final class Holder {
        public final String name;
        public final long shares;

        Holder(String name, long shares) {
            this.name = name;
            this.shares = shares;
        }
    }

    public static final class Dividend {
        public final String exDate, payDate, recordDate, currency;
        public final double perShare;

        Dividend(String exDate, String payDate, String recordDate, double perShare, String currency) {
            this.exDate = exDate;
            this.payDate = payDate;
            this.recordDate = recordDate;
            this.perShare = perShare;
            this.currency = currency;
        }
    }

    /** Income of one business ("1") or area ("2") in a report period. */
    public static final class Segment {
        public final String reportDate, type, item;
        public final double income;

        Segment(String reportDate, String type, String item, double income) {
            this.reportDate = reportDate;
            this.type = type;
            this.item = item;
            this.income = income;
        }
    }

    /** The statement figures of a report period (from the start of the fiscal year), and what follows from them. */
    public static final class Period {
        public final String reportDate, period, published;
        public final double revenue, cost, expenses, interest, otherIncome, tax, depreciation, assets, currentAssets,
                cash, inventory, liabilities, currentLiabilities, longTermDebt, operatingCash, investingCash,
                financingCash, dividendsPaid, shares;

        Period(String[] f) {
            reportDate = f[3];
            period = f[4];
            published = f[5];
            double[] v = new double[19];
            for (int i = 0; i < v.length; i++) v[i] = Double.parseDouble(f[6 + i]);
            revenue = v[0];
            cost = v[1];
            expenses = v[2];
            interest = v[3];
            otherIncome = v[4];
            tax = v[5];
            depreciation = v[6];
            assets = v[7];
            currentAssets = v[8];
            cash = v[9];
            inventory = v[10];
            liabilities = v[11];
            currentLiabilities = v[12];
            longTermDebt = v[13];
            operatingCash = v[14];
            investingCash = v[15];
            financingCash = v[16];
            dividendsPaid = v[17];
            shares = v[18];
        }

        public double grossProfit() {
            return revenue - cost;
        }

        public double operatingIncome() {
            return revenue - cost - expenses;
        }

        public double pretax() {
            return operatingIncome() - interest + otherIncome;
        }

        public double netIncome() {
            return pretax() - tax;
        }

        public double equity() {
            return assets - liabilities;
        }

        public double ebit() {
            return pretax() + interest;
        }

        /** Months from the start of the fiscal year. */
        public int months() {
            switch (period) {
                case "Q1": return 3;
                case "Q2": case "H1": return 6;
                case "Q3": return 9;
                default: return 12;
            }
        }

        /** The report date's year. */
        public int fiscalYear() {
            return Integer.parseInt(reportDate.substring(0, 4));
        }
    }

    /** A news item, notice or research report. */
    public static final class Article {
        public final String id, time, kind, source, title, text, rating, target;

        Article(Company c, int number, String[] f) {
            id = c.code + "-" + number;
            time = f[3];
            kind = f[4];
            source = f[5];
            title = f[6];
            text = f[7];
            rating = f.length > 8 ? f[8] : "";
            target = f.length > 9 ? f[9] : "";
        }
    }

    /** An ETF or fund and the stocks it holds. */
    public static final class Fund {
        public final String code, name, kind, isin, asOf;
        public final int marketId;
        /** {market id, code, weight %, shares} */
        public final List<String[]> holdings = new ArrayList<>();

        Fund(String[] f) {
            code = f[1];
            marketId = Integer.parseInt(f[2]);
            name = f[3];
            kind = f[4];
            isin = f[5];
            asOf = f[6];
            for (String h : f[7].split(",")) holdings.add(h.split(":"));
        }

        /** The holding of a stock, or null. */
        public String[] holding(int marketId, String code) {
            for (String[] h : holdings) {
                if (Integer.parseInt(h[0]) == marketId && h[1].equals(code)) return h;
            }
            return null;
        }
    }
}
