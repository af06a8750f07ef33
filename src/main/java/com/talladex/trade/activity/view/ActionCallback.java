/*
 * Single no-argument callback whose run takes no input and returns nothing.
 */
package com.talladex.trade.activity.view;

public interface ActionCallback {
    public void run();
}
