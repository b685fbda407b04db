/*
 * Wraps a TusBackgroundTask in an AsyncTask. call() runs on a worker thread and its return value
 * is handed to onResult() on the main thread through onPostExecute. Constructing a runner starts
 * it at once, and the flag picks either the shared thread pool or AsyncTask's plain execute().
 */
package com.lanbetra.sleep.activity.base;

import android.os.AsyncTask;

/**
 * 在后台线程执行任务，并在主线程回调结果
 */
public class BackgroudRunner<T> {

    private int mThreadFlag;
    private TusBackgroundTask<T> mBackgroundTask;
    /**
     * Any flag other than these two makes work() start nothing.
     */
    public static final int THREAD_POOL = 1;
    public static final int SINGLE_THREAD = 3;
    /**
     * Shared empty argument array, since the task takes no inputs.
     */
    private static Void[] params = new Void[0];

    public BackgroudRunner(TusBackgroundTask<T> backgroundTask, int threadFlag) {
        this.mBackgroundTask = backgroundTask;
        this.mThreadFlag = threadFlag;
        // Starting here means callers only need to construct the runner and can drop the
        // reference.
        work();
    }

    public void work() {
        AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                T t = null;
                if (mBackgroundTask != null)
                    t = mBackgroundTask.call();
                return t;
            }

            @Override
            protected void onPostExecute(T data) {
                if (mBackgroundTask != null) {
                    mBackgroundTask.onResult(data);
                }
            }
        };

        // On API 11 and later, execute() runs tasks one after another, while THREAD_POOL_EXECUTOR
        // lets them overlap.
        if (mThreadFlag == SINGLE_THREAD) {
            task.execute(params);
        } else if (mThreadFlag == THREAD_POOL) {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    params);
        }
    }


}
