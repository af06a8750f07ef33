/*
 * Wraps one BroadcastReceiver and one IntentFilter so a callback can listen either on the system
 * broadcast channel or on the in-process LocalBroadcastManager. The factory methods fill the
 * filter with the given actions and register at once. The constructor registers nothing, so its
 * callers must call registerSystem or registerLocal themselves. localMode records which channel
 * last registered successfully, and both unregister methods read it to reach the matching manager.
 * Failures are logged, not thrown.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 广播注册辅助类。可以注册系统广播，也可以注册本地广播。
 */
@SuppressWarnings("MethodOnlyUsedFromInnerClass")
public final class BroadcastRegister {
  public static final String TAG = "BroadcastRegister";

  public interface ReceiverCallback {
    /**
     * 接收到广播的回调。
     *
     * @param context 它被调用的上下文。
     * @param intent  请参阅theintent。
     */
    void onReceive(Context context, Intent intent);

  }

  public final Context context;
  public final IntentFilter filter;
  public final ForwardingReceiver receiver;
  /**
   * Changed only after a register call succeeds; the unregister methods choose the manager from
   * it, so it must match the channel last registered on.
   */
  public boolean localMode = false;
  /**
   * Set only when a register call returned without exception; either unregister method clears it
   * even when the underlying call throws.
   */
  public boolean registered = false;

  public BroadcastRegister(final Context context, ReceiverCallback callback) {
    this.context = context;
    filter = new IntentFilter();
    receiver = new ForwardingReceiver(callback);
  }

  /**
   * 添加广播action。
   */
  private void addActions(String... actions) {
    // An explicit null array leaves the filter without actions, and a filter with no actions
    // matches no intent.
    if (actions != null) {
      for (String action : actions) {
        filter.addAction(action);
      }
    }
  }

  /**
   * 创建系统广播注册实例。
   *
   * @param context  注册上下文
   * @param callback 回调
   * @param actions  广播action数组
   * @return 返回BroadcastRegister
   */
  public static BroadcastRegister createSystemRegister(Context context, ReceiverCallback callback, String... actions) {
    BroadcastRegister register = new BroadcastRegister(context, callback);
    register.addActions(actions);
    register.registerSystem();
    return register;
  }

  /**
   * 创建本地注册实例。
   *
   * @param context  注册上下文
   * @param callback 回调
   * @param actions  广播action数组
   * @return 返回BroadcastRegister
   */
  public static BroadcastRegister createLocalRegister(Context context, ReceiverCallback callback, String... actions) {
    BroadcastRegister register = new BroadcastRegister(context, callback);
    register.addActions(actions);
    register.registerLocal();
    return register;
  }

  public boolean getLocalMode() {
    return localMode;
  }

  public boolean getRegistered() {
    return registered;
  }

  /**
   * 尝试注册系统广播。
   */
  public void registerSystem() {
    try {
      // Only senders holding the named permission are delivered to this receiver; if registration
      // throws, both flags keep their previous values.
      context.registerReceiver(receiver, filter, "dzkj.permission.ALLOW_BROADCAST", null);
      localMode = false;
      registered = true;
    } catch (Exception e) {
      Log.e(TAG, "广播注册失败。", e);
    }
  }

  /**
   * 尝试注册本地广播。
   */
  public final void registerLocal() {
    try {
      LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
      localMode = true;
      registered = true;
    } catch (Exception e) {
      Log.e(TAG, "广播注册失败。", e);
    }
  }

  /**
   * 尝试注销本地或者系统广播注册。
   */
  public void unregister() {
    try {
      // This hands off to unregisterLocal only when localMode is true, and unregisterLocal calls
      // back here only when it is false, so the two never loop.
      if (localMode) {
        unregisterLocal();
      } else {
        context.unregisterReceiver(receiver);
      }
    } catch (Exception e) {
      Log.e(TAG, "广播注销失败。", e);
    } finally {
      registered = false;
    }
  }

  /**
   * 尝试注销本地或者系统广播注册。
   */
  public void unregisterLocal() {
    try {
      if (localMode) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
      } else {
        unregister();
      }
    } catch (Exception e) {
      Log.e(TAG, "广播注销失败。", e);
    } finally {
      registered = false;
    }
  }

  /**
   * 将收到的广播转发给回调的接收器。
   */
  public static class ForwardingReceiver extends BroadcastReceiver {
    public final ReceiverCallback callback;

    public ForwardingReceiver(ReceiverCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // With a null callback the broadcast is received and dropped.
      if (callback != null) {
        callback.onReceive(context, intent);
      }
    }
  }

}
