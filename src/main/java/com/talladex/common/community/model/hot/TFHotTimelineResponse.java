/*
 * Lombok data holder shaped like a paginated result: page numbers, row bounds and navigation flags
 * around one page of timeline entries.
 */
package com.talladex.common.community.model.hot;

import com.talladex.common.community.model.TFCommunityTimeline;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFHotTimelineResponse {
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
     * Holds the current page's rows and stays null until set, since no initial value is given.
     */
    private ArrayList<TFCommunityTimeline> list;
}
