/*
 * Holds one page of community comments plus paging metadata such as page number, size, total and
 * next or previous page flags; Lombok's @Data generates accessors for every field.
 */
package com.talladex.common.community.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFCommunityCommentListResponse {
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

    private ArrayList<TFCommunityComments> list;
}
