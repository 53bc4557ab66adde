/*
 * Static helpers for UI and system queries: putting a drawable above a TextView's text, reading
 * one bit from a hex string, filtering rapid clicks, reading the foreground activity's class name,
 * checking the GPS provider, starting an activity and formatting a minute and second pair.
 * getByteInPosition relies on HexUtil.hexToByte for its bytes. Only isNormalClick keeps state: one
 * static timestamp shared by every caller in the process.
 */
package com.melrirex.project806a_max.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.List;

public class AppUtil {
    /**
     * Milliseconds, compared against differences of System.currentTimeMillis().
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first call always counts as a normal click.
     */
    private static long lastClickTime;

    /**
     * 设置 TextView 的 Drawable Top
     * @param resources 资源对象
     * @param textView
     * @param drawableId
     */
    public static void setTextDrawableTop(Resources resources, TextView textView, int drawableId) {
        Drawable top = resources.getDrawable(drawableId);
        // Intrinsic bounds give the drawable its own size; left, right and bottom drawables are
        // cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    /**
     * 取十六进制字符串中第 byteIndex 个字节的第 position 位（0 为最低位），返回 "0" 或 "1"
     * @param hexString
     * @return
     */
    public static String getByteInPosition(String hexString,int byteIndex,int position) {
        // hexToByte returns null for null or empty input, and byteIndex must be below half the
        // string length. Example: "0A", byteIndex 0, position 1 gives 00001010 shifted right once
        // to 101, then &1 gives "1".
        byte[] bytes=HexUtil.hexToByte(hexString);
        int result=(bytes[byteIndex]>>>position)&1;
        return String.valueOf(result);
    }

    /**
     * 防止快速双击, 点击间隔必须大于 1 秒钟
     *
     * @return 本次点击是否有效
     */
    public static boolean isNormalClick() {
        long curClickTime = System.currentTimeMillis();
        // Example: last click at 5000 ms, now 5800 ms gives a gap of 800, below 1000, so the click
        // is rejected.
        boolean normalClick = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        // Updated even for rejected clicks, so taps kept under one second apart are rejected every
        // time.
        lastClickTime = curClickTime;
        return normalClick;
    }

    /**
     * 获取最前面的 Activity
     * @param context 上下文
     * @return Activity 的完整类名
     */
    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
        if (activityManager == null) {
            return "";
        }
        // Asks for at most one task, the most recent.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks( 1 );
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            // A fully qualified class name, the same form as the strings in Constants.
            return runningTaskInfos.get( 0 ).topActivity.getClassName();
        }
        return "";
    }

    /**
     * 检测是否开启了GPS，true已开启
     * @param context
     * @return
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 跳转到目标Activity
     * @param clazz
     */
    public static void toActivity(Activity activity,Class clazz) {
        Intent intent = new Intent(activity,clazz);
        activity.startActivity(intent);
    }

    /**
     * 解析时间
     *
     * @param minute minute
     * @param second second
     * @return 00 : 00
     */
    public static String parseTime(byte minute, byte second) {
        StringBuilder builder = new StringBuilder();
        // Values below 10 get a leading zero: minute 9, second 5 gives "09 : 05".
        builder.append(minute < 10 ? "0" : "").append(minute).append(" : ").append(second < 10 ? "0" : "")
                .append(second);
        return builder.toString();

    }

}
