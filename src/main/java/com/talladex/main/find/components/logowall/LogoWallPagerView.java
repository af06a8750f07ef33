/*
 * Places the logo wall on the find page inside a ViewPager. attachTo inflates the layout and adds
 * it to the parent. It then builds a LogoWallAdapter over the presenter and sets the pager's
 * height to the adapter's page height. reload and onAutoScrollChanged both swap in a new adapter
 * and resize the pager, so they rely on attachTo having run first. Logo events from the notifier
 * are shown as a confirm dialog containing only the message text.
 */
package com.talladex.main.find.components.logowall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.main.R;
import com.talladex.main.find.components.FindComponent;

/**
 * Find-page component that hosts the logo wall in a ViewPager. It creates its presenter and
 * registers with the shared notifier on construction, and leaves the notifier in onDestroy.
 */
public class LogoWallPagerView extends FindComponent implements LogoWallContract.LogoWallView, LogoWallListener {

    private ViewPager viewPager;
    private LogoWallAdapter adapter;
    private LogoWallContract.LogoWallCallback presenter;
    private View rootView;
    private boolean showHints = false;
    private boolean showTips = false;
    private Context context;

    public LogoWallPagerView(Activity activity, Handler handler) {
        super(activity, handler);
        context = activity;
        // The presenter's constructor calls setCallback, which does nothing here, so this field is
        // where the presenter is kept.
        presenter = new FunctionLogoPresenter(this);
        LogoWallNotifier.getInstance().addListener(this);
    }

    @Override
    public void onLogoEvent(String messageTitle, String messageVal, int messageType, TFLogoData data) {
        // Only messageVal is shown; the title, type and logo data are not used.
        new ConfirmDialogBuilder(activity).create()
                .setMessageText(messageVal)
                .show();
    }

    @Override
    public void attachTo(ViewGroup parent) {

        showHints = ConfigPrefs.getMoreLogos();
        showTips = ConfigPrefs.getConfigLogo();

        // Inflated without attaching and then added explicitly, so the parent's layout params are
        // applied before addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_logowall_layout, parent, false);
        parent.addView(rootView);

        viewPager = rootView.findViewById(R.id.vPager);
        adapter = new LogoWallAdapter(context, presenter);
        // The pager gets an explicit height from the adapter rather than wrapping its content.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.getPageHeight()));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setCallback(LogoWallContract.LogoWallCallback callback) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        LogoWallNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void reload() {
        // Reload goes through the same adapter rebuild; the true argument has no effect on it.
        onAutoScrollChanged(true);
    }

    @Override
    public void onAutoScrollChanged(boolean enable) {
        // A new adapter is built on every call, whatever enable is, so it reads the presenter's
        // data again.
        adapter = new LogoWallAdapter(context, presenter);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.getPageHeight()));
        viewPager.setAdapter(adapter);
    }

}
