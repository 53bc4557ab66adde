/*
 * Shares one list of connection-state listeners across the app. Callers register or remove
 * listeners, and noticeState passes a connected flag to each registered listener in registration
 * order. A listener that throws has its exception printed, and the remaining listeners are still
 * called.
 */
package com.melrirex.project806a_max.observer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BleDisconnectObserver {

    private static final String TAG = "BleDisconnectObserver";

    private static BleDisconnectObserver mInstance;
    private List<onBleDisconnectListener> mListenerList = new ArrayList<>();

    public static BleDisconnectObserver getInstance() {
        if (mInstance == null) {
            synchronized (BleDisconnectObserver.class) {
                if (mInstance == null) {
                    mInstance = new BleDisconnectObserver();
                }
            }
        }
        return mInstance;
    }

    private BleDisconnectObserver() {
    }

    /**
     * Skips a listener that is already in the list (by equals), so registering twice still gives
     * one call per notice.
     */
    public void registerObserver(onBleDisconnectListener bleDisconnectListener) {
        if (!mListenerList.contains(bleDisconnectListener)) {
            mListenerList.add(bleDisconnectListener);
        }
    }

    public void removeObserver(onBleDisconnectListener bleDisconnectListener) {
        mListenerList.remove(bleDisconnectListener);
    }

    /**
     * Logs the flag before notifying; with no listeners registered, only the log line happens.
     */
    public void noticeState(boolean connect) {
        Log.i(TAG, "noticeState --- state = " + connect);
        for (onBleDisconnectListener listener : mListenerList) {
            try {
                listener.bleDisConnect(connect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface onBleDisconnectListener {
        void bleDisConnect(boolean connect);
    }

}
