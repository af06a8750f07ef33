/*
 * Receives row clicks from both quote list adapters as a data list and a position.
 */
package com.talladex.quote.dz.adapter;

import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;

/**
 * 行情界面点击代理
 */
public interface OnQuoteItemClickListener {

    void onItemClick(List<Quotation> quotationList, int position);

}
