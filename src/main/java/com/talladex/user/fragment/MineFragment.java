/*
 * Shows the user's profile header on the "mine" screen and dispatches its entries: messages, skin,
 * settings, profile or login, quotation and a customer-service call. Views are bound in initViews.
 * Each time the fragment becomes visible or resumes, refreshUserViews first paints from values
 * cached in the AppSettings singleton. Then fetchUserInfo asks the server, writes the reply back
 * into AppSettings, and has refreshOnMainThread repaint on the UI thread. AppSettings keys such as
 * user_nick_name, user_head_img and user_authStatus are the state shared between fetching and
 * drawing, so the header shows whatever was last stored even when a request fails.
 */
package com.talladex.user.fragment;

import android.Manifest;
import android.app.Activity;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.MultiPermissionCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.OrgChecker;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.view.TFMessageView;
import com.talladex.common.user.model.TFCommunityOverView;
import com.talladex.common.user.model.TFUserCheck;
import com.talladex.user.R;
import com.talladex.user.activity.TFUserInfoActivity;
import com.talladex.user.activity.TFUserSettingActivity;
import com.talladex.user.activity.TFUserSkinActivity;
import com.talladex.user.api.UserApi;
import com.talladex.user.api.UserApi2;
import com.talladex.user.util.OneKeyLoginManager;

/**
 * Acts as the click listener itself, so every view registered in initViews is routed into the
 * single onClick method, which dispatches on the view id.
 */
public class MineFragment extends LazyLoadFragment implements View.OnClickListener {

    private RelativeLayout userInfoLayout;
    private TextView nickNameText;
    private TextView introText;
    private LinearLayout loggedInLayout;
    private LinearLayout loggedOutLayout;
    private SimpleDraweeView avatarView;
    private ImageView vipBadge;
    private RelativeLayout level2Layout;
    private RelativeLayout customerServiceLayout;

