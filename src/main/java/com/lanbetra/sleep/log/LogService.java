/*
 * Android service that receives formatted log lines from LogUtil as MSG_LOG messages, buffers them
 * in mLogCache and hands each batch of 20 to a single-thread executor, which appends the batch to
 * a dated file in the log directory. onCreate must run first: it builds the handler, opens the
 * file and deletes files more than seven days old. The handler, cat and saveLogToDisk share the
 * cache on the handler's thread, while the disk writes work on a copied list. MSG_FLUSH, MSG_STOP
 * and onDestroy write out whatever is cached.
 */
package com.lanbetra.sleep.log;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lanbetra.sleep.constans.ConsPath;
import com.lanbetra.sleep.util.DateUtil;
import com.lanbetra.sleep.util.DeviceUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Collects formatted log lines in a small cache and appends them to a log file through a
 * background thread. The static service field is set in onCreate and cleared in onDestroy, and
 * isReady() is false outside that time.
 */
public class LogService extends Service {

    private static final String TAG = LogService.class.getSimpleName();
    private static LogService service;
    /**
     * Retention period in days, checked in canDeleteSDLog.
     */
    private static final int LOG_SAVE_DAYS = 7;

    // 日志处理器的消息类型
    static final int MSG_LOG = 0;
    static final int MSG_CLEAR = 1;
    static final int MSG_FLUSH = 2;
    static final int MSG_UPLOAD = 3;
    static final int MSG_STOP = 4;

    public static boolean isReady() {
        return service != null;
    }

    /**
     * Before onCreate has run (or after onDestroy), this returns a new instance that is not
     * stored and whose handler is null.
     */
    public static LogService getInstance() {
        if (service == null) {
            synchronized (LogService.class) {
                if (service == null) {
                    return new LogService();
                }
            }
        }
        return service;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate->create LogService instance");
        super.onCreate();
        // The handler is built before initLogFile because initLogFile logs through LogUtil. Those
        // lines are queued to this handler and reach cat only after onCreate returns, by which
        // time file is set.
        service = this;
        initLogHandler();
        initLogFile();
    }

