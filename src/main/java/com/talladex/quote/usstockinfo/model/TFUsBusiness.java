package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * <desc>
 *     主营业务
 * </desc>
 */
@Data
public class TFUsBusiness {

    /**
     * <desc>
     *     货币单位
     * </desc>
     */
    private String cny;

    /**
     * <desc>
     *     日期
     * </desc>
     */
    private String date;

    /**
     * <desc>
     *     总收入
     * </desc>
     */
    private double total;

    /**
     * <desc>
     *     类型
     * </desc>
     */
    private String type;

    /**
     * <desc>
     *     详细具体信息
     * </desc>
     */
    private ArrayList<TFUsBusinessDetail> detailVoList;



}
