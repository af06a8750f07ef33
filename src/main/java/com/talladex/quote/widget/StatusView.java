/*
 * Base class for overlay views that show a status message. Subclasses implement show, hide and
 * onRefresh, and callers use showView and hideView, which track visibility in isShowing. onRefresh
 * is not called from this class.
 */
package com.talladex.quote.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public abstract class StatusView extends FrameLayout {

    protected boolean isShowing = false;

    public StatusView(@NonNull Context context) {
        super(context);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void show(String message);
    public abstract void onRefresh(Handler handler);
    public abstract void hide();

    /**
     * hide runs only if the view is currently marked as showing, so repeated calls are harmless.
     */
    public void hideView() {
        if(!isShowing) return;
        isShowing = false;
        hide();
    }

    /**
     * show always runs, even when the view is already showing, so a new message replaces the old
     * one; only the flag is guarded.
     */
    public void showView(String message) {
        show(message);
        if(isShowing) return;
        isShowing = true;
    }

}
