package com.lanbetra.sleep.model;

import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.constans.ConsPush;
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
		// The update message is looked up by the fixed id UPDATE_TUS_APK. The result stays unset
		// when no such row exists.
		Msg msg = msgDao.queryById(ConsPush.Msg_Type.UPDATE_TUS_APK);
		if(msg != null){
			mr.setResult(msg);
		}
		return mr;
	}
}
