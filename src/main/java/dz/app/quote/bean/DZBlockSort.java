package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

/**
 * 板块排序: one block (or its leading stock) with its rise figures; names are the plugin's keys.
 */
public class DZBlockSort extends DZBaseBean {
    public String BlockCode, StockName, Code, BlockName, BlockID, StockName_T;
    public String BlockName_T;
    public int BlockMarket, RiseCount, FallCount, Market, limit_up_state_show;
    public double WeekRise, TotalQty, StockPrice, CircleValue, AnnualRise, MarketValue;
    public double CapticalFlow, IndexRise, IndexRise10, NoChange, CircCapital, IndexRise5;
    public double IndexRise3, TotalAmount, Change, PERatio, MarketRate, IndexRise20;
    public double StockRiseRate, MonthRise, AvgRise, WeightRise, main_buy, main_sell;
    public double main_net;
}
