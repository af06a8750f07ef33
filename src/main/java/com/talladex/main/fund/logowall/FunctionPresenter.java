/*
 * Holds the logo list for one function grid, builds a fresh FunctionItemAdapter for it and turns
 * plain-mode tile taps into router navigation. The view must call setRecyclerView and setListeners
 * before setData. setData installs the adapter on the stored RecyclerView and copies the listener
 * fields as they are at that moment. A tap is first debounced. It is then stopped with a message
 * when the item's valid version compares above the app version. Otherwise it is routed to the
 * item's jump URL with the channel code and two login flags attached.
 */
package com.talladex.main.fund.logowall;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

public class FunctionPresenter implements FunctionContract.Presenter {

    /**
     * Debounce window for onItemClick, checked separately from the adapter's own 1000 ms click
     * throttle.
     */
    private static final int CLICK_DEBOUNCE_MS = 800;
    private FunctionContract.View2 view;
    private RecyclerView recyclerView;
    private FunctionItemAdapter adapter;
    private List<TFFundLogo> logos;
    private com.talladex.main.fund.logowall.FunctionItemAdapter.OnDeleteListener deleteListener;
    private com.talladex.main.fund.logowall.FunctionItemAdapter.OnItemClickListener itemClickListener;
    private long lastClickTime = 0;

    public FunctionPresenter(FunctionContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void onItemClick(Context context, boolean showAddIcon, int position) {
        if (System.currentTimeMillis() - lastClickTime < CLICK_DEBOUNCE_MS) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // position indexes the list passed to setData, which the adapter shares.
        TFFundLogo data = logos.get(position);
        if (!showAddIcon) {
            //非编辑状态的 可点击功能才有版本检查
            String appVersion = CommonUtils.getAppVersionName();
            if (CommonUtils.compareVersions(data.getValidVersion(), appVersion) > 0) {
                MessageDialog.show(context, context.getString(R.string.logo_update_icon));
                return;
            }
            String jumpUrl = data.getJumpUrl();
            //增加登录判断
            boolean needTradeLogin = !TextUtils.isEmpty(data.getNeedTradeLogin()) && data.getNeedTradeLogin().equals("1");
            boolean needUserLogin = !TextUtils.isEmpty(data.getNeedUserLogin()) && data.getNeedUserLogin().equals("1");
            Postcard postcard = TFRouterProxy.route(jumpUrl)
                    .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind())
                    .withBoolean("key_need_userlogin", needUserLogin)
                    .withBoolean("key_need_tradelogin", needTradeLogin);
            TFRouterProxy.navigation(view.getViewContext(), jumpUrl, postcard);
        }
    }


    @Override
    public FunctionItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void setData(List<TFFundLogo> mLogos, String groupName) {
        // A null argument keeps the previously stored list.
        if (mLogos != null) {
            logos = mLogos;
        }

        // 初始化适配器
        adapter = new FunctionItemAdapter(view.getViewContext(), logos);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnDeleteListener(deleteListener);
        adapter.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void setListeners(FunctionItemAdapter.OnDeleteListener onDeleteListener, FunctionItemAdapter.OnItemClickListener onItemClickListener) {
        this.deleteListener = onDeleteListener;
        this.itemClickListener = onItemClickListener;

    }
}
