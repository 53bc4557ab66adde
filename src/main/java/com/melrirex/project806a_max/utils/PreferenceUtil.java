package com.melrirex.project806a_max.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 配置信息存储工具
 */
public class PreferenceUtil implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * volatile is required for the double-checked locking in newInstance to publish a fully built
     * instance.
     */
    private static volatile PreferenceUtil instance = null;

    private final SharedPreferences mSharedPreferences;
    /**
     * One editor is shared by all setters. Plain set* calls stage values on it, and whichever
     * apply or commit runs next writes every staged value. Access is not synchronized.
     */
    private SharedPreferences.Editor editor;
    private List<PreferencesListener> listenerList;
    private boolean hasRegister;
    private Locale systemCurrentLocale = Locale.ENGLISH;

    /**
     * Only the context of the first newInstance call is used. Later calls return the same instance
     * and ignore their argument.
     */
    private PreferenceUtil(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        listenerList = new ArrayList<>();
    }

    public static PreferenceUtil newInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil(context);
                }
            }
        }
        return instance;
    }

    public void setSystemCurrentLocale(Locale locale) {
        systemCurrentLocale = locale;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }


    /**
     * @param key 键
     */
    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    /**
     * 移除对应的键值
     *
     * @param key 键
     */
    @SuppressLint("ApplySharedPref")
    public void remove(String key) {
        // This uses the shared editor, so any values staged earlier are committed synchronously
        // here together with the removal.
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.remove(key).commit();
        editor = null;
    }

    /**
     * 应用已暂存的修改
     */
    public void apply() {
        // The editor is kept, so later plain set* calls keep staging on it. Nothing is written
        // when no setter has run since the last reset.
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * 获取 int 类型
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public int getIntValue(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 设置 int 值，仅暂存，不提交
     *
     * @param key   key
     * @param value value
     */
    @SuppressLint("CommitPrefEdits")
    public void setIntValue(String key, int value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putInt(key, value);
    }

    /**
     * 设置并且提交 int 值
     *
     * @param key   key
     * @param value value
     */
    public void setIntValueAndApply(String key, int value) {
        // Also writes any values staged earlier by the plain setters. It then drops the editor so
        // the next setter starts a new one.
        setIntValue(key, value);
        editor.apply();
        editor = null;
    }

    /**
     * 获取 long 类型
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public long getLongValue(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 设置 long 类型
     *
     * @param key   key
     * @param value value
     */
    @SuppressLint("CommitPrefEdits")
    public void setLongValue(String key, long value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putLong(key, value);
    }

    /**
     * 设置 long 类型
     *
     * @param key   key
     * @param value value
     */
    public void setLongValueAndApply(String key, long value) {
        setLongValue(key, value);
        editor.apply();
        editor = null;
    }

    /**
     * 获取 boolean 类型
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 设置 boolean 类型
     *
     * @param key   key
     * @param value value
     */
    @SuppressLint("CommitPrefEdits")
    public void setBooleanValue(String key, boolean value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putBoolean(key, value);
    }

    /**
     * 设置 boolean 类型
     *
     * @param key   key
     * @param value value
     */
    public void setBooleanValueAndApply(String key, boolean value) {
        setBooleanValue(key, value);
        editor.apply();
        editor = null;
    }

    /**
     * 获取 String 类型
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * 设置 String 类型
     *
     * @param key   key
     * @param value value
     */
    @SuppressLint("CommitPrefEdits")
    public void setStringValue(String key, String value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putString(key, value);
    }

    /**
     * 设置 String 类型
     *
     * @param key   key
     * @param value value
     */
    public void setStringValueAndApply(String key, String value) {
        setStringValue(key, value);
        editor.apply();
        editor = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (hasRegister && listenerList != null) {
            // Listeners run in reverse order of addition, and only between registerChangeListener
            // and unRegisterChangeListener.
            for (int i = listenerList.size() - 1; i >= 0; i--) {
                listenerList.get(i).afterChange(sharedPreferences, key);
            }
        }
    }

    /**
     * 注册配置信息变更监听
     */
    public void registerChangeListener() {
        if (!hasRegister) {
            // SharedPreferences holds change listeners weakly. Registering the singleton itself
            // keeps the callback reachable.
            mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
            hasRegister = true;
        }
    }

    /**
     * 移除配置信息变更监听器，并清空所有监听者
     */
    public void unRegisterChangeListener() {
        if (hasRegister) {
            mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            hasRegister = false;
        }
        if (listenerList != null) {
            // All listeners are dropped, so callers must add theirs again after the next
            // registerChangeListener.
            listenerList.clear();
        }
    }

    public interface PreferencesListener {
        void afterChange(SharedPreferences sharedPreferences, String key);
    }

    public void addListener(PreferencesListener preferencesListener) {
        // Null is ignored. Duplicates are not checked, so a listener added twice is called twice.
        if (preferencesListener != null) {
            listenerList.add(preferencesListener);
        }
    }
}
