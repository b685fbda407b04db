/*
 * Provides a lazily created singleton whose refresh call does no work and returns a new
 * ModelReturn with no result set.
 */
package com.lanbetra.sleep.model;

import com.lanbetra.sleep.bean.ModelReturn;

public class JwdlhMgr {
	private static JwdlhMgr mInstance = null;

	private JwdlhMgr() {
	}

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public synchronized static JwdlhMgr getInstance() {
		if (mInstance == null) {
			mInstance = new JwdlhMgr();
		}
		return mInstance;
	}

	/**
	 * 不做任何处理，直接返回空结果
	 * 
	 * @return
	 */
	public ModelReturn refreshJwdlh() {
		ModelReturn mr = new ModelReturn();
		return mr;
	}
}
