package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * <desc>
 *     美股资讯Response
 * </desc>
 */
@Data
public class TFUsArticleResponse {

    /**
     * <desc>
     *     文章详情
     * </desc>
     */
    private ArrayList<TFUsArticle> data;

    /**
     * <desc>
     *      数据总条数
     * </desc>
     */
    private int dataTotal;

    /**
     * <desc>
     *      当前页数
     * </desc>
     */
    private int pageNum;

    /**
     * <desc>
     *      每页展示的数据条数
     * </desc>
     */
    private int pageSize;

    /**
     * <desc>
     *      数据总页数
     * </desc>
     */
    private int pageTotal;
}
