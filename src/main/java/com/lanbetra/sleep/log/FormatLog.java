/*
 * Static helpers that write method-entry, method-exit, null-argument and exception lines through
 * LogUtil, using the caller's class name as the tag. Each helper checks its own inputs and logs
 * nothing when a name is null, so callers can pass them unchecked. The start and end helpers can
 * add a timestamp from DateUtil, so a pair of calls brackets one method's run in the log.
 */
package com.lanbetra.sleep.log;

import com.lanbetra.sleep.util.DateUtil;
import com.lidroid.xutils.http.RequestParams;

public class FormatLog {

    public static final boolean method_log_Work = true;

    public static final boolean log_http_post = true;

    public static void logHttpPostParam(String className, String methodName,
                                        RequestParams requestParams) {
    }

    /**
     * 检查参数是否为空.
     *
     * @param methodName 方法名称
     * @param className  类名称
     * @param args       参数
     * @return true 参数不为空 false至少有一个为空
     */
    public static boolean checkParam(String methodName, String className,
                                     Object... args) {

        // A call that passes a null array itself, as in checkParam(m, c, (Object[]) null), lands
        // here. A call with no varargs gets an empty array, skips the loop and returns true.
        if (args == null) {
            LogUtil.e(className, "=== 调用方法 : " + methodName + "出错 , 参数为空 ===");
            return false;
        }

        // Stops at the first null and logs a single error, so later arguments are not checked.
        for (Object arg : args) {
            if (null == arg) {
                LogUtil.e(className, "=== 调用方法 : " + methodName + "出错 , 参数为空 ===");
                return false;
            }
        }

        return true;
    }

    /**
     * 用于在方法中打印日志，信息包括：方法名称，方法执行的时间.方法开始
     *
     * @param logDate    是否记录执行的时间
     * @param methodName 方法名字
     * @param className  方法所在的类名字
     */
    public static void methodStart(boolean logDate, String methodName, final String className) {

        // All output goes through LogUtil.d, so these lines are dropped whenever LogUtil.LOG_LEVEL
        // is above DEBUG.
        if (methodName != null && className != null) {

            if (logDate) {
                long nowTime = DateUtil.getCurrentTimeSeconds();
                LogUtil.d(className, "=== 开始执行方法 : " + methodName + " , " + "执行时间 : " + nowTime + " ===");

            } else {
                LogUtil.d(className, "=== 开始执行方法 : " + methodName + " ===");
            }
        }
    }

    /**
     * 用于在方法中打印日志，信息包括：方法名称，方法执行的时间.方法结束
     *
     * @param logDate    是否记录执行的时间
     * @param methodName 方法名字
     * @param className  方法所在的类名字
     */
    public static void methodEnd(boolean logDate, String methodName, String className) {

        if (methodName != null && className != null) {

            if (logDate) {
                long nowTime = DateUtil.getCurrentTimeSeconds();
                LogUtil.d(className, "=== 方法 : " + methodName + " 执行结束," + "结束时间 : " + nowTime + " ===");
            } else {
                LogUtil.d(className, "=== 方法 : " + methodName + " 执行结束 ===");
            }
        }
    }

    /**
     * 异常的打印
     *
     * @param e          异常对象
     * @param className  类名
     * @param methodName 方法名
     */
    public static void logMethodException(Exception e, String className, String methodName) {

        // Uses LogUtil.e's Throwable overload, which puts the stack trace in logcat and, when file
        // logging is on, in the file record too.
        if (e != null && className != null && methodName != null) {
            LogUtil.e(className, "=== 调用方法 : " + methodName + "出现异常 ===", e);
        }
    }

}
