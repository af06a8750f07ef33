/*
 * Groups a product's income entries with its classification id, with Lombok accessors.
 */
package com.talladex.main.fund.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFFundIncomeResponse {

    private int classifyId;
    private ArrayList<TFFundIncome> incomeInfos;
    private String productId;
}
