/*
 * Holds one order record as an element of TFQuoteL2OrderResponse.list. It is Serializable, so it
 * can be passed in serialized form, and days and payFee are strings, not numbers.
 */
package com.talladex.quote.level2.model;

import java.io.Serializable;

public class TFQuoteL2Order implements Serializable {
    public String createTime	;	//创建时间
    public int custId	;
    public String days	;	//套餐有效天数
    public String endTime	;	//权限结束时间
    public int hqType	;	//级别
    public String lastUser	;	//最后操作人ID
    public String orderId	;
    public int packId	;	//套餐ID
    public String packName	;	//套餐名
    public int packType	;	//套餐类型
    public String payFee	;
    public int payType	;
    public String serialNo	;	//第三方支付流水号
    public String startTime	;	//权限开始时间
    public String updateTime;	//最后更新时间
}
