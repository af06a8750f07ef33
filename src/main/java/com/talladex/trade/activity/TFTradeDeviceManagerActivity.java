/*
 * Lists the devices tied to the trading account and lets the user delete one or rename it. Each
 * change goes through TradeApi, and a successful delete or rename reloads the whole list through
 * loadDevices instead of editing the adapter in place. The adapter reports row actions through
 * DeviceActionListener, which this activity implements by first showing a confirm dialog. A failed
 * request's message is passed to setPrice.
 */
package com.talladex.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.view.TFSlideListView;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.DeviceListAdapter;
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.api.model.TFTradeDevice;

import java.util.ArrayList;

/*设备管理*/
public class TFTradeDeviceManagerActivity extends TFTradeBaseActivity implements DeviceListAdapter.DeviceActionListener {
    private TFSlideListView deviceList;
    private DeviceListAdapter adapter;
    private TextView tipView;
    private TextView deleteTipView;

    private void loadDevices() {
        TradeApi.getTradeDevices(this, new ResponseCallback<ArrayList<TFTradeDevice>>() {
            @Override
            public void onSuccess(ArrayList<TFTradeDevice> result) {
                // A null result clears the list and hides the delete hint; any non-null list, even
                // an empty one, shows the hint.
                if (result != null) {
                    adapter.setDevices(result);
                    deleteTipView.setVisibility(View.VISIBLE);
                } else {
                    adapter.setDevices(new ArrayList<>());
                    deleteTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                setPrice(msg);
            }
        });
    }

    public void deleteDevice(String machineCode) {
        // Success only triggers a reload, so after a delete the screen shows the server's current
        // list.
        TradeApi.deleteTradeDevice(this, machineCode, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                setPrice(msg);
            }

            @Override
            public void onSuccess(Object result) {
                loadDevices();
            }
        });
    }

    public void modifyRemark(String machineCode, String machineName) {
        // The remark is saved through bindTradeDevice with the existing machine code and the new
        // name, and the list is then reloaded.
        TradeApi.bindTradeDevice(this, machineCode, machineName, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                setPrice(msg);
            }

            @Override
            public void onSuccess(Object result) {
                loadDevices();
            }
        });
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_manager);

        // The adapter is created and attached before loadDevices runs, because that method's
        // callbacks write into it.
        adapter = new DeviceListAdapter(this);
        adapter.setDeviceActionListener(this);
        deviceList = (TFSlideListView)findViewById(R.id.rv_device_list);
        deviceList.setAdapter(adapter);

        tipView = (TextView)findViewById(R.id.tip);
        deleteTipView = (TextView)findViewById(R.id.delete_tip);
        String phoneNumber = AppSettings.getInstance().getTelephone();
        // Drops a leading 86 country code so the masking below sees the local number.
        if (phoneNumber.startsWith("86")) {
            phoneNumber = phoneNumber.substring(2);
        }
        // Keeps the first three and last four digits of the first run of eleven digits and hides
        // the middle four. For example, 12345678901 becomes 123****8901. A string with no such run
        // is left as it is.
        String encryptPhone = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        String message = "在不常用的设备上解锁交易，需要验证您交易账号对应的手机号码。当前登录手机号码：" + encryptPhone;
        tipView.setText(message);

        loadDevices();
    }

    @Override
    public String getDefaultTitle() {
        return "常用设备管理";
    }


    @Override
    public void onDeleteDevice(TFTradeDevice device, int position) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this).create();
        builder.setTitle("删除设备").setMessageText("确定要将“" + device.machineName + "”从常用设备中删除？").setConfirmButton("确定", new ConfirmDialogBuilder.ConfirmListener() {
            @Override
            public void onClick(View view) {
                // Runs only after the user confirms in the dialog.
                deleteDevice(device.machineCode);
            }
        }).show();
    }

    @Override
    public void onSelectDevice(TFTradeDevice device, int position) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this).create();
        builder.setTitle("修改备注").setEditInput(device.machineName,"").setTipText("长度不大于20个字符").setConfirmButton("确定", new ConfirmDialogBuilder.ConfirmListener() {
            @Override
            public void onClick(View view) {
                // Read when the user confirms, so the edited text is sent rather than the
                // prefilled name.
                String newRemark = builder.getInputText();
                modifyRemark(device.machineCode, newRemark);
            }
        });
        builder.show();
    }

}
