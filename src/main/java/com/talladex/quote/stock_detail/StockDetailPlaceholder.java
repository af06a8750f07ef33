/*
 * An empty public class with no fields or methods.
 */
package com.talladex.quote.stock_detail;

public class StockDetailPlaceholder {
}
