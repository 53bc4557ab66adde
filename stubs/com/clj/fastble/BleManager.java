/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry serves: only the members
 * this app calls, written from its callers, doing the work through android.bluetooth. Every
 * callback reaches the app on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "BleManager";
    public static final long SCAN_TIME = 10000;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Connected devices by mac: Android's own list stays empty under a test host. */
    private final Map<String, Link> links = new LinkedHashMap<>();
    private Application context;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long operateTimeout = 5000;
    private long connectOverTime = 10000;
    private ScanCallback scanCallback;
    private Runnable scanEnd;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application application) {
        context = application;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setOperateTimeout(long timeout) {
        operateTimeout = timeout;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    private void log(String message) {
        if (log) Log.i(TAG, message);
    }

    /** Scans for SCAN_TIME ms, reports each new device once, then the whole list. */
    public void scan(BleScanCallback callback) {
        cancelScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onScanStarted(false);
            return;
        }
        List<BleDevice> found = new ArrayList<>();
        scanEnd = () -> {
            cancelScan();
            callback.onScanFinished(found);
        };
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                for (BleDevice device : found) {
                    if (device.getMac().equals(result.getDevice().getAddress())) return;
                }
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                log("scan found " + device);
                found.add(device);
                callback.onScanning(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed " + errorCode);
                handler.removeCallbacks(scanEnd);
                handler.post(scanEnd);
            }
        };
        callback.onScanStarted(true);
        handler.postDelayed(scanEnd, SCAN_TIME);
        adapter.getBluetoothLeScanner().startScan(scanCallback);
    }

    /** Stops a running scan; its onScanFinished is not called. */
    public void cancelScan() {
        if (scanCallback == null) return;
        handler.removeCallbacks(scanEnd);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        connect(device, callback, reConnectCount);
    }

    private void connect(BleDevice device, BleGattCallback callback, int retriesLeft) {
        log("connect " + device + ", retries left " + retriesLeft);
        Link link = new Link(device, callback, retriesLeft);
        handler.postDelayed(link.connectTimeout, connectOverTime);
        link.gatt = device.getDevice().connectGatt(context, false, link);
        if (link.gatt == null) link.failConnect("connectGatt failed");
    }

    public boolean isConnected(BleDevice device) {
        return device != null && links.containsKey(device.getMac());
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Link link : links.values()) {
            devices.add(link.device);
        }
        return devices;
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            link.active = true;
            link.gatt.disconnect();
            // The gatt is closed at once, so the disconnect is reported here.
            link.disconnected(BluetoothGatt.GATT_SUCCESS);
        }
    }

    /** Enables indications on the characteristic; each value then arrives as upper-case hex. */
    public void indicate(BleDevice device, String serviceUuid, String indicateUuid, BleIndicateCallback callback) {
        Link link = links.get(device.getMac());
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(serviceUuid, indicateUuid);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onIndicateFailure(new BleException("this characteristic does not support indicate"));
            return;
        }
        link.indicateCallback = callback;
        link.indicateUuid = characteristic.getUuid();
        handler.removeCallbacks(link.indicateTimeout);
        link.indicateTimeout = () -> callback.onIndicateFailure(new BleException("indicate timeout"));
        handler.postDelayed(link.indicateTimeout, operateTimeout);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        if (!link.gatt.writeDescriptor(descriptor)) {
            handler.removeCallbacks(link.indicateTimeout);
            callback.onIndicateFailure(new BleException("gatt writeDescriptor failed"));
        }
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Link link = links.get(device.getMac());
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(serviceUuid, writeUuid);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("this characteristic does not support write"));
            return;
        }
        link.writeCallback = callback;
        link.written = data;
        handler.removeCallbacks(link.writeTimeout);
        link.writeTimeout = () -> callback.onWriteFailure(new BleException("write timeout"));
        handler.postDelayed(link.writeTimeout, operateTimeout);
        characteristic.setValue(data);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            handler.removeCallbacks(link.writeTimeout);
            callback.onWriteFailure(new BleException("gatt writeCharacteristic failed"));
        }
    }

    private static String hex(byte[] value) {
        StringBuilder builder = new StringBuilder();
        for (byte b : value) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    /** One connection attempt and, once it succeeds, the link it makes. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final int retriesLeft;
        final Runnable connectTimeout = () -> failConnect("connect timeout");
        BluetoothGatt gatt;
        /** The attempt has ended, in success or failure. */
        boolean settled;
        boolean active;
        BleIndicateCallback indicateCallback;
        UUID indicateUuid;
        Runnable indicateTimeout;
        BleWriteCallback writeCallback;
        byte[] written;
        Runnable writeTimeout;

        Link(BleDevice device, BleGattCallback callback, int retriesLeft) {
            this.device = device;
            this.callback = callback;
            this.retriesLeft = retriesLeft;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        void failConnect(String why) {
            if (settled) return;
            settled = true;
            handler.removeCallbacks(connectTimeout);
            log("connect failed: " + why);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (retriesLeft > 0) {
                handler.postDelayed(() -> connect(device, callback, retriesLeft - 1), reConnectInterval);
            } else {
                callback.onConnectFail(device, new BleException(why));
            }
        }

        void disconnected(int status) {
            if (links.remove(device.getMac()) != this) return;
            handler.removeCallbacks(indicateTimeout);
            handler.removeCallbacks(writeTimeout);
            gatt.close();
            callback.onDisConnected(active, device, gatt, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!settled && !gatt.discoverServices()) failConnect("discoverServices failed");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (links.get(device.getMac()) == this) {
                        disconnected(status);
                    } else {
                        failConnect("disconnected while connecting, status " + status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (settled) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnect("service discovery failed, status " + status);
                    return;
                }
                settled = true;
                handler.removeCallbacks(connectTimeout);
                links.put(device.getMac(), this);
                callback.onConnectSuccess(device, gatt, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                handler.removeCallbacks(indicateTimeout);
                if (indicateCallback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    indicateCallback.onIndicateSuccess();
                } else {
                    indicateCallback.onIndicateFailure(new BleException("gatt status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                handler.removeCallbacks(writeTimeout);
                if (writeCallback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // FastBle by default splits data longer than 20 bytes into packets and reports
                    // each packet with its index and count. This stub writes the whole array in
                    // one characteristic write and always reports 1 of 1.
                    writeCallback.onWriteSuccess(1, 1, written);
                } else {
                    writeCallback.onWriteFailure(new BleException("gatt status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> {
                if (indicateCallback != null && characteristic.getUuid().equals(indicateUuid)) {
                    // FastBle passes the indicated value to the callback as raw bytes. This stub
                    // passes it as an upper-case hex string instead.
                    indicateCallback.onCharacteristicChanged(hex(value));
                }
            });
        }

        /** Before Android 13 the value comes in the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    }
}
