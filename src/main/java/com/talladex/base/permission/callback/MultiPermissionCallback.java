/*
 * Handles a denied batch of permissions by showing a confirm dialog on the current top activity,
 * and does nothing when there is none. Items that can still be requested are offered for another
 * request that uses this same object as its callback. Only when none are requestable does it list
 * the rest and show a settings prompt. Subclasses supply onGranted.
 */
package com.talladex.base.permission.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.permission.PermissionArrayFactory;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;

import java.util.LinkedList;
import java.util.List;

public abstract class MultiPermissionCallback implements ArrayPermissionCallback {
    /**
     * message is the re-request dialog text; an empty tip is replaced by a default built from the
     * non-requestable items' display names.
     */
    protected String message, tip;
    protected ReturnCallback callback;

    public MultiPermissionCallback(String message, String tip) {
        this.message = message;
        this.tip = tip;
    }

    private PermissionItem[] filterRequestable(PermissionItem[] items) {
        List<PermissionItem> list = new LinkedList<>();
        for (PermissionItem item : items) {
            if (item.isRequestable()) {
                list.add(item);
            }
        }
        return PermissionArrayFactory.toArray(list);
    }

    private PermissionItem[] filterNonRequestable(PermissionItem[] items) {
        List<PermissionItem> list = new LinkedList<>();
        for (PermissionItem item : items) {
            if (!item.isRequestable()) {
                list.add(item);
            }
        }
        return PermissionArrayFactory.toArray(list);
    }

    @Override
    public void onDenied(PermissionItem[] items) {
        Activity topActivity = PermissionManager.getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Requestable items take priority: if even one is left, this call shows only the
        // re-request dialog, even when other items are non-requestable.
        PermissionItem[] canRequestItems = filterRequestable(items);
        if (canRequestItems.length > 0) {
            // 有可以请求的权限，提示并请求
            new ConfirmDialogBuilder(topActivity).create()
                    .setTitle("权限提醒")
                    .setMessageText(message)
                    .setConfirmButton("开启权限", new ConfirmDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View v) {
                            // This object is passed again as the callback, so the retry's outcome
                            // comes back to these same methods.
                            PermissionManager.requestPermissions(PermissionArray.of(canRequestItems), MultiPermissionCallback.this);
                        }
                    })
                    .show();
            return;
        }
        // 其余权限，提示前往设置
        PermissionItem[] nonRequestItems = filterNonRequestable(items);
        StringBuilder sb = new StringBuilder();
        // Each display name is followed by a newline, so two items give two lines before the
        // closing full stop.
        for (PermissionItem nonRequestItem : nonRequestItems) {
            sb.append(nonRequestItem.getDisplayName()).append("\n");
        }
        // The generated text is stored in tip, so later denials reuse it instead of building it
        // from that call's items.
        if (TextUtils.isEmpty(tip)) {
            tip = "请您点击“去设置”→权限管理→打开" + sb + "。";
        }
        new ConfirmDialogBuilder(topActivity).create()
                .setTitle("权限提醒")
                .setMessageText(tip)
                .setConfirmButton("去设置", new ConfirmDialogBuilder.ConfirmListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionManager.resetPermissionCache();
                    }
                })
                .show();
    }

    public void setCallback(ReturnCallback callback) {
        this.callback = callback;
    }

    public interface ReturnCallback {
        void onReturn();
    }
}
