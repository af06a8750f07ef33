/*
 * Column names shared by both stock tables and by every query and insert on them.
 */
package com.talladex.quote.hsgt;

/**
 * 股票数据列
 */
public interface StockColumns {

	String STOCK_ID_COLUMN = "STOCK_ID";
	String NAME_COLUMN = "NAME";
	String CODE_COLUMN = "CODE";
	String SETCODE_COLUMN = "SETCODE";
	String CATEGORY_COLUMN = "CATEGORY";
}
