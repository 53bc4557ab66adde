/*
 * Backs a ListView of scanned BLE devices held in one in-memory list, which the caller fills
 * through addDevice and empties through clearScanDevice or removeDevice. None of these calls
 * notifies the view, so callers must call notifyDataSetChanged themselves. getView draws each
 * device name on a blue or white background, depending on the device's selected flag. A tap clears
 * the flag on every other device, toggles the tapped one and redraws, so after a tap at most one
 * device is selected.
 */
package com.melrirex.project806a_max.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project806a_max.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter
        extends BaseAdapter {

    private static final String TAG = "BluetoothDeviceAdapter";

    private Context context;

    /**
     * getDeviceList returns this same list, so callers share it and can change it.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();

    public BluetoothDeviceAdapter(Context context) {
        this.context = context;
    }

    public List<BleDevice> getDeviceList() {
        return bleDeviceList;
    }

    public void addDevice(BleDevice device) {
        bleDeviceList.add(device);
    }

    public void clearScanDevice() {
        if (null == bleDeviceList) {
            return;
        }
        bleDeviceList.clear();
    }

    public void removeDevice(BleDevice bleDevice) {
        if (null == bleDeviceList) {
            return;
        }
        for (int i = 0; i < bleDeviceList.size(); i++) {
            // Devices are matched by getKey() rather than by object identity, so a different
            // BleDevice object with the same key removes the stored entry.
            if (bleDevice.getKey().equals(bleDeviceList.get(i).getKey())) {
                bleDeviceList.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return bleDeviceList != null && bleDeviceList.size() > 0 ? bleDeviceList.size() : 0;
    }

    @Override
    public BleDevice getItem(int position) {
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. A recycled row already carries
        // its ViewHolder in its tag, so it needs no new findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (bleDeviceList == null || bleDeviceList.size() <= 0) {
            return convertView;
        }
        BleDevice bleDevice = bleDeviceList.get(position);
        if (null == bleDevice) {
            return null;
        }

        Log.i(TAG, "getView --- bleDevice = " + bleDevice);

        TextView everyDeviceTv = holder.device;

        everyDeviceTv.setText(bleDevice.getDeviceName());
        everyDeviceTv.setBackgroundColor(context.getResources().getColor(bleDevice.isSelected() ? R.color.blue : android.R.color.white));
        // Example: with devices 0, 1 and 2 and device 0 selected, tapping row 2 clears 0 and 1 and
        // flips 2 to selected. Tapping row 2 again flips it back, leaving no device selected.
        everyDeviceTv.setOnClickListener(v -> {
            for (int i = 0; i < bleDeviceList.size(); i++) {
                if (i != position) {
                    // 单选
                    bleDeviceList.get(i).setSelected(false);
                }
            }
            bleDevice.setSelected(!bleDevice.isSelected());
            // Rebinds every row so that the background colours follow the new flags.
            notifyDataSetChanged();
        });

        return convertView;
    }

    private class ViewHolder {

        private TextView device;

        private ViewHolder(View root) {
            this.device = root.findViewById(R.id.show_every_device);
        }
    }
}
