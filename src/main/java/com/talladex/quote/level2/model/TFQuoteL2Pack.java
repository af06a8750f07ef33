/*
 * Describes one purchasable package, with its fee as a string and its length in months; Lombok
 * @Data generates accessors, equals and toString.
 */
package com.talladex.quote.level2.model;

import lombok.Data;

@Data
public class TFQuoteL2Pack {

    public String content	;
    public String createtime	;	//创建时间
    public String fee	;
    public int hqType	;	//级别
    public int id	;	//ID
    public String lastuser	;	//最后操作人ID
    public int month	;	//购买月份数
    public String packName	;	//套餐名
    public int packType	;	//套餐类型
    public int status	;
    public String updatetime;	//最后更新时间
}
