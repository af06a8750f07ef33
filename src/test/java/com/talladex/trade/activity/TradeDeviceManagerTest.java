package com.talladex.trade.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;
import com.talladex.trade.api.model.TFTradeDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.trade.TradeStandIn;

/** The account's common devices: listed, one renamed through its remark dialog, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class TradeDeviceManagerTest {

    @Before
    public void start() throws Exception {
        TradeTestApp.start();
        TradeTestApp.signIn();
    }

    @After
    public void stop() {
        TradeTestApp.stop();
    }

    @Test
    public void theDevicesAreListedRenamedAndDeleted() throws Exception {
        ActivityController<TFTradeDeviceManagerActivity> controller = Robolectric.buildActivity(TFTradeDeviceManagerActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFTradeDeviceManagerActivity screen = controller.setup().get();
        ListView list = screen.findViewById(R.id.rv_device_list);
        TradeStandIn.Account account = TradeStandIn.account(TradeStandIn.ACCOUNT);
        TradeTestApp.await(() -> list.getAdapter().getCount() == TradeStandIn.MAX_DEVICES);
        assertEquals(TradeStandIn.MAX_DEVICES, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.dialog_et)).setText("我的手机");
        remark.findViewById(R.id.dialog_ok_btn).performClick();
        TradeTestApp.await(() -> "我的手机".equals(((TFTradeDevice) list.getAdapter().getItem(0)).machineName));
        assertEquals("我的手机", account.devices.get(0).machineName);
        assertEquals("我的手机", ((TFTradeDevice) list.getAdapter().getItem(0)).machineName);

        String deleted = account.devices.get(1).machineCode;
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        TradeTestApp.await(() -> list.getAdapter().getCount() == TradeStandIn.MAX_DEVICES - 1);
        assertEquals(TradeStandIn.MAX_DEVICES - 1, account.devices.size());
        for (TradeStandIn.Device device : account.devices) {
            org.junit.Assert.assertNotEquals(deleted, device.machineCode);
        }
    }

    @Test
    public void aRemarkWithAnAmpersandIsSentWhole() throws Exception {
        ActivityController<TFTradeDeviceManagerActivity> controller = Robolectric.buildActivity(TFTradeDeviceManagerActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFTradeDeviceManagerActivity screen = controller.setup().get();
        ListView list = screen.findViewById(R.id.rv_device_list);
        TradeTestApp.await(() -> list.getAdapter().getCount() == TradeStandIn.MAX_DEVICES);

        String before = ((TFTradeDevice) list.getAdapter().getItem(0)).machineName;
        list.getAdapter().getView(0, null, list).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.dialog_et)).setText("家&公司");
        remark.findViewById(R.id.dialog_ok_btn).performClick();
        TradeTestApp.await(() -> !before.equals(((TFTradeDevice) list.getAdapter().getItem(0)).machineName));
        assertEquals("家&公司", TradeStandIn.account(TradeStandIn.ACCOUNT).devices.get(0).machineName);
    }
}
