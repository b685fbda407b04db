/*
 * Turns app-wide bus events into UI actions for one activity. It can show a version-expiry dialog
 * or a mobile-network download dialog, fetch an update message in the background and show a dialog
 * for it, or finish the activity on logout. The network and update cases apply only when this
 * activity is on top, and event types not listed are ignored. Dialog work goes through
 * postInSingleThread, so the dialog opens on the main thread after earlier queued tasks.
 */
package com.lanbetra.sleep.activity.base;

import android.app.Activity;

import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.InnerDebugVersionOffEvent;
import com.lanbetra.sleep.event.LogoutEvent;
import com.lanbetra.sleep.event.NetWorkChangeTo2GEvent;
import com.lanbetra.sleep.event.NewApkEvent;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.MsgMgr;
import com.lanbetra.sleep.util.CommonUtil;
import com.lanbetra.sleep.util.DialogUtil;

public class TusBaseEventProcess {
    public static final String TAG = "TusBaseEventProcess";
    Activity mContext;
    TusActivityInterface mActivityInterface;

    public TusBaseEventProcess(Activity context, TusActivityInterface tusActivityInterface) {
        this.mContext = context;
        this.mActivityInterface = tusActivityInterface;
    }

    public void process(BaseEvent baseE) {
        if (baseE instanceof InnerDebugVersionOffEvent) {
            LogUtil.w(TAG, "=== 收到InnerDebugVersionOffEvent ===");
            // call returns nothing; the round trip only defers the dialog to onPostExecute on the
            // main thread.
            mActivityInterface.postInSingleThread(new TusBackgroundTask<ModelReturn>() {
                @Override
                public ModelReturn call() {
                    return null;
                }

                @Override
                public void onResult(ModelReturn t) {
                    LogUtil.e(TAG, "=== 收到内测版本过期消息，弹窗 ===");
                    DialogUtil.showInnerDebugVersionOffDialog(mContext);
                }
            });
        } else if ((baseE instanceof NetWorkChangeTo2GEvent) && CommonUtil.selfIsTopActivity(mContext)) {
            LogUtil.w(TAG, "=== 收到NetWorkChangeTo2GEvent ===");
            DialogUtil.showisMobileNetDownloadDialog(mContext);
        } else if ((baseE instanceof NewApkEvent) && CommonUtil.selfIsTopActivity(mContext)) {
            LogUtil.w(TAG, "=== 收到NewApkEvent ===");
            mActivityInterface.postInSingleThread(new TusBackgroundTask<ModelReturn>() {
                @Override
                public ModelReturn call() {
                    // Runs off the main thread, so the update check does not block the UI.
                    return MsgMgr.getInstance().getUpdateApkMsg();
                }

                @Override
                public void onResult(ModelReturn t) {
                    // The fetch can finish after the activity starts closing, and in that case the
                    // dialog is skipped.
                    if (mContext.isFinishing()) return;
                    // A successful, non-null result is required, so any failure shows nothing.
                    if (t != null && t.isSuccess() && t.getResult() != null) {
                        Msg msg = (Msg) t.getResult();
                        DialogUtil.showUpdateApkDialog(mContext, msg);
                    }
                }
            });
        } else if (baseE instanceof LogoutEvent) {
            LogUtil.w(TAG, "=== 收到LogoutEvent ===");
            // This case is not gated on the activity being on top, so every registered screen that
            // receives the event finishes.
            mContext.finish();
        }
    }

}
