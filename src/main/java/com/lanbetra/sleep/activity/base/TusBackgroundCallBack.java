/*
 * Callback pair for an asynchronous result: a value on success, or an integer error code.
 */
package com.lanbetra.sleep.activity.base;

/**
 * 异步执行接口回调
 */
public interface TusBackgroundCallBack<T> {
    public void onResultReturn(T data);

    public void onError(int error);
}
