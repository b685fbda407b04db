/*
 * Wraps one private SharedPreferences file, "ob_sp", behind a lazily created, lock-guarded
 * singleton. Save methods write a single key with a synchronous commit() and return its result.
 * Read methods return the stored value or the caller's default. An empty or null key never reaches
 * SharedPreferences: saves return false and reads return the default.
 */
package com.lanbetra.sleep.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.log.LogUtil;

import java.util.concurrent.locks.ReentrantLock;

/**
 * SharedPreferences工具类
 */
public class TusSp {
    private static TusSp mInstance;
    public static final String TAG = TusSp.class.getSimpleName();
    private SharedPreferences mSp;
    private static ReentrantLock mLock = new ReentrantLock();


    /**
     * Locks on every call; the first call builds the instance and opens the preferences file
     * through MyApp.
     */
    public static TusSp getInstance() {
        try {
            mLock.lock();
            if (mInstance == null) {
                mInstance = new TusSp();
            }
            return mInstance;
        } finally {
            mLock.unlock();
        }

    }

    private TusSp() {
        // 获取sharedpreferences (参数一：设置文件的名字,这里是ob_sp ;参数二：MODE_PRIVATE: 这里是单个apk）
        mSp = MyApp.getInstance().getSharedPreferences("ob_sp", Context.MODE_PRIVATE);
    }

    /**
     * sharedpreferences 存储字符串的操作
     */
    public boolean saveStringToSp(String key, String value) {
        // Both key and value must be non-empty. An empty string is therefore never stored, and
        // such a call returns false without logging, unlike the other save methods.
        boolean temp = false;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // 调用sharedpreferences对象的：edit()方法拿到一个sharedpreferences编辑器的引用，
            // 调用putString(参数一：key;参数二：value) 方法添加到sp中，提交的时候仍然可以调用commit()方法
            temp = mSp.edit().putString(key, value).commit();
        }
        return temp;
    }

    /**
     * sharedpreferences 存储整数的操作
     */
    public boolean saveIntToSp(String key, int value) {
        boolean temp = false;
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "=== saveIntToSp(),保存失败,key不能为null === ");
        } else {
            // commit() writes synchronously and reports whether the values reached persistent
            // storage, and that becomes this method's result.
            temp = mSp.edit().putInt(key, value).commit();
        }
        return temp;
    }

    /**
     * sharedpreferences 存储长整数的操作
     */
    public boolean saveLongToSp(String key, long value) {
        boolean temp = false;
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "=== saveLongToSp(),保存失败,key不能为null === ");
        } else {
            temp = mSp.edit().putLong(key, value).commit();
        }
        return temp;
    }

    /**
     * sharedpreferences 存储布尔类型的操作
     */
    public boolean saveBoolenTosp(String key, boolean value) {
        // TusDbUpgradeListener calls this to reset its flags to false; a failure is only logged
        // and returned as false.
        boolean temp = false;
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "=== saveBoolenTosp(),保存失败,key不能为null === ");
        } else {
            temp = mSp.edit().putBoolean(key, value).commit();
        }
        return temp;
    }

    /**
     * sharedpreferences 获取字符串的操作
     */
    public String getStringValue(String key, String defValue) {
        // A null default becomes "", so callers get "" rather than null when the key is empty or
        // absent.
        if (defValue == null) {
            defValue = "";
        }
        if (!TextUtils.isEmpty(key)) {
            return mSp.getString(key, defValue);
        }
        return defValue;
    }

    /**
     * sharedpreferences 获取整型的操作
     */
    public int getIntValue(String key, int defValue) {
        // An empty key skips the lookup and returns defValue unchanged.
        if (!TextUtils.isEmpty(key)) {
            return mSp.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * sharedpreferences 获取长整型的操作
     */
    public long getLongValue(String key, long defValue) {
        if (!TextUtils.isEmpty(key)) {
            return mSp.getLong(key, defValue);
        }
        return defValue;
    }

    /**
     * sharedpreferences 获取布尔类型的操作
     */
    public boolean getBoolenValue(String key, boolean defValue) {
        if (!TextUtils.isEmpty(key)) {
            return mSp.getBoolean(key, defValue);
        }
        return defValue;
    }


}
