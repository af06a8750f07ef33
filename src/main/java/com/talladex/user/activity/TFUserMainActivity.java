/*
 * Shows the user center: a header that switches between a logged-in and a logged-out view, four
 * community counters, and a set of entry rows that open other pages through the router, the login
 * flow, a dialog or a browser. setupContent inflates the layout, looks up the views and wires each
 * row to the single onClick dispatcher. On each onResume the header is first redrawn from values
 * cached in AppSettings. A network request is then started, and its callback writes fresh values
 * back into AppSettings and redraws again on the UI thread through updateOverview.
 * OrgChecker.isTargetOrg() decides both which rows are visible and which request is made.
 */
package com.talladex.user.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFConfigData;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.MultiPermissionCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.OrgChecker;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.view.TFMessageView;
import com.talladex.common.user.model.TFCommunityOverView;
import com.talladex.common.user.model.TFUserCheck;
import com.talladex.user.R;
import com.talladex.user.api.UserApi;
import com.talladex.user.api.UserApi2;
import com.talladex.user.util.OneKeyLoginManager;

/***
 * 中端用户中心
 */
public class TFUserMainActivity extends BaseUserActivity implements View.OnClickListener {

    /**
     * Unread-message badge, added to UnreadMessageManager in initViews and removed from it in
     * onDestroy.
     */
    private TFMessageView messageView;

    private RelativeLayout userInfoLayout;
    private TextView userNickName;
    private TextView userIntroduction;

    /**
     * refreshUserInfo makes one of these two visible and hides the other, based on the
     * registration state.
     */
    private LinearLayout loggedInLayout, loggedOutLayout;
    private SimpleDraweeView userPhoto;
    private ImageView userVLogo;  // 用户V标

    private LinearLayout dynamicLayout;
    private TextView userDynamic;
    private LinearLayout collectionLayout;
    private TextView userCollection;
    private LinearLayout followLayout;
    private TextView userFollow;
    private LinearLayout fansLayout;
    private TextView userFans;

    private RelativeLayout inGoldLayout;        // 转金
    private RelativeLayout inviteFriendsLayout; // 邀请好友
    private RelativeLayout openAccountLayout;   // 注册送优惠
    private RelativeLayout inGoldRewardLayout;        // 转金奖励
    private RelativeLayout ipoActivityLayout;         // ipo活动
    private RelativeLayout level2Layout;
    private RelativeLayout couponLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout openCardLayout;
    private RelativeLayout customerServiceLayout;

    /**
     * Must run after initViews, because the fields are null until then. The findViewById calls at
     * the end also reach the skin, setting and message icons, which have no field. Setting a
     * listener on a view that already has one replaces the earlier listener, so each view still
     * calls onClick once per tap.
     */
    private void bindClickListeners() {
        userInfoLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);

