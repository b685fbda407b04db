/*
 * Base fragment that forwards doLoad and tusFindViewById to a TusFragmentImpl made in its
 * constructor, so subclasses such as PlayFragment get both helpers without holding the
 * implementation themselves.
 */
package com.lanbetra.sleep.view.fragment.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Desc:自定义Fragment基类
 * <p>
 */

public class TusBaseFragment extends Fragment implements TusFragmentInterface {

    private TusFragmentInterface tusFragmentInterface;

    public TusBaseFragment() {
        tusFragmentInterface = new TusFragmentImpl(getActivity());
    }

    @Override
    public void doLoad(FragmentLoadTask loadTask) {
        tusFragmentInterface.doLoad(loadTask);
    }

    @Override
    public <T extends View> T tusFindViewById(View rootView, int viewId) {
        return tusFragmentInterface.tusFindViewById(rootView, viewId);
    }
}
