/*
 * Wraps one page of replies with its paging counters and flags, all reached through Lombok
 * accessors.
 */
package com.talladex.common.community.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 根据返回内容，定义返回消息的数据格式
 */

@Data
public class TFCommunityReplyListResponse {
    private int endRow;
    private int firstPage;
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    /**
     * For boolean fields named with "is", Lombok drops that prefix, giving isFirstPage() and
     * setFirstPage().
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
    /**
     * Stays null until set.
     */
    private ArrayList<TFCommunityReply> list;
}
