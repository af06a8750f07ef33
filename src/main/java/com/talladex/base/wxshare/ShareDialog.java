package com.talladex.base.wxshare;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talladex.base.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Bottom sheet that shares a web page (ShareParams) to a WeChat chat or to Moments through the
 * WeChat SDK. The share's type travels as the request's transaction, which WXEntryActivity turns
 * back into a WxShareEvent.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ShareParams shareParams;

    public ShareDialog(Context context) {
        super(context, R.style.TFDialog);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_wechat) {
            share(SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == R.id.share_moments) {
            share(SendMessageToWX.Req.WXSceneTimeline);
        }
        dismiss();
    }

    private void share(int scene) {
        if (shareParams == null) {
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = shareParams.getLinkUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = shareParams.getTitle();
        message.description = shareParams.getDigest();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(shareParams.getType());
        req.message = message;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        api.sendReq(req);
    }
}
