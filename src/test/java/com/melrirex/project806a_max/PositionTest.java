/*
 * Opens PositionActivity after a power-on report, checks the frame each button sends, then sends
 * two status reports and checks that the back, leg, zero-gravity, LED and power icons follow them.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melrirex.project806a_max.ui.position.PositionActivity;

import org.junit.Test;

/** Job 11: the position screen. */
public class PositionTest extends AppTestCase {

    @Test
    public void buttonsMoveTheChairAndIconsFollowIt() {
        connect();
        chair.send(status("AA08B1", 4, 0x01));
        PositionActivity position = start(PositionActivity.class);
        // Each button's frame follows the same layout; for back up, 18 is followed by 6D, the low
        // byte of AA+01+A0+0A+18 = 0x16D.
        tap(position.findViewById(R.id.back_up));
        assertEquals("AA01A00A18000000006D", chair.received());
        tap(position.findViewById(R.id.leg_up));
        assertEquals("AA01A00A16000000006B", chair.received());
        tap(position.findViewById(R.id.btn_zero_gravity));
        assertEquals("AA01A00A1E0000000073", chair.received());
        tap(position.findViewById(R.id.btn_restore));
        assertEquals("AA01A00A1F0000000074", chair.received());
        tap(position.findViewById(R.id.btn_led));
        assertEquals("AA01A00A7300000000C8", chair.received());

        // Both reports are sent before any icon is read, so the checks see their combined effect,
        // with the later B1 report carrying the power-on value.
        chair.send(status("AA08B2", 4, 0x41));
        chair.send(status("AA08B1", 4, 0x01, 18, 0x61));
        assertEquals(R.mipmap.back_up_selected, imageOf(position.findViewById(R.id.back_up)));
        assertEquals(R.mipmap.back_down, imageOf(position.findViewById(R.id.back_down)));
        assertEquals(R.mipmap.leg_short_selected, imageOf(position.findViewById(R.id.small_leg_up)));
        assertEquals(R.mipmap.leg_long, imageOf(position.findViewById(R.id.small_leg_down)));
        assertEquals(R.mipmap.position_zerogravity_selected, topImageOf((TextView) position.findViewById(R.id.btn_zero_gravity)));
        assertEquals(R.mipmap.led_selected, topImageOf((TextView) position.findViewById(R.id.btn_led)));
        assertEquals(R.mipmap.auto_control_power_pressed, imageOf(position.findViewById(R.id.power)));
    }
}
