/*
 * Application subclass that sets up the FastBle BleManager and Bugly crash reporting once at
 * process start.
 */
package com.melrirex.project806a_max.app;

import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.clj.fastble.BleManager;
import com.melrirex.project806a_max.R;
import com.tencent.bugly.crashreport.CrashReport;

public class ProjectApp extends MultiDexApplication {

    private Resources mResources;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initBugly, which reads the app id string from it.
        mResources = getResources();
        //FastBle配置
        initFastBLE();
        //Bugly配置
        initBugly();
    }

    private void initFastBLE() {
        BleManager.getInstance()
                .init(this);
        // Sets one reconnect attempt after 5000 ms, 5000 ms per operation and 20000 ms to connect,
        // with library logging off.
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(5000)
                .setConnectOverTime(20 * 1000);
    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(),
                mResources.getString(R.string.bugly_app_id),
                false);
    }
}
