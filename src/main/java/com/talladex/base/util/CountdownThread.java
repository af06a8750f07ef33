package com.talladex.base.util;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread {
	
	public static final int MSG_START = 1, MSG_FINISH = 2, MSG_TICK = 3;
	
	private int secondsLeft;
	private Handler handler;
	
	public CountdownThread(int second, Handler handler) {
		this.secondsLeft = second;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		if ( handler == null ) return;
		handler.sendEmptyMessage(MSG_START);
		// A start of 3 sends ticks 3, 2, 1 one second apart and then FINISH. An interrupt ends the
		// thread without FINISH.
		while ( secondsLeft > 0 ) {
			Message msg = new Message();
			msg.what = MSG_TICK;
			msg.obj = secondsLeft;
			handler.sendMessage(msg);
			secondsLeft--;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
		handler.sendEmptyMessage(MSG_FINISH);
	}
}