        inGoldLayout.setOnClickListener(this);
        inviteFriendsLayout.setOnClickListener(this);
        openAccountLayout.setOnClickListener(this);
        inGoldRewardLayout.setOnClickListener(this);
        ipoActivityLayout.setOnClickListener(this);
        level2Layout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        openCardLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        findViewById(R.id.iv_change_skin).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.message_view).setOnClickListener(this);
        findViewById(R.id.in_gold_layout).setOnClickListener(this);
        findViewById(R.id.ipo_activity).setOnClickListener(this);
        findViewById(R.id.openaccount_with_courtesy).setOnClickListener(this);
        findViewById(R.id.in_gold_with_reward).setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. The four community rows share one pattern: they pick a
     * URL template, then either hand it to the login flow or open it for the current user.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_view) {
            // The message page opens only when ClickThrottle.isIntervalElapsed() returns true, so
            // quick repeated taps are dropped instead of opening several pages.
            if (ClickThrottle.isIntervalElapsed()){
                ARouter.getInstance().build("/app/message").navigation(this);
            }

        } else if (v.getId() == R.id.iv_change_skin) {
            startActivity(new Intent(this, TFUserSkinActivity.class));

        } else if (v.getId() == R.id.iv_setting) {
            //设置页面（7001）
            AnalyticsUtils.buildCustomIdMap(this, 7001);
            startActivity(new Intent(this, TFUserSettingActivity.class));

        } else if (v.getId() == R.id.user_info_layout) {
            // Unregistered users go to one-key login with an empty Intent, so no follow-up page is
            // named, unlike the community branches below.
            if (AppSettings.getInstance().isNotRegistered()) {
                OneKeyLoginManager.getInstance().login(this, new Intent());
            } else {

                startActivity(new Intent(this, TFUserInfoActivity.class));
            }

        } else if (v.getId() == R.id.layout_level2) {// 二级行情权限
            //二级行情权限页面（7002）
            AnalyticsUtils.buildCustomIdMap(this, 7002);
            Intent intent = new Intent();
            // Only an empty Intent is attached, under the "intent" key, and no other extras are
            // sent. The help, open-card and trade routes below follow the same pattern.
            TFRouterProxy.route("talladex://mine/quotation")
                    .withParcelable("intent", intent)
                    .navigation(this);

        } else if (v.getId() == R.id.layout_coupon) {// 优惠券
            // The coupon URL is looked up in AddressConfig under "MINE_COUPON". The two
            // login-requirement flags go on the postcard, and TFRouterProxy.navigation receives
            // both the URL and that postcard.
            String url = AddressConfig.getInstance().getUrl("MINE_COUPON");
            Postcard postcard = TFRouterProxy.route(url);
            postcard.withBoolean("key_need_userlogin", true);
            postcard.withBoolean("key_need_tradelogin", true);
            TFRouterProxy.navigation(this, url, postcard);

        } else if (v.getId() == R.id.layout_help) {// 帮助中心
            //帮助页面（7003）
            AnalyticsUtils.buildCustomIdMap(this, 7003);
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://mine/help")
                    .withParcelable("intent", intent)
                    .navigation(this);

        } else if (v.getId() == R.id.layout_open_card) {// 开卡
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://mine/opencard")
                    .withParcelable("intent", intent)
                    .navigation(this);

        } else if (v.getId() == R.id.layout_customer_service) {// 客服
            //客服页面（7004）
            AnalyticsUtils.buildCustomIdMap(this, 7004);

            // The message shows the service number from AppConfig. Only the confirm button leads
            // to callPhone, which asks for the call permission before dialling. telephone is final
            // so the anonymous listener can capture it.
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this).create();
            final String telephone = AppConfig.getInstance().getConfig().getServiceTelephone();
            dialogBuilder.setTitle("请联系客服")
                    .setMessageText(telephone)
                    .setMessageColor(ResourceColors.getColor(R.color.global_mark_color))
                    .setConfirmButton("是", new ConfirmDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View view) {
                            callPhone(telephone);
                        }
                    }).show();
        } else if (v.getId() == R.id.dynamic_layout) {// 动态,时间线
            // The template contains a "{userId}" placeholder. An unregistered user gets the raw
            // template plus next_activity_id "1-1-1" passed to the login flow. A registered user
            // gets the placeholder replaced with the cached user_cust_id, so a template ending in
            // "/{userId}" with cust id "42" becomes one ending in "/42".
            String paramStr = AddressConfig.getInstance().getUrl("COMMUNITY_DYNAMIC");

            Intent intent = new Intent();
            if (AppSettings.getInstance().isNotRegistered()) {
                intent.putExtra("key_url", paramStr);
                intent.putExtra("next_activity_id", "1-1-1");
                OneKeyLoginManager.getInstance().login(this, intent);
            } else {
                intent.putExtra("key_url", paramStr.replace("{userId}", AppSettings.getInstance().getString("user_cust_id")));
                // The temporary Intent only collects extras, which are copied into the postcard.
                // SINGLE_TOP with CLEAR_TOP brings back an existing instance of the target
                // activity, removing the activities above it, instead of stacking a second copy.
                TFRouterProxy.route("1-1-1")
                        .with(intent.getExtras())
                        .withString("url", "1-1-1")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            }
        } else if (v.getId() == R.id.collection_layout) {//收藏
            // Same flow as the dynamic row, using the "COMMUNITY_COLLECT" template.
            String paramStr = AddressConfig.getInstance().getUrl("COMMUNITY_COLLECT");
            Intent intent = new Intent();
            if (AppSettings.getInstance().isNotRegistered()) {
                intent.putExtra("key_url", paramStr);
                intent.putExtra("next_activity_id", "1-1-1");
                OneKeyLoginManager.getInstance().login(this, intent);
            } else {
                intent.putExtra("key_url", paramStr.replace("{userId}", AppSettings.getInstance().getString("user_cust_id")));
                TFRouterProxy.route("1-1-1")
                        .with(intent.getExtras())
                        .withString("url", "1-1-1")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            }


        } else if (v.getId() == R.id.follow_layout) {// 关注
            // Same flow as the dynamic row, using the "COMMUNITY_FOLLOW" template.
            String paramStr = AddressConfig.getInstance().getUrl("COMMUNITY_FOLLOW");
            Intent intent = new Intent();
            if (AppSettings.getInstance().isNotRegistered()) {
                intent.putExtra("key_url", paramStr);
                intent.putExtra("next_activity_id", "1-1-1");
                OneKeyLoginManager.getInstance().login(this, intent);
            } else {
                intent.putExtra("key_url", paramStr.replace("{userId}", AppSettings.getInstance().getString("user_cust_id")));
                TFRouterProxy.route("1-1-1")
                        .with(intent.getExtras())
                        .withString("url", "1-1-1")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            }
        } else if (v.getId() == R.id.fans_layout) {// 粉丝
            // Same flow as the dynamic row, using the "COMMUNITY_FANS" template.
            String paramStr = AddressConfig.getInstance().getUrl("COMMUNITY_FANS");
            Intent intent = new Intent();
            if (AppSettings.getInstance().isNotRegistered()) {
                intent.putExtra("key_url", paramStr);
                intent.putExtra("next_activity_id", "1-1-1");
                OneKeyLoginManager.getInstance().login(this, intent);
            } else {
                intent.putExtra("key_url", paramStr.replace("{userId}", AppSettings.getInstance().getString("user_cust_id")));
                TFRouterProxy.route("1-1-1")
                        .with(intent.getExtras())
                        .withString("url", "1-1-1")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            }

        } else if (v.getId() == R.id.openaccount_with_courtesy) {// 注册送优惠
            // The new-user page URL comes from the remote config held by ConfigRepository. If the
            // config is null or the URL is empty, the browser is not opened and setPrice shows
            // "敬请等待" instead.
            TFConfigData config = ConfigRepository.getInstance().getConfig();
            if (config != null && !TextUtils.isEmpty(config.getMineActivityNewuserUrl())) {
                ARouter.getInstance().build("/tfidefaultbrowser/")
                        .withString("key_url", config.getMineActivityNewuserUrl())
                        .navigation(this);
            } else {
                setPrice("敬请等待");
            }

        } else if (v.getId() == R.id.in_gold_with_reward) {// 转金奖励
            // Uses the same route as the in_gold_layout branch, so both rows open the same page.
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ingold")
                    .withParcelable("intent", intent)
                    .navigation(this);
        } else if (v.getId() == R.id.ipo_activity) {// ipo活动
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ipo")
                    .withParcelable("intent", intent)
                    .navigation(this);
        } else if (v.getId() == R.id.in_gold_layout) {// 转金
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ingold")
                    .withParcelable("intent", intent)
                    .navigation(this);
        } else if (v.getId() == R.id.invite_friends) {// 邀请好友

            // Same null and empty check as the new-user row, here on the invite URL.
            final TFConfigData config = ConfigRepository.getInstance().getConfig();
            if (config != null && !TextUtils.isEmpty(config.getMineActivityInviteUrl())) {
                ARouter.getInstance().build("/tfidefaultbrowser/")
                        .withString("key_url", config.getMineActivityInviteUrl())
                        .navigation(this);
            } else {
                setPrice("敬请等待");
            }
        }
    }

    /**
     * The call is placed with ACTION_CALL, which dials without user confirmation and needs
     * CALL_PHONE. No call starts unless PermissionManager reports the permission granted through
     * onGranted. The two strings are the prompt texts handed to MultiPermissionCallback.
     */
    private void callPhone(final String phoneNumber) {

        PermissionManager.requestPermissions(
                PermissionArray.ofNames(Manifest.permission.CALL_PHONE),
                new MultiPermissionCallback(
                        "拨打电话需获取您的电话权限,请授权后再试",
                        "请您点击“去设置”，打开对应权限。") {
                    @Override
                    public void onGranted(PermissionItem[] permissions) {
                        Intent dialIntent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phoneNumber));
                        startActivity(dialIntent);
                    }
                });
    }

    /**
     * Removing messageView undoes the addMessageView call made in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsUtils.checkAnalyticsOpenForPage(this, 7000);
        UnreadMessageManager.getInstance().removeMessageView(messageView);
    }

    @Override
    protected void onResume() {
        // The header is first drawn from cached values so it is correct right away. loadUserInfo
        // then fetches fresh data, whose callback triggers a second redraw.
        super.onResume();
        refreshUserInfo();
        loadUserInfo();
        AnalyticsUtils.checkAnalyticsOpenForEvent(this, 7000);
    }

    /**
     * 已登录/未登录，显示不同的界面
     */
    private void refreshUserInfo() {

        // In the logged-out state the counters are reset to "0" and the badge is hidden. The
        // avatar is set to a bundled drawable through a local-resource URI whose path is the
        // drawable id, because SimpleDraweeView loads images by URI.
        if (AppSettings.getInstance().isNotRegistered()) {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);

            userDynamic.setText("0");
            userCollection.setText("0");
            userFollow.setText("0");
            userFans.setText("0");

            userVLogo.setVisibility(View.GONE);

            Uri uri = new Uri
                    .Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.drawable.ic_user_photo_big_default))
                    .build();
            userPhoto.setImageURI(uri);

        } else {
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            // With no cached nickname, the masked telephone number is shown instead.
            if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_nick_name"))) {
                userNickName.setText(CommonUtils.maskPhoneNumber(this, AppSettings.getInstance().getTelephone(), true));
            } else {
                userNickName.setText(AppSettings.getInstance().getString("user_nick_name"));
            }

            userIntroduction.setText(AppSettings.getInstance().getString("user_remark"));

            // The avatar changes only when a URL is cached. Otherwise the view keeps whatever
            // image it already had.
            if (!TextUtils.isEmpty(
                    AppSettings.getInstance().getString("user_head_img"))) {
                userPhoto.setImageURI(AppSettings.getInstance().getString("user_head_img"));
            }

            // Both values are read with getInt, while loadUserInfo stores them as strings.
            int authStatus = AppSettings.getInstance().getInt("user_authStatus");
            int authType = AppSettings.getInstance().getInt("user_authType");

            // The badge is shown only when authStatus is 1 and authType is 1, 2 or 3. Any other
            // pair hides it: status 1 with type 4 hides it, and so does status 0 with type 1.
            if (authStatus == 1) {
                userVLogo.setVisibility(View.VISIBLE);
                if (authType == 1) { // 个人认证
                    userVLogo.setImageResource(R.drawable.ic_v_personal_big);
                } else if (authType == 2) {  // 企业认证
                    userVLogo.setImageResource(R.drawable.ic_v_enterprise_big);
                } else if (authType == 3) {  // 官方运营号
                    userVLogo.setImageResource(R.drawable.ic_v_official_big);
                } else {
                    userVLogo.setVisibility(View.GONE);
                }
            } else {
                userVLogo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Must run after setContentView, because every lookup depends on the inflated layout.
     */
    private void initViews() {
        userInfoLayout = findViewById(R.id.user_info_layout);
        userNickName = findViewById(R.id.user_nick_name);
        userIntroduction = findViewById(R.id.user_introduction);

        loggedInLayout = findViewById(R.id.layout_logined);
        loggedOutLayout = findViewById(R.id.layout_unlogin);

        userPhoto = findViewById(R.id.user_photo);
        userVLogo = findViewById(R.id.user_v_logo);

        dynamicLayout = findViewById(R.id.dynamic_layout);
        userDynamic = findViewById(R.id.user_dynamic);
        collectionLayout = findViewById(R.id.collection_layout);
        userCollection = findViewById(R.id.user_collection);
        followLayout = findViewById(R.id.follow_layout);
        userFollow = findViewById(R.id.user_follow);
        fansLayout = findViewById(R.id.fans_layout);
        userFans = findViewById(R.id.user_fans);

        inGoldLayout = findViewById(R.id.in_gold_layout);
        inviteFriendsLayout = findViewById(R.id.invite_friends);
        openAccountLayout = findViewById(R.id.openaccount_with_courtesy);
        inGoldRewardLayout = findViewById(R.id.in_gold_with_reward);
        ipoActivityLayout = findViewById(R.id.ipo_activity);

        level2Layout = findViewById(R.id.layout_level2);
        couponLayout = findViewById(R.id.layout_coupon);
        helpLayout = findViewById(R.id.layout_help);
        openCardLayout = findViewById(R.id.layout_open_card);
        customerServiceLayout = findViewById(R.id.layout_customer_service);

        messageView = this.findViewById(R.id.message_view);
        UnreadMessageManager.getInstance().addMessageView(messageView);

        // 定制独立版隐藏菜单、优惠券、帮助、二级行情及社区入口
        if (OrgChecker.isTargetOrg()) {
            findViewById(R.id.icon_menu_layout).setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
            level2Layout.setVisibility(View.GONE);
            findViewById(R.id.community_info_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.icon_menu_layout).setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.VISIBLE);
            level2Layout.setVisibility(View.VISIBLE);
            findViewById(R.id.community_info_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * On any failure, both paths do nothing, so the cached values already on screen stay.
     */
    private void loadUserInfo() {
        // 定制独立版校验登录状态，其他版本拉取社区概况
        if (OrgChecker.isTargetOrg()) {
            // In the target-org path, a success with data.login true calls
            // CommonUtils.clearUserInfo() and triggers no redraw here. A success with data.login
            // false copies the customer fields into AppSettings, sets is_registed to "true" and
            // redraws the header through updateOverview(null), which leaves the counters
            // unchanged.
            UserApi2.checkLogin(this, new ResponseCallback<TFUserCheck>() {
                @Override
                public void onFailure(String error) {
                }

                @Override
                public void onSuccess(TFUserCheck data) {
                    if (data != null) {
                        if (data.login) {
                            CommonUtils.clearUserInfo();
                        } else {
                            AppSettings.getInstance().setValue("user_telephone",
                                    data.customerBaseVo.mobileNo);   // 用户手机号
                            AppSettings.getInstance().setValue("user_cust_id",
                                    String.valueOf(data.customerBaseVo.custId));    // 用户ID
                            AppSettings.getInstance().setValue("user_access_token",
                                    data.customerBaseVo.license);
                            AppSettings.getInstance().setValue("is_registed", "true");
                            AppSettings.getInstance().setValue("user_account",
                                    data.customerBaseVo.getTradeAccount());   // 交易账户
                            AppSettings.getInstance().setValue("fund_account",
                                    data.customerBaseVo.getFundAccount());   // 资金账户
                            AppSettings.getInstance().setValue("sim_account",
                                    data.customerBaseVo.getSimAccount());   // SIM账户

                            AppSettings.getInstance().setValue("user_head_img",
                                    data.customerBaseVo.getHeadimgurl());
                            AppSettings.getInstance().setValue("user_nick_name",
                                    data.customerBaseVo.getNickName());
                            AppSettings.getInstance().setValue("user_remark",
                                    data.customerBaseVo.getRemark());
                            // Ints are stored as strings by appending "", and refreshUserInfo
                            // reads them back with getInt.
                            AppSettings.getInstance().setValue("user_authStatus",
                                    data.customerBaseVo.getAuthStatus() + "");
                            AppSettings.getInstance().setValue("user_authType",
                                    data.customerBaseVo.getAuthType() + "");

                            updateOverview(null);
                        }
                    }
                }
            });
        } else {
            // In the other path, the profile fields are cached only when data is non-null.
            // updateOverview is still called on null data, in which case it only redraws the
            // header.
            UserApi.fetchCommunityOverview(this, new ResponseCallback<TFCommunityOverView>() {
                @Override
                public void onFailure(String error) {
                }

                @Override
                public void onSuccess(final TFCommunityOverView data) {
                    if (data != null) {
                        AppSettings.getInstance().setValue("user_nick_name",
                                data.getNickName());
                        AppSettings.getInstance().setValue("user_remark",
                                data.getRemark());
                        AppSettings.getInstance().setValue("user_head_img",
                                data.getHeadimgurl());
                    }
                    updateOverview(data);
                }
            });
        }
    }

    /**
     * runOnUiThread keeps the view updates on the main thread whichever thread the callback
     * arrives on. refreshUserInfo runs before the null check, so the header is redrawn even
     * without counter data.
     */
    private void updateOverview(final TFCommunityOverView data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUserInfo();
                if (data == null) {
                    return;
                }

                // Appending "" turns the counts into strings. An int passed to setText would be
                // read as a string resource id.
                userDynamic.setText(data.getTimeline() + "");
                userCollection.setText(data.getCollect() + "");
                userFollow.setText(data.getFollow() + "");
                userFans.setText(data.getFans() + "");
            }
        });
    }

    @Override
    public String getDefaultTitle() {
        // Returns an empty title.
        return "";
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_main);
        initViews();
        bindClickListeners();
    }
}
