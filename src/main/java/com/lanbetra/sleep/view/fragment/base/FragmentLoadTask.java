package com.lanbetra.sleep.view.fragment.base;

import com.lanbetra.sleep.bean.ModelReturn;

/**
 * Desc:Fragment的返回信息DataType
 * <p>
 */

public interface FragmentLoadTask {
    /**
     * 数据加载中
     */
    ModelReturn load();

    /**
     * 数据加载完成后,修改UI
     */
    void onLoadFinish(ModelReturn result);
}
