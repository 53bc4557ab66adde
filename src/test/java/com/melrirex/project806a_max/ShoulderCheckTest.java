/*
 * Drives the shoulder check screen and two other screens through a simulated chair. Each test
 * connects, feeds the app status frames with chair.send and then checks three things: what a
 * screen shows, which activities open or finish, and which command frames the app sends back, read
 * through chair.received(). shoulderCheck walks through one scan: the overlay and its animation,
 * the confirm tap, press-and-hold adjustment and the back-key dialog. checkStates varies only the
 * last argument of status to show when each screen opens or closes the check.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melrirex.project806a_max.ui.advance.AdvancedActivity;
import com.melrirex.project806a_max.ui.check.ShoulderActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 12, the shoulder check, and how each screen reacts to the chair's check state. */
public class ShoulderCheckTest extends AppTestCase {

    @Test
    public void shoulderCheck() throws Exception {
        connect();
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01));
        ShoulderActivity check = start(ShoulderActivity.class);
        View overlay = check.findViewById(R.id.scanningLayout);
        AnimationDrawable scanning = (AnimationDrawable) ((TextView) check.findViewById(R.id.scanning_view)).getCompoundDrawables()[1];
        // The frame sent before start is sent again so that the running screen receives one. With
        // 0x01 the scanning overlay must be visible and its animation running.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(scanning.isRunning());
        // Changing only the last value from 0x01 to 0x05 must hide the overlay and stop the
        // animation.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x05));
        assertEquals("the scan is done", View.GONE, overlay.getVisibility());
        assertFalse(scanning.isRunning());

        tap(check.findViewById(R.id.sure));
        assertEquals("AA01A00A06000000005B", chair.received());

        touch(check.findViewById(R.id.adjustment_up), MotionEvent.ACTION_DOWN);
        // The up button is held for 100 ms before release, and only the last frame, the stop
        // command, is asserted.
        Thread.sleep(100);
        touch(check.findViewById(R.id.adjustment_up), MotionEvent.ACTION_UP);
        assertEquals("stop on release", "AA01A00A000000000055", chair.received());
        // Marks where the down button's frames begin, so the sublist below holds only frames sent
        // after the up button's stop.
        int released = chair.received.size();
        touch(check.findViewById(R.id.adjustment_down), MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        touch(check.findViewById(R.id.adjustment_down), MotionEvent.ACTION_CANCEL);
        // This wait after the cancel gives any repeating frame time to reach the list before it is
        // read.
        Thread.sleep(250);
        List<String> held = chair.received.subList(released, chair.received.size());
        assertTrue("moves while held", held.contains("AA01A00A320000000087"));
        assertFalse("a new press ends the released one", held.contains("AA01A00A310000000086"));
        assertEquals("stop when the touch is cancelled", "AA01A00A000000000055", chair.received());

        // The back key opens a confirmation dialog instead of closing at once, and the screen
        // stays open until its positive button is clicked.
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(check.getString(R.string.end_scanning), confirm.getContentView().getText().toString());
        assertFalse(check.isFinishing());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("AA01A00A010000000056", chair.received());
        assertTrue(check.isFinishing());
    }

    @Test
    public void checkStates() throws Exception {
        connect();
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02));
        chair.send(status("AA08B2", 8, 0, 9, 15));

        ShoulderActivity finished = start(ShoulderActivity.class);
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01));
        assertFalse(finished.isFinishing());
        // The value 0x01 keeps the check screen open and 0x03 finishes it.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x03));
        assertTrue("bit 1: the check finished", finished.isFinishing());

        ProfessionalDetailActivity detail = start(ProfessionalDetailActivity.class);
        AdvancedActivity manual = start(AdvancedActivity.class);
        // With the detail and manual screens both started, one 0x01 frame makes each open
        // ShoulderActivity. A repeated frame opens nothing new.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01));
        assertEquals(ShoulderActivity.class, started(detail));
        assertEquals(ShoulderActivity.class, started(manual));
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01));
        assertNull("each opens the check once", started(detail));
        assertNull(started(manual));
        assertFalse(detail.isFinishing());
        // The value 0x00 finishes the detail screen but leaves the manual screen open.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x00));
        assertTrue("no check bit: the program's check is over", detail.isFinishing());
        assertFalse(manual.isFinishing());

        ShoulderActivity check = start(ShoulderActivity.class);
        // The same 0x00 frame also finishes a check screen that is open.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x00));
        assertTrue("cancelled", check.isFinishing());
    }
}
