/*
 * Base for fragment-hosting activities that runs the same hook sequence as TusBaseActivity but
 * forwards every helper, toasts and view lookup included, to a TusActivityImpl. onCreate registers
 * with MyApp and, after the subclass hooks, with the event bus. onDestroy unregisters, hides any
 * progress dialog and leaves the activity list. Runtime permission results are passed on to
 * PermissionReq.
 */
package com.lanbetra.sleep.activity.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.Tracker;
import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.permission.PermissionReq;

public abstract class TusBaseFragmentActivity extends FragmentActivity implements TusActivityInterface {
    /**
     * Set in onCreate, and every forwarding method needs it, so none of them may run before
     * onCreate.
     */
    TusActivityInterface tusActivityInterface = null;
    public Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tusActivityInterface = new TusActivityImpl(this);
        // Registers with MyApp before any view work, matching removeActivityToBuff in onDestroy.
        tusActivityInterface.addActivityToBuff();
        mTracker = MyApp.getInstance().getDefaultTracker();
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window
                .FEATURE_NO_TITLE);
        superInit();
        // There is no -1 check here, so setupContentView must return a valid layout id.
        setContentView(setupContentView());
        initTitleView();
        initViewAndLinstener();
        // Unlike TusBaseActivity, no jump intent is set up. onEvent below handles events.
        EventBus.getDefault().register(this);
        AppsFlyerLib.sendTracking(getApplicationContext());
    }

    protected void superInit() {

    }

    /**
     * 子类实现该方法返回contview的pid
     */
    protected abstract int setupContentView();

    /**
     * 子类实现该方法初始化title view
     */
    protected abstract void initTitleView();

    /**
     * 子类实现该方法初始化除title以外的其他view
     */
    protected abstract void initViewAndLinstener();

    /**
     * 设置状态栏透明
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery first, then clears the dialog and the activity-list entry.
        EventBus.getDefault().unregister(this);
        tusActivityInterface.hideProgeressDilalog();
        tusActivityInterface.removeActivityToBuff();
    }

    @Override
    public ProgressDialog showProgressDialog(String msg) {
        return tusActivityInterface.showProgressDialog(msg);
    }

    @Override
    public ProgressDialog showProgressDialog(int resId) {
        return tusActivityInterface.showProgressDialog(resId);
    }

    @Override
    public void showShortToast(int resId) {
        tusActivityInterface.showShortToast(resId);
    }

    @Override
    public void hideProgeressDilalog() {
        tusActivityInterface.hideProgeressDilalog();
    }

    @Override
    public void showShortToast(String msg) {
        tusActivityInterface.showShortToast(msg);
    }

    @Override
    public void showLongToast(int resId) {
        tusActivityInterface.showLongToast(resId);
    }

    @Override
    public void showLongToast(String msg) {
        tusActivityInterface.showLongToast(msg);
    }

    @Override
    public boolean hasExtra(String key) {
        return tusActivityInterface.hasExtra(key);
    }

    @Override
    public <T extends View> T tusFindViewById(int viewId) {
        // The lookup goes through the impl, which searches this activity's content view.
        return tusActivityInterface.tusFindViewById(viewId);
    }

    @Override
    public void openActivity(Class<?> pClass, boolean finishSelf) {
        tusActivityInterface.openActivity(pClass, finishSelf);
    }

    @Override
    public void openActivity(Class<?> pClass, boolean finishSelf, int flags) {
        tusActivityInterface.openActivity(pClass, finishSelf, flags);
    }

    @Override
    public void openActivity(Class<?> pClass, Bundle data, boolean finishSelf) {
        tusActivityInterface.openActivity(pClass, data, finishSelf);
    }

    @Override
    public void addActivityToBuff() {
        // Delegates to the impl; onCreate already calls this once.
        tusActivityInterface.addActivityToBuff();
    }

    @Override
    public void removeActivityToBuff() {
        tusActivityInterface.removeActivityToBuff();
    }

    @Override
    public <T> void postInThreadPool(TusBackgroundTask<T> backgroundTask) {
        tusActivityInterface.postInThreadPool(backgroundTask);
    }

    @Override
    public <T> void postInSingleThread(TusBackgroundTask<T> backgroundTask) {
        tusActivityInterface.postInSingleThread(backgroundTask);
    }

    public void onEvent(BaseEvent baseE) {
        // Handled as in TusBaseActivity, so the update and mobile-data dialogs show here too.
        new TusBaseEventProcess(this, tusActivityInterface).process(baseE);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework call runs first, then PermissionReq receives the same request code and
        // results.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
