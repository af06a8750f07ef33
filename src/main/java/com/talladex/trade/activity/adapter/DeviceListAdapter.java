/*
 * Backs an AdapterView list of trading devices and forwards row taps to a DeviceActionListener.
 * setDevices swaps in the caller's list and refreshes. getView builds each row's views through
 * DeviceViewHolder and compares the row's machineCode with CommonUtils.getGuid(). A matching row
 * is labelled as the local Android device and has no delete handler. Every other row gets a delete
 * handler, and every row, the local one included, reports a tap on the whole row as a selection.
 */
package com.talladex.trade.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFTradeDevice;

import java.util.ArrayList;

/**
 * 设备列表Adapter
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the list passed to setDevices by reference and may be null; getCount and getItem both
     * treat null as an empty list.
     */
    private ArrayList<TFTradeDevice> devices;

    /**
     * May be null. The click handlers check it when the click happens, so it can be set after the
     * rows are bound.
     */
    private DeviceActionListener listener;

    public DeviceListAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public void setDevices(ArrayList<TFTradeDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setDeviceActionListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row and holder are created on every call; convertView is not reused. The holder is
        // stored as the view's tag.
        View view = inflater.inflate(R.layout.layout_device_item, null);
        DeviceViewHolder viewHolder = new DeviceViewHolder(view);
        view.setTag(viewHolder);

        final TFTradeDevice device = devices.get(position);
        viewHolder.typeView.setText(device.machineName);
        // TextUtils.equals accepts nulls and treats two nulls as equal. A device with no
        // machineCode therefore counts as local when getGuid() also returns null.
        if (TextUtils.equals(CommonUtils.getGuid(), device.machineCode)) {
            viewHolder.aliasView.setText("Android本机");
            viewHolder.deleteView.setBackgroundResource(R.color.global_sup_color);
            // Clearing the listener keeps the local device from being deleted. The background is
            // changed so the disabled button looks different.
            viewHolder.deleteView.setOnClickListener(null);
        } else {
            // A deviceType of "0" is shown as "Android". Any other value, including empty, is
            // shown as it is.
            if (!TextUtils.isEmpty(device.deviceType) && device.deviceType.equals("0")) {
                viewHolder.aliasView.setText("Android");
            } else {
                viewHolder.aliasView.setText(device.deviceType);
            }
            viewHolder.deleteView.setBackgroundColor(context.getResources().getColor(R.color.quote_rise_color));
            // The device and position captured here are those of this bind. The listener receives
            // them as they were when the row was built.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteDevice(device, position);
                    }
                }
            });
        }

        // A tap on the row selects the device even when it is the local one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelectDevice(device, position);
                }
            }
        });
        return view;
    }

    final class DeviceViewHolder {
        TextView aliasView;
        TextView typeView;
        ImageView arrowView;
        TextView deleteView;

        public DeviceViewHolder(View view) {
            aliasView = view.findViewById(R.id.tv_device_alias);
            typeView = view.findViewById(R.id.tv_device_type);
            arrowView = view.findViewById(R.id.settings_item_arrow_iv);
            deleteView = view.findViewById(R.id.tv_delete);
        }
    }

    public interface DeviceActionListener {
        void onSelectDevice(TFTradeDevice device, int position);
        void onDeleteDevice(TFTradeDevice device, int position);
    }
}
