/*
 * Presenter for FunctionWallLayout: it holds the RecyclerView and listeners handed over by the
 * view, builds a new FunctionWallAdapter2 over the data on each setData, and turns item taps into
 * router navigation. The constructor registers itself with the view, so the view's presenter field
 * is set before the constructor returns. setRecyclerView and setListeners must come before
 * setData, which reads both.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionWallVo;

import java.util.List;

public class FunctionWallPresenterImpl implements FunctionWallContract2.FunctionWallPresenter {

    /**
     * Separate from the adapter's own one-second guard, so a tap that reaches here has passed
     * both.
     */
    private static final int CLICK_INTERVAL = 800;
    private FunctionWallContract2.FunctionWallView view;
    private FunctionWallAdapter2 adapter;
    private List<UnitFunctionWallVo> dataList;
    private RecyclerView recyclerView;
    private long lastClickTime = 0;
    private FunctionWallAdapter2.OnEditClickListener editClickListener;
    private FunctionWallAdapter2.OnItemClickListener itemClickListener;

    public FunctionWallPresenterImpl(FunctionWallContract2.FunctionWallView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onFunctionClick(Context context, boolean isNeedLogin, int pos) {
        // Taps within 800 ms of the last accepted one are dropped; e.g. 0 ms is accepted, 700 ms
        // dropped, 850 ms accepted.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // pos indexes the list given to setData and must be inside it.
        UnitFunctionWallVo vo = dataList.get(pos);
        // When isNeedLogin is true nothing more happens, but lastClickTime has already been
        // updated.
        if (!isNeedLogin) {
            String appVersion = CommonUtils.getAppVersionName();
            // An item whose version compares greater than the app version only shows the update
            // message and does not navigate.
            if (CommonUtils.compareVersions(vo.getVersion(), appVersion) > 0) {
                MessageDialog.show(context, context.getString(R.string.logo_update_icon));
                return;
            }
            String jump_url = vo.getJumpUrl();
            // Each login flag counts as required only when it equals 1.
            boolean isNeedTradeLogin = vo.getTradeLogin() == 1;
            boolean isNeedUcLogin = vo.getUcLogin() == 1;
            // The route carries the channel code from app config and the two login-requirement
            // flags as extras.
            Postcard postcard = TFRouterProxy.route(jump_url)
                    .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind())
                    .withBoolean("key_need_userlogin", isNeedUcLogin)
                    .withBoolean("key_need_tradelogin", isNeedTradeLogin);
            // Navigation uses the view's context rather than the context argument.
            TFRouterProxy.navigation(view.getViewContext(), jump_url, postcard);
        }
    }

    @Override
    public FunctionWallAdapter2 getFunctionAdapter() {
        return adapter;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void setData(List<UnitFunctionWallVo> list, String title) {
        // A null list keeps the previous data, so the adapter is rebuilt over the last list that
        // was set.
        if (list != null) {
            dataList = list;
        }

        // A new adapter on each call, so edit mode and listeners are applied again; the adapter
        // keeps this list reference rather than a copy.
        adapter = new FunctionWallAdapter2(view.getViewContext(), dataList);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);

        adapter.setOnEditClickListener(editClickListener);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void setListeners(FunctionWallAdapter2.OnEditClickListener editClickListener, FunctionWallAdapter2.OnItemClickListener itemClickListener) {
        this.editClickListener = editClickListener;
        this.itemClickListener = itemClickListener;
    }
}
