/*
 * Shows toasts at the bottom or centre through the ToastUtils library, falling back to the
 * platform Toast when that throws. Two shared ThrottledToaster instances, one per position, each
 * keep their own RateLimiter and last message and pass allowed messages to the immediate show
 * methods. showBottom, showBottomText, showCenter and showCenterText go through those instances;
 * the other show methods display at once.
 */
package net.valvarex.toolkit;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;

import app.util.RateLimiter;
import app.util.UiUtils;

public class ToastHelper {

    public static Message obtainMessage(int what, Object body) {
        // Message.obtain takes a Message from the global pool instead of allocating, and what and
        // obj are then overwritten.
        Message message = Message.obtain();
        message.what = what;
        message.obj = body;
        return message;
    }

    /**
     * Toast(底部)
     */
    public static final ThrottledToaster bottomToaster = new ThrottledToaster(false);

    /**
     * Toast(中部)
     */
    public static final ThrottledToaster centerToaster = new ThrottledToaster(true);

    public static void showBottom(Context context, int resource) {
        bottomToaster.showResource(context, resource);
    }

    public static void showBottomText(Context context, String message) {
        bottomToaster.showMessage(context, message);
    }

    public static void showCenter(Context context, int resource) {
        centerToaster.showResource(context, resource);
    }

    public static void showCenterText(Context context, String message) {
        centerToaster.showMessage(context, message);
    }

    /**************************************
     * 无节流，立即提示的方法
     *************************************/
    public static void showBottomResourceNow(Context context, int resource) {
        showBottomResource(context, resource);
    }

    public static void showBottomMessageNow(Context context, String message) {
        showBottomMessage(context, message);
    }

    public static void showBottomResource(Context context, int resource) {
        try {
            // Gravity is set before every show because it is static library state that the centre
            // path also changes; the offset is UiUtils.dipToPixels of 100.0F.
            ToastUtils.setGravity(Gravity.BOTTOM, 0, UiUtils.dipToPixels(context, 100.0F));
            ToastUtils.show(resource);
        } catch (Throwable e) {
            Log.e("", "Toast框架异常：", e);
            Toast.makeText(context, resource, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showBottomMessage(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            ToastUtils.setGravity(Gravity.BOTTOM, 0, UiUtils.dipToPixels(context, 100.0F));
            ToastUtils.show(message);
        } catch (Throwable e) {
            Log.e("", "Toast框架异常：", e);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showCenterResource(Context context, int resource) {
        // The resource is resolved to text first so the empty-message check covers it as well.
        showCenterMessage(context, UiUtils.getStringById(context, resource));
    }

    public static void showCenterMessage(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.show(message);
        } catch (Throwable e) {
            Log.e("", "Toast框架异常：", e);
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**************************************
     * 节流toaster
     *************************************/
    public static class ThrottledToaster {
        /**
         * 间隔3s
         */
        private static final long PERIOD = 3 * 1000L;

        /**
         * 上次一Toast的message
         */
        public String lastMessage = null;
        /**
         * Built with PERIOD, 3000 ms; tryAcquire decides whether a repeat of the same message may
         * show.
         */
        public final RateLimiter throttle = new RateLimiter(PERIOD);
        public final boolean center;

        public ThrottledToaster(boolean center) {
            this.center = center;
        }

        public void showResource(Context context, int resource) {
            showMessage(context, UiUtils.getStringById(context, resource));
        }

        public void showMessage(Context context, String message) {
            // tryAcquire is called on every attempt, before the message comparison, so it runs
            // even when the message differs; a changed message always shows, an identical one only
            // when tryAcquire returns true.
            if (this.throttle.tryAcquire() || !TextUtils.equals(this.lastMessage, message)) {
                if (this.center) {
                    showCenterMessage(context, message);
                } else {
                    showBottomMessage(context, message);
                }
                // Recorded only after showing; an empty message passes this check but is dropped
                // by the show method, and still replaces lastMessage.
                this.lastMessage = message;
            }
        }
    }
}
