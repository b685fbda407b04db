/*
 * call does the work off the main thread, and BackgroudRunner passes its result to onResult on the
 * main thread.
 */
package com.lanbetra.sleep.activity.base;

/**
 * 异步执行接口
 */
public interface TusBackgroundTask<T> {
    public T call();

    public void onResult(T t);
}
