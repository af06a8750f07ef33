/*
 * One watchlist entry. OptionalStockDb writes and reads back its identity and position fields, but
 * never stores quotation or trendDaySet. Lombok's @Data generates accessors, equals, hashCode and
 * toString from all fields.
 */
package com.talladex.tfi_export_new_quote.optional.bean;

import lombok.Data;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

/**
 * 自选股票
 */
@Data
public class DzOptionalStock {

    public String createTime;

    public int custId;// 客户ID
    public int groupId;// 分组id
    public int groupPosition;// 获取此条记录原始的位置/
    public int marketCode;// 市场ID
    public int exchangeId;// 市场ID
    public int symbolFlag;// 板块标识

    public String stockCode;// 股票代码
    public String stockName;// 股票名称

    public Quotation quotation;
    //最新一笔行情基于快照生成
    public TrendDaySet trendDaySet;//基于分笔生成


}
