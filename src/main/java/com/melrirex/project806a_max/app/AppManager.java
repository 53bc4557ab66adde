/*
 * Keeps a process-wide stack of live activities so any caller can find, finish or recreate them by
 * instance or exact class, or end the app. Entries come in through addActivity and leave through
 * removeActivity or the finish methods. The stack is static, so every holder of getInstance sees
 * the same entries.
 */
package com.melrirex.project806a_max.app;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.Stack;

public class AppManager {
    private static final String TAG = "AppManager";
    /**
     * Insertion order is kept, and the last element is treated as the current activity.
     */
    private static final Stack<Activity> mActivityStack = new Stack<>();
    private static AppManager appManager;

    public static AppManager getInstance() {
        if (null == appManager) {
            synchronized (AppManager.class) {
                appManager = new AppManager();
            }
        }
        return appManager;
    }

    private AppManager() {}

    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
        Log.i(TAG, "addActivity --- activity = " + activity.getLocalClassName());
    }

    /**
     * Removal uses equals, so only that instance leaves; an activity that is not present changes
     * nothing.
     */
    public void removeActivity(Activity activity) {
        if (mActivityStack.isEmpty()) return;
        mActivityStack.remove(activity);
        Log.i(TAG, "addActivity --- removeActivity = " + activity.getLocalClassName());
    }

    /**
     * Stack.lastElement throws NoSuchElementException on an empty stack, and so does
     * finishActivity().
     */
    public Activity currentActivity() {
        return mActivityStack.lastElement();
    }

    public void finishActivity() {
        Activity activity = mActivityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * The activity is unregistered before finish is called, so the stack stops listing it from
     * this point.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        mActivityStack.remove(activity);
        Log.i(TAG, "addActivity --- finishActivity = " + activity.getLocalClassName());
        activity.finish();
    }

    /**
     * Matches the exact runtime class, not subclasses, and finishes only the first match; the
     * break is needed because finishActivity removes from the stack being iterated.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Every entry is finished first and the stack is cleared afterwards, since clearing inside the
     * loop would break the iteration.
     */
    public void finishAllActivity() {
        for (Activity activity : mActivityStack) {
            if (null != activity) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    public void finishAllOtherActivity(Activity a) {
        for (Activity activity : mActivityStack) {
            if (null != activity && activity != a) {
                activity.finish();
            }
        }
        // Every other entry leaves the stack; the kept activity a stays registered.
        mActivityStack.retainAll(Collections.singleton(a));
    }

    /**
     * Activities are compared with a by identity; the stack itself is left unchanged.
     */
    public void recreateAllOtherActivity(Activity a) {
        for (Activity activity : mActivityStack) {
            if (null != activity && activity != a) {
                activity.recreate();
            }
        }
    }

    /**
     * If finishAllActivity throws, the exception is swallowed and System.exit(0) is skipped.
     */
    public void AppExit() {
        try {
            finishAllActivity();
            System.exit(0);
        } catch (Exception ignored) { }
    }
}
