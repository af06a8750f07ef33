package com.talladex.base.wxshare;

/**
 * Posted when WeChat reports a share done; type is the share's ShareParams type, which the share
 * request carried as its transaction.
 */
public class WxShareEvent {
    public final int type;

    public WxShareEvent(int type) {
        this.type = type;
    }
}
