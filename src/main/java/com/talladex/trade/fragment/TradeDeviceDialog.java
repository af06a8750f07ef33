/*
 * Shows a modal list of trade devices with checkboxes and lets the user keep at most one checked.
 * On confirm it submits that device's machineCode with the session's account, cookie and clientId
 * through TradeApi.submitTradeRequest. The device objects in devices are the adapter's rows, so
 * the isChecked flags that selectDevice changes are what the rows render. Close, cancel and a
 * finished submit, successful or not, all call listener.onFinished (when set) before dismiss.
 */
package com.talladex.trade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.api.model.TFTradeDevice;

import java.util.ArrayList;
import java.util.List;

public class TradeDeviceDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private TFSession session;

    private RecyclerView deviceList;

    private RelativeLayout closeButton;

    private ArrayList<TFTradeDevice> devices;

    private DeviceAdapter adapter;

    private TextView cancelButton, okButton;

    private DeviceDialogListener listener;

    /**
     * Position of the one checked device, or -1 when none is; selectDevice keeps it in step with
     * the isChecked flags.
     */
    private int selectedIndex = -1;

    public TradeDeviceDialog(@NonNull Context context, TFSession session, ArrayList<TFTradeDevice> devices, DeviceDialogListener listener) {
        super(context, R.style.TFDialog);
        this.context = context;
        this.session = session;
        this.devices = devices;
        this.listener = listener;
    }

    /**
     * Enforces single selection. With nothing selected, the tapped row is checked; tapping the
     * selected row again unchecks it; tapping another row checks it and unchecks the old one, so
     * with 2 selected a tap on 0 leaves only 0 checked and selectedIndex 0. notifyDataSetChanged
     * rebinds all rows so the old checkbox clears; adapter only exists after onCreate.
     */
    private void selectDevice(int index) {
        TFTradeDevice device = devices.get(index);
        if (selectedIndex == -1) {
            device.isChecked = true;
            selectedIndex = index;
        } else if (selectedIndex == index) {
            device.isChecked = false;
            selectedIndex = -1;
        } else {
            device.isChecked = true;
            devices.get(selectedIndex).isChecked = false;
            selectedIndex = index;
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_device_manager);
        deviceList = (RecyclerView) findViewById(R.id.rv_device_list);
        closeButton = (RelativeLayout) findViewById(R.id.close);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel_btn);
        okButton = (TextView) findViewById(R.id.dialog_ok_btn);

        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        adapter = new DeviceAdapter(context, devices);
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        // Load-more paging is turned off for this list.
        adapter.setEnableLoadMore(false);
        deviceList.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            if (listener != null) {
                listener.onFinished();
            }
            dismiss();
        } else if (view.getId() == R.id.dialog_ok_btn) {
            //立即更换
            TFTradeDevice device = null;
            // The first checked device is taken; selectDevice keeps at most one checked.
            for (int i=0;i<devices.size();i++){
                if (devices.get(i).isChecked){
                    device = devices.get(i);
                    break;
                }
            }
            // With nothing checked, a prompt is shown and the dialog stays open.
            if (device == null){
                MessageDialog.show(context,"请选择替换设备");
            }else {
                // Success and failure are handled alike: the failure text is not shown, and either
                // way the listener is notified and the dialog closed.
                TradeApi.submitTradeRequest(context, device.machineCode, session.account, session.cookie, session.clientId, new ResponseCallback() {
                    @Override
                    public void onFailure(String s) {

                        if (listener != null) {
                            listener.onFinished();
                        }
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object o) {

                        if (listener != null) {
                            listener.onFinished();
                        }
                        dismiss();
                    }

                });
            }
        } else if (view.getId() == R.id.dialog_cancel_btn) {
            if (listener != null) {
                listener.onFinished();
            }
            dismiss();
        }
    }

    /**
     * Inner, not static, so row clicks can call the dialog's selectDevice.
     */
    class DeviceAdapter extends BaseQuickAdapter<TFTradeDevice, BaseViewHolder> {
        private Context context;

        public DeviceAdapter(Context context, @Nullable List<TFTradeDevice> data) {
            super(R.layout.layout_trade_device_item, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TFTradeDevice item) {
            TextView txt = (TextView) helper.getView(R.id.tv_device_name);
            txt.setText(item.machineName);
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is first copied from the checkbox, then selectDevice sets it again
                    // from selectedIndex, and that value is what the rebind shows.
                    item.isChecked = checkBox.isChecked();
                    selectDevice(helper.getAdapterPosition());
                }
            });
            // setChecked does not fire the OnClickListener, so rebinding rows does not change the
            // selection.
            checkBox.setChecked(item.isChecked);
        }
    }

    public interface DeviceDialogListener {
        void onFinished();
    }
}
