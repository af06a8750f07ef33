package com.talladex.base.permission.request.fragment;

import com.talladex.base.permission.bean.PermissionItem;

/**
 * Receives the items of one request with the user's answers.
 */
public interface PermissionFragmentCallback {
    void onResult(PermissionItem[] results);
}
