/*
 * Replaces the batch denial handler so that both dialogs are built from the message string, with
 * every '#' replaced by the affected display names joined with '/'. Requestable items are
 * deduplicated by display name before they are shown and requested again. onDenied is fully
 * overridden, so tip is not used here, and the retry again uses this object as its callback.
 */
package com.talladex.base.permission.callback;

import android.app.Activity;
import android.view.View;

import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.permission.PermissionArrayFactory;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;

import java.util.LinkedList;
import java.util.List;

public abstract class RationaleCallback extends MultiPermissionCallback {
    private boolean dialogShown;

    public RationaleCallback(String message, String tip) {
        super(message, tip);
    }

    private PermissionItem[] filterRequestable(PermissionItem[] items) {
        List<PermissionItem> list = new LinkedList<>();
        for (PermissionItem item : items) {
            if (item.isRequestable()) {
                list.add(item);
            }
        }
        // For each kept item, later items are scanned from the end backwards and any with an equal
        // display name is removed, so the first occurrence wins; walking j downward keeps the
        // indices not yet visited valid after a removal. Example: names A, B, A, C become A, B, C,
        // and the dropped item is not requested again.
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i ++) {
                for (int j = list.size() - 1; j > i; j --) {
                    if (list.get(i).getDisplayName().equals(list.get(j).getDisplayName())) {
                        list.remove(j);
                    }
                }
            }
        }
        return PermissionArrayFactory.toArray(list);
    }

    /**
     * No deduplication here, so the same display name can appear twice in the settings text.
     */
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
        if (dialogShown) {
            return;
        }
        // If any requestable item is left, only the re-request dialog is shown and the
        // non-requestable items are left out of this call.
        PermissionItem[] canRequestItems = filterRequestable(items);
        if (canRequestItems.length > 0) {
            // 有可以请求的权限，提示并请求
            StringBuilder sb = new StringBuilder();
            // Joins the names with '/' and no trailing separator: A, B, C gives A/B/C, so message
            // "Allow #" becomes "Allow A/B/C".
            for (int i = 0; i < canRequestItems.length; i++) {
                if (i + 1 == canRequestItems.length) {
                    sb.append(canRequestItems[i].getDisplayName());
                } else {
                    sb.append(canRequestItems[i].getDisplayName()).append("/");
                }
            }
            new ConfirmDialogBuilder(topActivity).create()
                    .setTitle("权限提醒")
                    .setMessageText(message.replace("#", sb))
                    .setConfirmButton("开启权限", new ConfirmDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View v) {
                            // This object handles the retry's outcome, so the same dedupe and
                            // dialogs apply again.
                            PermissionManager.requestPermissions(PermissionArray.of(canRequestItems), RationaleCallback.this);
                        }
                    })
                    .show();
            return;
        }
        // 其余权限，提示前往设置
        PermissionItem[] nonRequestItems = filterNonRequestable(items);
        StringBuilder sb = new StringBuilder();
        // Same '/' join as above, applied to the non-requestable names for the settings dialog.
        for (int i = 0; i < nonRequestItems.length; i++) {
            if (i + 1 == nonRequestItems.length) {
                sb.append(nonRequestItems[i].getDisplayName());
            } else {
                sb.append(nonRequestItems[i].getDisplayName()).append("/");
            }
        }
        new ConfirmDialogBuilder(topActivity).create()
                .setTitle("权限提醒")
                .setMessageText(message.replace("#", sb))
                .setConfirmButton("去设置", new ConfirmDialogBuilder.ConfirmListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionManager.resetPermissionCache();
                    }
                })
                .show();
    }
}
