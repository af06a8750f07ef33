/*
 * Contract for a trend panel: its root view plus resume, pause and stop hooks.
 */
package com.talladex.quote.fenshi.widget;

import android.view.View;

public interface TrendPanel {

    View getView();

    void onResume();

    void onPause();

    void onStop();


}
