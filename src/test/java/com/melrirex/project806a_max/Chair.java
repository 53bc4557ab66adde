/*
 * Plays the chair's side of a Bluetooth LE link on Robolectric's shadows. It offers a named device
 * that the next scan sees and a GATT service with a write and an indicate characteristic. It also
 * wraps the app's GATT callback so every write is recorded. A test calls advertise before the app
 * scans and acceptLink after the app asks to connect. It then calls send to push status frames and
 * received to read what the app wrote. acceptLink has to run before send, because send uses the
 * gatt and app fields that acceptLink sets.
 */
package com.melrirex.project806a_max;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;

import com.melrirex.project806a_max.utils.Constants;
import com.melrirex.project806a_max.utils.HexUtil;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The massage chair, played through Robolectric's Bluetooth shadows. */
class Chair {
    /**
     * FindChairTest compares the MAC of BleHelper's device against this address.
     */
    static final String MAC = "00:11:22:33:44:55";
    /**
     * The name has to be non-empty, because the device list shows only named devices.
     */
    static final String NAME = "ZX-806A";

    final BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
    BluetoothGatt gatt;
    /** The app's side of the link. */
    BluetoothGattCallback app;
    /** Every frame written to the write characteristic, as hex. */
    final List<String> received = new ArrayList<>();
    /**
     * Index 1 of Constants.ZXUUIDS is the write characteristic and index 2 the indicate one;
     * acceptLink uses index 0 for the service.
     */
    final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(Constants.ZXUUIDS[1]),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    final BluetoothGattCharacteristic indicate = new BluetoothGattCharacteristic(UUID.fromString(Constants.ZXUUIDS[2]),
            BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
    /**
     * The standard Client Characteristic Configuration descriptor. FindChairTest reads the app's
     * indication enable back from its value.
     */
    final BluetoothGattDescriptor config = new BluetoothGattDescriptor(
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);

    Chair() {
        // Turns the adapter on for every test that makes a Chair; errorPaths switches it off to
        // reach the Bluetooth-off branch.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(device).setName(NAME);
        // Attached here, before any link exists, so the service built in acceptLink already
        // carries the descriptor.
        indicate.addDescriptor(config);
    }

    /** Seen by the next scan. */
    static void advertise(BluetoothDevice device) {
        // Signal strength -40, a null scan record and timestamp 0. The same method advertises
        // other devices, such as an unnamed one.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -40, 0));
    }

    void advertise() {
        advertise(device);
    }

    /** The newest link the app asked for. */
    BluetoothGatt lastGatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Null before the app has connected. Each connect attempt adds a gatt, so a retry leaves
        // more than one.
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** Accepts the app's link: the service with its write and indicate characteristics. */
    void acceptLink() {
        // Takes the newest gatt, so after retries only the last attempt is answered.
        gatt = lastGatt();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(Constants.ZXUUIDS[0]),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        service.addCharacteristic(indicate);
        // The service and the indication permission are set up before notifyConnection, so they
        // are in place for any discovery the connection leads to.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(indicate);
        shadowOf(gatt).notifyConnection(MAC);
        // Lets the app's connection, discovery and indication setup run on the main looper before
        // its callback is swapped out.
        ShadowLooper.idleMainLooper();
        // Keeps the app's callback; the wrapper below forwards to it, so the app still gets write
        // results and state changes.
        app = shadowOf(gatt).getGattCallback();
        // Only write results and connection changes pass through the wrapper. Indications reach
        // the app through send, which calls the app's callback directly.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Records the shadow's latest written bytes as hex before passing the result on,
                // so received lists writes in callback order.
                received.add(HexUtil.byte2Hex(shadowOf(gatt).getLatestWrittenBytes()));
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }
        });
    }

    /** A status frame, sent as an indication. */
    void send(byte[] frame) {
        // Calls the app's callback directly instead of going through the shadow, then idles so
        // anything the app posted has run before the test asserts.
        app.onCharacteristicChanged(gatt, indicate, frame);
        ShadowLooper.idleMainLooper();
    }

    /** The last frame written to the write characteristic, as hex. */
    String received() {
        // Null until the first write after acceptLink; writes made before the wrapper was
        // installed are not recorded.
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }
}
