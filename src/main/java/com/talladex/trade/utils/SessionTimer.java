/*
 * Counts down a login session and expires it. start sets a deadline from the configured timeout
 * and posts MSG_TOAST, which the handler re-posts until the deadline passes. logout then, if a
 * session exists, schedules MSG_CHECK three seconds later to show the expired dialog. Handler work
 * and the public methods other than logout and getInstance lock on the instance.
 */
package com.talladex.trade.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.LoginExpiredDialogManager;

public class SessionTimer {
	private static final int MSG_TOAST = 1;
	private static final int MSG_CHECK = 2;

	private static SessionTimer instance;
	public static boolean loggedOut;

	private long timeoutMillis;
	private long checkIntervalMillis;

	private long deadline;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (SessionTimer.this) {
				if (msg.what == MSG_CHECK) {
					LoginExpiredDialogManager.getInstance().showExpiredDialog();
				} else {
					// Checks are spaced by the interval but clipped to the time left: with a 1000
					// ms interval and 400 ms remaining, the next check runs in 400 ms and then
					// finds the deadline passed.
					long remaining = SessionTimer.this.deadline - SystemClock.elapsedRealtime();
					if (remaining <= 0) {
						logout();
					} else if (remaining < SessionTimer.this.checkIntervalMillis) {
						sendMessageDelayed(obtainMessage(MSG_TOAST), remaining);
					} else {
						sendMessageDelayed(obtainMessage(MSG_TOAST), SessionTimer.this.checkIntervalMillis);
					}
				}
			}
		}
	};

	private SessionTimer(long timeoutMillis, long checkIntervalMillis) {
		super();
		this.timeoutMillis = timeoutMillis;
		this.checkIntervalMillis = checkIntervalMillis;
	}

	private void clearMessages() {
		handler.removeMessages(MSG_TOAST);
		handler.removeMessages(MSG_CHECK);
	}

	public static SessionTimer getInstance() {
		if (instance == null) {
			synchronized (SessionTimer.class) {
				if (instance == null) {
					// 配置的登录超时以分钟为单位
					long loginTime = AppSettings.getInstance().getLong("key_login_time");
					// Example: a setting of 30 gives 1,800,000 ms, checked every 1000 ms.
					instance = new SessionTimer(loginTime * 60 * 1000, 1000);
				}
			}
		}
		return instance;
	}

	public final synchronized void reset() {
		clearMessages();
		// Clearing instance makes the next getInstance read the timeout setting again.
		instance = null;
	}

	public final synchronized void scheduleToast() {
		handler.removeMessages(MSG_CHECK);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK), 3 * 1000);
	}

	public void logout() {
		loggedOut = true;
		clearMessages();

		TFSession session = SessionManager.getInstance().getSession();
		if (session != null) {
			scheduleToast();
		}
	}

	public final synchronized void start() {
		clearMessages();
		deadline = SystemClock.elapsedRealtime() + timeoutMillis;

		handler.sendMessage(handler.obtainMessage(MSG_TOAST));
	}
}
