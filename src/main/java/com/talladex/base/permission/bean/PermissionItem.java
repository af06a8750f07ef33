package com.talladex.base.permission.bean;

import android.Manifest;
import android.content.pm.PackageManager;

/**
 * One permission and its state: the grant result (PackageManager.PERMISSION_GRANTED or _DENIED) and
 * whether the system would still show its request dialog (the user has not chosen "don't ask
 * again"), i.e. whether a denied permission may be requested again.
 */
public class PermissionItem {

    public final String name;
    private final int grantResult;
    private final boolean requestable;

    public PermissionItem(String name, int grantResult, boolean requestable) {
        this.name = name;
        this.grantResult = grantResult;
        this.requestable = requestable;
    }

    /** Not yet checked: denied, and requestable. */
    public static PermissionItem of(String name) {
        return new PermissionItem(name, PackageManager.PERMISSION_DENIED, true);
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRequestable() {
        return requestable;
    }

    /** The name the permission dialogs show to the user. */
    public String getDisplayName() {
        if (name == null) {
            return "";
        }
        switch (name) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_CONTACTS:
                return "通讯录";
            default:
                return name.substring(name.lastIndexOf('.') + 1);
        }
    }
}
