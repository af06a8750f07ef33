package com.talladex.base.data;

/**
 * 个股诊断推荐股票
 */
public class DzRecommendStock {
    /**
     * Defaults are 0 and empty strings, so these fields start non-null.
     */
    public int setCode = 0;// 所属市场
    public String code = "";// 股票代码
    public String name = "";// 股票名称
    public int symbolFlag = 0;// 指数标记
}
