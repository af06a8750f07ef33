/*
 * Collects every input of a market request: security codes with their names, paging, sorting,
 * flags and an optional custom key. addCode and addCodes keep codeList and nameList in step and
 * add a hashed key per pair to keySet, which containsCode queries. clear empties those lists, the
 * key set and extraCodes. The index getters return a fallback past the end, and clone fills a
 * fresh instance from this one. The list getters return the internal lists themselves, so anything
 * added through them bypasses keySet.
 */
package com.velrodor.sdk.market;

import com.velrodor.sdk.market.internal.MarketCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 行情请求类，用于行情数据请求。使用以下方法可以创建行情请求对象：<br/>
 * <ul>
 * <li>{@link RequestParams#RequestParams()}</li>
 * <li>{@link RequestParams#RequestParams(int, String)}</li>
 * </ul>
 */
public final class RequestParams {

    /**
     * Parallel lists: index i of codeList pairs with index i of nameList, which getCode and
     * getName rely on.
     */
    private final List<Integer> codeList = new ArrayList<>(1);
    private final List<String> nameList = new ArrayList<>(1);
    private int[] ids;
    private int offset = 0;
    private int count = 0;
    private int sortType = 0;
    /**
     * sortOrder (1), status (1, which isStatusActive treats as active) and rank (-1) have defaults
     * other than zero.
     */
    private int sortOrder = 1;
    private int period = 0;
    private int limit = 0;
    private byte mode = 0;
    private byte category = 0;
    private int status = 1;
    private boolean includeSuspended = false;
    private boolean includeIndex = false;
    private boolean useCustomKey = false;
    private String customKey = null;
    /**
     * Gets one hashed key per code/name pair added. As a set it holds each distinct key once while
     * codeList keeps every addition, so getCodeCount can exceed the set's size.
     */
    private Set<Integer> keySet = new HashSet<>();
    private int rank = -1;
    private int size = 0;
    private int scale = 0;
    private int level = 0;
    private boolean includeAll = false;
    private String extra = null;
    private boolean onlyOne = false;
    private List<Integer> extraCodes = new ArrayList<>(1);

    public RequestParams() {
        // Passes -1, which the other constructor skips, so the new params start with no codes.
        this(-1, null);
    }

    public RequestParams(int code, String name) {
        // Only codes of 0 or more are added. A negative code leaves both lists empty, so new
        // RequestParams(-1, "x") drops the name too.
        if (code >= 0) {
            addCode(code, name);
        }
    }

    public int getCount() {
        return count;
    }

    public boolean isOnlyOne() {
        return onlyOne;
    }

    public boolean isUseCustomKey() {
        return useCustomKey;
    }

    public boolean isIncludeAll() {
        return includeAll;
    }

    public boolean isIncludeIndex() {
        return includeIndex;
    }

    public boolean isIncludeSuspended() {
        return includeSuspended;
    }

    public boolean isStatusActive() {
        return status == 1;
    }

    public void addExtraCodes(List<Integer> codes) {
        // Null or empty input is ignored; any other list is appended unchanged, duplicates
        // included.
        if (codes != null && !codes.isEmpty()) {
            extraCodes.addAll(codes);
        }
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCustomKey(boolean useCustomKey, String customKey) {
        this.useCustomKey = useCustomKey;
        this.customKey = customKey;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }

    public void setIncludeIndex(boolean includeIndex) {
        this.includeIndex = includeIndex;
    }

    public void setOnlyOne(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public void setIncludeSuspended(boolean includeSuspended) {
        this.includeSuspended = includeSuspended;
    }

    public void setModeFlag(boolean flag) {
        // Maps true to mode 1 and false to mode 0.
        setMode(flag ? (byte) 1 : (byte) 0);
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void addCode(int code, String name) {
        codeList.add(code);
        nameList.add(name);
        // All three collections grow together so that getCode, getName and containsCode stay
        // consistent.
        keySet.add(MarketCache.hashBlockKey(code, name));
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void addCodes(List<Integer> codes, List<String> names) {
        // names must have at least as many entries as codes, because the loop reads names.get(i)
        // for each code. A shorter names list throws IndexOutOfBoundsException after both lists
        // have already been extended.
        codeList.addAll(codes);
        nameList.addAll(names);
        for (int i = 0; i < codes.size(); i++) {
            keySet.add(MarketCache.hashBlockKey(codes.get(i), names.get(i)));
        }
    }

    public void setSingleId(int id) {
        // Replaces any earlier ids array with a one-element array, so getFirstId then returns id.
        ids = new int[]{id};
    }

    public void clear() {
        // Only the code, name, key and extra-code collections are emptied; paging, sorting, flags,
        // ids and the custom key keep their values.
        codeList.clear();
        nameList.clear();
        keySet.clear();
        extraCodes.clear();
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    @Override
    public RequestParams clone() {
        // Starts from the no-argument constructor, so the copy has no codes until the lists are
        // filled below.
        RequestParams result = new RequestParams();
        if (!codeList.isEmpty()) {
            result.codeList.addAll(codeList);
        }
        if (!nameList.isEmpty()) {
            result.nameList.addAll(nameList);
        }
        // The ids array reference is shared, so writing into getIds() of either object changes
        // both. The lists and key set, in contrast, are copied into the new object's own
        // collections.
        result.ids = ids;
        result.offset = offset;
        result.count = count;
        result.sortType = sortType;
        result.sortOrder = sortOrder;
        result.period = period;
        result.limit = limit;
        result.mode = mode;
        result.category = category;
        result.status = status;
        result.useCustomKey = useCustomKey;
        result.customKey = customKey;
        result.keySet.addAll(keySet);
        result.rank = rank;
        result.size = size;
        result.scale = scale;
        result.level = level;
        result.includeAll = includeAll;
        result.includeIndex = includeIndex;
        result.includeSuspended = includeSuspended;
        result.extra = extra;
        result.onlyOne = onlyOne;
        result.extraCodes.addAll(extraCodes);
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean containsCode(int code, String name) {
        // Checks membership through the hashed key instead of scanning codeList, so codes added
        // straight to getCodeList() are not found.
        return keySet.contains(MarketCache.hashBlockKey(code, name));
    }

    public void setStatusFlag(boolean flag) {
        // Maps true to status 1, which isStatusActive reports as active, and false to 0.
        this.status = flag ? 1 : 0;
    }

    /**
     * 获取附属证券代码列表
     */
    public List<Integer> getExtraCodes() {
        return extraCodes;
    }

    /**
     * 获取证券代码数量。
     *
     * @return 证券代码数量
     */
    public int getCodeCount() {
        return codeList.size();
    }

    /**
     * 获取指定位置的证券名称
     *
     * @param index 位置
     * @return 该位置的证券名称
     */
    public String getName(int index) {
        // An index at or past the code count gives null, while a negative index reaches List.get
        // and throws.
        return index < getCodeCount() ? nameList.get(index) : null;
    }

    /**
     * 获取证券名称列表
     *
     * @return 证券名称列表
     */
    public List<String> getNameList() {
        return nameList;
    }

    public byte getMode() {
        return mode;
    }

    public int getSortType() {
        return sortType;
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }

    public int getStatus() {
        return status;
    }

    public String getCustomKey() {
        return customKey;
    }

    public String getExtra() {
        return extra;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public byte getCategory() {
        return category;
    }

    /**
     * 获取指定位置的证券代码
     *
     * @param index 位置
     * @return 该位置的证券代码
     */
    public int getCode(int index) {
        // Past the end this returns 0, the same value as a real code 0, so a caller cannot tell
        // the two apart by value alone.
        return index < getCodeCount() ? codeList.get(index) : 0;
    }

    public List<Integer> getCodeList() {
        return codeList;
    }

    public int getPeriod() {
        return period;
    }

    public int getLimit() {
        return limit;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public int getRank() {
        return rank;
    }

    public int getFirstId() {
        // After setSingleId(9) this returns 9, and before any ids are set it returns 0.
        return ids == null || ids.length == 0 ? 0 : ids[0];
    }

    public int[] getIds() {
        return ids;
    }

    private int date = 0;
    private int startDate = 0;
    private int endDate = 0;
    private int tradeDateNum = 0;
    private int dataType = 0;
    private int optionType = 0;
    private String contractType = null;
    private final List<Integer> categories = new ArrayList<>(1);
    private boolean auction = false;
    private boolean delay = false;
    private boolean rtMin = false;
    private boolean typeResponse = false;

    public int getDate() {
        return date;
    }

    public int getStartDate() {
        return startDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public int getTradeDateNum() {
        return tradeDateNum;
    }

    public int getDataType() {
        return dataType;
    }

    public int getOptionType() {
        return optionType;
    }

    public String getContractType() {
        return contractType;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public boolean isAuction() {
        return auction;
    }

    public boolean isDelay() {
        return delay;
    }

    public boolean isRtMin() {
        return rtMin;
    }

    public boolean isTypeResponse() {
        return typeResponse;
    }
}
