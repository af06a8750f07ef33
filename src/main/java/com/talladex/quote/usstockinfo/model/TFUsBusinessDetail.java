package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * <desc>
 *      主营业务详细信息
 * </desc>
 */
@Data
public class TFUsBusinessDetail {

    /**
     * <desc>
     *      主营收入
     * </desc>
     */
    private double mainOperIncome;

    /**
     * <desc>
     *      市场
     * </desc>
     */
    private String market;

    /**
     * <desc>
     *      名称
     * </desc>
     */
    private String name;

    /**
     * <desc>
     *      所占比例
     * </desc>
     */
    private String rate;

    /**
     * <desc>
     *      证券代码
     * </desc>
     */
    private String secuCode;


}
