/*
 * Checks how BleHelper turns status frames into MassageArmchair state, and which screen a running
 * program opens. Both tests connect through the real scan and link, then push frames with
 * chair.send. Because send idles the looper, the singleton or the next started activity can be
 * read right after. framesSetTheChairState fills one B1 frame and one B2 frame and checks the
 * getters. runningProgramDecisions sends B1 frames that repeat the last frame or change a single
 * field.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.advance.AdvancedActivity;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalDetailActivity;

import org.junit.Test;

/** Job 5: the chair's status frames, read by BleHelper.dataTransfer. */
public class ChairFramesTest extends AppTestCase {

    @Test
    public void framesSetTheChairState() throws Exception {
        MainActivity main = connect();
        // Bytes 0 to 2 hold the header and byte 3 stays 0. Bytes 4 to 18 carry values except 16,
        // and 16 and 19 stay 0. Values above 0x7F check that bytes are read unsigned.
        chair.send(status("AA08B1", 4, 0x03, 5, 0x85, 6, 0x51, 7, 0x6A, 8, 0xC5, 9, 0x35, 10, 0x42, 11, 0x04,
                12, 0x8D, 13, 0xA1, 14, 0x05, 15, 0x09, 17, 0x02, 18, 0x41));
        // This local name hides the chair field, so the frames below are sent through this.chair.
        MassageArmchair chair = MassageArmchair.getInstance();
        assertTrue(chair.getPowerState());
        assertTrue(chair.getPauseState());
        assertEquals(0x05, chair.getSixSkillOne());
        assertEquals(0x11, chair.getSixSkillTwo());
        assertEquals(0x2A, chair.getBagState());
        assertEquals(3, chair.getLegSkillState());
        assertEquals(1, chair.getSpotState());
        assertEquals(5, chair.getGasbagPower());
        assertEquals(3, chair.getMovement3D());
        assertEquals(4, chair.getKneadPower());
        assertEquals(2, chair.getTapSpeed());
        assertEquals(0x04, chair.getCheckState());
        assertTrue(chair.getHeatState());
        assertEquals("the top bit stays unsigned", 0x23, chair.getGasbagState());
        assertEquals("A15", chair.getSectionState());
        assertEquals(9, chair.getAutoProgram());
        // Byte 15 is 0x09, and both the auto program and the program's id read 9.
        assertEquals(9, chair.getProgram().getId());
        assertEquals(2, chair.getWidthState());
        assertEquals(0x41, chair.getPositionIndex());
        assertEquals("a program that starts opens its detail", ProfessionalDetailActivity.class, started(main));

        // The time is expected as byte 9, then " : ", then byte 8, so 12 and 30 read "12 : 30".
        this.chair.send(status("AA08B2", 4, 0x40, 5, 0x07, 8, 30, 9, 12));
        assertEquals("12 : 30", chair.getTime());
        assertEquals(4, chair.getMovementPosition());
        assertTrue(chair.getLedState());

        // A header other than B1 or B2 must change nothing, so power from the first frame stays
        // on.
        this.chair.send(status("AA08B3", 4, 0x00));
        assertTrue("other frames are ignored", chair.getPowerState());
    }

    @Test
    public void runningProgramDecisions() throws Exception {
        MainActivity main = connect();
        // Byte 15 stays 0, so no program is running and nothing opens.
        chair.send(status("AA08B1", 4, 0x01));
        assertNull("no program", started(main));
        chair.send(status("AA08B1", 4, 0x01, 15, 9));
        assertEquals("first program", ProfessionalDetailActivity.class, started(main));
        // A repeat of the same frame must not reopen the detail screen, so each decision depends
        // on the previous frame's program and not only on whether one is running.
        chair.send(status("AA08B1", 4, 0x01, 15, 9));
        assertNull("same program", started(main));
        chair.send(status("AA08B1", 4, 0x01, 15, 10));
        assertEquals("id change", ProfessionalDetailActivity.class, started(main));
        // Byte 15 is back to 0 and byte 12 is set, so the test expects an advanced program and
        // AdvancedActivity instead of the detail screen.
        chair.send(status("AA08B1", 4, 0x01, 12, 0x01));
        assertEquals("type change: id 0 with a flag is advanced", AdvancedActivity.class, started(main));
        assertTrue(MassageArmchair.getInstance().getProgram().isAdvanced());
        chair.send(status("AA08B1", 4, 0x01, 12, 0x01));
        assertNull("same advanced program", started(main));
        // Only byte 14, a flag, changes here, and that alone is expected to reopen
        // AdvancedActivity.
        chair.send(status("AA08B1", 4, 0x01, 12, 0x01, 14, 0x03));
        assertEquals("flag change", AdvancedActivity.class, started(main));
        // An id of 17 matches no program, so MassageArmchair holds null even with a flag set.
        // Nothing starts and main stays open.
        chair.send(status("AA08B1", 4, 0x01, 15, 17, 12, 0x01));
        assertNull("an unknown id is no program", MassageArmchair.getInstance().getProgram());
        assertNull(started(main));
        assertFalse(main.isFinishing());
    }
}
