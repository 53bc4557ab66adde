/*
 * Sets an activity window's status bar colour to the app's blue colour resource.
 */
package com.melrirex.project806a_max.utils.statusbar;

import android.app.Activity;

import com.melrirex.project806a_max.R;

/**
 * 状态栏与应用同色
 */
public class SystemStatusBarUtil {

    public static void setStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.blue));
    }
}
