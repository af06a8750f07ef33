/*
 * One money-flow point: minute time, inflow, outflow and net total.
 */
package com.talladex.quote.model;

import lombok.Data;

@Data
public class TFMoneyItem {
    private int time;
    private double moneyIn;
    private double moneyOut;
    private double moneyTotall;
}
