/*
 * Home-page strip of fund shortcut logos, paged by a ViewPager. setData takes the cached logo list
 * when it has entries and otherwise falls back to the server response. refreshLogos then filters
 * the list, appends a fixed "更多" entry, sizes the pager to the adapter's page height and returns
 * to the first page. Entering edit mode reloads from the cache the same way, but without
 * filtering. Taps arrive through onLogoClick, which debounces them, checks the logo's required app
 * version and routes to its jump URL with login flags.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.main.R;
import com.talladex.main.fund.FundLogoCache;
import com.talladex.main.fund.adapter.FundLogoPagerAdapter;
import com.talladex.main.fund.logowall.LogoWallListener;
import com.talladex.main.fund.model.TFFundLogo;
import com.talladex.main.fund.model.TFFundLogoResponse;

import java.util.ArrayList;
import java.util.List;

public class TFFundHomeLogoView extends BaseFundView<TFFundLogoResponse> implements FundLogoPagerAdapter.OnLogoClickListener, LogoWallListener {
    private ViewPager viewPager;
    private FundLogoPagerAdapter adapter;
    private ArrayList<TFFundLogo> logos;
    /**
     * Time of the last accepted tap; dropped taps do not move it.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 1000;

    public TFFundHomeLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The filtered list replaces the current one, and then the "更多" entry is appended. Its valid
     * version is the current app version, so the version check compares the version with itself.
     */
    private void refreshLogos() {
        logos = FundLogoCache.filterLogos(logos);
        TFFundLogo logo = new TFFundLogo();
        logo.setDescribes("更多");
        logo.setJumpUrl("/fundlogowall/more");
        logo.setValidVersion(CommonUtils.getAppVersionName());
        logos.add(logo);
        adapter.setLogos(logos);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, adapter.getPageHeight()));
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onDragStateChanged(boolean isDragging) {
    }

    @Override
    public void onLogoClick(TFFundLogo logo) {
        // 防抖处理：短时间内多次点击仅处理第一次
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            // With the 1000 ms interval, a tap at 5000 ms is handled, one at 5600 ms is dropped,
            // and one at 6100 ms is handled again.
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 获取当前版本并比较
        String currentVersion = CommonUtils.getAppVersionName();
        // A logo whose valid version is above the current app version shows an update prompt
        // instead of navigating.
        boolean shouldShowUpdate = CommonUtils.compareVersions(logo.getValidVersion(), currentVersion) > 0;
        if (shouldShowUpdate) {
            MessageDialog.show(context, context.getString(R.string.logo_update_icon));
            return;
        }

        // 获取跳转地址
        String jumpUrl = logo.getJumpUrl();
        // 初始化路由Postcard
        Postcard postcard = TFRouterProxy.route(jumpUrl);
        // 特殊地址处理（渠道码）
        if (jumpUrl.equals("demoapp://account")) {
            // Only the account address receives the channel code; every other route is built
            // without it.
            postcard.withString("channelCode", AppConfig.getInstance().getConfig().getChannelCode());
        }
        // 是否交易登录
        boolean isNeedTradeLogin = !TextUtils.isEmpty(logo.getNeedTradeLogin()) && logo.getNeedTradeLogin().equals("1");
        // 是否用户登录
        boolean isNeedUserLogin = !TextUtils.isEmpty(logo.getNeedUserLogin()) && logo.getNeedUserLogin().equals("1");
        // 传递参数到Router页面
        postcard.withBoolean("key_need_tradelogin", isNeedTradeLogin)
                .withBoolean("key_need_userlogin", isNeedUserLogin);
        // 路由到Router
        TFRouterProxy.navigation(context, jumpUrl, postcard);
    }

    @Override
    protected void initView() {
        super.initView();

        // Assigned here rather than with an initializer, because initView runs inside the
        // superclass constructor before this class's field initializers.
        logos = new ArrayList<>();

        viewPager = (ViewPager) view.findViewById(R.id.vPager);

        // The view itself receives logo taps through the adapter.
        adapter = new FundLogoPagerAdapter(context, this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fund_home_logo;
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        // Leaving edit mode changes nothing, and the shown list stays as it is until setData or
        // the next entry into edit mode.
        if (isEditMode) {
            List<TFFundLogo> logoList = FundLogoCache.getLogos();
            // A null cache leaves the current logos untouched. Unlike refreshLogos, these entries
            // are not passed through filterLogos.
            if (logoList != null) {
                logos.clear();
                logos.addAll(logoList);
                TFFundLogo logo = new TFFundLogo();
                logo.setDescribes("更多");
                logo.setJumpUrl("/fundlogowall/more");
                logo.setValidVersion(CommonUtils.getAppVersionName());
                logos.add(logo);
                adapter.setLogos(logos);
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, adapter.getPageHeight()));
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void setData(TFFundLogoResponse response) {
        // A null or empty cache means the response's jump icon details are used. A null response
        // or list gives an empty list that still receives the "更多" entry.
        if (FundLogoCache.getLogos() == null || FundLogoCache.getLogos().isEmpty()) {
            logos.clear();
            if (response != null && response.getJumpIconDetails() != null) {
                logos.addAll(response.getJumpIconDetails());
            }
        } else {
            logos.clear();
            logos.addAll(FundLogoCache.getLogos());
        }
        refreshLogos();
    }
}
