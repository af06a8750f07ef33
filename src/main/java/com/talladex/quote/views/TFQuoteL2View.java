/*
 * Shows a banner about Level2 or Level1 quote status, with a tap action that depends on the state
 * shown. updateState takes a state code, either from the selected manager's state field or from an
 * L2StateEvent. It turns the code into 4 when the needed access is missing and into 5 when the
 * user is unregistered, then sets text and visibility and stores the final code as l2Layout's tag.
 * onClick reads that tag to choose between a login broadcast and routing to a details page.
 */
package com.talladex.quote.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.OrgChecker;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.quote.level2.Level2Manager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stockevents.L2StateEvent;

public class TFQuoteL2View extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private TextView l2Text;
    private TextView detailText;
    private RelativeLayout l2Layout;
    private Context context;
    /**
     * With 1, quote access is checked; with 2, buy access is checked; 3 always hides the banner.
     * Any value other than 1 gets the US-stock wording.
     */
    private int quoteType;

    public TFQuoteL2View(Context context) {
        this(context, null);
    }

    public TFQuoteL2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFQuoteL2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.QuoteL2View, defStyleAttr, 0);
        quoteType = obtainStyledAttributes.getInt(R.styleable.QuoteL2View_l2_quote_type, 1);
        // recycle returns the TypedArray to the framework for reuse, so it must not be read after
        // this line.
        obtainStyledAttributes.recycle();
        EventBus.getDefault().register(this);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids a second registration, which EventBus rejects, because the constructor
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Re-evaluates at once with the manager's current state, so the banner reflects the new type
     * without waiting for an event.
     */
    public void setL2QuoteType(int type) {
        quoteType = type;
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            updateState(Level2Manager.getInstance().state);
        } else {
            updateState(Level2LoginManager.getInstance().state);
        }
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_quote_l2, this);
        l2Text = rootView.findViewById(R.id.tv_l2);
        detailText = rootView.findViewById(R.id.tv_detail);
        l2Layout = rootView.findViewById(R.id.layout_l2);
        l2Layout.setOnClickListener(this);
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            updateState(Level2Manager.getInstance().state);
        } else {
            updateState(Level2LoginManager.getInstance().state);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_l2) {
            // The tag holds the last code applied by updateState; a state that hits the default
            // branch leaves the earlier tag in place.
            int flag = (int) l2Layout.getTag();
            if (flag == 2 || flag == 3) {
                //登录
                Intent intent = new Intent("BEINIU.ACTION_LOGIN_STATE_CHANGE");
                context.sendBroadcast(intent);
            } else if (flag == 5) {
                TFRouterProxy.route("1-41-2").withBoolean("key_need_userlogin", true).navigation(context);
            } else if (flag == 4) {
                TFRouterProxy.route("1-41-2").withBoolean("key_need_userlogin", true).navigation(context);
            }
        }
    }

    /**
     * 通知L2状态发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveL2State(L2StateEvent event) {
        if (event == null) {
            return;
        }
        // The event's state is used as given, while the access flags are re-read inside
        // updateState.
        updateState(event.state);
    }

    private void updateState(int state) {

        // Type 3 or a target organisation hides the banner without touching the tag.
        if (quoteType != 3 && !OrgChecker.isTargetOrg()) {
            boolean quote;
            boolean buy;
            if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                quote = Level2Manager.getInstance().getQuoteAccess();
                buy = Level2Manager.getInstance().getBuyAccess();
            } else {
                quote = Level2LoginManager.getInstance().getQuoteAccess();
                buy = Level2LoginManager.getInstance().getBuyAccess();
            }
            // States 2 and 3 are never overridden, so login errors still show without access.
            // Example: quoteType 2 with buy false turns state 1 into 4, and for an unregistered
            // user then into 5, showing the US sign-in text with tag 5.
            if ((quoteType == 1 && !quote && state != 2 && state != 3) || (quoteType == 2 && !buy && state != 2 && state != 3)) {
                state = 4;
            }
            if (AppSettings.getInstance().isNotRegistered() && state == 4) {
                //未交易登录
                state = 5;
            }
            // State 1 hides the banner, and both 4 and 5 open the details page on tap. An unlisted
            // code changes nothing and keeps the previous text, tag and visibility.
            switch (state) {
                case 1:
                    l2Layout.setTag(1);
                    this.setVisibility(View.GONE);
                    break;
                case 4:
                    l2Layout.setTag(4);
                    l2Text.setText(quoteType == 1 ? "港股行情延迟15分钟，点击升级至Level2" : "美股行情延迟15分钟，点击升级至Level1");
                    detailText.setText("查看详情");
                    this.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    l2Text.setText(quoteType == 1 ? "港股行情延迟15分钟，登录同步Level2查看权限" : "美股行情延迟15分钟，登录同步Level1查看权限");
                    l2Layout.setTag(5);
                    detailText.setText("查看详情");
                    this.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    l2Layout.setTag(2);
                    l2Text.setText(quoteType == 1 ? "登录Lv2失败，请稍后重试" : "登录Lv1失败，请稍后重试");
                    detailText.setText("点击重试");
                    this.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    l2Layout.setTag(3);
                    l2Text.setText("账户已在其他设备登录，将为您切换到延时行情。");
                    detailText.setText("重新登录");
                    this.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
