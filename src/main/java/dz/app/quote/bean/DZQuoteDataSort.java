/*
 * Adds rise, rise rate and amplitude to a snapshot and appends them after the parent's text with a
 * $ separator, rate first.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

public class DZQuoteDataSort extends DZQuoteSnapshots {
    /**
     * These declarations hide any same-named fields of DZQuoteSnapshots, so code typed as the
     * parent reads the parent's copies.
     */
    public double price_rise;   //涨跌
    public double price_rise_rate;   //涨幅
    public double price_amplitude;  //振幅

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "$[" + price_rise_rate + ", " + price_rise + ", " + price_amplitude + "]";
    }

}
