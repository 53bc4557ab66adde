/*
 * Exercises AdvancedActivity through its two fragments tagged "Skill" and "Gasbag": taps on their
 * views are matched to the frames the chair receives, and status frames with chosen bytes are
 * matched to the icons, badges, levels and time text the tabs show. open() must run first in each
 * test, since it connects, reports power on and a timer, builds the activity and keeps its
 * controller so a test can recreate it. The other helpers read fragment views by tag and find rows
 * of the technique overlay by their visible text.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrirex.project806a_max.ui.advance.AdvancedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8, 9 and 10: manual control, its technique tab and its airbag tab. */
public class ManualControlTest extends AppTestCase {

    /**
     * Set by open(); after recreate() the controller holds a new activity, so this field must be
     * read again from it.
     */
    private AdvancedActivity manual;
    private ActivityController<AdvancedActivity> controller;

    private AdvancedActivity open() {
        connect();
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02));
        chair.send(status("AA08B2", 8, 0, 9, 15)); // the chair reports its timer before a frame reaches the tabs
        controller = Robolectric.buildActivity(AdvancedActivity.class).setup();
        // Runs posted work so the fragments have their views before any test reads them.
        idle();
        manual = controller.get();
        return manual;
    }

    /**
     * Looks the fragment up by tag and returns its root view; a tag with no fragment fails with a
     * NullPointerException.
     */
    private ViewGroup tab(String tag) {
        return (ViewGroup) manual.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A section technique in the overlay: its name, its badge and whether it is marked. */
    private String skill(String name) {
        // The view matching the name is the row's text, and its parent is the row holding the
        // icon, badge and number views.
        View item = (View) find((ViewGroup) manual.findViewById(R.id.skillRecycleView), name).getParent();
        TextView text = item.findViewById(R.id.skillItem);
        int icon = topImageOf(text);
        // Any of the four pressed region icons counts as marked, so the result does not say which
        // region the row belongs to.
        boolean marked = icon == R.mipmap.options_neck_pressed || icon == R.mipmap.options_upper_pressed
                || icon == R.mipmap.options_lower_pressed || icon == R.mipmap.options_full_pressed;
        View badge = item.findViewById(R.id.rightTopIcon);
        // Gives "marked" or "plain", then a space and the badge number only when the badge is
        // visible, e.g. "marked 2".
        return (marked ? "marked" : "plain") + (badge.getVisibility() == View.VISIBLE
                ? " " + ((TextView) item.findViewById(R.id.skillNum)).getText() : "");
    }

    /**
     * page is a child index in the ViewPager, not an adapter position; the "+" inside that child
     * is tapped.
     */
    private void tapPagerPlus(ViewGroup tab, int page) {
        tap(find((ViewGroup) find(tab, ViewPager.class).getChildAt(page), "+"));
    }

    @Test
    public void sectionOverlayAndTimerEnd() {
        open();
        assertEquals(View.GONE, manual.findViewById(R.id.skill_layout).getVisibility());
        tap(tab("Skill").findViewById(R.id.text_1));
        assertEquals(View.VISIBLE, manual.findViewById(R.id.skill_layout).getVisibility());
        tap((View) find((ViewGroup) manual.findViewById(R.id.skillRecycleView), "Neck rolling").getParent());
        // The same frame RulesTest builds from "0A:68:A1:00:00:00": 68 is 0x44, and
        // AA+01+A0+0A+44+A1 = 0x23A gives 3A.
        assertEquals("AA01A00A44A10000003A", chair.received());

        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 13, 0xA1));
        idle();
        assertEquals("marked", skill("Neck rolling"));
        assertEquals("plain", skill("Neck kneading"));
        tap(manual.findViewById(R.id.closeView));
        assertEquals(View.GONE, manual.findViewById(R.id.skill_layout).getVisibility());

        // Both timer bytes at zero; the frame checked is the power-off frame the main screen's
        // power button sends.
        chair.send(status("AA08B2", 4, 0x01, 8, 0, 9, 0));
        assertEquals("the timer's end powers off", "AA01A00A010000000056", chair.received());
        assertTrue(manual.isFinishing());
    }

    @Test
    public void sectionMarksAndRegionIcons() {
        open();
        ViewGroup skills = tab("Skill");
        // The full-body region is chosen before the report, and the report then yields two marked
        // rows with badges 2 and 1.
        tap(skills.findViewById(R.id.text_4));
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 13, 0x12, 14, 5));
        idle();
        assertEquals("marked 2", skill("Kneading"));
        assertEquals("marked 1", skill("Tapping"));
        assertEquals("plain", skill("Shiatsu"));
        assertEquals("plain", skill("Rolling"));
        assertEquals(R.mipmap.options_full_pressed, topImageOf(skills.findViewById(R.id.text_4)));
        assertEquals(R.mipmap.options_neck, topImageOf(skills.findViewById(R.id.text_1)));

        // A different report moves the marks: rows marked before turn plain, so each report
        // replaces the earlier marks instead of adding to them.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 13, 0x21, 14, 4));
        idle();
        assertEquals("plain", skill("Kneading"));
        assertEquals("plain", skill("Tapping"));
        assertEquals("marked 2", skill("Shiatsu"));
        assertEquals("marked", skill("Rolling"));

        // The report is sent again after switching to the upper-body region, and on the new page
        // only the row it names is marked; the pressed region icon moves from the full-body label
        // to the upper one.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 13, 0xC5));
        tap(skills.findViewById(R.id.text_2));
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 13, 0xC5));
        idle();
        assertEquals("marked", skill("Back kneading"));
        assertEquals("a new page starts unmarked", "plain", skill("Back rolling up"));
        assertEquals(R.mipmap.options_upper_pressed, topImageOf(skills.findViewById(R.id.text_2)));
        assertEquals(R.mipmap.options_full, topImageOf(skills.findViewById(R.id.text_4)));
    }

    @Test
    public void techniqueTab() throws Exception {
        open();
        ViewGroup skills = tab("Skill");
        // Spot sends 36 here but 37 at the end of the test, after a report, so the frame depends
        // on the chair's reported state.
        tap(skills.findViewById(R.id.spot_text));
        assertEquals("spot before the chair reports a section", "AA01A00A36000000008B", chair.received());
        tap(skills.findViewById(R.id.width_add));
        assertEquals("AA01A00A2E0000000083", chair.received());
        tap(skills.findViewById(R.id.width_reduce));
        assertEquals("AA01A00A2F0000000084", chair.received());
        tap(skills.findViewById(R.id.air));
        assertEquals("AA01A00A5400000000A9", chair.received());

        ImageView up = skills.findViewById(R.id.position_up);
        // Real time passes while the press is held and idle() then runs what is due, so at least
        // two copies of the up-move frame must be in the full received list.
        touch(up, MotionEvent.ACTION_DOWN);
        assertEquals(R.mipmap.manual_up_pressed, imageOf(up));
        Thread.sleep(500);
        idle();
        assertTrue("repeats while held", chair.received.stream().filter("AA01A00A310000000086"::equals).count() >= 2);
        touch(up, MotionEvent.ACTION_UP);
        assertEquals("stop on release", "AA01A00A000000000055", chair.received());
        assertEquals(R.mipmap.manual_up, imageOf(up));
        idle();
        // The frame count at release marks where the down press starts, so only frames sent after
        // it are checked.
        int released = chair.received.size();
        ImageView down = skills.findViewById(R.id.position_down);
        touch(down, MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        idle();
        touch(down, MotionEvent.ACTION_CANCEL);
        Thread.sleep(250);
        idle();
        assertFalse("a new press ends the released one", chair.received.subList(released, chair.received.size()).contains("AA01A00A310000000086"));
        assertEquals("stop when the touch is cancelled", "AA01A00A000000000055", chair.received());

        // The selected control decides what the pager's "+" changes: 4D with child 1 gives 33,
        // power with child 2 gives 28.
        tap(skills.findViewById(R.id.four_D));
        tapPagerPlus(skills, 1);
        assertEquals("AA01A00A330000000088", chair.received());
        tap(skills.findViewById(R.id.power));
        tapPagerPlus(skills, 2);
        assertEquals("AA01A00A28000000007D", chair.received());

        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 8, 0x44, 9, 0x30, 10, 0x42, 12, 0x81, 17, 2, 13, 0xA3));
        idle();
        ViewPager pages = find(skills, ViewPager.class);
        java.util.Set<Integer> levels = new java.util.HashSet<>();
        // Level images from every pager child are collected as a set, so the check does not depend
        // on which page holds which control.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView level = pages.getChildAt(i).findViewById(R.id.control_equipment);
            if (level != null) levels.add(imageOf(level));
        }
        assertEquals("4D 3, knead 4, tap 2", new java.util.HashSet<>(java.util.Arrays.asList(R.mipmap.auto_control_adjust8_3,
                R.mipmap.auto_control_adjust5_4, R.mipmap.auto_control_adjust5_2)), levels);
        assertEquals(R.mipmap.width_bg_3, shadowOf(skills.findViewById(R.id.width_bg).getBackground()).getCreatedFromResId());
        assertEquals("Spot", ((TextView) skills.findViewById(R.id.spot_text)).getText().toString());
        assertEquals(R.mipmap.auto_control_heat_selected, topImageOf(skills.findViewById(R.id.heat)));
        assertEquals(R.mipmap.auto_control_calf_selected, topImageOf(skills.findViewById(R.id.calf)));
        tap(skills.findViewById(R.id.select_skill));
        assertEquals(R.mipmap.options_neck_pressed, topImageOf(skills.findViewById(R.id.text_1)));
        tap(skills.findViewById(R.id.spot_text));
        assertEquals("AA01A00A37000000008C", chair.received());
    }

    @Test
    public void airbagTab() {
        open();
        tap(manual.findViewById(R.id.air_massage));
        ViewGroup airbags = tab("Gasbag");
        assertEquals(View.VISIBLE, airbags.getVisibility());
        tap(find(airbags, "Shoulder"));
        assertEquals("AA01A00A4A000000009F", chair.received());
        tap(airbags.findViewById(R.id.strength));
        tapPagerPlus(airbags, 1);
        assertEquals("AA01A00A46000000009B", chair.received());

        // With these reports the time text shows the value at 9 before the value at 8, each padded
        // to two digits: 20 and 1 give "01 : 20".
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 7, 0x01, 9, 0x05, 12, 0x04, 8, 0x40));
        chair.send(status("AA08B2", 4, 0x01, 5, 0x03, 8, 20, 9, 1));
        idle();
        assertEquals("01 : 20", ((TextView) airbags.findViewById(R.id.time)).getText().toString());
        assertEquals(R.mipmap.air_control_shoulder_selected, topImageOf((TextView) find(airbags, "Shoulder")));
        assertEquals(R.mipmap.air_control_hand, topImageOf((TextView) find(airbags, "Arm")));
        assertEquals(R.mipmap.auto_control_adjust5_5, imageOf(
                find(airbags, ViewPager.class).getChildAt(1).findViewById(R.id.control_equipment)));
        assertEquals(R.mipmap.auto_control_calf_selected, topImageOf(airbags.findViewById(R.id.calf)));
        ViewGroup body = airbags.findViewById(R.id.viewContainer);
        int shown = 0;
        // Only visible images count, so body images that are present but hidden do not add to the
        // total.
        for (int i = 0; i < body.getChildCount(); i++) {
            int image = imageOf((ImageView) body.getChildAt(i));
            if (body.getChildAt(i).getVisibility() == View.VISIBLE && (image == R.mipmap.air_shoulder || image == R.mipmap.point_normal)) shown++;
        }
        assertEquals("the shoulder airbag and the massage point", 2, shown);

        // recreate() imitates a rotation; the fragment manager restores the fragments under the
        // same tags, so tab() finds them in the new activity.
        controller.recreate();
        idle();
        manual = controller.get();
        assertTrue("after a rotation one tab shows", manual.getSupportFragmentManager().findFragmentByTag("Gasbag").isHidden());
        // A timer report after recreation must still reach the restored airbag fragment, shown by
        // its new time text.
        chair.send(status("AA08B2", 4, 0x01, 8, 5, 9, 2));
        idle();
        assertEquals("02 : 05", ((TextView) tab("Gasbag").findViewById(R.id.time)).getText().toString());
    }
}
