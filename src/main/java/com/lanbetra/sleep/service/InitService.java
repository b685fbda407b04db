/*
 * Runs app startup on the IntentService worker thread: restores the saved HTTPS token, creates the
 * TusDb instance, checks for a version change, then loads product and track data and posts the
 * outcome as an InitResultEvent on the event bus. The language-change broadcast is sent only after
 * the data step, so receivers see data already reloaded in the new language. Listeners get result
 * 0 for success and 1 for failure.
 */
package com.lanbetra.sleep.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.event.InitResultEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.util.DeviceUtil;
import com.lanbetra.sleep.util.LanguageUtil;
import com.lanbetra.sleep.util.PublicBrocastUtil;
import com.lanbetra.sleep.util.TusVersionUtil;

/***
 * 初始化
 */
public class InitService extends IntentService {
    public static final String TAG = "InitService";


    public InitService(String name) {
        super(name);
    }

    public InitService() {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The token is read from preferences under https_token, with an empty default, before
        // later steps use ConsCommon.
        ConsCommon.setToken(TusSp.getInstance().getStringValue("https_token", ""));
        LogUtil.d(TAG, "===初始化Token : %s", ConsCommon.getAuth());
        LogUtil.d(TAG, "===初始化DB ===");
        TusDb.getInstance();
        LogUtil.d(TAG, "=== 判断版本变更 ===");
        TusVersionUtil.isVersionChange();
        // Asked before the data init, which saves the current language.
        boolean languageChanged = LanguageUtil.isLanguageChanged();
        LogUtil.d(TAG, "=== 初始化曲目订阅大包数据 ===");
        boolean initProductAndTrackResult = initTusProductAndTrackData();
        LogUtil.d(TAG, "=== 判断语言变化 ===");
        if (languageChanged) {
            PublicBrocastUtil.sendLanguageChanged();
        }
        if (initProductAndTrackResult) {
            postInitCompleteEvent();
        } else {
            postInitErrorEvent();
        }
        String googleAID = DeviceUtil.getGoogleAID();
        Log.e(TAG,"==googleAID=="+googleAID);
    }

    /**
     * 初始化曲目订阅数据
     *
     * @return 返回true 程序初始化成功，false 程序初始化异常
     */
    private boolean initTusProductAndTrackData() {
        boolean result = false;
        //产品Folders与track数据，记录是否已存在
        ModelReturn modelReturn = ProductAndTrackMgr.getInstance().hasData();
        // A failed hasData check returns false without loading data or saving the language.
        if (!modelReturn.isSuccess()) {
            LogUtil.e(TAG, "=== 程序初始化发生未知错误 ===");
        } else {
            boolean haveData = modelReturn.getResult();
            ModelReturn loadMR = new ModelReturn();
            // Local data is loaded when none exists yet or the language has changed, and the
            // change flag is passed to loadLocalData; when no load is needed, the result comes
            // from a freshly built ModelReturn.
            if (!haveData || LanguageUtil.isLanguageChanged()) {//未进行产品track数据操作，调用方法导入数据。
                loadMR = ProductAndTrackMgr.getInstance().loadLocalData(LanguageUtil.isLanguageChanged());
            }
            ProductAndTrackMgr.getInstance().InitInnerTrack();
            // Saving the language only after the checks above keeps isLanguageChanged reporting
            // the change for the whole of this run.
            LanguageUtil.saveCurrentLanguageTosp();
            result = loadMR.isSuccess();
        }

        return result;
    }

    /**
     * 数据初始化失败，发送失败的事件
     */
    private void postInitErrorEvent() {
        InitResultEvent resultEvent = new InitResultEvent();
        resultEvent.setResult(1);
        EventBus.getDefault().post(resultEvent);
    }

    /**
     * 数据初始化成功，发送成功的事件
     */
    private void postInitCompleteEvent() {
        InitResultEvent resultEvent = new InitResultEvent();
        resultEvent.setResult(0);
        EventBus.getDefault().post(resultEvent);
    }
}
