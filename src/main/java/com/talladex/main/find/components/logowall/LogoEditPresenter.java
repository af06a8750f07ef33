/*
 * Drives the logo edit screen. setLogos builds a new LogoEditAdapter in non-edit mode, puts it on
 * the RecyclerView and hands it the listeners stored earlier. For that reason setRecyclerView and
 * setListeners must be called before setLogos. onItemClick is debounced. Outside edit mode it
 * either shows an update prompt or routes to the logo's URI with channel and login extras.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.main.R;

import java.util.List;

public class LogoEditPresenter implements LogoEditContract.Presenter {

    /**
     * 800 ms, tracked separately from the adapter's own one-second debounce.
     */
    private static final int CLICK_INTERVAL_MS = 800;

    private List<TFLogoData> logos;
    private RecyclerView recyclerView;
    private LogoEditContract.View2 view;
    private LogoEditAdapter adapter;
    private LogoEditAdapter.OnItemSelectListener selectListener;
    private LogoEditAdapter.OnItemActionListener actionListener;
    private long lastClickTime = 0;

    public LogoEditPresenter(LogoEditContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onItemClick(Context context, boolean isEdit, int position) {

        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The position indexes the list last given to setLogos.
        TFLogoData logo = logos.get(position);
        // In edit mode a tap only updates the debounce timestamp; nothing else happens.
        if (!isEdit) {
            String appVersion = CommonUtils.getAppVersionName();
            if (CommonUtils.compareVersions(logo.getValid_version(), appVersion) > 0) {
                MessageDialog.show(context, context.getString(R.string.logo_update_icon));
                return;
            }

            String uri = logo.getUri();
            //需要交易登录和用户登录的页面
            boolean needTradeLogin = false;
            boolean needUserLogin = false;
            if (!TextUtils.isEmpty(logo.getNeedTradeLogin()) && logo.getNeedTradeLogin().equals("1")) {
                needTradeLogin = true;
            }
            if (!TextUtils.isEmpty(logo.getNeedUserLogin()) && logo.getNeedUserLogin().equals("1")) {
                needUserLogin = true;
            }
            // Here channelCode is added to every route, not only the account one.
            Postcard postcard = TFRouterProxy.route(uri)
                    .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind())
                    .withBoolean("key_need_tradelogin", needTradeLogin)
                    .withBoolean("key_need_userlogin", needUserLogin);
            TFRouterProxy.navigation(view.getViewContext(), uri, postcard);
        }
    }

    @Override
    public LogoEditAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void setLogos(List<TFLogoData> logos, String logoDefaultUrl) {
        // A null argument keeps the previously set list.
        if (logos != null) {
            this.logos = logos;
        }

        // A new adapter on each call resets edit mode to false and drops any state of the old
        // adapter.
        adapter = new LogoEditAdapter(view.getViewContext(), this.logos);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemActionListener(actionListener);
        adapter.setOnItemSelectListener(selectListener);
    }

    @Override
    public void setListeners(LogoEditAdapter.OnItemActionListener actionListener, LogoEditAdapter.OnItemSelectListener selectListener) {
        // Stored only; they reach an adapter at the next setLogos.
        this.actionListener = actionListener;
        this.selectListener = selectListener;
    }
}
