/*
 * Front end for the app's logging. The level-named wrappers format a message and print it to
 * logcat when it reaches LOG_LEVEL. When WRITE_LOG_TO_FILE is set and the message reaches
 * LOG_FILE_LEVEL, they also build a comma-separated record and post it to LogService's handler to
 * be written to file. File records are kept only after LogService.onCreate has run; before that
 * the handler is null and each record is dropped with a logcat error. The class also starts and
 * stops the service and can share device info and the day's log file through a send intent.
 */
package com.lanbetra.sleep.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.constans.ConsPath;
import com.lanbetra.sleep.util.DateUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LogUtil {

    private static final String TAG = "Log";

    // 禁用日志，写硬盘日志开关.全局生效
    public static boolean WRITE_LOG_TO_FILE = true;
    // 日志前缀
    public static final String PREFIX = "TUS->>";
    // 类连接器
    public static final String CONNECTOR = "->";
    /**
     * Compared against Android priorities, which run from VERBOSE 2 to ASSERT 7; a message passes
     * when its level is at least this value.
     */
    public static int LOG_LEVEL = Log.DEBUG;
    public static int LOG_FILE_LEVEL = Log.DEBUG;

    // 日志服务运行状态
    public static AtomicBoolean sServiceRuning = new AtomicBoolean(false);


    /**
     * 开启日志服务.
     */
    public static void startLogService(Context context) {
        if (!sServiceRuning.get()) {
            Intent intent = new Intent(context, LogService.class);
            context.startService(intent);
        }
        // Set on every call, so a repeated start sends no second intent.
        sServiceRuning.set(true);
    }

    /**
     * 停止日志服务.
     */
    public static void stopLogService(Context context) {
        if (sServiceRuning.get()) {
            Intent intent = new Intent(context, LogService.class);
            context.stopService(intent);
        }
        sServiceRuning.set(false);
    }


    // ================= log print ===========================//

    public static void d(String tag, String message, Object... args) {
        // This gate is the same test log applies for logcat. So a message filtered out here never
        // reaches the file either, even when LOG_FILE_LEVEL is lower. Calling log directly leaves
        // the file write gated by LOG_FILE_LEVEL alone.
        if (LOG_LEVEL <= Log.DEBUG)
            log(tag, Log.DEBUG, message, args);
    }

    public static void d(String tag, String message, Throwable throwable) {
        // The Throwable overloads pass no args, but the message still goes through String.format.
        if (LOG_LEVEL <= Log.DEBUG)
            log(tag, throwable, Log.DEBUG, message);
    }

    public static void v(String tag, String message, Object... args) {
        if (LOG_LEVEL <= Log.VERBOSE)
            log(tag, Log.VERBOSE, message, args);
    }

    public static void v(String tag, String message, Throwable throwable) {
        if (LOG_LEVEL <= Log.VERBOSE)
            log(tag, throwable, Log.VERBOSE, message);
    }

    public static void i(String tag, String message, Object... args) {
        if (LOG_LEVEL <= Log.INFO)
            log(tag, Log.INFO, message, args);
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (LOG_LEVEL <= Log.INFO)
            log(tag, throwable, Log.INFO, message);
    }

    public static void w(String tag, String message, Object... args) {
        if (LOG_LEVEL <= Log.WARN)
            log(tag, Log.WARN, message, args);
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (LOG_LEVEL <= Log.WARN)
            log(tag, throwable, Log.WARN, message);
    }

    public static void e(String tag, String message, Object... args) {
        if (LOG_LEVEL <= Log.ERROR)
            log(tag, Log.ERROR, message, args);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (LOG_LEVEL <= Log.ERROR)
            log(tag, throwable, Log.ERROR, message);
    }

    // ====================== base  log print ==========================//

    public static void log(String tag, int level, String message, Object... args) {
        log(tag, null, level, message, args);
    }

    public static void log(String tag, Throwable throwable, int level, String message, Object... args) {

        String messageFormat;
        try {
            // A format specifier with no matching argument makes format throw, and the catch keeps
            // the raw text with the prefix: "%d done" with no args becomes "TUS->>%d done".
            messageFormat = String.format(PREFIX + message, args);
        } catch (Exception e) {
            Log.e(TAG, "log->exception:" + e.getMessage());
            messageFormat = PREFIX + message;
        }

        // Also the value kept for levels outside the switch, which print nothing to logcat but can
        // still reach the file.
        int tangLevel = TangLogLevel.LEVEL_DEBUG.getLevel();

        // Maps each Android priority onto the file's scale, which runs the other way: ASSERT 7
        // becomes 1, ERROR 6 becomes 2, and so on down to VERBOSE 2, which becomes 6.
        switch (level) {
            case Log.VERBOSE:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.v(tag, messageFormat);
                    } else {
                        Log.v(tag, messageFormat, throwable);
                    }
                }
                tangLevel = TangLogLevel.LEVEL_ALL.getLevel();

                break;
            case Log.DEBUG:

                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.d(tag, messageFormat);
                    } else {
                        Log.d(tag, messageFormat, throwable);
                    }
                }
                tangLevel = TangLogLevel.LEVEL_DEBUG.getLevel();

                break;
            case Log.INFO:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.i(tag, messageFormat);
                    } else {
                        Log.i(tag, messageFormat, throwable);
                    }
                }
                tangLevel = TangLogLevel.LEVEL_INFO.getLevel();

                break;
            case Log.WARN:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.w(tag, messageFormat);
                    } else {
                        Log.w(tag, messageFormat, throwable);
                    }
                }
                tangLevel = TangLogLevel.LEVEL_WARNING.getLevel();

                break;

            case Log.ERROR:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.e(tag, messageFormat);
                    } else {
                        Log.e(tag, messageFormat, throwable);
                    }
                }
                tangLevel = TangLogLevel.LEVEL_ERR.getLevel();

                break;

            case Log.ASSERT:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.e(tag, messageFormat);// ASSERT 用 Error 输出
                    } else {
                        Log.e(tag, messageFormat, throwable);
                    }
                }
                tangLevel = TangLogLevel.LEVEL_EMERG.getLevel();
                break;

            default:
        }

        if (level >= LOG_FILE_LEVEL) {
            if (WRITE_LOG_TO_FILE) {
                writeLogToFile(tangLevel, tag, messageFormat, throwable);
            }
        }
    }

    /**
     * Level numbers written into each file record; a lower number means more severe.
     */
    enum TangLogLevel {
        LEVEL_NONE(0),         //未知
        LEVEL_EMERG(1),        //emergency 紧急 -- ASSERT
        LEVEL_ERR(2),          //错误 -- ERROR
        LEVEL_WARNING(3),      //警告 -- WARN
        LEVEL_INFO(4),         //信息 -- INFO
        LEVEL_DEBUG(5),        //调试 -- DEBUG
        LEVEL_ALL(6);          //所有日志信息等级 -- VERBOSE

        private int level;

        private TangLogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * 将日志写入文件
     *
     * @param tangLogLevel 日志等级
     * @param tag          日志标签，类名
     * @param message      日志信息
     * @param throwable    异常
     */
    private static void writeLogToFile(int tangLogLevel, String tag, String message, Throwable
            throwable) {

        // Throwable不为空时将堆栈信息拼接在message内容后
        message = message + (throwable == null ? "" : "\n" +
                Log.getStackTraceString(throwable));

        // time, TAG, ThreadID, log's position, log's LEVEL , message content

        String logTime = DateUtil.formatDate(new Date(), 4);

        // For example, tag "LogService" at DEBUG with no throwable gives time , LogService ,
        // thread id , "LogService.java : -1" , 5 , "TUS->>text". The .java part is built from the
        // tag, and the line number comes from the throwable, not from the caller.
        String logMsg = String.format("%s , %s , %d , \"%s.java : %d\" , %d , \"%s\"", logTime,
                tag, getThreadID(), tag, getLineNumber(throwable), tangLogLevel, message);

        // 交给日志服务写入文件

        Handler logHandler = LogService.getInstance().getLogcatHandler();
        Message msg = Message.obtain(logHandler, LogService.MSG_LOG);
        msg.obj = logMsg;
        if (logHandler != null) {
            // Passes the record to the service's thread, so cat and the cache are touched only
            // there, whichever thread logged. A record with a stack trace spans several lines in
            // the file.
            logHandler.sendMessage(msg);
        } else {
            Log.e(TAG, "writeLogToFile->logHandler is null");
        }
    }

    /**
     * 得到异常栈顶的行号，无异常时为-1
     */
    private static int getLineNumber(Throwable throwable) {
        int lineNum = -1;
        if (throwable != null) {
            StackTraceElement[] stackArr = throwable.getStackTrace();
            if (stackArr != null && stackArr.length > 0) {
                // The top frame is where the throwable was created, not where the log call was
                // made.
                lineNum = stackArr[0].getLineNumber();
            }
        }
        return lineNum;
    }

    /**
     * 获得线程的ID .
     */
    private static long getThreadID() {
        // The record is formatted before it is posted, so this is the logging thread's id, not the
        // service thread's.
        return Thread.currentThread().getId();
    }


    /**
     * 运营专用 发送LOG 和 设备信息到邮箱.
     */
    public static void sendLogToTusService(Context context) {
        JSONObject rootJObject = new JSONObject();
        JSONObject infoJson = new JSONObject();
        String msg = "";
        String title = "Tus debug info.";
        String packageUrlRootString = "file://";
        String logFileDirUrlString = ConsPath.getLogDirectoryPath();
        String packageUrl = "";
        try {

            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (null != info) {
                // versionName falls back to the literal text "null".
                String versionName = info.versionName == null ? "null" : info.versionName;
                String pkgVerSionCode = info.versionCode + "";
                infoJson.put("versionName", versionName);
                infoJson.put("versionCode", pkgVerSionCode);
            }

            // Any exception in the loop is logged in the catch, leaving msg and packageUrl empty.
            // The intent is still sent.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field f : fields) {
                // Only static fields are read, using a null receiver; instance fields are skipped.
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                infoJson.put(f.getName(), f.get(null).toString());
            }
            rootJObject.put("info", infoJson);
            msg = rootJObject.toString();

            File directory = new File(logFileDirUrlString);
            if (directory.exists() && directory.isDirectory()) {
                String allPaths[] = directory.list();
                // Picks a file whose name contains today's date in format 2. If several match, the
                // last one listed wins; if none match, packageUrl stays empty.
                String searchKey = DateUtil.formatDate(new Date(), 2);
                for (String path : allPaths) {
                    if (path.indexOf(searchKey) >= 0) {
                        packageUrl = packageUrlRootString + logFileDirUrlString + path;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sendLogToTusService->exception", e);
        }
        // The intent is built and started even after an exception, carrying whatever msg and
        // packageUrl hold at that point.
        Intent data = new Intent(Intent.ACTION_SEND);
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, msg);
        data.putExtra(Intent.EXTRA_STREAM, Uri.parse(packageUrl));
        data.setType("message/rfc822");
        // The chooser is titled with the app name taken from MyApp's resources.
        context.startActivity(Intent.createChooser(data, MyApp.getInstance().getResources().getText
                (R.string.app_name)));
    }

}
