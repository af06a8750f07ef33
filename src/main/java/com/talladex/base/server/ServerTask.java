/*
 * Unit of queued work: subclasses override execute, which BaseServer.QueueWorker calls on its
 * thread; tag, callback and extras are stored for subclasses.
 */
package com.talladex.base.server;

import android.os.Bundle;

/**接口任务封装*/
public abstract class ServerTask {

    /**任务标识*/
    protected String tag = "";
    /**附加数据*/
    protected Bundle extras = null;
    /**回调接口*/
    protected ServerCallback callback = null;

    public ServerTask(String tag, ServerCallback callback, Bundle extras) {
        this.tag = tag;
        this.callback = callback;
        this.extras = extras;
    }

    /**接口任务执行方法*/
    public abstract void execute();
}
