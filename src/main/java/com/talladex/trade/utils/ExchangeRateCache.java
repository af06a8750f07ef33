/*
 * Caches conversion rates per ordered pair of codes in a lazily created singleton; on a miss it
 * queries TradeRequestHelper and stores both directions.
 */
package com.talladex.trade.utils;

import android.util.SparseArray;

import com.talladex.trade.network.TradeRequestHelper;

import fx.ExchangeRate;

public class ExchangeRateCache {
	private static ExchangeRateCache cache;

	private SparseArray<Double> rates = new SparseArray<Double>();
	private ExchangeRate rateInfo;

	public static synchronized ExchangeRateCache getInstance() {
		if (cache == null) {
			cache = new ExchangeRateCache();
		}
		return cache;
	}

	public ExchangeRate getRateInfo() {
		return rateInfo;
	}

	public double getRate(byte from, byte to) {
		synchronized (rates) {
			// The key is from * 100 + to, so codes 1 and 2 give 102 for the forward rate and 201
			// for the reverse rate.
			Double r = rates.get(from * 100 + to);
			if (r != null) {
				return r;
			}
		}
		ExchangeRate er = TradeRequestHelper.queryExchangeRate(from, to);
		synchronized (rates) {
			rates.put(from * 100 + to, er.forwardRate);
			rates.put(to * 100 + from, er.reverseRate);
		}
		return er.forwardRate;
	}
}
