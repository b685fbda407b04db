package com.lanbetra.sleep.model;

import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.db.dao.MsgDao;

/**
 * 信息管理
 */
public class MsgMgr {
	private static MsgMgr uniqueInstance = null;

	private MsgMgr() {
	}

	public synchronized static MsgMgr getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MsgMgr();
		}
		return uniqueInstance;
	}

	/**
	 * 获取app更新的消息
	 * @return
	 */
	public ModelReturn getUpdateApkMsg(){
		ModelReturn mr = new ModelReturn();
		MsgDao msgDao = new MsgDao();
		// The update message is looked up by the fixed id 1004. The result stays unset when no
		// such row exists.
		Msg msg = msgDao.queryById(1004);
		if(msg != null){
			mr.setResult(msg);
		}
		return mr;
	}
}
