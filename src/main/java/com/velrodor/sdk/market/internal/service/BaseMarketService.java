/*
 * Base for the market background services: holds the context, a byte state that goes from idle to
 * running and then to success or failed, and, when built with a looper, a Handler that sends that
 * looper's messages back to handleMessage. Subclasses override start and handleMessage, and the
 * default handleMessage consumes every message.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.utils.AppUtils;

/**
 * 行情基础服务
 */
public abstract class BaseMarketService implements Handler.Callback {
    /** 空闲状态 */
    static final byte STATE_IDLE = 0;
    /** 运行状态 */
    static final byte STATE_RUNNING = 1;
    /** 成功状态 */
    static final byte STATE_SUCCESS = 2;
    /** 失败状态 */
    static final byte STATE_FAILED = 3;

    final Context context;
    Handler handler;
    byte state;

    BaseMarketService(Context context) {
        state = STATE_IDLE;

        this.context = context;
    }

    BaseMarketService(Context context, Looper looper) {
        state = STATE_IDLE;

        // Blocking network calls run inside handleMessage in subclasses, so a non-main looper
        // keeps them off the UI thread.
        if(looper == Looper.getMainLooper()) {
            throw new IllegalArgumentException("looper cannot be main looper !");
        }
        this.context = AppUtils.getAppContext(context);

        handler = new Handler(looper, this);
    }

    boolean isRunning() {
        return state == STATE_RUNNING;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    abstract public void start();

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

}
