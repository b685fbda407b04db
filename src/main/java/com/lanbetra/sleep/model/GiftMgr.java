/*
 * Works out whether the device currently holds an active gift and pushes that flag onto every
 * download record. loadGift fetches the gift from the server and stores it locally. When the
 * request fails or returns nothing, it falls back to the copy stored under the device token.
 * checkGift then evaluates the gift and hands the flag to DownloadMgr.GiftDownload.
 */
package com.lanbetra.sleep.model;

import android.text.TextUtils;

import com.lanbetra.sleep.bean.Gift;
import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.db.dao.GiftDao;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.util.CommonUtil;
import com.lanbetra.sleep.util.DateUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GiftMgr {
    private static final String TAG = "GiftMgr";
    private static GiftMgr mInstance = null;
    /**
     * Guards lazy creation of the shared instance in getInstance.
     */
    private static Lock mLock = new ReentrantLock();

    public static GiftMgr getInstance() {
        try {
            mLock.lock();
            if (mInstance == null) {
                mInstance = new GiftMgr();
            }
        } finally {
            mLock.unlock();
        }
        return mInstance;
    }

    private GiftMgr() {
    }

    //加载礼物驱动
    public ModelReturn loadGift() {
        ModelReturn mr = new ModelReturn();
        HttpReturnValue hr = TusHttpClient.getInstance().loadGift();
        Gift gift = null;
        if (hr.isSuccess() && hr.getResult() != null) {
            gift = (Gift) hr.getResult();
            GiftDao mDao = new GiftDao();
            mDao.insert(gift);
        }
        // Local fallback when the server returned no gift.
        if (gift == null) {
            gift = localGift();
        }
        checkGift(gift);
        // The returned ModelReturn carries no result; the only effect is the gift flag written to
        // download records.
        return mr;
    }

    //获取本地礼物信息
    public Gift localGift() {
        GiftDao mDao = new GiftDao();
        Gift gift = mDao.queryById(CommonUtil.getDeviceToken());
        return gift;
    }

    //检测礼物并更新DOWNLOADTABLE
    private void checkGift(Gift gift) {
        boolean isGift = false;
        // A null gift still reaches GiftDownload with false, clearing the flag on all records.
        if (gift == null) {
            isGift = false;
        } else {
            String deadline = gift.getDeadline_date();
            if (TextUtils.isEmpty(deadline)) {
                isGift = false;
            } else {
                // The deadline is parsed with format 1 into milliseconds and divided by 1000 to
                // compare with the current seconds. For example, a deadline one hour ahead with
                // left_microtime 0 still gives false.
                long deadline_seconds = DateUtil.parseDate(deadline, 1).getTime() / 1000;
                if (gift.getLeft_microtime() > 0 && deadline_seconds > DateUtil.getCurrentTimeSeconds()) {
                    isGift = true;
                }
            }
        }
        DownloadMgr.getInstance().GiftDownload(isGift);
    }

}
