/*
 * Holds one page of community messages plus paging values, all stored exactly as the setters
 * receive them. Nothing ties the values together, for example size against the list's length.
 * equals compares field by field and stops at the first difference. hashCode folds in only values
 * that equals also compares, so equal objects always hash alike. The isFirstPage flag has no
 * getter or setter, and equals and toString read the field directly.
 */
package com.talladex.common.community.model.message;

import java.util.ArrayList;

public class TFMessageResonse {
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
     * The getter and setter share this reference, so later changes to the list change the results
     * of equals, hashCode and toString.
     */
    private ArrayList<TFCommunityMessage> list;

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with plain instances from either side.
     */
    protected boolean canEqual(Object o) {
        return o instanceof TFMessageResonse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TFMessageResonse)) {
            return false;
        }
        TFMessageResonse other = (TFMessageResonse) o;
        // Checking from the other object's side keeps equals symmetric when one of the two is a
        // subclass that narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getEndRow() != other.getEndRow()) {
            return false;
        }
        if (getFirstPage() != other.getFirstPage()) {
            return false;
        }
        if (isHasNextPage() != other.isHasNextPage()) {
            return false;
        }
        if (isHasPreviousPage() != other.isHasPreviousPage()) {
            return false;
        }
        if (isFirstPage != other.isFirstPage) {
            return false;
        }
        if (isLastPage() != other.isLastPage()) {
            return false;
        }
        if (getLastPage() != other.getLastPage()) {
            return false;
        }
        if (getNavigatePages() != other.getNavigatePages()) {
            return false;
        }
        if (getNextPage() != other.getNextPage()) {
            return false;
        }
        String orderBy = getOrderBy();
        String otherOrderBy = other.getOrderBy();
        // Two null orderBy values count as equal, but a null against a non-null value does not.
        if (orderBy == null ? otherOrderBy != null : !orderBy.equals(otherOrderBy)) {
            return false;
        }
        if (getPageNum() != other.getPageNum()) {
            return false;
        }
        if (getPageSize() != other.getPageSize()) {
            return false;
        }
        if (getPages() != other.getPages()) {
            return false;
        }
        if (getPrePage() != other.getPrePage()) {
            return false;
        }
        if (getSize() != other.getSize()) {
            return false;
        }
        if (getStartRow() != other.getStartRow()) {
            return false;
        }
        if (getTotal() != other.getTotal()) {
            return false;
        }
        ArrayList<TFCommunityMessage> list = getList();
        ArrayList<TFCommunityMessage> otherList = other.getList();
        // ArrayList.equals compares elements pairwise in order using TFCommunityMessage.equals, so
        // the same messages in a different order are unequal.
        if (list == null ? otherList != null : !list.equals(otherList)) {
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

    public ArrayList<TFCommunityMessage> getList() {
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
        // Each step multiplies by 59 and adds the next value, starting from endRow plus 59. A true
        // flag maps to 79 and a false one to 97, and the negated test on hasPreviousPage gives
        // that same mapping. With endRow 0 and firstPage 2, the first two steps give 59, then
        // 59*59+2 = 3483. int overflow simply wraps.
        int result = ((((((((getEndRow() + 59) * 59 + getFirstPage()) * 59 + (isHasNextPage() ? 79 : 97)) * 59
                + (!isHasPreviousPage() ? 97 : 79)) * 59 + getFirstPage()) * 59 + getLastPage()) * 59 + getLastPage())
                * 59 + getNavigatePages()) * 59 + getNextPage();
        String orderBy = getOrderBy();
        // A null orderBy contributes the constant 43 in place of a string hash.
        result = (((((((result * 59 + (orderBy == null ? 43 : orderBy.hashCode())) * 59 + getPageNum()) * 59
                + getPageSize()) * 59 + getPages()) * 59 + getPrePage()) * 59 + getSize()) * 59 + getStartRow()) * 59
                + getTotal();
        ArrayList<TFCommunityMessage> list = getList();
        // Hashing the list hashes every message in it, so the cost grows with the number of
        // messages on the page.
        return result * 59 + (list != null ? list.hashCode() : 43);
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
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
     * Writes the boolean isLastPage. The int lastPage read by getLastPage has no setter, so it
     * keeps its default 0 on objects built through these setters alone.
     */
    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setList(ArrayList<TFCommunityMessage> list) {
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
        // The list is printed through its own toString, which includes every message's fields, so
        // the output grows with the page.
        return "TFMessageResonse(endRow=" + getEndRow() + ", firstPage=" + getFirstPage() + ", hasNextPage="
                + isHasNextPage() + ", hasPreviousPage=" + isHasPreviousPage() + ", isFirstPage=" + isFirstPage
                + ", isLastPage=" + isLastPage() + ", lastPage=" + getLastPage() + ", navigatePages="
                + getNavigatePages() + ", nextPage=" + getNextPage() + ", orderBy=" + getOrderBy() + ", pageNum="
                + getPageNum() + ", pageSize=" + getPageSize() + ", pages=" + getPages() + ", prePage=" + getPrePage()
                + ", size=" + getSize() + ", startRow=" + getStartRow() + ", total=" + getTotal() + ", list="
                + getList() + ")";
    }
}
