/*
 * Shows one titled group of fund function logos in a five-column grid and routes a tapped logo to
 * its jump address. setGroupData fills the local logos list and hands it to the adapter. The click
 * listener looks up the adapter position in that same list, so the two must stay in step. A logo
 * whose valid version is newer than the running app shows an update toast instead of navigating.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.FullyGridLayoutManager;
import com.talladex.main.fund.adapter.FundFunctionAdapter;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.ArrayList;

public class FundLogoGroupView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private RecyclerView recyclerView;
    private FundFunctionAdapter adapter;
    private FullyGridLayoutManager layoutManager;
    private ArrayList<TFFundLogo> logos = new ArrayList<>();

    public FundLogoGroupView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = LinearLayout.inflate(context, R.layout.layout_fund_logo_item, this);
        titleView = root.findViewById(R.id.group_name);
        recyclerView = root.findViewById(R.id.recyclerView);

        adapter = new FundFunctionAdapter(context);
        adapter.setOnFunctionClickListener(new FundFunctionAdapter.OnFunctionClickListener() {
            @Override
            public void onFunctionClick(int pos) {
                TFFundLogo logo = logos.get(pos);

                // 获取当前版本并比较
                String currentVersion = CommonUtils.getAppVersionName();
                // A result above zero means the logo needs a newer app than the one running, e.g.
                // valid version 5.2.0 against a running 5.1.3.
                boolean shouldShowUpdate = CommonUtils.compareVersions(logo.getValidVersion(), currentVersion) > 0;
                if (shouldShowUpdate) {
                    ToastDialog dialog = new ToastDialog(context).build();
                    dialog.setMessage(context.getString(R.string.logo_update_icon));
                    dialog.show();
                    // Returning here skips routing, so the dialog is the only effect of the tap.
                    return;
                }

                // 获取跳转地址
                String jumpUrl = logo.getJumpUrl();
                // 初始化路由Postcard
                Postcard postcard = TFRouterProxy.route(jumpUrl);
                // 传递渠道码
                postcard.withString("channelCode", AppConfig.getInstance().getConfig().getChannelCode());
                // 路由到Router
                TFRouterProxy.navigation(context, jumpUrl, postcard);
            }
        });
        recyclerView.setAdapter(adapter);

        // Five columns per row.
        layoutManager = new FullyGridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null items list keeps the previous logos, but the title is still replaced and the adapter
     * is given the old list again.
     */
    public void setGroupData(ArrayList<TFFundLogo> items, String groupTitle) {
        if (items != null) {
            logos.clear();
            logos.addAll(items);
        }

        titleView.setText(groupTitle);
        adapter.setFunctions(logos);
    }

    /**
     * The attribute-based constructors run the same initView as the plain one, so the inflated
     * title and grid exist whichever way the view is created.
     */
    public FundLogoGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FundLogoGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
