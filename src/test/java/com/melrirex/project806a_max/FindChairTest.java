/*
 * Runs the find-and-connect path from MainActivity against the simulated chair. It covers the scan
 * that a power or professional massage tap starts, the device list dialog with Sure, Refresh and
 * Cancel, the connect and the lost link. errorPaths goes through Bluetooth off, location
 * permission, GPS off, an empty scan, no selection and a connect timeout. It restores each
 * condition before the next, so only one check fails at a time.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.melrirex.project806a_max.ble.BleHelper;
import com.melrirex.project806a_max.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: find and connect a chair, and the error paths on the way. */
public class FindChairTest extends AppTestCase {

    /**
     * Looks up the ListView again on every call, because deviceList() takes the newest list dialog
     * each time.
     */
    private static ListView list() {
        return find(deviceList(), ListView.class);
    }

    @Test
    public void scanListSelectAndConnect() {
        MainActivity main = start(MainActivity.class);
        // A second, unnamed device is advertised so the count below shows that names filter the
        // list.
        Chair.advertise(ShadowBluetoothDevice.newInstance("66:55:44:33:22:11")); // no name
        chair.advertise();
        // A second entry point that leads to the same device list as power.
        tap(main.findViewById(R.id.professional_massage));

        assertEquals("only named devices are listed", 1, list().getAdapter().getCount());
        pickDevice(0);
        // getView builds a new row, so the blue background shows the adapter remembers the picked
        // row instead of the clicked view being recoloured.
        TextView row = (TextView) list().getAdapter().getView(0, null, list());
        assertEquals(Chair.NAME, row.getText().toString());
        assertEquals(main.getColor(R.color.blue), ((ColorDrawable) row.getBackground()).getColor());

        find(deviceList(), "Sure").performClick();
        // Sure closes the list before the link is up; the Connected toast comes only after
        // acceptLink.
        assertFalse(deviceDialog().isShowing());
        chair.acceptLink();
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        assertEquals(Chair.MAC, BleHelper.getBleDevice().getMac());
        // The app writes the indication value into the config descriptor during the link setup
        // that acceptLink lets run.
        assertArrayEquals("indications enabled", BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, chair.config.getValue());

        // Power reading true after this frame shows that indications reach BleHelper.
        chair.send(status("AA08B1", 4, 0x01));
        assertTrue("frames reach BleHelper", com.melrirex.project806a_max.ble.MassageArmchair.getInstance().getPowerState());
    }

    @Test
    public void refreshRescansCancelStops() {
        MainActivity main = start(MainActivity.class);
        chair.advertise();
        tap(main.findViewById(R.id.power));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // One scan callback means exactly one scan is running.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());

        // Refresh rescans without starting a second scan or listing the chair twice, and the list
        // stays open.
        find(deviceList(), "Refresh").performClick();
        assertEquals("the chair is listed once", 1, list().getAdapter().getCount());
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        assertTrue(deviceDialog().isShowing());

        // Cancel stops the scan, leaving no scan callback, and closes the list.
        find(deviceList(), "Cancel").performClick();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertFalse(deviceDialog().isShowing());
    }

    @Test
    public void errorPaths() {
        MainActivity main = start(MainActivity.class);
        Context app = RuntimeEnvironment.getApplication();

        // Each condition is broken, tapped and then restored before the next one is tried.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tap(main.findViewById(R.id.power));
        assertEquals("Please turn Bluetooth on", ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // With the permission denied, the tap asks for it instead of scanning, and the request
        // names only fine location.
        tap(main.findViewById(R.id.power));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(main.findViewById(R.id.power));
        // With GPS off the tap shows a system AlertDialog carrying the app's gpsNotifyMsg text.
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.gpsNotifyMsg), shadowOf(gps).getMessage().toString());
        gps.dismiss();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // no named device: the spinner, then a hint when the scan ends
        tap(main.findViewById(R.id.power));
        // The first TextView in the newest dialog is expected to hold the scanning text while no
        // device has been found.
        assertEquals(main.getString(R.string.bluetooth_scanning), ((TextView) find(
                (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)).getText().toString());
        // Advancing by FastBle's full scan time ends the scan with no named device found.
        idle(BleManager.SCAN_TIME);
        assertEquals("No chair found, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Sure with nothing chosen keeps the list open
        chair.advertise();
        tap(main.findViewById(R.id.power));
        find(deviceList(), "Sure").performClick();
        assertEquals("Please select a device", ShadowToast.getTextOfLatestToast());
        assertTrue(deviceDialog().isShowing());

        // a connect that does not answer in 20 s fails; it is retried once after 5 s, then reported
        pickDevice(0);
        find(deviceList(), "Sure").performClick();
        idle(20000 + 5000);
        assertEquals("retried", 2, shadowOf(chair.device).getBluetoothGatts().size());
        idle(20000);
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        // A failed connect leaves no device in BleHelper.
        assertNull(BleHelper.getBleDevice());
    }

    @Test
    public void lostLinkLeavesTheList() {
        connect();
        // The shadow reports the disconnect through Chair's wrapped callback, which forwards it to
        // the app.
        shadowOf(chair.gatt).notifyDisconnection(Chair.MAC);
        idle();
        assertEquals("The chair is disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getCount());
        // BleManager reports no connection for whatever device BleHelper now holds.
        assertFalse(BleManager.getInstance().isConnected(BleHelper.getBleDevice()));
    }
}
