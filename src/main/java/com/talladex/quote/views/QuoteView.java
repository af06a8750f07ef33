/*
 * Declares what a quote screen offers to the code that drives it: a loading indicator, tab
 * selection and state restore, data loading, messages, filter results keyed by tab name, dialog
 * and pause handling, and showing or updating market rows with a count and state.
 */
package com.talladex.quote.views;

import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.talladex.quote.model.TFMarketDTO;

import java.util.HashMap;
import java.util.List;

public interface QuoteView {
    void showLoading();

    void hideLoading();

    void setSelectedTab(Integer selectedTab);

    void restoreState(Bundle bundle);

    void loadData();

    void showMessage(String message);

    void showFilterResult(List<String> indicators, HashMap<String, Pair<Byte, Integer>> tabs, Integer selectedTab, Integer filterIndex);

    Context getContext();

    void dismissDialog();

    void onPause();

    void refreshComplete();

    void showItems(List<TFMarketDTO> marketList, int count, int state, Boolean isRealTime);

    void updateItems(List<TFMarketDTO> marketList, int count, int state);
}
