package com.talladex.common.community.model.discuss;

import java.util.ArrayList;

import lombok.Data;

/**
 * One page of discussions (the "more discussions" list), paged like TFDiscussHotPageResponse.
 */
@Data
public class TFDiscussMoreResponse {
    private int endRow;
    private int firstPage;
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    /**
     * Lombok drops the "is" prefix on boolean fields, so the accessors are isFirstPage() and
     * setFirstPage(). isLastPage works the same way.
     */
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
    private ArrayList<TFDiscussResponse> list;
}
