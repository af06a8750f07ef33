/*
 * Holder for an order query result: a shared error body plus a list of order entries.
 */
package com.talladex.trade.simlua.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFSimOrderQueryResponse {
    private TFSimErrorInfo error;  // 通用错误体
    private ArrayList<TFSimOrderQueryInfo> vList;
}
