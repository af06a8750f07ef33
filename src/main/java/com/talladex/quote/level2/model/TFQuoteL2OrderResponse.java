/*
 * Wraps the list of orders; list is null until assigned.
 */
package com.talladex.quote.level2.model;

import java.util.ArrayList;

public class TFQuoteL2OrderResponse {

    public ArrayList<TFQuoteL2Order> list;
}
