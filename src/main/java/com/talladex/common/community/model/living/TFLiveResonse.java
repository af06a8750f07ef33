/*
 * Holds one page of TFLive records together with paging counters and flags, with hand-written
 * accessors, value equality, hashing and a string form. Every field starts at its Java default
 * (zero, false or null) and is changed only through setters. Equals, hashCode and toString read
 * all state through the getters, so they reflect whatever the setters last stored. The list is
 * kept by reference, so changes made to it after setList also show in equality and hashing.
 */
package com.talladex.common.community.model.living;

import java.util.ArrayList;

public class TFLiveResonse {
    private int endRow;

    private int firstPage;

    private boolean hasNextPage;

    private boolean hasPreviousPage;

    private boolean isFirstPage;

    private boolean isLastPage;

    private int lastPage;

    private int navigatePages;

    private int nextPage;

    private String orderBy;

    private int pageNum;

    private int pageSize;

    private int pages;

    private int prePage;

    private int size;

    private int startRow;

    private int total;

    /**
     * Held by reference: setList stores the caller's list and getList hands back that same object,
     * so edits through either side change this response.
     */
    private ArrayList<TFLive> list;

    /**
     * Returns true for this type and any subclass. Equals calls it on the other object, so a
     * subclass can override it to refuse equality with a plain TFLiveResonse and keep equals
     * symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof TFLiveResonse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TFLiveResonse)) {
            return false;
        }
        TFLiveResonse resonse = (TFLiveResonse) o;
        if (!resonse.canEqual(this)) {
            return false;
        }
        // Primitive fields compare with !=, and the first mismatch returns false without checking
        // the remaining fields.
        if (getEndRow() != resonse.getEndRow()) {
            return false;
        }
        if (getFirstPage() != resonse.getFirstPage()) {
            return false;
        }
        if (isHasNextPage() != resonse.isHasNextPage()) {
            return false;
        }
        if (isHasPreviousPage() != resonse.isHasPreviousPage()) {
            return false;
        }
        if (isFirstPage() != resonse.isFirstPage()) {
            return false;
        }
        if (isLastPage() != resonse.isLastPage()) {
            return false;
        }
        if (getLastPage() != resonse.getLastPage()) {
            return false;
        }
        if (getNavigatePages() != resonse.getNavigatePages()) {
            return false;
        }
        if (getNextPage() != resonse.getNextPage()) {
            return false;
        }
        String orderBy = getOrderBy();
        String orderBy1 = resonse.getOrderBy();
        // Null-safe: two null orderBy values match, one null and one set do not, and otherwise
        // String.equals decides.
        if (orderBy == null ? orderBy1 != null : !orderBy.equals(orderBy1)) {
            return false;
        }
        if (getPageNum() != resonse.getPageNum()) {
            return false;
        }
        if (getPageSize() != resonse.getPageSize()) {
            return false;
        }
        if (getPages() != resonse.getPages()) {
            return false;
        }
        if (getPrePage() != resonse.getPrePage()) {
            return false;
        }
        if (getSize() != resonse.getSize()) {
            return false;
        }
        if (getStartRow() != resonse.getStartRow()) {
            return false;
        }
        if (getTotal() != resonse.getTotal()) {
            return false;
        }
        ArrayList<TFLive> list = getList();
        ArrayList<TFLive> list1 = resonse.getList();
        // ArrayList.equals compares size and then each element in order through TFLive's generated
        // equals, so the same records in a different order make the responses unequal.
        if (list == null ? list1 != null : !list.equals(list1)) {
            return false;
        }
        return true;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public ArrayList<TFLive> getList() {
        return list;
    }

    public int getNavigatePages() {
        return navigatePages;
    }

    public int getNextPage() {
        return nextPage;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getSize() {
        return size;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        // Folds the fields in a fixed order, each step multiplying by 59 and adding the next
        // value; booleans add 79 for true and 97 for false, and nulls add 43. For example, endRow
        // 2 and firstPage 1 start as (2 + 59) * 59 + 1 = 3600, and larger values simply wrap in
        // int arithmetic. The int firstPage and lastPage each enter twice and the isFirstPage and
        // isLastPage flags do not enter, so responses differing only in those flags share a hash
        // while equals still separates them.
        int i = ((((((((getEndRow() + 59) * 59 + getFirstPage()) * 59 + (isHasNextPage() ? 79 : 97)) * 59
                + (!isHasPreviousPage() ? 97 : 79)) * 59 + getFirstPage()) * 59 + getLastPage()) * 59 + getLastPage())
                * 59 + getNavigatePages()) * 59 + getNextPage();
        String orderBy = getOrderBy();
        int i1 = (((((((i * 59 + (orderBy == null ? 43 : orderBy.hashCode())) * 59 + getPageNum()) * 59 + getPageSize())
                * 59 + getPages()) * 59 + getPrePage()) * 59 + getSize()) * 59 + getStartRow()) * 59 + getTotal();
        ArrayList<TFLive> list = getList();
        // The list adds its own hashCode, which for ArrayList combines the element hashes in
        // order.
        return i1 * 59 + (list != null ? list.hashCode() : 43);
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    /**
     * Reads the boolean isFirstPage flag; the int firstPage field is read through getFirstPage
     * instead.
     */
    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    /**
     * Overloads setFirstPage(int): a boolean argument writes the isFirstPage flag while an int
     * writes firstPage, so the argument type picks the field.
     */
    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    /**
     * Writes the boolean isLastPage flag, not the int lastPage that getLastPage returns.
     */
    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setList(ArrayList<TFLive> list) {
        this.list = list;
    }

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints every field through its getter, and prints the list through ArrayList.toString,
        // which shows each TFLive in its generated string form.
        return "TFLiveResonse(endRow=" + getEndRow() + ", firstPage=" + getFirstPage() + ", hasNextPage="
                + isHasNextPage() + ", hasPreviousPage=" + isHasPreviousPage() + ", isFirstPage=" + isFirstPage()
                + ", isLastPage=" + isLastPage() + ", lastPage=" + getLastPage() + ", navigatePages="
                + getNavigatePages() + ", nextPage=" + getNextPage() + ", orderBy=" + getOrderBy() + ", pageNum="
                + getPageNum() + ", pageSize=" + getPageSize() + ", pages=" + getPages() + ", prePage=" + getPrePage()
                + ", size=" + getSize() + ", startRow=" + getStartRow() + ", total=" + getTotal() + ", list="
                + getList() + ")";
    }
}
