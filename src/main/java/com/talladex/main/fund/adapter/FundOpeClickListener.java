/*
 * Callbacks for a buy-button tap and a whole-item tap on a fund entry.
 */
package com.talladex.main.fund.adapter;

import com.talladex.main.fund.model.TFFundOpe;

public interface FundOpeClickListener {
    void onBuyClick(TFFundOpe fundOpe);
    void onItemClick(TFFundOpe fundOpe);
}
