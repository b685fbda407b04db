package com.lanbetra.sleep.view.fragment.base;

import android.view.View;

/**
 * Desc:自定义Fragment
 * <p>
 */

public interface TusFragmentInterface {

    /**
     * Runs the task's load() in the background and passes its result to onLoadFinish().
     */
    void doLoad(FragmentLoadTask loadTask);

    /**
     * Returns the view with viewId under rootView, cast to the caller's type.
     */
    public <T extends View> T tusFindViewById(View rootView, int viewId);
}
