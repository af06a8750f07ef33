/*
 * Shows a one-line attribution whose wording says whether Hong Kong quotes are real-time or
 * delayed. The choice follows the quote-access flag of Level2Manager when the configured quote
 * supplier is 1, and of Level2LoginManager otherwise. The text is set once during inflation and
 * again on every L2StateEvent, which is delivered on the main thread.
 */
package com.talladex.quote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppConfig;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.quote.level2.Level2Manager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stockevents.L2StateEvent;

public class TFPoweredView extends LinearLayout {
    private View rootView;
    private TextView poweredText;
    private Context context;

    public TFPoweredView(Context context) {
        this(context, null);
    }

    public TFPoweredView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFPoweredView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering here, and not only on attach, lets the view receive state events before it
        // is attached.
        EventBus.getDefault().register(this);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard is needed because the constructor already registered and EventBus throws when
        // the same subscriber registers twice; after a detach, this registers the view again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void updateText(boolean state) {
        if (state) {
            poweredText.setText("Powered by 霸财智赢 港股实时行情");
        } else {
            poweredText.setText("Powered by 霸财智赢 港股行情至少延迟15分钟");
        }
    }

    private void initView() {
        // Passing this as root attaches the layout to the view and returns the view itself, so
        // rootView is this.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_quote_powered, this);
        poweredText = rootView.findViewById(R.id.powered);
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            updateText(Level2Manager.getInstance().getQuoteAccess());
        } else {
            updateText(Level2LoginManager.getInstance().getQuoteAccess());
        }
    }

    /**
     * 通知L2状态发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveL2State(L2StateEvent event) {
        // The event's contents are not read; access is looked up again from the manager, as in
        // initView.
        if (event == null) {
            return;
        }
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            updateText(Level2Manager.getInstance().getQuoteAccess());
        } else {
            updateText(Level2LoginManager.getInstance().getQuoteAccess());
        }
    }

}
