package com.talladex.hksecurities.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talladex.base.wxshare.WxShareEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The WeChat share callback: the SDK hands the result to onResp, which reports a successful share
 * of a numbered request on the event bus and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    public static class ShareCatcher {
        WxShareEvent event;

        @Subscribe
        public void onShared(WxShareEvent e) {
            event = e;
        }
    }

    private ShareCatcher answer(int errCode, String transaction) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        ShareCatcher catcher = new ShareCatcher();
        EventBus.getDefault().register(catcher);
        try {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCode;
            resp.transaction = transaction;
            activity.onResp(resp);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        return catcher;
    }

    @Test
    public void successOfANumberedShareIsPostedOthersAreNot() {
        ShareCatcher ok = answer(BaseResp.ErrCode.ERR_OK, "7");
        assertNotNull(ok.event);
        assertEquals(7, ok.event.type);

        assertNull(answer(BaseResp.ErrCode.ERR_OK, "not a number").event);
        assertNull(answer(BaseResp.ErrCode.ERR_USER_CANCEL, "7").event);
    }
}
