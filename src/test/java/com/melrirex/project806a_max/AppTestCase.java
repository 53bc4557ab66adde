/*
 * Base class for the Robolectric tests. Before each test it nulls the static singletons by
 * reflection and clears the activity stack. It then reruns ProjectApp's FastBle setup on the new
 * BleManager, makes a new Chair, grants location permission and turns GPS on. The static helpers
 * drive the main looper, tap views, search view trees by text or type, and find the device list
 * dialog. connect() chains them into the full scan, pick, Sure and accept sequence, and status()
 * builds the frames the chair sends.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.melrirex.project806a_max.app.AppManager;
import com.melrirex.project806a_max.app.ProjectApp;
import com.melrirex.project806a_max.ble.BleHelper;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.observer.BleDisconnectObserver;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The app under Robolectric with the chair beside it; the app's singletons start fresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    Chair chair;

    @Before
    public void freshApp() throws Exception {
        // Each pair names a class and one of its static fields. getDeclaredField throws if a field
        // is renamed, so setup fails outright instead of carrying state over from the previous
        // test.
        for (Object[] field : new Object[][]{{BleHelper.class, "instance"}, {BleHelper.class, "bleDevice"},
                {BleHelper.class, "cacheProgram"}, {MassageArmchair.class, "instance"}, {BleManager.class, "instance"},
                {BleDisconnectObserver.class, "mInstance"}, {EventBus.class, "defaultInstance"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            // A null receiver works because every listed field is static.
            f.set(null, null);
        }
        // The AppManager instance is kept; only its stack is emptied, so activities from the
        // previous test no longer count as open.
        AppManager.getInstance().getActivityStack().clear();
        // FastBle's settings as ProjectApp makes them, on the fresh BleManager
        java.lang.reflect.Method initFastBle = ProjectApp.class.getDeclaredMethod("initFastBLE");
        initFastBle.setAccessible(true);
        // Invoked on the application object, so the private setup runs as it did when the app
        // started.
        initFastBle.invoke(RuntimeEnvironment.getApplication());
        // A new Chair also switches the shadow Bluetooth adapter on and names its device.
        chair = new Chair();
        // Fine location is granted and GPS enabled so scans get past the location checks.
        // FindChairTest.errorPaths undoes each of these in turn to reach the error branches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void idle() {
        // Runs the tasks due now without moving the clock, so delayed posts such as a scan timeout
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        // Moves the looper clock forward and runs whatever becomes due in that time;
        // idle(BleManager.SCAN_TIME) lets a scan run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Forgets the last tap, so AppUtil.isNormalClick lets the next one through. */
    static void forgetLastTap() {
        try {
            Field lastClick = AppUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // Turns a renamed field into a test failure instead of a checked exception at every
            // call site.
            throw new AssertionError(e);
        }
    }

    static void tap(View view) {
        forgetLastTap();
        // performClick calls the listener directly, without touch events; idle then runs anything
        // the listener posted.
        view.performClick();
        idle();
    }

    static void touch(View view, int action) {
        // Sends one event at (1,1) with the same down and event time. Unlike tap, it does not idle
        // the looper or reset the last-tap time.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** The image an ImageView shows, as a resource id. */
    static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The image above a TextView's text, as a resource id. */
    static int topImageOf(TextView view) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the drawable
        // above the text.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    static ViewGroup root(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start, post-create, resume and visible; idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** The class of the activity this one started last, or null. */
    static Class<?> started(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent it returns, so asking twice gives the next
        // intent or null. Tests rely on this to show that a frame started nothing new.
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    static View find(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Searches depth first and returns the first match in child order. The text must match
            // exactly, including case.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Checks the child before its descendants, so a ViewGroup of the wanted type is
            // returned ahead of anything inside it.
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device list dialog. */
    static Dialog deviceDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards. ShadowDialog still lists dismissed
        // dialogs, so this can return one that is no longer showing, which the tests check with
        // isShowing. A dialog counts as the device list if any ListView lies in its view tree.
        for (int i = shown.size() - 1; i >= 0; i--) {
            ViewGroup view = (ViewGroup) shown.get(i).getWindow().getDecorView();
            if (find(view, ListView.class) != null) return shown.get(i);
        }
        return null;
    }

    /** The device list dialog's view. */
    static ViewGroup deviceList() {
        // Throws NullPointerException when no dialog with a list has been shown.
        return (ViewGroup) deviceDialog().getWindow().getDecorView();
    }

    /** Taps a row of the device list. */
    static void pickDevice(int row) {
        ListView list = find(deviceList(), ListView.class);
        // Builds a fresh row view from the adapter and clicks it. This reaches only listeners that
        // the adapter set in getView, not a ListView item listener.
        list.getAdapter().getView(row, null, list).performClick();
        idle();
    }

    /** The main screen, connected to the chair through its own scan, list and connect. */
    MainActivity connect() {
        MainActivity main = start(MainActivity.class);
        // Advertised before the tap, so the scan that power starts finds the chair.
        chair.advertise();
        tap(main.findViewById(R.id.power));
        pickDevice(0);
        // Sure starts the connect and acceptLink completes it. The assert fails if BleHelper never
        // got the device.
        find(deviceList(), "Sure").performClick();
        chair.acceptLink();
        assertNotNull(BleHelper.getBleDevice());
        return main;
    }

    /** A chair status frame: the header, then byte index / value pairs. */
    static byte[] status(String header, int... indexValue) {
        // The frame is always 20 bytes and unset bytes stay 0. Example: status("AA08B1", 4, 0x01)
        // gives AA 08 B1 00 01 followed by fifteen zeros.
        byte[] frame = new byte[20];
        byte[] head = com.melrirex.project806a_max.utils.HexUtil.hexToByte(header);
        System.arraycopy(head, 0, frame, 0, head.length);
        // Values are cast to byte, so 0xC5 is stored as -59. An odd number of varargs, or an index
        // of 20 or more, throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < indexValue.length; i += 2) frame[indexValue[i]] = (byte) indexValue[i + 1];
        return frame;
    }
}
