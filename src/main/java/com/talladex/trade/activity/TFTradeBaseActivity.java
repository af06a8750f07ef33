/*
 * Base for trade screens. Before each touch is passed on, it either schedules a toast from
 * SessionTimer or starts that timer, and it does nothing when there is no session. The toast case
 * needs both the timer's loggedOut flag and a locked session. onCreate also builds the
 * login-expired dialog for this activity.
 */
package com.talladex.trade.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.trade.utils.SessionTimer;

public abstract class TFTradeBaseActivity extends BaseActivity {


    private void refreshLockState(){
        if (SessionManager.getInstance().getSession() != null) {
            if (SessionTimer.loggedOut && SessionManager.getInstance().getSession().isLock) {
                SessionTimer.getInstance().scheduleToast();
            } else {
                SessionTimer.getInstance().start();
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the event is dispatched, so every tap on any subclass screen reaches the
        // session timer first.
        refreshLockState();
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginExpiredDialogManager.getInstance().buildDialog(this);
    }
}
