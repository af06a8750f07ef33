/*
 * Holds two fixed Chinese error message strings as public static constants.
 */
package com.talladex.trade.api;

public class ErrorMessages {
    public static final String errorTextPrimary = "服务异常";
    public static final String errorTextSecondary = "未知异常";
}
