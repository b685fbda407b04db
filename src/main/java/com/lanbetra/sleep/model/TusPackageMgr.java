/*
 * Singleton over TusPackageDao that serves stored packages, refreshes them from the server, and
 * turns a package into its list of track ids. Lookups by name or by Google payment id go through
 * the DAO, while the special name "all" is handed to ProductAndTrackMgr.
 */
package com.lanbetra.sleep.model;

import android.text.TextUtils;

import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.db.dao.TusPackageDao;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.util.LanguageUtil;

import java.util.Arrays;
import java.util.List;

public class TusPackageMgr {
    static final String TAG = TusPackageMgr.class.getSimpleName();
    private static TusPackageMgr mInstance;
    private TusPackageDao mTusPackageDao;

    public synchronized static TusPackageMgr getInstance() {
        if (mInstance == null) {
            mInstance = new TusPackageMgr();
        }
        return mInstance;
    }

    private TusPackageMgr() {
        mTusPackageDao = new TusPackageDao();
    }


    /**
     * An empty or null list sets the null-result error but is still placed in the result, so check
     * the error state rather than the result alone.
     */
    public ModelReturn getPackageDb() {
        ModelReturn returnMessage = new ModelReturn();
        List<TusPackage> packages = mTusPackageDao.queryList();
        if (packages == null || packages.size() == 0) {
            returnMessage.setResultNullError();
        }
        returnMessage.setResult(packages);
        return returnMessage;
    }

    /**
     * A successful reply replaces the stored table but is not copied into the result, so the
     * packages are reached through getPackageDb afterwards. A failed request only sets the hint
     * text as the error message.
     */
    public ModelReturn getPackageService() {
        ModelReturn rm = new ModelReturn();
        HttpReturnValue hr = TusHttpClient.getInstance().getPackageList(LanguageUtil.getHttpPostLanguage());
        if (hr.isSuccess()) {
            List<TusPackage> packages = hr.getResult();
            if (packages != null) {
                mTusPackageDao.deleteAll();
                mTusPackageDao.insertAll(packages);
            } else {
                rm.setResultNullError();
            }
        } else {
            rm.setErrorMsg(hr.getHintText());
        }
        return rm;
    }

    public ModelReturn getPackageToTrack(TusPackage tusPackage) {
        ModelReturn mr = new ModelReturn();
        if (tusPackage == null || TextUtils.isEmpty(tusPackage.getBrainwaves_ids())) {
            mr.setResultNullError();
        } else {
            String tracksStream = tusPackage.getBrainwaves_ids();
            // ids are separated by a literal '|'
            List<String> tracks = Arrays.asList(tracksStream.split("\\|"));
            mr.setResult(tracks);
        }

        return mr;
    }

    public ModelReturn getPackageToTrack(String packageName) {
        // packageName must not be null. An unknown name yields a null package, and so a
        // null-result error from the overload above.
        return packageName.equals("all") ? ProductAndTrackMgr.getInstance().getTrackAll() : getPackageToTrack(queryByName(packageName));
    }

    public TusPackage queryByName(String packageName) {
        return mTusPackageDao.queryByName(packageName);
    }

    public ModelReturn getPackageByGoogleId(String payId) {
        ModelReturn mr = new ModelReturn();
        TusPackage tusPackage = mTusPackageDao.queryByGooglePayId(payId);
        if (tusPackage != null) {
            mr.setResult(tusPackage);
        } else {
            mr.setResultNullError();
        }

        return mr;
    }


    public ModelReturn getPackageByName(String name) {
        ModelReturn mr = new ModelReturn();
        TusPackage tusPackage = mTusPackageDao.queryByName(name);
        if (tusPackage != null) {
            mr.setResult(tusPackage);
        } else {
            mr.setResultNullError();
        }

        return mr;
    }

}
