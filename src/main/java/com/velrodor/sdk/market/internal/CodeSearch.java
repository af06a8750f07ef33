/*
 * Searches the local stock-code table for a keyword and turns the matching rows into StockQuote
 * results that carry highlight information. search normalizes the keyword, builds a SQL filter
 * with buildWhereClause and a ranking ORDER BY, and fetches rows through CodeDatabase.
 * removeDuplicates then drops rows outranked by another row for the same market and code.
 * buildResults re-checks each remaining row in Java against its code, name and pinyin, and records
 * where the keyword landed. findByCode and findByCodeAndFilter are a separate single-row lookup
 * through CodeDatabase.queryCodes.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.internal.db.CodeDatabase;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.StringUtils;

import model.CodeEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 股票代码搜索类
 *
 */
public final class CodeSearch {
    /**
     * Row limit applied in the database before de-duplication and Java matching, so search can
     * return fewer quotes than this.
     */
    private static final int MAX_RESULT_COUNT = 50;

    /**
     * Matches the keyword against each ☆-separated reading of the pinyin, whose syllables are
     * separated by spaces. Each syllable must start with the next piece of the keyword. The first
     * reading that matches wins and gets status 2. Its start and end are syllable indices, not
     * character offsets. Null means no reading matched or the pinyin split to nothing.
     */
    private static StockQuote.SessionInfo matchInitials(CodeEntity entity, String keyword) {
        String[] strings = StringUtils.split(entity.pinyin, "☆");
        if (strings == null || strings.length == 0) {
            return null;
        }
        StockQuote.SessionInfo si = new StockQuote.SessionInfo();
        si.status = 2;
        for (String pinyin : strings) {
            String[] elems = StringUtils.split(pinyin, " ");
            // A short keyword is first matched one letter per syllable, then with longer prefixes
            boolean firstElemOnly = keyword.length() <= elems.length;
            for (; ; ) {
                int startIndex = 0;
                String tempKeyword = keyword;
                for (int i = 0; i < elems.length; i++) {
                    // In the per-letter pass each syllable consumes exactly one letter. Otherwise
                    // the longest prefix of the remaining keyword that the syllable starts with is
                    // tried first, shrinking down to one letter.
                    int sectionLen = firstElemOnly ? 1 : tempKeyword.length();
                    boolean m = false;
                    for (int j = sectionLen; j > 0; j--) {
                        String section = tempKeyword.substring(0, j);
                        if (elems[i].startsWith(section)) {
                            m = true;
                            tempKeyword = tempKeyword.substring(j);
                            break;
                        }
                    }
                    if (!m) {
                        // Restart the match at the next start syllable
                        tempKeyword = keyword;
                        // After continue, the loop's i++ makes i equal the new startIndex. Any
                        // failure, even deep in a run, restarts one syllable past the previous
                        // start, and the loop ends once every start has failed.
                        i = startIndex++;
                        continue;
                    }
                    if (tempKeyword.length() == 0) {
                        // Syllables "ab cd ef" with keyword "cde": the per-letter pass fails,
                        // because "ef" cannot supply "d". The prefix pass then matches "cd" to
                        // "cd" and "e" to "ef", giving percent (2+1-1)*100/3 = 66, start 1 and end
                        // 2.
                        si.matchPercent = (i + 1 - startIndex) * 100 / elems.length;
                        si.matchStart = startIndex;
                        si.matchEnd = i;
                        return si;
                    }
                    // Reaching the last syllable with letters still left ends this pass without
                    // trying later start syllables.
                    if (i == elems.length - 1) {
                        break;
                    }
                }
                // A one-letter keyword is fully covered by the per-letter pass, so only longer
                // keywords get a second, prefix-based pass. After that the next reading is tried.
                if (firstElemOnly && keyword.length() > 1) {
                    firstElemOnly = false;
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Tries a substring of normalizedCode first (status 0), then of normalizedName (status 1),
     * then matchInitials. Rows that match none of these are left out. keyword here is the
     * normalized text without quote doubling.
     */
    private static List<StockQuote> buildResults(List<CodeEntity> codeEntities, String keyword) {
        List<StockQuote> result = new ArrayList<>();
        for (CodeEntity entity : codeEntities) {
            StockQuote.SessionInfo si = null;
            if (entity.normalizedCode != null) {
                int index = entity.normalizedCode.indexOf(keyword);
                if (index > -1) {
                    si = new StockQuote.SessionInfo();
                    si.status = 0;
                    // Percent of the field that the keyword covers; the end index is inclusive.
                    // "600" in "600519" gives 50, matchStart 0 and matchEnd 2. The keyword is
                    // never empty here, so an empty field cannot match and the division never sees
                    // zero.
                    si.matchPercent = keyword.length() * 100 / entity.normalizedCode.length();
                    si.matchStart = index;
                    si.matchEnd = index + keyword.length() - 1;
                }
            }
            if (si == null && entity.normalizedName != null) {
                int index = entity.normalizedName.indexOf(keyword);
                if (index > -1) {
                    si = new StockQuote.SessionInfo();
                    si.status = 1;
                    si.matchPercent = keyword.length() * 100 / entity.normalizedName.length();
                    si.matchStart = index;
                    si.matchEnd = index + keyword.length() - 1;
                }
            }
            if (si == null) {
                si = matchInitials(entity, keyword);
            }
            if (si != null) {
                si.key = entity.normalizedCode;
                si.label = entity.normalizedName;
                int[] indices;
                if (si.status == 0) {
                    // The offsets were found in the normalized text. mapRange turns them into
                    // offsets in the raw code for status 0, or the raw name otherwise, and a row
                    // whose range maps to null is dropped.
                    indices = StringUtils.mapRange(entity.code, si.matchStart, si.matchEnd);
                } else {
                    indices = StringUtils.mapRange(entity.name, si.matchStart, si.matchEnd);
                }
                if (indices != null) {
                    si.matchStart = indices[0];
                    si.matchEnd = indices[1];
                    StockQuote stockQuote = MarketDataConverter.toMarketStockData(entity);
                    stockQuote.sessionInfo = si;
                    result.add(stockQuote);
                }
            }
        }
        return result;
    }

    /**
     * keyword must already have its single quotes doubled, because it is pasted inside '%...%'
     * literals. requireCode limits the search to the code column. Otherwise the StringUtils
     * classifiers choose code and name, name alone, or all four columns.
     */
    private static String buildWhereClause(String keyword, boolean requireCode) {
        String result;
        if (requireCode) {
            result = "normalized_code LIKE '%" + keyword + "%'";
        } else if (StringUtils.isCodeOrName(keyword)) {
            result = "normalized_code LIKE '%" + keyword + "%' OR normalized_name LIKE '%" + keyword + "%'";
        } else if (StringUtils.isNameOnly(keyword)) {
            result = "normalized_name LIKE '%" + keyword + "%'";
        } else {
            result = "normalized_code LIKE '%" + keyword + "%'" +
                    " OR normalized_name LIKE '%" + keyword + "%'" +
                    " OR simple_pinyin LIKE '%" + keyword + "%'" +
                    " OR normalized_pinyin LIKE '%" + keyword + "%'";
        }
        return result;
    }

    /**
     * Groups rows by MarketCache.hashBlockKey of market and code. Rows with used_name_id 10000
     * always stay. Rows with 0 stay only if no 10000 row shares the key. Rows with any other id
     * stay only if neither a 0 nor a 10000 row does. Input order is kept.
     */
    private static List<CodeEntity> removeDuplicates(List<CodeEntity> codeEntities) {
        Set<Integer> supportMapping = new HashSet<>();
        Set<Integer> justSupportMapping = new HashSet<>();
        for (CodeEntity codeEntity : codeEntities) {
            if (codeEntity.usedNameId == 0) {
                supportMapping.add(MarketCache.hashBlockKey(codeEntity.setcode, codeEntity.code));
            } else if (codeEntity.usedNameId == 10000) {
                justSupportMapping.add(MarketCache.hashBlockKey(codeEntity.setcode, codeEntity.code));
            }
        }
        List<CodeEntity> result = new ArrayList<>();
        for (CodeEntity codeEntity : codeEntities) {
            if (codeEntity.usedNameId == 10000) {
                result.add(codeEntity);
            } else if (codeEntity.usedNameId == 0) {
                int idx = MarketCache.hashBlockKey(codeEntity.setcode, codeEntity.code);
                if (!justSupportMapping.contains(idx)) {
                    result.add(codeEntity);
                }
            } else {
                int idx = MarketCache.hashBlockKey(codeEntity.setcode, codeEntity.code);
                if (!supportMapping.contains(idx) && !justSupportMapping.contains(idx)) {
                    result.add(codeEntity);
                }
            }
        }
        return result;
    }

    /**
     * 根据代码查询股票报价信息
     *
     * @param context   Context对象
     * @param setcode    市场
     * @param code      股票代码
     * @return 股票报价信息
     */
    public static StockQuote findByCode(Context context, int setcode, String code) {
        return findByCodeAndFilter(context, setcode, code, null);
    }

    /**
     * 根据代码查询股票报价信息
     *
     * @param context     Context对象
     * @param setcode      市场
     * @param code        股票代码
     * @param nameFilter 限制条件
     * @return 股票报价信息
     */
    public static StockQuote findByCodeAndFilter(Context context, int setcode, String code, String nameFilter) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // nameFilter reaches queryCodes as a text filter matched with LIKE against the name and
        // pinyin columns, not as SQL. A negative setcode searches every market.
        List<CodeEntity> entityList = CodeDatabase.getInstance(context).queryCodes(setcode, code, nameFilter);
        return entityList.isEmpty() ? null : MarketDataConverter.toMarketStockData(entityList.get(0));
    }

    /**
     * 搜索代码或者名称
     *
     * @param context     Context对象
     * @param keyword     关键字
     * @param onlyCode    是否只是代码
     * @param whereClause 限制条件
     * @return 搜索到的结果
     */
    public static List<StockQuote> search(Context context, String keyword, boolean onlyCode, String whereClause) {
        // Returns null rather than an empty list when the keyword normalizes to empty, and also
        // when the query finds nothing. A non-null list can still be empty if buildResults drops
        // every row.
        keyword = StringUtils.normalize(keyword);
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        // Quote doubling applies only to the SQL text. buildResults gets the plain normalized
        // keyword because it matches in Java.
        String sqlKeyword = keyword.replace("'", "''");
        String where = buildWhereClause(sqlKeyword, onlyCode);
        // The caller's condition is wrapped in parentheses and ANDed, so its own OR terms cannot
        // widen the search.
        if (!TextUtils.isEmpty(whereClause)) {
            where = "(" + whereClause + ") AND (" + where + ")";
        }
        // Ranks an exact initials match 5, code prefix 4, initials prefix 3, initials anywhere 2,
        // name prefix 1 and everything else 0. Ties fall back to the weight column computed when
        // rows are saved.
        String orderBy = "(CASE WHEN simple_pinyin = '" + sqlKeyword + "' THEN 5 " +
                "WHEN normalized_code LIKE '" + sqlKeyword + "%' THEN 4 " +
                "WHEN simple_pinyin LIKE '" + sqlKeyword + "%' THEN 3 " +
                "WHEN simple_pinyin LIKE '%" + sqlKeyword + "%' THEN 2 " +
                "WHEN normalized_name LIKE '" + sqlKeyword + "%' THEN 1 " +
                "ELSE 0 END) DESC,weight DESC";
        List<CodeEntity> codeEntities = CodeDatabase.getInstance(context).queryEntities(where, null, orderBy, MAX_RESULT_COUNT);
        if (codeEntities == null || codeEntities.isEmpty()) {
            return null;
        }
        codeEntities = removeDuplicates(codeEntities);
        return buildResults(codeEntities, keyword);
    }
}
