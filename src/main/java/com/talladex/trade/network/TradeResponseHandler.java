/*
 * A base Handler that turns each NetworkResponse posted by TradeRequestHelper into an onSuccess or
 * onFailure call on its looper thread. A zero result code counts as success. Otherwise the body is
 * decrypted and decoded as TFTradeBaseRsp, and its error goes to handleErrorCode. handleErrorCode
 * shows the login-expired dialog for session errors and sends every other error through
 * dispatchError, which stays silent while the session is locked.
 */
package com.talladex.trade.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.base.taf.base.TFTradeBaseRsp;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.login.TafResponse;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.taf.network.NetworkResponse;

public abstract class TradeResponseHandler extends Handler {

    /**
     * handleErrorCode treats this error number as an expired session.
     */
    public static final int ERROR_CODE_SESSION_EXPIRED = -1012;
    private static final String TAG = TradeResponseHandler.class.getSimpleName();

    /**
     * Android's no-argument Handler binds to the current thread's Looper and throws if that thread
     * has none.
     */
    public TradeResponseHandler() {
    }

    public TradeResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // A message whose obj is not a NetworkResponse is ignored, and neither callback runs.
        if (msg != null && msg.obj != null) {
            if (msg.obj instanceof NetworkResponse) {
                NetworkResponse response = (NetworkResponse) msg.obj;
                if (response.isSuccess()) {
                    Object result = response.result;
                    if (result instanceof TafResponse) {
                        TafResponse tafResponse = (TafResponse) result;
                        // Passes the original Message on, so subclasses read the NetworkResponse
                        // from msg.obj.
                        if (tafResponse.resultCode == 0) {
                            // 上层收到成功
                            onSuccess(msg);
                        } else {
                            // 根据业务的返回值再进一步处理
                            try {
                                byte[] bodyData = TradeUtils.decryptIfNeeded(tafResponse.responseHead, tafResponse.body);
                                TFTradeBaseRsp baseRsp = new TFTradeBaseRsp();
                                baseRsp.readFromBytes(bodyData);
                                // If the decoded error_no is 0 even though resultCode was nonzero,
                                // neither callback runs.
                                if (baseRsp.error_no != 0) {
                                    handleErrorCode(baseRsp.error_no, baseRsp.error_info);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dispatchError("操作失败");
                            }
                        }
                    } else if (result instanceof QueryUserBaseAltResult) {
                        QueryUserBaseAltResult altResult = (QueryUserBaseAltResult) result;
                        if (altResult.resultCode == 0) {
                            // 上层收到成功
                            onSuccess(msg);
                        } else {
                            // 根据业务的返回值再进一步处理
                            try {
                                byte[] bodyData = TradeUtils.decryptIfNeeded(altResult.responseBase, altResult.body);
                                TFTradeBaseRsp baseRsp = new TFTradeBaseRsp();
                                baseRsp.readFromBytes(bodyData);
                                if (baseRsp.error_no != 0) {
                                    handleErrorCode(baseRsp.error_no, baseRsp.error_info);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dispatchError("查询失败");
                            }
                        }
                    } else {
                        // Any other result type counts as success without checking a result code.
                        onSuccess(msg);
                    }
                } else {
                    // 网络异常或者超时
                    dispatchError("网络异常，请稍后重试");
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so either the constant error code or a bracketed code in errorInfo
     * marks the session as expired. For example, error 5 with the info "denied [112011]" takes the
     * expired path. That path calls onFailure("") directly, bypassing dispatchError's lock check,
     * and then shows the expired dialog.
     */
    public void handleErrorCode(int errorCode, String errorInfo) {
        // 如果未登录或者session过期，弹出对话框，提示要登录
        if (errorCode == ERROR_CODE_SESSION_EXPIRED ||
                !TextUtils.isEmpty(errorInfo) && (errorInfo.contains("[610355]") || errorInfo.contains("[112011]"))) {
            // session过期，弹出提示对话框
            onFailure("");
            LoginExpiredDialogManager.getInstance().showExpiredDialog();
        } else {
            dispatchError(errorInfo);
        }
    }

    public abstract void onSuccess(Message msg);

    public void dispatchError(String errorInfo) {
        // 如果锁屏了，不推送错误消息
        TFSession session = SessionManager.getInstance().getSession();
        // With a locked session, the error is swallowed and onFailure never runs.
        if (session != null && session.isLock) {
            return;
        }
        onFailure(errorInfo);
    }

    /**
     * Receives the user-facing message, or an empty string when the session has expired.
     */
    public abstract void onFailure(String errorInfo);
}