    /**
     * 初始化消息处理器，负责接收log信息，更新状态
     */
    private void initLogHandler() {
        // The no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread running onCreate. So cat, cache access and flushes all run there, in message
        // order.
        mLogHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOG:
                        if (msg.obj != null) {
                            // 记录日志信息
                            cat((String) msg.obj);
                        } else {
                            Log.w(TAG, "handleMessage->msg.obj is null");
                        }
                        break;
                    case MSG_CLEAR:
                        LogUtil.d(TAG, "handleMessage->clear log");
                        break;
                    case MSG_FLUSH:
                        LogUtil.d(TAG, "handleMessage->flush log");
                        saveLogToDisk();
                        break;
                    case MSG_UPLOAD:
                        LogUtil.d(TAG, "handleMessage->upload log");
                        break;
                    case MSG_STOP:
                        LogUtil.d(TAG, "handleMessage->stop service");
                        // Flushes before stopSelf. The write itself runs on saveExecutor, and the
                        // 100 ms sleep blocks the main thread without waiting for that write to
                        // finish.
                        saveLogToDisk();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        stopSelf();
                        break;
                }
            }

        };
    }

    /**
     * 接收日志log信息的消息处理
     */
    private Handler mLogHandler;

    // 日志缓存
    private ArrayList<String> mLogCache = new ArrayList<String>(LOG_CACHE_SIZE);
    /**
     * Both the cache's initial capacity and the flush threshold used in cat.
     */
    private static final int LOG_CACHE_SIZE = 20;
    // 日志输出的文件名称和后缀
    private static final String LOG_UC_SUFFIXSTR = ".log";
    private static final String LOG_TUS_PRESTR = "TUS_Android_";
    //log文件路径
    private final File logDirPath = new File(ConsPath.getLogDirectoryPath());

    // 更行日志到文件的线程: one, so the batches reach the file whole and in order
    private final static Executor saveExecutor = Executors.newSingleThreadExecutor();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStart->logService start");
        return super.onStartCommand(intent, flags, startId);
    }

    private File file;

    /**
     * 日志文件初始化
     */
    private void initLogFile() {
        try {
            if (DeviceUtil.hasSDCard()) {
                LogUtil.log(TAG, Log.DEBUG, "initLogFile->start log service. sdcard is ready");
                if (!logDirPath.exists()) {
                    logDirPath.mkdirs();
                }
                // The name is prefix + DateUtil.formatDate(new Date(), 2) + ".log".
                // getFileNameWithoutExtension and canDeleteSDLog undo this with the same format 2,
                // so the three must change together. The name is fixed here, so lines go to this
                // one file for the service's lifetime.
                String logFileName = logDirPath + File.separator + LOG_TUS_PRESTR + DateUtil
                        .formatDate(new Date(), 2) + LOG_UC_SUFFIXSTR;
                //定位log文件路径
                file = new File(logFileName);
                LogUtil.log(TAG, Log.DEBUG, "initLogFile->logFilePath=%s", file.getAbsolutePath());
                //没有发现文件则创建
                if (!file.exists()) {
                    // If createNewFile throws, deleteExpiredLog is skipped but file stays set, so
                    // cat goes on to try creating the file again.
                    file.createNewFile();
                }
                //删除过期文件
                deleteExpiredLog();
            } else {
                // Straight to logcat: through LogUtil the line would come back to cat, which
                // retries this init, without end.
                Log.e(TAG, "initLogFile->can not start log service. because " +
                                "sdcard is not ready");
            }
        } catch (IOException e) {
            Log.w(TAG, "initLogFile->io exception: " + e.getMessage());
        }
    }

    /**
     * 将日志写入文件
     */
    void cat(String msg) {
        // If there was no SD card at onCreate, init is retried on every message. Messages are
        // dropped while file stays null. Its own warnings go straight to logcat: through LogUtil
        // they would come back here, without end while the file can't be made.
        if (file == null) {
            initLogFile();
        }
        if (file != null) {
            // 日志文件
            boolean file_exist = file.exists();
            if (!file_exist) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.w(TAG, "cat->exception: " + e.getMessage());
                }
            }
            if (file_exist) {
                // 加入缓存
                mLogCache.add(msg);
                //缓存数和 限额一样 则写入文件
                if (mLogCache.size() >= LOG_CACHE_SIZE) {
                    saveLogToDisk();
                }
            } else {
                Log.w(TAG, "cat->log file not exists: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Adds one line and flushes at once, whatever the cache size and without cat's file checks;
     * save still returns early when file is null.
     */
    void logAndSave(String msg) {
        mLogCache.add(msg);
        saveLogToDisk();
    }

    /**
     * 将日志缓存写入硬盘
     */
    void saveLogToDisk() {
        // Copying before clearing lets the executor write its own list while the handler thread
        // keeps filling mLogCache. The clear also runs when save returns early for a null file, so
        // those lines are discarded.
        List<String> cacheClone = (ArrayList<String>) mLogCache.clone();
        save(cacheClone);
        mLogCache.clear();
    }

    /**
     * 将日志缓存数据写会硬盘文件
     *
     * @param logCache 待写入的日志
     * @return 返回写入日志内容的日志文件
     */
    private synchronized File save(final List<String> logCache) {
        if (file == null) { // no log file (no SD card): nothing to write to
            return file;
        }
        // This line and the success line below travel through LogUtil back to this service as
        // queued MSG_LOG messages. So each flush adds up to two lines to the next batch rather
        // than to this one.
        LogUtil.i(TAG, "save->try to save log, cache size = %d", logCache.size());
        //开辟线程写入文件
        saveExecutor.execute(new Runnable() {

            @Override
            public void run() {
                final int BUFFER = 1024;
                BufferedWriter buffered = null;
                try {
                    // The true argument makes FileWriter append. The 1024-char buffer is flushed
                    // to disk by close in the finally block.
                    buffered = new BufferedWriter(new FileWriter(file, true), BUFFER);
                    for (String line : logCache) {
                        buffered.write(line);
                        buffered.newLine();
                    }
                    LogUtil.i(TAG, "save->write log to file successful, count = %d", logCache
                            .size());
                } catch (IOException e) {
                    Log.e("alogcat", "error saving log", e);
                } finally {
                    // 清空数据
                    logCache.clear();

                    if (buffered != null) {
                        try {
                            buffered.close();
                        } catch (IOException e) {
                            Log.e("alogcat", "error closing log", e);
                        }
                    }
                }
            }
        });

        return file;
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Flushes before clearing service. The queued write keeps running on the static executor
        // after this instance is gone.
        saveLogToDisk();
        service = null;
        super.onDestroy();
    }

    /**
     * 日志处理器.
     */
    public Handler getLogcatHandler() {
        return mLogHandler;
    }

    /**
     * 删除过期文件
     */
    private void deleteExpiredLog() {
        // Lists every entry in the directory, not just names with the prefix. Any entry whose name
        // does not yield a date from parseDate is kept.
        if (logDirPath != null) {
            // 系统日志
            File files[] = logDirPath.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    String fileName = f.getName();
                    String createDateInfo = getFileNameWithoutExtension(fileName);
                    if (canDeleteSDLog(createDateInfo)) {
                        f.delete();
                        Log.d(TAG, "delete expired log success,the log path is:" + f
                                .getAbsolutePath());
                    }
                }
            } else {
                LogUtil.d(TAG, "deleteExpiredLog->there is no logfile in path %s", logDirPath
                        .getAbsolutePath());
            }
        }
    }

    /**
     * 得到文件名称中的时间
     */
    private String getFileNameWithoutExtension(String fileName) {
        String newfileName = fileName;
        // For example, "TUS_Android_D.log" gives beginPos 0 and endPos at the first '.', so
        // substring(12, endPos) returns "D". If the name lacks the prefix or a '.', the whole name
        // is returned.
        int beginPos = fileName.indexOf(LOG_TUS_PRESTR);
        int endPos = fileName.indexOf(".");
        if (beginPos != -1 && endPos != -1) {
            int start = beginPos >= 0 ? LOG_TUS_PRESTR.length() : 0;
            try {
                // If the first '.' comes before the end of the prefix, substring throws, the
                // exception is logged and the full name is returned.
                newfileName = fileName.substring(start + beginPos, endPos);
            } catch (Exception e) {
                LogUtil.e(TAG, "=== 删除文件扩展名时数组越界 ===", e);
            }
        }
        return newfileName;
    }

    /**
     * 判断改时间的日志是否可以删除
     */
    public boolean canDeleteSDLog(String dateStr) {
        boolean can = false;
        Calendar cld = Calendar.getInstance();
        // The cutoff is now minus 7 days, with the time of day included. A file dated 8 days back
        // falls before it and is deleted; one dated 6 days back is kept.
        cld.add(Calendar.DATE, -LOG_SAVE_DAYS);
        Date expiredDate = cld.getTime();
        Date fileDate = DateUtil.parseDate(dateStr, 2);
        if (fileDate != null) {
            can = fileDate.before(expiredDate);
        }

        return can;
    }
}
