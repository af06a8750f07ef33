/*
 * Shows a dialog on the top activity when a single permission is denied, and does nothing when
 * there is none. A requestable item gets a re-request dialog; confirming requests it again through
 * a new anonymous callback that passes only onGranted on to this object. A non-requestable item
 * gets a settings prompt whose text is tip, or a default built from the item's display name.
 */
package com.talladex.base.permission.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionItem;

public abstract class SinglePermissionDialogCallback implements SinglePermissionCallback {
    private String message;
    private String tip;// 当前属性仅在不可请求权限时生效，用来生成“前往设置”对话框的提示内容

    public SinglePermissionDialogCallback(String message, String tip) {
        this.message = message;
        this.tip = tip;
    }

    @Override
    public void onDenied(final PermissionItem item) {
        Activity topActivity = PermissionManager.getTopActivity();
        if (topActivity == null) {
            return;
        }
        if (item.isRequestable()) {
            new ConfirmDialogBuilder(topActivity).create()
                    .setTitle("权限提醒")
                    .setMessageText(message)
                    .setConfirmButton("开启权限", new ConfirmDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionManager.requestPermission(item.name,
                                    new SinglePermissionDialogCallback(message, tip) {
                                        @Override
                                        public void onGranted(PermissionItem item) {
                                            SinglePermissionDialogCallback.this.onGranted(item);
                                        }
                                    });
                        }
                    })
                    .show();
            return;
        }
        String descriptor = item.getDisplayName();
        // The default is stored in tip, so later non-requestable denials on this object reuse the
        // first item's name.
        if (TextUtils.isEmpty(tip)) {
            tip = "请您点击“去设置”→权限管理→打开" + descriptor + "。";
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
}
