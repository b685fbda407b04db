package com.lanbetra.sleep.constans;

import android.os.Environment;

import com.lanbetra.sleep.db.TusSp;

import java.io.File;

/**
 * Where downloads are kept: an app folder under the chosen storage root. The root starts as the
 * one saved under "download_path" (DownloadMgr.setDownloadPath), else the default external
 * storage. Each path ends with a separator, so file names can be appended directly.
 */
public class ConsDownLoad {

    private static final String APP_FOLDER = "Tus_sleep";

    private static String downLoadRootPath;

    public static synchronized void setDownLoadRootPath(String path) {
        downLoadRootPath = path;
    }

    private static synchronized String getAppPath() {
        if (downLoadRootPath == null) {
            downLoadRootPath = TusSp.getInstance().getStringValue("download_path",
                    Environment.getExternalStorageDirectory().getPath());
        }
        return downLoadRootPath + File.separator + APP_FOLDER + File.separator;
    }

    public static String getTrackFilePath() {
        return getAppPath() + "track" + File.separator;
    }

    public static String getPrewFilePath() {
        return getAppPath() + "prew" + File.separator;
    }
}
