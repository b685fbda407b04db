/*
 * Common operations the base activities offer: dialogs, toasts, view lookup, navigation,
 * activity-list registration and background posting. TusBaseActivity, TusBaseFragmentActivity and
 * TusActivityImpl all implement it, so they can be used through one type.
 */
package com.lanbetra.sleep.activity.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

public interface TusActivityInterface {
    ProgressDialog showProgressDialog(String msg);

    void hideProgeressDilalog();

    ProgressDialog showProgressDialog(int resId);

    void showShortToast(int resId);

    void showShortToast(String msg);

    void showLongToast(int resId);

    void showLongToast(String msg);

    boolean hasExtra(String key);

    <T extends View> T tusFindViewById(int viewId);

    /**
     * In the shown implementations, finishSelf selects the exit transition only.
     */
    void openActivity(Class<?> pClass, boolean finishSelf);

    void openActivity(Class<?> pClass, Bundle data, boolean finishSelf);

    void addActivityToBuff();

    void removeActivityToBuff();

    <T> void postInThreadPool(TusBackgroundTask<T> backgroundTask);

    <T> void postInSingleThread(TusBackgroundTask<T> backgroundTask);

    void openActivity(Class<?> pClass, boolean finishSelf, int flags);

}
