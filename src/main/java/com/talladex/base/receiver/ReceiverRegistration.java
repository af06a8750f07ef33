/*
 * Pairs a broadcast receiver with the actions it listens to; ReceiverRegistry builds its
 * IntentFilter from these actions and tracks the pair per Context.
 */
package com.talladex.base.receiver;

import android.content.BroadcastReceiver;

/**
 * 广播注册实体
 */
public class ReceiverRegistration {

    private BroadcastReceiver receiver = null;
    private String[] actions = null;

    public ReceiverRegistration(BroadcastReceiver receiver, String... actions) {
        this.receiver = receiver;
        this.actions = actions;
    }

    public String[] getActions() {
        return actions;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }
}
