/*
 * Checks PreferenceUtil's two-step writes and its listener list against Robolectric's shared
 * preferences. The singleton field is cleared by reflection so the test starts from a new
 * instance; values are then staged, applied, read back and removed, and listeners are added before
 * and after registering to see when and in what order they are called.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrirex.project806a_max.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 14: PreferenceUtil's staged and applied values and its change listeners. */
public class SettingsStoreTest extends AppTestCase {

    @Test
    public void stagedAppliedRemovedAndHeard() throws Exception {
        Field instance = PreferenceUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferenceUtil prefs = PreferenceUtil.newInstance(RuntimeEnvironment.getApplication());

        prefs.setIntValue("level", 3);
        prefs.setStringValue("name", "chair");
        assertEquals("staged only", 0, prefs.getIntValue("level", 0));
        prefs.apply();
        assertEquals(3, prefs.getIntValue("level", 0));
        assertEquals("chair", prefs.getStringValue("name", null));

        prefs.setBooleanValue("heat", true);
        prefs.setLongValueAndApply("time", 15L);
        // The long write with apply also writes the boolean staged before it, so staged values go
        // out with any later apply.
        assertEquals("an apply writes what was staged before", true, prefs.getBooleanValue("heat", false));
        assertEquals(15L, prefs.getLongValue("time", 0));
        prefs.remove("name");
        assertEquals("gone", prefs.getStringValue("name", "gone"));

        List<String> heard = new ArrayList<>();
        // This listener is only stored; it hears nothing until registerChangeListener is called.
        prefs.addListener((preferences, key) -> heard.add("first " + key));
        prefs.setIntValueAndApply("level", 4);
        idle();
        assertTrue("not registered yet", heard.isEmpty());
        prefs.registerChangeListener();
        prefs.addListener((preferences, key) -> heard.add("second " + key));
        // Only the name change is heard, once per listener; the level change made before
        // registering is not replayed.
        prefs.setStringValueAndApply("name", "zx");
        idle();
        assertEquals("newest listener first", java.util.Arrays.asList("second name", "first name"), heard);
        // After unregistering no listener is called, so the list keeps the two entries from the
        // name change.
        prefs.unRegisterChangeListener();
        prefs.setBooleanValueAndApply("heat", false);
        idle();
        assertEquals(2, heard.size());
    }
}
