/*
 * Process-wide single instance, created lazily through the holder class, that keeps one
 * session-expiry dialog for the Activity last given to buildDialog. buildDialog must run before
 * showExpiredDialog. showExpiredDialog posts the dialog to that Activity's UI thread only if a
 * session exists and is not locked, the Activity is not finishing, and the dialog is not already
 * showing. The dialog's single button posts a LoginEvent with logout set on the default EventBus.
 */
package com.talladex.base.dialog;

import android.app.Activity;
import android.view.View;

import com.talladex.base.data.config.SessionManager;

import org.greenrobot.eventbus.EventBus;

import event.LoginEvent;

public class LoginExpiredDialogManager {

    private Activity activity;
    private OperateDialogBuilder dialog;

    public static LoginExpiredDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoginExpiredDialogManager INSTANCE = new LoginExpiredDialogManager();
    }

    /**
     * Each call replaces the stored Activity and dialog, so the expiry dialog belongs to the
     * latest caller.
     */
    public void buildDialog(Activity activity) {
        this.activity = activity;
         dialog = new OperateDialogBuilder(activity)
                .create()
                .setMessage("登录状态过期，请重新登录")
                .setCanceledOnTouchOutside(false)
                .setConfirmButton("我知道了"
                        , new OperateDialogBuilder.ConfirmListener() {
                            @Override
                            public void onClick(View v) {
                                //发出退出通知
                                LoginEvent event = new LoginEvent();
                                event.setLogout(true);
                                EventBus.getDefault().post(event);
                            }
                        });
        // Leaves the acknowledge button as the only action, and outside touches do not cancel the
        // dialog.
        dialog.hideCancelButton();
    }

    public void showExpiredDialog() {

        // isLock lets one expiry dialog through per session. It is set only once the dialog is
        // about to show, so a call that shows nothing leaves later ones free to show it.
        if (SessionManager.getInstance().getSession() == null) {
            return;
        }
        if (SessionManager.getInstance().getSession().isLock) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        SessionManager.getInstance().getSession().isLock = true;
        // Showing through runOnUiThread lets callers on any thread request the dialog; the checks
        // above run on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }
}
