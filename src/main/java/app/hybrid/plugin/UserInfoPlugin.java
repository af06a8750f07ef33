/*
 * Answers the bridge action "getUserInfo" with the signed-in user's details as JSON. For a
 * registered user it collects the stored customer id as uid and a fixed to_money_type of "2". It
 * adds trading-session fields when a session exists and is not locked, and the telephone when it
 * is non-empty, then replies through sendSuccess. An unregistered user gets an error reply
 * instead. Any other action returns false without sending a reply.
 */
package app.hybrid.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 **/
public class UserInfoPlugin extends HybridPlugin {
    /*-------------------------  Static Variables  -------------------------*/
    private static final String TAG = "UPHKCustomerPlugin";

    public UserInfoPlugin() {
        super("UPUser");
    }

    /*-------------------------  Instance Methods  -------------------------*/
    @Override
    public boolean execute(final String callbackId, String action, JSONObject args) throws JSONException {
        Log.d(TAG, "execute: callbackId : " + callbackId + " , action : " + action + " , args : " + args);
        if (TextUtils.equals(action, "getUserInfo")) {
            if (!AppSettings.getInstance().isNotRegistered()) {
                JSONObject jsonObject = new JSONObject();
                // uid is omitted when the stored id is empty, so callers can't rely on the key
                // being present.
                if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_cust_id"))) {
                    jsonObject.put("uid", AppSettings.getInstance().getString("user_cust_id"));
                }
                jsonObject.put("to_money_type", "2");
                // Session fields are sent only for a present, unlocked session. tradeAccount and
                // fund_account both carry the same account value, and exchange_type is always an
                // empty string.
                if (SessionManager.getInstance().getSession() != null) {
                    TFSession tfSession = SessionManager.getInstance().getSession();
                    if (tfSession != null && !tfSession.isLock) {
                        jsonObject.put("tradeAccount", tfSession.account);
                        jsonObject.put("accountType", tfSession.accountType);
                        jsonObject.put("client_id", tfSession.clientId);
                        jsonObject.put("fund_account", tfSession.account);
                        jsonObject.put("exchange_type", "");
                    }
                }
                if (!TextUtils.isEmpty(AppSettings.getInstance().getTelephone()))
                    jsonObject.put("phoneNumber", AppSettings.getInstance().getTelephone());
                sendSuccess(callbackId, jsonObject);
            } else {
                sendError(callbackId, "获取用户信息失败");
            }
        } else {
            // No reply is sent here, unlike both branches above, which reply and then return true.
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
