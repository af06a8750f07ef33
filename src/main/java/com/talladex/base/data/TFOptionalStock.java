/*
 * Serializable row for one stock that bundles identity, quote figures, optional-group bookkeeping
 * and raw quote and minute data. getFieldValue turns a Chinese column label into display text, and
 * it sends the change-ratio label through getValidChangeRatio so that a ratio which rounds to zero
 * still shows which way the price moved.
 */
package com.talladex.base.data;

import android.text.TextUtils;

import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 各功能模块提供对外使用的自选表数据结构体
 */
@Data
public class TFOptionalStock implements Serializable {
    public int STOCK_ID; // 后台用的Id
    public int setCode = 0;// 所属市场
    public String code = "";// 股票代码
    public String name = "";// 股票名称
    public int category = 0;// 股票类别
    public int precise = 0;// 股票标准精度

    public double nowPrice = 0.0;// 现价
    public double changeValue = 0.0;// 涨跌额
    public double changeRatio = 0.0;// 涨跌幅

    public double totalMarketValue = 0.0;// 总市值

    public boolean hasMarginMark = false;// 有融标记
    public boolean hasSecuritiesMark = false;// 有融券标记
    public int tradeStatus;// 交易状态

    public String groupPosition;// 自选分组的位置记录
    public int tempPosition;// 记录自选位置
    public int position;// 记录当前自选组内排序位置
    public String groupId;// 自选分组ID
    public String needSync;// 需要同步APP和服务器自选数据的标记

    public StockQuote marketData;
    public List<UPMarketMinuteData> marketMinuteData; // 分时数据

    public String getFieldValue(String field) {
        String value = "";
        // A null or empty label, or any label not matched below, yields an empty string.
        if (TextUtils.isEmpty(field)) {
            return value;
        }
        switch (field) {
        case "现价":
            // A price of exactly 0 shows as --, and 12.5 becomes 12.5 with no padding.
            value = nowPrice == 0 ? "--" : String.valueOf(nowPrice);
            break;
        case "涨跌额":
            value = (String.valueOf(changeValue));
            break;
        case "涨跌幅":
            value = getValidChangeRatio(changeRatio, changeValue);
            break;
        }
        return value;
    }

    /**
     * 涨跌幅格式化为0.00%时，按涨跌额的正负补上符号
     */
    public String getValidChangeRatio(double changeRatio, double changeValue) {
        String percent = NumberFormatUtil.formatPercentTwoDecimals(changeRatio, true);
        // For example, if the formatter gives 0.00% and changeValue is 0.03, the result is +0.00%;
        // with a change of exactly 0 it stays 0.00%.
        if ("0.00%".equals(percent)) {
            if (changeValue > 0) {
                percent = "+".concat(percent);
            } else if (changeValue < 0) {
                percent = "-".concat(percent);
            }
            return percent;
        }
        return percent;
    }

}
