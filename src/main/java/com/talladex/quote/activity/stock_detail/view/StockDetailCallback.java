/*
 * Hooks a stock-detail view offers its host for refreshing, releasing and pausing.
 */
package com.talladex.quote.activity.stock_detail.view;

/**
 * 股票详情界面回调
 */
public interface StockDetailCallback{

	public void refresh();

	public void release();

	public void onPause();

}
