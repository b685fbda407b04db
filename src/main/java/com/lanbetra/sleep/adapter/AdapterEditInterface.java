/*
 * Contract for adapters that switch between a normal mode and an edit mode.
 */
package com.lanbetra.sleep.adapter;

public interface AdapterEditInterface {
    /**
     * 恢复到正常模式
     */
    public void updateToNoneMode();

    /**
     * 进入到编辑模式
     */

    public void updateToEditMode();
}
