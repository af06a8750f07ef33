package com.talladex.base.permission.bean;

/**
 * 特殊权限
 */
public enum TFSpecial {
    // 允许显示通知
    NOTIFICATION
}
