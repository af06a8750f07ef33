/*
 * Receives WeChat SDK callbacks. onCreate builds the API object and passes it the launching
 * intent, and the SDK then calls back into onReq or onResp on this activity. onResp shows a
 * message that matches the result code and then finishes the activity. On success, a numeric
 * transaction id is also posted to EventBus subscribers as a share event.
 */
package com.talladex.hksecurities.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.wxshare.WxShareEvent;
import com.talladex.main.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调类
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Dispatches the launching intent to this activity's onReq or onResp handlers.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                MessageDialog.show(this, getResources().getString(R.string.errcode_deny));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                MessageDialog.show(this, getResources().getString(R.string.errcode_cancel));
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A transaction that is null or not a number makes parseInt throw, which leaves
                // requestId at 0, so no share event is posted. For example, "42" posts an event
                // with id 42, while "abc" posts none.
                int requestId = 0;
                try {
                    requestId = Integer.parseInt(baseResp.transaction);
                } catch (Exception e) {

                }
                if (requestId != 0) {
                    WxShareEvent event = new WxShareEvent(requestId);
                    EventBus.getDefault().post(event);
                }
                MessageDialog.show(this, getResources().getString(R.string.errcode_success));
                break;
            default:
                MessageDialog.show(this, getResources().getString(R.string.errcode_unknown));
                break;
        }
        // Every branch reaches this call, so the activity always finishes after handling one
        // response.
        finish();
    }


}
