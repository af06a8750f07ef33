/*
 * Reports a batch permission request's denied or granted items as arrays.
 */
package com.talladex.base.permission.callback;

import com.talladex.base.permission.bean.PermissionItem;

public interface ArrayPermissionCallback {
    void onDenied(PermissionItem[] items);

    void onGranted(PermissionItem[] items);
}
