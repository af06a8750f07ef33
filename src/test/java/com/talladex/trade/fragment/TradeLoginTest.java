package com.talladex.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.trade.TradeStandIn;

/**
 * Trade login: account and password, then the SMS code sent to the account's phone; from a device
 * that is not among the account's full list of common devices, one of them is replaced.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

    @Before
    public void start() throws Exception {
        TradeTestApp.start();
    }

    @After
    public void stop() {
        TradeTestApp.stop();
    }

    @Test
    public void passwordThenSmsCodeOpensTheSessionAndAWrongCodeDoesNot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean loggedIn = new AtomicBoolean();
        LoginDialog dialog = new LoginDialog(activity, new Intent().putExtra("next_activity_id", "1-21"));
        dialog.setOnLoginListener(() -> loggedIn.set(true));
        dialog.show();

        ((EditText) dialog.findViewById(R.id.et_account)).setText(TradeStandIn.ACCOUNT);
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("123456");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        TradeStandIn.Account account = TradeStandIn.account(TradeStandIn.ACCOUNT);
        TradeTestApp.await(() -> account.smsCode != null);

        assertNotNull("the login asked the server for an SMS code", account.smsCode);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_vercode).getVisibility());

        EditText codeInput = dialog.findViewById(R.id.edit_psd_input);
        String wrong = account.smsCode.equals("000000") ? "111111" : "000000";
        codeInput.setText(wrong);
        TradeTestApp.await(() -> codeInput.isEnabled() && codeInput.length() == 0);
        assertNull(SessionManager.getInstance().getSession());
        assertEquals("验证码错误", TradeTestApp.latestMessage());

        codeInput.setText(account.smsCode);
        // The account's common devices are full: the login offers to replace one with this device.
        TradeTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof TradeDeviceDialog);
        Dialog devices = ShadowDialog.getLatestDialog();
        RecyclerView list = devices.findViewById(R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(TradeStandIn.MAX_DEVICES, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        devices.findViewById(R.id.dialog_ok_btn).performClick();
        TradeTestApp.await(loggedIn::get);
        assertEquals(CommonUtils.getOaid(activity), account.devices.get(TradeStandIn.MAX_DEVICES - 1).machineCode);

        assertTrue(loggedIn.get());
        TFSession session = SessionManager.getInstance().getSession();
        assertEquals(TradeStandIn.ACCOUNT, session.account);
        assertEquals(account.cookie, session.cookie);
        assertEquals("123456", session.password);
    }
}
