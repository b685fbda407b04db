/*
 * Runs a FragmentLoadTask off the main thread with AsyncTask and returns view lookups cast to the
 * caller's type.
 */
package com.lanbetra.sleep.view.fragment.base;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.lanbetra.sleep.bean.ModelReturn;

/**
 * Desc:自定义Fragment执行类
 * <p>
 */

public class TusFragmentImpl implements TusFragmentInterface {

    public TusFragmentImpl(Context context) {
    }

    @Override
    public void doLoad(final FragmentLoadTask loadTask) {
        // load() runs on a pool thread and onLoadFinish() gets its result on the main thread;
        // THREAD_POOL_EXECUTOR lets several loads run at once instead of queueing.
        new AsyncTask<Void, Void, ModelReturn>() {
            @Override
            protected ModelReturn doInBackground(Void... params) {
                return loadTask.load();
            }

            @Override
            protected void onPostExecute(ModelReturn result)
 {
                loadTask.onLoadFinish(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public <T extends View> T tusFindViewById(View rootView, int viewId) {
        // The cast is unchecked and T is inferred from the assignment target, so a wrong type
        // fails with ClassCastException at the caller.
        return (T) rootView.findViewById(viewId);
    }
}
