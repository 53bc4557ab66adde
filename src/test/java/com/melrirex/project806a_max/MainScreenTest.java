/*
 * Drives MainActivity against the test chair: taps on its controls are checked against the frames
 * the chair receives, and status frames sent back are checked for their effect on icons, on open
 * screens and on the BleHelper and MassageArmchair state that the screens share. The lost-link
 * test fakes the running task list so the disconnect handling can see which activity is on top.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.melrirex.project806a_max.ble.BleHelper;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.ui.position.PositionActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Jobs 3, 4 and 13: power, opening a screen from main, and a lost link. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void powerFollowsTheChair() {
        MainActivity main = connect();
        ImageView power = main.findViewById(R.id.power);
        tap(power);
        // The frame ends in 56, the low byte of AA+01+A0+0A+01 = 0x156, the same checksum rule
        // RulesTest checks.
        assertEquals("AA01A00A010000000056", chair.received());

        chair.send(status("AA08B1", 4, 0x01));
        assertEquals(R.mipmap.home_power_selected, imageOf(power));

        // A program screen and a cached program are set up first, so the power-off report can be
        // seen to clear both while main stays open.
        ProfessionalActivity programs = start(ProfessionalActivity.class);
        BleHelper.setCacheProgram(new com.melrirex.project806a_max.bean.Program());
        chair.send(status("AA08B1", 4, 0x00));
        assertEquals(R.mipmap.home_power, imageOf(power));
        assertNull(BleHelper.getCacheProgram());
        assertTrue(programs.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void screensOpenOncePoweredOn() throws Exception {
        MainActivity main = connect();
        tap(main.findViewById(R.id.professional_massage));
        // Before any power-on report the chair counts as off, so the tap is refused with a toast
        // and no activity starts.
        assertEquals("Please power the chair on first", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));

        // Once a report shows power on, the three entries open, each checked by the activity it
        // starts.
        chair.send(status("AA08B1", 4, 0x01));
        tap(main.findViewById(R.id.position_adjustment));
        assertEquals(PositionActivity.class, started(main));
        tap(main.findViewById(R.id.professional_massage));
        assertEquals(ProfessionalActivity.class, started(main));
        tap(main.findViewById(R.id.advanced_massage));
        assertEquals(com.melrirex.project806a_max.ui.advance.AdvancedActivity.class, started(main));
    }

    @Test
    public void lostLinkClosesDeviceScreensAndForgetsTheChair() throws Exception {
        MainActivity main = connect();
        chair.send(status("AA08B1", 4, 0x01));
        PositionActivity position = start(PositionActivity.class);
        Context app = RuntimeEnvironment.getApplication();

        // main on top: the device screens stay
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The shadow ActivityManager returns this single task, so the receiver sees MainActivity
        // on top; the same task object is edited below to change the top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Even when nothing closes, the stored device and the chair's power state are reset.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        assertFalse(position.isFinishing());
        assertNull(BleHelper.getBleDevice());
        assertFalse(MassageArmchair.getInstance().getPowerState());

        // another screen on top: they close
        task.topActivity = new ComponentName(app, PositionActivity.class);
        // A Bluetooth-off state change is used here instead of an ACL disconnect, so both
        // broadcasts are covered.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals("The chair is disconnected", ShadowToast.getTextOfLatestToast());
        assertTrue(position.isFinishing());

        // the next press scans again
        tap(main.findViewById(R.id.power));
        // One scan callback shows the power tap started a new scan, since the stored device was
        // cleared above.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
