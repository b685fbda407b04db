/*
 * Maps the msg table with one row per message type: the type is the primary key and is never
 * generated, so saving a message of a type already stored targets that type's existing row.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "msg")
public class Msg {
	public static final String TAG = Msg.class.getSimpleName();

	@Column(column = "msg_type")
	@Id
	@NoAutoIncrement
	private int msgType;
	@Column(column = "msg_content")
	private String msgContent;
	@Column(column = "msg_state")
	private int msgState;
	@Column(column = "msg_arrived_time")
	private long msgArrivedTime;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgState(int msgState) {
		this.msgState = msgState;
	}

	public int getMsgState() {
		return msgState;
	}

	public long getMsgArrivedTime() {
		return msgArrivedTime;
	}

	public void setMsgArrivedTime(long msgArrivedTime) {
		this.msgArrivedTime = msgArrivedTime;
	}

	@Override
	public String toString() {
		return "Msg [msgType=" + msgType + ", msgContent=" + msgContent
				+ ", msgState=" + msgState + ", msgArrivedTime="
				+ msgArrivedTime + "]";
	}

}
