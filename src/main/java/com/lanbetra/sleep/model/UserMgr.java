/*
 * Singleton that answers questions about the signed-in user from UserDao, and signs the user out
 * across the subscription, order and authorization stores. It also opens email, store and feedback
 * screens through Android intents. App update checks read a cached update message or fetch one
 * from the server, store it, and post NewApkEvent through EventBus when TusVersionUtil sees a
 * newer version. The account name and login state come from the fixed values in
 * getLoginedUserAccount and isLogin rather than from the user table, and SubscribeMgr and getAuth
 * rely on both.
 */
package com.lanbetra.sleep.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.bean.UpdateApkMsg;
import com.lanbetra.sleep.bean.User;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.dao.MsgDao;
import com.lanbetra.sleep.db.dao.UserDao;
import com.lanbetra.sleep.event.InnerDebugVersionOffEvent;
import com.lanbetra.sleep.event.NewApkEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.DeviceUtil;
import com.lanbetra.sleep.util.TusVersionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class UserMgr {
    private static final String TAG = "UserMgr";

    private static UserMgr mInstance;
    private static Lock mLock = new ReentrantLock();

    /**
     * The lock makes first creation one-at-a-time so only one instance is built; every call takes
     * the lock, not just the first.
     */
    public static UserMgr getInstance() {
        try {
            mLock.lock();
            if (mInstance == null) {
                mInstance = new UserMgr();
            }
        } finally {
            mLock.unlock();
        }
        return mInstance;
    }


    private UserMgr() {
    }


    public String getLoginedUserAccount() {
        return "tus";
    }

    /**
     * @return 如果是登入的状态 返回用户昵称 否则返回 null
     */
    public String getLoginUserNick() {

        // Falls back to the account name when the nickname is empty, and returns null only when no
        // user row is marked logged in.
        String result = null;
        User user = new UserDao().queryLoginedUser();
        if (null != user) {
            result = user.getUser_nick();
            if (TextUtils.isEmpty(result)) {
                result = user.getUserAccount();
            }
        }

        return result;
    }

    public User getLastLoginedUser() {
        return new UserDao().queryLastLoginUser();
    }

    /**
     * 是否已经登入
     */
    public boolean isLogin() {
        return true;

    }

    /**
     * 是否是tus账号登入
     */
    public boolean isTusUser() {
        boolean result = false;

        String userAccount = getLoginedUserAccount();
        if (userAccount != null && userAccount.indexOf("@Facebook.com") <= 0 && userAccount.indexOf("@Twitter.com") <= 0) {
            result = true;
        }
        return result;
    }


    /**
     * 清除登入信息
     */
    public boolean LogOut() {
        // Always returns true, and a missing logged-in row is only logged. Otherwise the row is
        // first flagged logged out, then the stored subscription orders, completed orders and
        // authorizations for that account are cleared.
        User user = new UserDao().queryLoginedUser();
        if (null == user) {
            LogUtil.e(TAG, "===在用户LogOut时,用户表数据丢失===");
        } else {
            user.setLogin(false);
            new UserDao().update(user);
            SubscribeMgr.getInstance().LogoutClear();
            OrderMgr.getInstance().clearCompleteOrder(user.getUserAccount());
            AuthorizeMgr.getInstance().delUserAuthorize(user.getUserAccount());
        }

        return true;
    }

    /**
     * 获取登录 UserId
     */
    public int getLoginedUserId() {
        // 0 when no user row is marked logged in.
        int result = 0;
        User user = new UserDao().queryLoginedUser();
        if (null != user) {
            result = user.getUser_id();
        }
        return result;
    }

    public String getLastLoginAccount() {
        // Never returns null: no last user, a null account, or an account containing
        // "@Facebook.com" or "@Twitter.com" past its first character all map to an empty string.
        String userAccount = "";
        User user = new UserDao().queryLastLoginUser();
        if (user != null) {
            userAccount = user.getUserAccount();
            if (userAccount == null) {
                userAccount = "";
            } else if (userAccount.indexOf("@Facebook.com") > 0) {
                userAccount = "";
            } else if (userAccount.indexOf("@Twitter.com") > 0) {
                userAccount = "";
            }
        }
        return userAccount;
    }

    public String getLastLoginPassword() {
        // Empty string when there is no last user; otherwise the stored value is returned
        // unchanged.
        String userPassword = "";
        User user = new UserDao().queryLastLoginUser();
        if (null != user) {
            userPassword = user.getUserPassword();
        }
        return userPassword;
    }


    public void contactUs(Context context) {
        contactUs(context, null);
    }

    public void sendOrderToTusService(Context context, String orderStr) {
        // Builds {"info": {versionName, versionCode and every static Build field}} and places it
        // in front of orderStr as the email body.
        JSONObject rootJObject = new JSONObject();
        JSONObject infoJson = new JSONObject();
        String msg = "";
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is sent as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infoJson.put("versionName", versionName);
                infoJson.put("versionCode", versionCode);
            }
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                // Only static fields are read through get(null). One null value throws and
                // abandons the whole info block.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                infoJson.put(field.getName(), field.get(null).toString());
            }

            rootJObject.put("info", infoJson);

            // msg is set only after the whole JSON is built; any exception leaves it empty, so the
            // email then carries only orderStr.
            msg = rootJObject.toString();
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "sendOrderToTusService");
        }

        contactUs(context, msg + orderStr);
    }

    public void contactUs(Context context, String text) {
        // Opens a chooser of apps that handle message/rfc822 sends, with a fixed recipient and a
        // subject formatted from a string resource and the client version name.
        Intent email = new Intent(Intent.ACTION_SEND);

        email.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"feedback@app.example"});
        email.putExtra(Intent.EXTRA_SUBJECT,
                String.format(MyApp.getInstance().getString(R.string.connect_email_title),
                        DeviceUtil.getClientVersionName()));

        // A null text leaves the body out; sendOrderToTusService passes its JSON here.
        if (text != null) {
            email.putExtra(Intent.EXTRA_TEXT,
                    text);
        }
        email.setType("message/rfc822");

        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application.
        context.startActivity(Intent
                .createChooser(
                        email,
                        MyApp.getInstance().getResources()
                                .getText(
                                        R.string.app_name)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    public void urlToComment(Context context) {
        // Opens the Play Store web page for this app in whatever handles the https link.
        Uri localUri = Uri.parse("https://play.google.com/store/apps/details?id="
                + MyApp.getInstance().getPackageName());
        context.startActivity(new Intent(Intent.ACTION_VIEW, localUri));
    }

    public void autoToComment(Context context) {
        String packageName = context.getPackageName();
        // market: URIs open the store app directly; if nothing handles them, startActivity throws
        // ActivityNotFoundException.
        Uri localUri = Uri.parse("market://details?id=" + packageName);
        context.startActivity(new Intent(Intent.ACTION_VIEW, localUri));
    }

    public ModelReturn checkAppVersion() {
        boolean newVersion = false;
        // Tries the stored update message first; if it already announces a newer version,
        // NewApkEvent is posted and that message is returned as the success result.
        ModelReturn modelReturn = MsgMgr.getInstance().getUpdateApkMsg();
        if (modelReturn != null && modelReturn.isSuccess() && modelReturn.getResult() != null) {
            newVersion = checkVersionCode(modelReturn.getResult(), true);
            if (newVersion) {
                return modelReturn;
            }
            // Otherwise the server is asked, which may post NewApkEvent. This method still returns
            // the default error, so a newer version found there reaches callers only through the
            // event.
            getServerAppVersion(true);
        } else {
            getServerAppVersion(true);
        }
        modelReturn.setToDefaultError();
        return modelReturn;
    }

    public boolean checkInnerDebugVersion() {
        boolean result = false;
        // Asks the server on every call and does not store the reply; a failed request or any
        // other upgrade_version gives false.
        HttpReturnValue httpReturnValue = TusHttpClient.getInstance().getAppVersion();
        if (httpReturnValue.isSuccess() && httpReturnValue.getResult() != null) {
            Msg msg = httpReturnValue.getResult();
            UpdateApkMsg updateApkMsg = UpdateApkMsg.fromJson(msg.getMsgContent());
            if (updateApkMsg.getUpgrade_version() == 889) {
                EventBus.getDefault().post(new InnerDebugVersionOffEvent());
                result = true;
            }
        }
        return result;
    }

    public ModelReturn getServerAppVersion(boolean eventFlag) {
        ModelReturn modelReturn = new ModelReturn();
        HttpReturnValue httpReturnValue = TusHttpClient.getInstance().getAppVersion();
        if (httpReturnValue.isSuccess() && httpReturnValue.getResult() != null) {
            Msg msg = httpReturnValue.getResult();
            MsgDao msgDao = new MsgDao();
            // The reply is stored before the version check, whatever that check finds.
            msgDao.replace(msg);

            // Default error when the server has no newer version or the request fails; otherwise
            // the new ModelReturn is returned unchanged.
            if (!checkVersionCode(msg, eventFlag)) {
                modelReturn.setToDefaultError();
            }
        } else {
            modelReturn.setToDefaultError();
        }
        return modelReturn;
    }

    private boolean checkVersionCode(Msg msg, boolean eventFlag) {
        // A null parse result counts as no new version; eventFlag only decides whether NewApkEvent
        // is posted.
        UpdateApkMsg updateApkMsg = UpdateApkMsg.fromJson(msg.getMsgContent());
        boolean newVersion = false;
        if (updateApkMsg != null && TusVersionUtil.haveNewApkVersion(updateApkMsg.getUpgrade_version())) {
            if (eventFlag) {
                EventBus.getDefault().post(new NewApkEvent());
            }
            newVersion = true;
        }
        return newVersion;
    }

    public String getAuth() {
        // Empty string when not logged in; otherwise the value from ConsCommon.
        return isLogin() ? ConsCommon.getAuth() : "";
    }
}
