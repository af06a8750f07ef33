/*
 * Shows a login prompt bar and decides its visibility from stored login settings. It is hidden
 * when disabled through setCheckAble, when an account name or account history exists, or for an
 * optional widget whose hold-card setting is "1"; otherwise it offers a plain login or a trade
 * login. The state is recomputed in initView, on every attach, on both login events and in
 * setCheckAble. Tapping the bar starts one-key login for unregistered users and routes everyone
 * else to the trade login page.
 */
package com.talladex.quote.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.user.util.OneKeyLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginEvent;
import event.LoginEvent2;

public class TFQuoteAccountView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private TextView l2Text;
    private TextView detailText;
    private RelativeLayout l2Layout;
    private Context context;
    /**
     * When false, the whole view is hidden whatever the login state.
     */
    private boolean checkable = true;
    private boolean optional = false;

    public TFQuoteAccountView(Context context) {
        this(context, null);
    }

    public TFQuoteAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFQuoteAccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        // The view registers only here, so login events sent while it is detached are missed; the
        // refreshState call below brings it up to date on attach.
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshState();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_quote_account, this);
        l2Text = rootView.findViewById(R.id.tv_l2);
        detailText = rootView.findViewById(R.id.tv_detail);
        l2Layout = rootView.findViewById(R.id.layout_l2);
        l2Layout.setOnClickListener(this);
        // This runs during construction, before any setter, so it sees checkable true and optional
        // false.
        refreshState();
    }

    /**
     * 更新交易状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveTradeLoginState(LoginEvent event) {
        if (event == null) {
            return;
        }
        refreshState();
    }

    /**
     * 更新非交易登陆状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveUserLoginState(LoginEvent2 event) {
        if (event == null) {
            return;
        }
        refreshState();
    }

    private void refreshState() {
        if (!this.checkable) {
            this.setVisibility(View.GONE);
        } else {
            if (AppSettings.getInstance().isNotRegistered()) {
                // Example: an unregistered user in an optional widget whose key_optional_hold_card
                // is "1" sees nothing; any other value shows the bar with the plain login text.
                if (optional && AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
                    this.setVisibility(View.GONE);
                } else {
                    detailText.setText("登录");
                    this.setVisibility(View.VISIBLE);
                }
            } else {
                // Either source being non-empty is enough; both must be empty for the bar to show.
                if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) || !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                    //说明已经登录了
                    this.setVisibility(View.GONE);
                } else {
                    this.setVisibility(View.VISIBLE);
                    // Here the bar stays visible and only the rl_detail row is hidden, whereas the
                    // unregistered branch hides the whole view.
                    if (optional && AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
                        findViewById(R.id.rl_detail).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.rl_detail).setVisibility(View.VISIBLE);
                        detailText.setText("交易登录");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_l2) {
            if (AppSettings.getInstance().isNotRegistered()) {
                // The completion callback is empty, so the bar changes only when a login event
                // arrives.
                OneKeyLoginManager.getInstance().loginWithCallback(getContext(), new Intent(), 1001, new OneKeyLoginManager.LoginCallback() {
                    @Override
                    public void onLoginCompleted() {
                    }
                });
            } else {
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance of the
                // target in the task, and the two ids travel as string extras to the login page.
                TFRouterProxy.route("talladex://trade/login/").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withString("activity_id", "1-21-1").withString("next_activity_id", "1-21").navigation(getContext());
            }
        }
    }

    public void setCheckAble(boolean isCheck) {
        checkable = isCheck;
        refreshState();
    }

    public void setOptionalWidget(boolean isOptional) {
        // Takes effect only at the next refreshState (on attach, on a login event or in
        // setCheckAble); nothing is refreshed here.
        optional = isOptional;
    }
}
