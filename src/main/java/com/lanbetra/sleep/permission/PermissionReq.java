package com.lanbetra.sleep.permission;

/**
 * Runtime permission requests made through this class get their results here. The app makes its
 * one request (storage, WelcomeActivity) itself, so no request of this class is pending and the
 * results passed in have no one to go to.
 */
public class PermissionReq {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
