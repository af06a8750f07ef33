/*
 * Handles the camera permission step for video upload, asking next for storage through
 * VideoStoragePermissionCallback.
 */
package com.talladex.base.webview;

import android.Manifest;

import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.SinglePermissionDialogCallback;

class VideoPermissionCallback extends SinglePermissionDialogCallback {
    /**
     * Read by VideoStoragePermissionCallback to set cameraUri and start the capture activity.
     */
    final TFCommonWebViewPresenter presenter;
    final String directory;
    VideoPermissionCallback(TFCommonWebViewPresenter presenter, String exitPlanTitle, String goSettingTitle, String directory) {
        super(exitPlanTitle, goSettingTitle);
        this.presenter = presenter;
        this.directory = directory;
    }

    @Override
    public void onGranted(PermissionItem item) {
        // Storage is asked only after camera permission is granted, so both are held before
        // capture starts.
        PermissionManager.requestPermissions(PermissionArray.ofNames(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                new VideoStoragePermissionCallback(this, "当前操作需要获取您的手机存储权限，为了不影响您的操作，请您确认授权存储权限",
                        "当前操作需要获取您的手机存储权限，请您点击“去设置”，打开存储权限"));
    }
}
