/*
 * Abstract base for plain activities. Its onCreate runs a fixed sequence of subclass hooks, then
 * joins the event bus and MyApp's activity list, and onDestroy undoes both. Toasts, view lookup
 * and navigation are implemented directly here, while dialogs and background work are forwarded to
 * a TusActivityImpl built in onCreate. Bus events reach onEvent and are handled by a
 * TusBaseEventProcess, which can show dialogs or finish the activity.
 */
package com.lanbetra.sleep.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.Tracker;
import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.base.EventBus;

public abstract class TusBaseActivity extends Activity implements TusActivityInterface {
    private static final String TAG = "TusBaseActivity";
    protected ActivityShowMode mShowMode = ActivityShowMode.NONE;
    public Tracker mTracker;
    private TusActivityInterface mActivityInterface;
    private TusBaseEventProcess mBaseEventProcess;
    protected Activity mContext;

    protected enum ActivityShowMode {
        NONE, EDIT, SERACH
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivityInterface = new TusActivityImpl(mContext);
        mTracker = MyApp.getInstance().getDefaultTracker();
        // Registration goes through the impl, which adds the activity to MyApp, because this
        // class's own addActivityToBuff is empty.
        mActivityInterface.addActivityToBuff();

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window
                .FEATURE_NO_TITLE);
        // Hook for subclasses that need work done before the layout is inflated.
        superInit();
        int contentViewRes = setupContentView();
        // A return value of -1 from setupContentView skips setContentView and leaves the subclass
        // to set content itself.
        if (contentViewRes != -1) {
            setContentView(contentViewRes);
        }
        // The title is set up before the other views, and both run after the layout exists so
        // lookups by id can succeed.
        initTitleView();
        initViewAndLinstener();

        // onEvent uses this processor, so it is created before register.
        mBaseEventProcess = new TusBaseEventProcess(mContext, mActivityInterface);
        EventBus.getDefault().register(this);
        AppsFlyerLib.sendTracking(getApplicationContext());

        // If MyApp supplies an intent for this activity, it is started right after setup.
        Intent intent = MyApp.getInstance().getJumpIntent(mContext);
        if (intent != null) {
            startActivity(intent);
        }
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
        // Bitmask toggle: when on is true the translucent-status bit is OR-ed into the flags, and
        // when on is false only that bit is cleared while the other flags are kept.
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
        // Unregistering first stops new events before the processor is dropped on the next line.
        EventBus.getDefault().unregister(this);
        mBaseEventProcess = null;
        // Dismisses a dialog left open so it does not outlive the window.
        mActivityInterface.hideProgeressDilalog();
        // Removes this activity from MyApp's list, mirroring the add in onCreate.
        mActivityInterface.removeActivityToBuff();
    }

    @Override
    public ProgressDialog showProgressDialog(String msg) {
        return mActivityInterface.showProgressDialog(msg);
    }

    @Override
    public void hideProgeressDilalog() {
        mActivityInterface.hideProgeressDilalog();
    }

    @Override
    public ProgressDialog showProgressDialog(int resId) {
        // Resolves the string here so that the String overload, and its delegation to the impl, is
        // used.
        return showProgressDialog(getString(resId));
    }

    @Override
    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    @Override
    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    @Override
    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean hasExtra(String key) {
        Intent intent = getIntent();
        // Returns false when there is no intent or it lacks the key.
        return intent != null && intent.hasExtra(key);
    }

    @Override
    public <T extends View> T tusFindViewById(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public void openActivity(Class<?> pClass, boolean finishSelf) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
        if (finishSelf) {
            // finishSelf only picks the push-left transition, and this activity keeps running
            // unless the caller finishes it.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void openActivity(Class<?> pClass, boolean finishSelf, int flags) {
        Intent intent = new Intent(this, pClass);
        intent.addFlags(flags);
        startActivity(intent);
        if (finishSelf) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void openActivity(Class<?> pClass, Bundle data, boolean finishSelf) {
        Intent intent = new Intent(this, pClass);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        if (finishSelf) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Returns to MainActivity, clearing the activities above it in the task, with a slide-down
     * transition. This activity is not finished directly, but CLEAR_TOP removes it if it sits
     * above MainActivity.
     */
    public void finishAnim() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.overridePendingTransition(R.anim.push_situ_in,
                R.anim.push_botton_out);
    }

    /**
     * 退出动画
     */
    public void finishAnim_() {
        // Finishes first, then sets the transition so it applies to this exit.
        this.finish();
        this.overridePendingTransition(R.anim.push_situ_in,
                R.anim.push_botton_out);
    }

    /**
     * 返回动画
     */
    public void backAnim(Class<?> classz) {
        // Starts the target and finishes this activity, sliding right so it looks like going back.
        Intent intent = new Intent(this, classz);
        this.startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Left empty because onCreate registers through mActivityInterface instead.
     */
    @Override
    public void addActivityToBuff() {

    }

    @Override
    public void removeActivityToBuff() {
    }

    @Override
    public <T> void postInThreadPool(TusBackgroundTask<T> backgroundTask) {
        mActivityInterface.postInThreadPool(backgroundTask);
    }

    @Override
    public <T> void postInSingleThread(TusBackgroundTask<T> backgroundTask) {
        mActivityInterface.postInSingleThread(backgroundTask);
    }

    public void onEvent(BaseEvent baseEvent) {
        // Events that arrive while the activity is finishing are dropped, so no dialog opens over
        // a closing screen.
        if (isFinishing()) return;
        mBaseEventProcess.process(baseEvent);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
