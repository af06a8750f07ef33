/*
 * Shows a load-failure panel whose message area, when tapped, warns if the network is unavailable
 * and then asks the registered listener to reload. The panel is inflated and wired in the
 * constructor, so the background setters and setReloadListener may be called any time after
 * construction.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talladex.base.R;
import com.talladex.base.util.MessageDialog;
import network.NetworkUtil;

public class TFLoadErrorView extends FrameLayout {
    private View errorView;
    private OnReloadListener reloadListener;

    public TFLoadErrorView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        errorView = LayoutInflater.from(context).inflate(R.layout.layout_load_error_view, null);
        addView(errorView);
        LinearLayout layoutErrorMessage = (LinearLayout) errorView.findViewById(R.id.layout_error_message);
        layoutErrorMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warn when offline, but still ask the listener to reload
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    MessageDialog.show(getContext(), "当前网络不可用，请检查您的网络");
                }
                // The listener is read at click time, so one set after construction still applies.
                // With no listener set, a tap only shows the offline warning.
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }
        });
    }

    /**
     * Takes a color value, not a resource id; setLayoutBackground below takes a drawable resource
     * id.
     */
    public void setErrorBackgroundColor(int res) {
        errorView.setBackgroundColor(res);
    }
    public void setLayoutBackground(int res) {
        errorView.setBackgroundResource(res);
    }
    public void setReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public TFLoadErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFLoadErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface OnReloadListener {
        void reload();
    }
}
