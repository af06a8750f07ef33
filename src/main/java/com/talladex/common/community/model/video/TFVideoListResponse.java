/*
 * Wraps one page of video beans in list, with paging fields and Lombok-generated accessors.
 */
package com.talladex.common.community.model.video;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFVideoListResponse {

    private int endRow;

    private int firstPage;

    private boolean hasNextPage;

    private boolean hasPreviousPage;

    /**
     * For this field Lombok keeps isFirstPage() as the getter but names the setter setFirstPage,
     * and isLastPage follows the same rule.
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

    private ArrayList<TFVideoBean> list;

}
