/*
 * Holds one row of gift_table per device, made of a deadline date string and a remaining time
 * value, and fills it from a server JSON object through Create. The device token from CommonUtil
 * becomes the primary key, so each device maps to a single row.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.util.CommonUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

@Table(name = "gift_table")
public class Gift {
	@Id
	@Column(column = "device_id")
	private String deviceId;

	@Column(column = "deadline_date")
	private String deadline_date;

	@Column(column = "left_microtime")
	private long left_microtime;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeadline_date() {
		return deadline_date;
	}

	public void setDeadline_date(String deadline_date) {
		this.deadline_date = deadline_date;
	}

	public long getLeft_microtime() {
		return left_microtime;
	}

	public void setLeft_microtime(long left_microtime) {
		this.left_microtime = left_microtime;
	}

	/**
	 * Sets the device id first, then deadline_date, then left_microtime; if a JSON key is missing
	 * or has the wrong type, the getter throws, the error is logged, and fields set before the
	 * failure keep their new values while later ones stay unchanged.
	 */
	public void Create(JSONObject jsonob) {
		try {
			setDeviceId(CommonUtil.getDeviceToken());
			setDeadline_date(jsonob.getString("deadline_date"));
			setLeft_microtime(jsonob.getLong("left_microtime"));
		} catch (Exception e) {
			FormatLog.logMethodException(e, "Gift", "Create");
		}
	}
}
