/*
 * Declares an empty class with no fields, methods or Lombok annotation.
 */
package com.talladex.quote.stockinfo.model;

public class TFStockIndustry {
}
