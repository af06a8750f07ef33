/*
 * Answers web-page bridge calls with app and login details as JSON. execute compares the action
 * with two constants. "getInfo" returns the XUA and guid, and for a registered user it also
 * returns the telephone and the stored customer id. "getLoginState" returns the same XUA and guid
 * plus an isLogin flag. Any other action gets an error reply. Every reply goes back through
 * sendSuccess or sendError, keyed by the caller's callback id.
 */
package app.hybrid.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.velrodor.sdk.hybrid.HybridPlugin;
import com.velrodor.taf.TAFManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app信息
 **/
public class AppInfoPlugin extends HybridPlugin {
    /*-------------------------  Static Variables  -------------------------*/
    private static final String TAG = "UPHKAppPlugin";

    private static final String ACTION_GET_INFO = "getInfo";                // APP信息
    private static final String ACTION_GET_LOGIN_STATE = "getLoginState";   // APP登录状态信息


    public AppInfoPlugin() {
        super("UPHKApp");
    }

    /*-------------------------  Instance Methods  -------------------------*/
    @Override
    public boolean execute(String callbackId, String action, JSONObject o) throws JSONException {

        Log.d(TAG, "callbackId : " + callbackId + " action: " + action);
        Log.d(TAG, "args : " + o.toString());
        if (TextUtils.equals(action, ACTION_GET_INFO)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("xua", TAFManager.getXUA(context));
            jsonObject.put("guid", CommonUtils.getGuid());
            // The phone and tmpId are added only for a registered user. An empty telephone is left
            // out rather than sent blank, but tmpId is put even when empty.
            if (!AppSettings.getInstance().isNotRegistered()) {
                if (!TextUtils.isEmpty(AppSettings.getInstance().getTelephone()))
                    jsonObject.put("phone", AppSettings.getInstance().getTelephone());
                jsonObject.put("tmpId", AppSettings.getInstance().getString("user_cust_id"));
            }
            sendSuccess(callbackId, jsonObject);
        } else if (TextUtils.equals(action, ACTION_GET_LOGIN_STATE)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("xua", TAFManager.getXUA(context));
            jsonObject.put("guid", CommonUtils.getGuid());
            // isLogin is a string, not a boolean: "0" when the user is not registered, otherwise
            // "1".
            jsonObject.put("isLogin", AppSettings.getInstance().isNotRegistered() ? "0" : "1");
            sendSuccess(callbackId, jsonObject);
        } else {
            sendError(callbackId, "获取用户信息失败");
        }


        // Returns true for every action, including unknown ones, because an error reply has
        // already been sent for those; UserInfoPlugin instead returns false for actions it does
        // not know.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
