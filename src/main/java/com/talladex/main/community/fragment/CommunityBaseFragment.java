/*
 * Shared base for the community tabs. It holds the publish popup and the publish dialog, and turns
 * login and publish results into calls to two hooks, refreshContent and onLoginSuccess, which do
 * nothing here and are overridden by subclasses. The fragment registers with the default EventBus
 * in onCreate and unregisters in onDestroy, so a LoginEvent2 posted while it lives calls
 * refreshContent on the main thread. showPublishPopup sends an unregistered user to one-key login
 * with request code 1001. onActivityResult then calls onLoginSuccess for that code once the result
 * is OK and the user is registered, and forwards every result to the publish dialog while it is
 * showing.
 */
package com.talladex.main.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.widget.view.BottomPopupWindow;
import com.talladex.main.R;
import com.talladex.main.community.dialog.PublishDialog;
import com.talladex.user.util.OneKeyLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginEvent2;

public abstract class CommunityBaseFragment extends LazyLoadFragment implements PublishDialog.PublishSuccessListener {

    /**
     * 发布弹出体
     */
    private BottomPopupWindow popupWindow;
    /**
     * 发布动弹对话框
     */
    protected PublishDialog publishDialog;


    /**
     * The dialog gets this fragment as its listener in showPublishPopup, so a successful post
     * reloads the subclass's content.
     */
    @Override
    public void onPublishSuccess() {
        refreshContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // All three checks must hold. 1001 is the request code passed to loginWithCallback in
        // showPublishPopup, and the registration flag is read again so that an OK result without a
        // finished login does not fire onLoginSuccess.
        if (resultCode == Activity.RESULT_OK && !AppSettings.getInstance().isNotRegistered() && requestCode == 1001) {
            onLoginSuccess();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog gets results only while it is open; once it is dismissed, results go no
        // further than here.
        if (publishDialog != null && publishDialog.isShowing()) {
            publishDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void refreshContent() {

    }

    /**
     * 登录成功的重点回调处理
     */
    protected void onLoginSuccess() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveIntent(LoginEvent2 intent) {
        if (intent != null) {
            refreshContent();
        }
    }

    /**
     * 显示发布动弹弹体
     */
    public void showPublishPopup(View anchor) {
        if (AppSettings.getInstance().isNotRegistered()) {
            OneKeyLoginManager.getInstance().loginWithCallback(getContext(), new Intent(), 1001, null);
            return;
        }
        // The popup and its click handlers are built on the first call and reused after that, so
        // the anchor from that first call stays bound to the popup.
        if (popupWindow == null) {
            View pop_view = LayoutInflater.from(getContext()).inflate(R.layout.pop_view_community_publish, null);
            pop_view.findViewById(R.id.publish_short_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnalyticsUtils.buildCustomIdMap(getContext(), 5014);
                    // One dialog is created lazily and shared by both entries; only the article
                    // type differs, "short" here and "long" in the next handler.
                    if (publishDialog == null) {
                        publishDialog = new PublishDialog(activity).createDialog().setPublishSuccessListener(CommunityBaseFragment.this);
                    }
                    publishDialog.setArticleType("short").show();
                    popupWindow.dismiss();
                }
            });
            pop_view.findViewById(R.id.publish_full_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.buildCustomIdMap(getContext(), 5015);
                    if (publishDialog == null) {
                        publishDialog = new PublishDialog(activity).createDialog().setPublishSuccessListener(CommunityBaseFragment.this);
                    }
                    publishDialog.setArticleType("long").show();
                    popupWindow.dismiss();
                }
            });
            pop_view.findViewById(R.id.publish_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new BottomPopupWindow(getContext(), anchor, pop_view, R.style.level2_pay_anim);
        }
        popupWindow.show();
    }
}
