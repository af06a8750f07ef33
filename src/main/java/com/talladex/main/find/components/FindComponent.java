package com.talladex.main.find.components;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * One widget of the find page (banner, logo wall, ad banner, IPO card), created by FindPageView
 * from the config's modelConfig entries. The widgets name the same steps differently: attaching
 * is attachView, createView or attachTo, showing again is onShow, onResume, onRefresh or reload.
 * Each step calls its next name, so whichever one a widget overrides runs.
 */
public abstract class FindComponent {

    protected Activity activity;
    protected Handler handler;

    public FindComponent(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Inflates the widget's views and adds them to container. */
    public void attachView(ViewGroup container) {
        createView(container);
    }

    public void createView(ViewGroup parent) {
        attachTo(parent);
    }

    public void attachTo(ViewGroup parent) {
    }

    /** Pull-to-refresh: reloads the widget's data. */
    public void refreshData() {
    }

    /** The page is shown again. */
    public void onShow() {
        onResume();
    }

    public void onResume() {
        onRefresh();
    }

    public void onRefresh() {
        reload();
    }

    public void reload() {
    }

    public void onPause() {
        onHide();
    }

    public void onHide() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
