package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * <desc>
 *     美股文章
 * </desc>
 */
@Data
public class TFUsArticle {

    /**
     * <desc>
     *     分类名称
     * </desc>
     */
    private String category_name;

    /**
     * <desc>
     *     文章内容
     * </desc>
     */
    private String content;

    /**
     * <desc>
     *      创建时间
     * </desc>
     */
    private String create_time;

    /**
     * <desc>
     *      文章摘要
     * </desc>
     */
    private String digest;

    /**
     * <desc>
     *      文章id
     * </desc>
     */
    private String id;


    /**
     * <desc>
     *      文章封面图
     * </desc>
     */
    private String image;

    /**
     * <desc>
     *      文章关键字
     * </desc>
     */
    private String keywords;

    /**
     * <desc>
     *      市场信息
     * </desc>
     */
    private String market;

    /**
     * <desc>
     *      父分类名称
     * </desc>
     */
    private String p_category_name;

    /**
     * <desc>
     *      证券代码
     * </desc>
     */
    private String secucode;

    /**
     * <desc>
     *      文章状态
     * </desc>
     */
    private String status;

    /**
     * <desc>
     *      文章标题
     * </desc>
     */
    private String title;

    /**
     * <desc>
     *      更新时间
     * </desc>
     */
    private String update_time;
}