    /**
     * Redraws the header only from AppSettings values and makes no network call. It dereferences
     * the view fields assigned in initViews, so it must run after them. An unregistered user gets
     * the logged-out panel, no badge and the bundled default avatar.
     */
    private void refreshUserViews() {
        if (AppSettings.getInstance().isNotRegistered()) {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);

            // SimpleDraweeView loads a local drawable through a res: URI whose path is the
            // drawable's numeric resource id.
            Uri uri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.drawable.ic_user_photo_big_default)).build();
            avatarView.setImageURI(uri);
        } else {
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            // When no nickname is stored, the stored telephone number is shown instead, passed
            // through CommonUtils.maskPhoneNumber.
            if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_nick_name"))) {
                nickNameText.setText(CommonUtils.maskPhoneNumber(getActivity(), AppSettings.getInstance().getTelephone(), true));
            } else {
                nickNameText.setText(AppSettings.getInstance().getString("user_nick_name"));
            }
            introText.setText(AppSettings.getInstance().getString("user_remark"));

            // An empty head-image URL leaves the image the view already shows, because there is no
            // branch that resets it to the default.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_head_img"))) {
                avatarView.setImageURI(AppSettings.getInstance().getString("user_head_img"));
            }

            // The badge shows only when authStatus is 1, and authType then picks the icon: 1
            // personal, 2 enterprise, 3 official. Any other type, such as 4, hides the badge even
            // when authStatus is 1.
            int authStatus = AppSettings.getInstance().getInt("user_authStatus");
            int authType = AppSettings.getInstance().getInt("user_authType");
            if (authStatus == 1) {
                vipBadge.setVisibility(View.VISIBLE);
                if (authType == 1) {
                    vipBadge.setImageResource(R.drawable.ic_v_personal_big);
                } else if (authType == 2) {
                    vipBadge.setImageResource(R.drawable.ic_v_enterprise_big);
                } else if (authType == 3) {
                    vipBadge.setImageResource(R.drawable.ic_v_official_big);
                } else {
                    vipBadge.setVisibility(View.GONE);
                }
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks one of two endpoints by OrgChecker.isTargetOrg(). Each success path writes into
     * AppSettings before calling refreshOnMainThread, so the redraw reads the new values. Failures
     * are ignored, which leaves the values painted by the earlier refreshUserViews call on screen.
     */
    private void fetchUserInfo() {
        if (OrgChecker.isTargetOrg()) {
            UserApi2.checkLogin(getActivity(), new ResponseCallback<TFUserCheck>() {
                @Override
                public void onSuccess(TFUserCheck data) {
                    if (data != null) {
                        if (data.login) {
                            CommonUtils.clearUserInfo();
                        } else {
                            // These writes must finish before the redraw below, because
                            // refreshUserViews reads only AppSettings. Auth status and type are
                            // stored as strings through + "".
                            AppSettings.getInstance().setValue("user_telephone", data.customerBaseVo.mobileNo);
                            AppSettings.getInstance().setValue("user_cust_id", String.valueOf(data.customerBaseVo.custId));
                            AppSettings.getInstance().setValue("user_access_token", data.customerBaseVo.license);
                            AppSettings.getInstance().setValue("is_registed", "true");
                            AppSettings.getInstance().setValue("user_account", data.customerBaseVo.getTradeAccount());
                            AppSettings.getInstance().setValue("fund_account", data.customerBaseVo.getFundAccount());
                            AppSettings.getInstance().setValue("sim_account", data.customerBaseVo.getSimAccount());
                            AppSettings.getInstance().setValue("user_head_img", data.customerBaseVo.getHeadimgurl());
                            AppSettings.getInstance().setValue("user_nick_name", data.customerBaseVo.getNickName());
                            AppSettings.getInstance().setValue("user_remark", data.customerBaseVo.getRemark());
                            AppSettings.getInstance().setValue("user_authStatus", data.customerBaseVo.getAuthStatus() + "");
                            AppSettings.getInstance().setValue("user_authType", data.customerBaseVo.getAuthType() + "");

                            //更新界面
                            refreshOnMainThread(null);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        } else {
            UserApi.fetchCommunityOverview(getActivity(), new ResponseCallback<TFCommunityOverView>() {
                @Override
                public void onSuccess(TFCommunityOverView data) {
                    // Only the three profile fields are updated here. A null response skips the
                    // writes but still triggers a redraw from the existing values.
                    if (data != null) {
                        AppSettings.getInstance().setValue("user_nick_name", data.getNickName());
                        AppSettings.getInstance().setValue("user_remark", data.getRemark());
                        AppSettings.getInstance().setValue("user_head_img", data.getHeadimgurl());
                    }
                    refreshOnMainThread(data);
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    /**
     * ACTION_CALL places the call directly and needs the CALL_PHONE runtime permission, so the
     * intent is started only from onGranted.
     */
    private void dialPhone(final String telephone) {
        PermissionManager.requestPermissions(PermissionArray.ofNames(Manifest.permission.CALL_PHONE), new MultiPermissionCallback("拨打电话需获取您的电话权限,请授权后再试", "请您点击“去设置”，打开对应权限。") {
            @Override
            public void onGranted(PermissionItem[] permissionItems) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone)));
            }
        });
    }

    /**
     * Handed to the UnreadMessageManager singleton in initViews.
     */
    private TFMessageView messageView;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    /**
     * Returns without effect once the fragment has no activity (getActivity() is null), so a
     * network reply that arrives after the fragment is detached does not touch the views.
     */
    private void refreshOnMainThread(final TFCommunityOverView data) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUserViews();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.jq_fragment_mine;
    }

    /**
     * Binds every view field and registers this fragment as their click listener. message_view is
     * looked up twice: once into messageView and once to attach the listener.
     */
    @Override
    public void initViews(View rootView) {
        userInfoLayout = rootView.findViewById(R.id.user_info_layout);
        nickNameText = rootView.findViewById(R.id.user_nick_name);
        introText = rootView.findViewById(R.id.user_introduction);
        loggedInLayout = rootView.findViewById(R.id.layout_logined);
        loggedOutLayout = rootView.findViewById(R.id.layout_unlogin);
        avatarView = rootView.findViewById(R.id.user_photo);
        vipBadge = rootView.findViewById(R.id.user_v_logo);
        level2Layout = rootView.findViewById(R.id.layout_level2);
        customerServiceLayout = rootView.findViewById(R.id.layout_customer_service);

        messageView = rootView.findViewById(R.id.message_view);

        userInfoLayout.setOnClickListener(this);
        level2Layout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        rootView.findViewById(R.id.iv_change_skin).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.message_view).setOnClickListener(this);

        UnreadMessageManager.getInstance().addMessageView(messageView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Paints cached data first so the header is filled at once, then refetches from the server.
     * onResumed repeats the same pair, so the header is redrawn and refreshed whenever the
     * fragment resumes.
     */
    @Override
    public void onVisible() {
        refreshUserViews();
        fetchUserInfo();
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onResumed() {
        refreshUserViews();
        fetchUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one id registered in initViews. Taps on any other view fall through
        // and do nothing.
        if (v.getId() == R.id.message_view) {
            // A tap on the message entry is dropped when ClickThrottle.isIntervalElapsed() returns
            // false.
            if (ClickThrottle.isIntervalElapsed()) {
                ARouter.getInstance().build("/app/message").navigation(getActivity());
            }
        } else if (v.getId() == R.id.iv_change_skin) {
            startActivity(new Intent(getActivity(), TFUserSkinActivity.class));
        } else if (v.getId() == R.id.iv_setting) {
            AnalyticsUtils.buildCustomIdMap(getActivity(), 7001);
            startActivity(new Intent(getActivity(), TFUserSettingActivity.class));
        } else if (v.getId() == R.id.user_info_layout) {
            // An unregistered user is sent into one-key login with an empty Intent instead of the
            // profile screen.
            if (AppSettings.getInstance().isNotRegistered()) {
                OneKeyLoginManager.getInstance().login(getActivity(), new Intent());
            } else {
                startActivity(new Intent(getActivity(), TFUserInfoActivity.class));
            }
        } else if (v.getId() == R.id.layout_level2) {
            AnalyticsUtils.buildCustomIdMap(getActivity(), 7002);

            // The quotation page is opened through TFRouterProxy with an empty Intent passed as
            // the "intent" parcelable extra.
            Intent originalIntent = new Intent();
            TFRouterProxy.route("talladex://mine/quotation")
                    .withParcelable("intent", originalIntent)
                    .navigation(getActivity());
        } else if (v.getId() == R.id.layout_customer_service) {
            AnalyticsUtils.buildCustomIdMap(getActivity(), 7004);

            // The service number is read from AppConfig at click time and captured for the dialog.
            // Dialing happens only after the user confirms and the CALL_PHONE permission is
            // granted in dialPhone.
            final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getActivity()).create();
            final String telephone = AppConfig.getInstance().getConfig().getServiceTelephone();
            builder.setTitle("")
                    .setMessageText("是否拨打客服电话" + telephone)
                    .setConfirmButton("是", new ConfirmDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View view) {
                            dialPhone(telephone);
                        }
                    }).show();
        }
    }
}
