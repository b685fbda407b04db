/*
 * Returns the external storage root joined with "Tus_log", with a trailing separator so file names
 * can be appended directly.
 */
package com.lanbetra.sleep.constans;

import android.os.Environment;

import java.io.File;

public class ConsPath {
    public static String getLogDirectoryPath() {
        String sdCardPath=Environment.getExternalStorageDirectory().getAbsolutePath();
        return sdCardPath+ File.separator+"Tus_log"+File.separator;
    }
}
