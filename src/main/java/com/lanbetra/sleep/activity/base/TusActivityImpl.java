/*
 * Performs activity chores on behalf of a given Activity: a progress dialog, view lookup, starting
 * activities with a slide transition, registering the activity with MyApp and posting background
 * tasks through BackgroudRunner. Each base activity creates one instance in onCreate and forwards
 * calls to it, so its single dialog field serves every show and hide from that activity.
 */
package com.lanbetra.sleep.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;

public class TusActivityImpl implements TusActivityInterface {
    private Activity mContext;
    private ProgressDialog mProgressDialog;

    public TusActivityImpl(Activity context) {
        this.mContext = context;
    }

    @Override
    public ProgressDialog showProgressDialog(String msg) {
        // Each call replaces the held dialog, so hideProgeressDilalog dismisses only the most
        // recent one.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(msg);
        // Cancelable, so the back key can close the dialog without the caller hiding it.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        return mProgressDialog;
    }

    @Override
    public ProgressDialog showProgressDialog(int resId) {
        return showProgressDialog(mContext.getString(resId));
    }

    @Override
    public void showShortToast(int resId) {
    }

    @Override
    public void showShortToast(String msg) {
    }

    @Override
    public void showLongToast(int resId) {
    }

    @Override
    public void showLongToast(String msg) {
    }

    @Override
    public <T extends View> T tusFindViewById(int viewId) {
        return (T) mContext.findViewById(viewId);
    }

    @Override
    public void openActivity(Class<?> pClass, boolean finishSelf) {
        Intent intent = new Intent(mContext, pClass);
        mContext.startActivity(intent);
        // finishSelf only picks the push-left transition and the current activity is not finished
        // here, so callers that need that call finish() themselves.
        if (finishSelf) {
            mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void openActivity(Class<?> pClass, Bundle data, boolean finishSelf) {
        Intent intent = new Intent(mContext, pClass);
        // A null bundle simply starts the activity without extras.
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
        if (finishSelf) {
            mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void addActivityToBuff() {
        // Registers with the app-wide list in MyApp. The base activities pair this with
        // removeActivityToBuff in onDestroy.
        MyApp.getInstance().addActivity(mContext);
    }

    @Override
    public void removeActivityToBuff() {
        MyApp.getInstance().removeActivity(mContext);
    }


    @Override
    public <T> void postInThreadPool(TusBackgroundTask<T> backgroundTask) {
        // The runner starts the task from its constructor, so no reference needs to be kept.
        new BackgroudRunner<T>(backgroundTask, BackgroudRunner.THREAD_POOL);
    }

    @Override
    public <T> void postInSingleThread(TusBackgroundTask<T> backgroundTask) {
        new BackgroudRunner<T>(backgroundTask, BackgroudRunner.SINGLE_THREAD);
    }

    @Override
    public void openActivity(Class<?> pClass, boolean finishSelf, int flags) {
        Intent intent = new Intent(mContext, pClass);
        // Flags are added to the intent, for example FLAG_ACTIVITY_CLEAR_TOP to reuse an instance
        // already in the task.
        intent.addFlags(flags);
        mContext.startActivity(intent);
        if (finishSelf) {
            mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public boolean hasExtra(String key) {
        return mContext.getIntent().hasExtra(key);
    }

    @Override
    public void hideProgeressDilalog() {
        // Null until the first showProgressDialog, so hiding before any show does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
