/*
 * Tests helper classes directly: HexUtil's frame building and hex conversions, ProgramUtil's
 * program table, AppManager's activity list, and AppUtil's double-tap guard and time text. Each
 * test checks fixed inputs against literal results; the click test uses real sleeps because the
 * guard works on elapsed time.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrirex.project806a_max.app.AppManager;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.HexUtil;
import com.melrirex.project806a_max.utils.ProgramUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: framing, program lookup, the activity registry, clicks and time. */
public class RulesTest extends AppTestCase {

    @Test
    public void commandFramingAndChecksum() {
        // The second field is decimal (132 becomes 84, 68 becomes 44) while the others are copied
        // as hex; the last byte is the low byte of the sum, e.g. AA+01+A0+0A+84 = 0x1D9 gives d9,
        // in lowercase, hence toUpperCase below.
        assertEquals("AA01A00A8400000000d9", HexUtil.toSingleCommand("0A:132:00:00:00:00"));
        assertEquals("AA01A00A44A10000003a", HexUtil.toSingleCommand("0A:68:A1:00:00:00"));
        assertEquals("a second field over 255 keeps two digits", "AA01A00A2C0000000081",
                HexUtil.toSingleCommand("0A:300:00:00:00:00").toUpperCase());
        assertEquals("0AFF", HexUtil.byte2Hex(new byte[]{0x0A, -1}));
        assertArrayEquals(new byte[]{0x0A, -1}, HexUtil.hexToByte("0aff"));
        assertArrayEquals("an odd last digit is dropped", new byte[]{(byte) 0xAB}, HexUtil.hexToByte("ABC"));
        // An empty string gives null rather than an empty array.
        assertNull(HexUtil.hexToByte(""));
    }

    @Test
    public void programLookup() {
        Program neckRelax = ProgramUtil.getProgramById(9);
        assertEquals("0A:128:00:00:00:00", neckRelax.getCommand());
        assertEquals(R.string.neck_relax, neckRelax.getProgramName());
        assertEquals(R.string.waist_kidney, ProgramUtil.getProgramById(16).getProgramName());
        // 0 and 17, just outside the ids the lists below cover, give null rather than throwing.
        assertNull(ProgramUtil.getProgramById(0));
        assertNull(ProgramUtil.getProgramById(17));
        assertEquals(ids(9, 10, 11, 12), ids(ProgramUtil.getProgramList(1)));
        assertEquals(ids(13, 14, 15, 16), ids(ProgramUtil.getProgramList(2)));
        // List 3 interleaves two halves, 1,5,2,6 and so on, and argument 0 returns that very same
        // list object.
        assertEquals(ids(1, 5, 2, 6, 3, 7, 4, 8), ids(ProgramUtil.getProgramList(3)));
        assertSame(ProgramUtil.getProgramList(3), ProgramUtil.getProgramList(0));
    }

    private static List<Integer> ids(int... ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) list.add(id);
        return list;
    }

    private static List<Integer> ids(List<Program> programs) {
        List<Integer> list = new ArrayList<>();
        for (Program program : programs) list.add(program.getId());
        return list;
    }

    @Test
    public void activityRegistry() {
        AppManager manager = AppManager.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity third = Robolectric.buildActivity(android.app.ListActivity.class).create().get();
        manager.addActivity(first);
        manager.addActivity(second);
        manager.addActivity(third);
        assertSame(third, manager.currentActivity());
        assertSame(first, manager.getActivity(Activity.class));

        // Only the first match is finished, and the next lookup by class returns the second, so
        // the finished one is no longer found.
        manager.finishActivity(Activity.class);
        assertTrue(first.isFinishing());
        assertFalse("only the first match", second.isFinishing());
        assertSame(second, manager.getActivity(Activity.class));

        manager.finishAllOtherActivity(third);
        assertTrue(second.isFinishing());
        assertFalse(third.isFinishing());
        assertEquals("the kept one stays registered", java.util.Collections.singletonList(third), manager.getActivityStack());
    }

    @Test
    public void clickWindowAndTimeFormat() throws Exception {
        // The last-tap time is reset first, so the first call counts as a normal tap whatever
        // earlier tests did.
        forgetLastTap();
        assertTrue(AppUtil.isNormalClick());
        Thread.sleep(600);
        assertFalse("within a second", AppUtil.isNormalClick());
        Thread.sleep(600);
        // This call is 1.2 s after the accepted tap but only 0.6 s after the refused one; 1 s
        // later a tap is accepted again.
        assertFalse("a rejected tap restarts the window", AppUtil.isNormalClick());
        Thread.sleep(1000);
        assertTrue(AppUtil.isNormalClick());

        assertEquals("09 : 05", AppUtil.parseTime((byte) 9, (byte) 5));
        // Both bytes print as two-digit decimals around " : ", so 12 and 30 show no hex
        // conversion.
        assertEquals("12 : 30", AppUtil.parseTime((byte) 12, (byte) 30));
        assertEquals("1", AppUtil.getByteInPosition("A5", 0, 2));
        assertEquals("0", AppUtil.getByteInPosition("A5", 0, 1));
    }
}
