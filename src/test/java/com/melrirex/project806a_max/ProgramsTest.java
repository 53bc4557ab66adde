/*
 * Runs ProfessionalActivity and ProfessionalDetailActivity against the test chair after a power-on
 * report. The first test pages the program list with the dot indicators, starts a program and
 * checks how the chair's program report opens the detail screen and, with another value, the
 * shoulder check; the second feeds the detail screen reports and checks its title, time, icons and
 * body images, its buttons' frames and its closing when the timer runs out.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrirex.project806a_max.ui.advance.AdvancedActivity;
import com.melrirex.project806a_max.ui.check.ShoulderActivity;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalDetailActivity;

import org.junit.Test;

/** Jobs 6 and 7: the program pages and the running program's detail screen. */
public class ProgramsTest extends AppTestCase {

    @Test
    public void programPages() throws Exception {
        connect();
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02));
        ProfessionalActivity programs = start(ProfessionalActivity.class);
        ViewPager pager = find(root(programs), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, find(root(programs), "Neck relax").getVisibility());

        // The dots both move the pager and show the current page: after the third dot, index 2 is
        // current and the first dot is drawn plain.
        tap(programs.findViewById(R.id.third_point));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.point_selected, imageOf(programs.findViewById(R.id.third_point)));
        assertEquals(R.mipmap.point, imageOf(programs.findViewById(R.id.first_point)));
        tap(programs.findViewById(R.id.first_point));
        assertEquals(0, pager.getCurrentItem());

        tap(find(root(programs), "Neck relax"));
        // Neck relax is program 9, whose command "0A:128:00:00:00:00" becomes this frame: 128 is
        // 0x80, and AA+01+A0+0A+80 = 0x1D5 gives D5.
        assertEquals("AA01A00A8000000000D5", chair.received());

        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 15, 9));
        assertEquals("the chair's program opens its detail", ProfessionalDetailActivity.class, started(programs));
        idle();
        TextView running = (TextView) find(root(programs), "Neck relax");
        assertEquals(R.mipmap.neck_relax_selected, topImageOf(running));
        assertEquals(R.drawable.program_neck_recover, topImageOf((TextView) find(root(programs), "Neck recover")));
        tap(running);
        assertEquals("a tap on the running program opens its detail", ProfessionalDetailActivity.class, started(programs));
        // A tap on the running program opens its detail without sending the start frame again, so
        // the frame appears once among all received frames.
        assertEquals(1, chair.received.stream().filter("AA01A00A8000000000D5"::equals).count());

        // A different value at 11 opens ShoulderActivity; repeating the same report must not start
        // it a second time.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01, 15, 9));
        assertEquals(ShoulderActivity.class, started(programs));
        chair.send(status("AA08B1", 4, 0x01, 11, 0x01, 15, 9));
        assertEquals("the check opens once", null, started(programs));
    }

    @Test
    public void programDetail() throws Exception {
        MainActivity main = connect();
        // The report naming program 9 comes before the detail screen starts, so it opens titled
        // for that program; the next reports set the state it displays.
        chair.send(status("AA08B1", 4, 0x01, 11, 0x02, 15, 9));
        ProfessionalDetailActivity detail = start(ProfessionalDetailActivity.class);
        chair.send(status("AA08B1", 4, 0x03, 11, 0x02, 15, 9, 8, 0xC0, 12, 0x05, 5, 0x04, 9, 0x23));
        chair.send(status("AA08B2", 4, 0x01, 5, 0x01, 8, 5, 9, 9));
        assertEquals("Neck relax", ((TextView) detail.findViewById(R.id.titleName)).getText().toString());
        assertEquals("09 : 05", ((TextView) detail.findViewById(R.id.time)).getText().toString());
        assertEquals(R.mipmap.auto_control_start, imageOf(detail.findViewById(R.id.pauseMassage)));
        assertEquals(R.mipmap.auto_control_power_pressed, imageOf(detail.findViewById(R.id.power)));
        assertEquals(R.mipmap.auto_control_heat_selected, topImageOf(detail.findViewById(R.id.heat)));
        assertEquals(R.mipmap.auto_control_calf_selected, topImageOf(detail.findViewById(R.id.calf)));
        assertEquals(R.mipmap.auto_control_foot_selected, topImageOf(detail.findViewById(R.id.foot)));
        ViewGroup body = detail.findViewById(R.id.viewContainer);
        int points = 0, airbags = 0;
        // Walks every body image, counting visible heated points and the visible shoulder airbag
        // and foot roller, and fails on any visible knead or shiatsu image.
        for (int i = 0; i < body.getChildCount(); i++) {
            ImageView part = (ImageView) body.getChildAt(i);
            int image = imageOf(part);
            if (part.getVisibility() != View.VISIBLE) continue;
            if (image == R.mipmap.point_heat) points++;
            if (image == R.mipmap.air_shoulder) airbags++;
            if (image == R.mipmap.foot_roller) airbags++;
            if (image == R.mipmap.auto_control_knead || image == R.mipmap.auto_control_shiatsu) fail("knead and shiatsu are off");
        }
        assertEquals("one massage point, heated", 1, points);
        assertEquals("shoulder airbag and foot roller", 2, airbags);

        // The buttons send 02 for pause, 46 for strength with "+" in pager child 1, and 67 for
        // heat.
        tap(detail.findViewById(R.id.pauseMassage));
        assertEquals("AA01A00A020000000057", chair.received());
        tap(detail.findViewById(R.id.strength));
        tap(find((ViewGroup) find(root(detail), ViewPager.class).getChildAt(1), "+"));
        assertEquals("AA01A00A46000000009B", chair.received());
        tap(detail.findViewById(R.id.heat));
        assertEquals("AA01A00A6700000000BC", chair.received());

        // Zero in both timer bytes finishes only the detail screen; main is checked to stay open.
        chair.send(status("AA08B2", 4, 0x01, 8, 0, 9, 0));
        assertTrue("the timer's end closes it", detail.isFinishing());
        assertFalse(main.isFinishing());
    }
}
