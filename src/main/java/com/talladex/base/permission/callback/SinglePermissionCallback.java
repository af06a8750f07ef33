/*
 * Reports whether one requested permission item was granted or denied.
 */
package com.talladex.base.permission.callback;

import com.talladex.base.permission.bean.PermissionItem;

/**
 * 单个权限请求回调
 */
public interface SinglePermissionCallback {
    void onGranted(PermissionItem item);

    void onDenied(PermissionItem item);
}
