/*
 * Custom widget that inflates a message icon and a new-message badge into itself and opens a
 * routed message screen when the icon area is tapped. The constructor inflates and wires the child
 * views, so setDarkStyle and setNewMessageVisibility work on them any time after construction.
 * Taps pass a click-interval check before navigating.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.R;
import com.talladex.base.carbon.widget.LinearLayout;
import com.talladex.base.util.ClickThrottle;

/**
 *   messageview
 */
public class TFMessageView extends LinearLayout implements View.OnClickListener {
    private ImageView icon;
    private ImageView newMessageBadge;

    private Context context;
    private RelativeLayout messageLayout;

    public TFMessageView(Context context) {
        this(context, null);
    }

    public TFMessageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_message, this);
        icon = findViewById(R.id.mti_icon);
        newMessageBadge = findViewById(R.id.mti_iv_newMsg);
        messageLayout = findViewById(R.id.message);
        // Only this container gets the listener, which is why onClick matches on its id.
        messageLayout.setOnClickListener(this);
    }


    public void setDarkStyle(boolean isNightMode) {
        if(isNightMode){
            icon.setImageResource(R.drawable.ic_message_night);
        }else{
            icon.setImageResource(R.drawable.ic_message);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE for the badge alone.
     */
    public void setNewMessageVisibility(int visibility) {
        newMessageBadge.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.message) {
            // Navigation runs only when ClickThrottle.isIntervalElapsed returns true; otherwise
            // the tap is ignored.
            if (ClickThrottle.isIntervalElapsed()) {
                // Opens the "/app/message" route, started from this view's context.
                ARouter.getInstance().build("/app/message")
                        .navigation(context);
            }
        }
    }
}
