/*
 * Parses an animation-list XML resource into a list of frames, each holding a drawable id and a
 * duration. It then plays them on the main thread with one Runnable that reposts itself: each run
 * shows the next frame and schedules the next run after that frame's duration. onStart runs on the
 * first pass and onComplete on the pass after the last frame; either may be null. A resource that
 * cannot be parsed fails before anything is posted.
 */
package com.melrirex.project806a_max.utils;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list frame by frame in an ImageView, reading the frames and their durations
 * from the resource itself, so only one frame is decoded at a time.
 */
public class AnimationDrawableUtil {

    /**
     * Attributes are looked up by namespace URI and local name, so the android: prefix in the XML
     * has to resolve to this URI.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void animateRawManuallyFromXML(int resourceId, ImageView imageView,
                                                 Runnable onStart, Runnable onComplete) {
        List<int[]> frames = new ArrayList<>(); // {drawable, duration}
        Resources resources = imageView.getResources();
        try (XmlResourceParser parser = resources.getXml(resourceId)) {
            // Walks every parse event, but only item start tags add a frame, so the attributes of
            // the enclosing animation-list are never read.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    // A missing drawable or duration reads as 0, and a 0 duration posts the next
                    // frame with no delay.
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID_NS, "duration", 0)});
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("not an animation-list: " + resourceId, e);
        }
        // Bound to the main looper, so setImageResource runs on the UI thread whichever thread
        // calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            // Position of the next frame. It lives in the Runnable, so each call to this method
            // plays back on its own.
            private int index;

            @Override
            public void run() {
                // index is 0 only before the first frame is taken, so onStart fires once. With an
                // empty list it fires just before onComplete, in the same run.
                if (index == 0 && onStart != null) onStart.run();
                if (index == frames.size()) {
                    if (onComplete != null) onComplete.run();
                    return;
                }
                // Example with frames {a,100},{b,50}: run 1 shows a and reposts after 100 ms, run
                // 2 shows b and reposts after 50 ms, and run 3 finds index 2 equal to the size and
                // calls onComplete.
                int[] frame = frames.get(index++);
                imageView.setImageResource(frame[0]);
                handler.postDelayed(this, frame[1]);
            }
        });
    }
}
