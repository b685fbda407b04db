package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 我订阅的专辑
 * 
 */
@Table(name = "my_subscribe")
public class SubscribeOrder {
	@Id
	@NoAutoIncrement
	@Column(column = "sub_id")
	private String subId;

	@Column(column = "my_subscribe")
	private String myAccount;

	@Column(column = "pay_id")
	private String payId;

	/**
	 * Links to the Subscribe whose subscribe_id equals this row's sub_id; setSubscribe only
	 * changes the in-memory reference.
	 */
	@Finder(targetColumn = "subscribe_id", valueColumn = "sub_id")
	private Subscribe subscribe;

	@Column(column = "local_pay_time")
	private long localPayTime;

	@Column(column = "local_dead_line_time")
	private long localDeadLineTime;

	@Column(column = "server_pay_time", defaultValue = "-2")
	private long serverPayTime;

	@Column(column = "server_dead_line_time", defaultValue = "-2")
	private long serverDeadLineTime;
	@Column(column = "server_dead_line_mic_time", defaultValue = "-500")
	private long serverDeadLineMicTime;

	/**
	 * These two strings carry no Column annotation and hold only the truncated text given to their
	 * setters.
	 */
	private String serverPayTimeString;
	private String serverDeadLineTimeString;

	@Column(column = "r_01")
	private String r_01;

	@Column(column = "r_02")
	private String r_02;

	@Column(column = "r_03")
	private String r_03;

	@Column(column = "r_04")
	private String r_04;

	@Column(column = "r_05")
	private String r_05;
	
	@Column(column = "renewal")
	private int renewal;

	public long getServerDeadLineMicTime() {
		return serverDeadLineMicTime;
	}

	public void setServerDeadLineMicTime(long serverDeadLineMicTime) {
		this.serverDeadLineMicTime = serverDeadLineMicTime;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getMyAccount() {
		return myAccount;
	}

	public void setMyAccount(String myAccount) {
		this.myAccount = myAccount;
	}

	public long getLocalDeadLineTime() {
		return localDeadLineTime;
	}

	public long getLocalPayTime() {
		return localPayTime;
	}

	public void setLocalDeadLineTime(long localDeadLineTime) {
		this.localDeadLineTime = localDeadLineTime;
	}

	public void setLocalPayTime(long localPayTime) {
		this.localPayTime = localPayTime;
	}

	public long getServerDeadLineTime() {
		return serverDeadLineTime;
	}

	public long getServerPayTime() {
		return serverPayTime;
	}

	public void setServerDeadLineTime(long serverDeadLineTime) {
		this.serverDeadLineTime = serverDeadLineTime;
	}

	public void setServerPayTime(long serverPayTime) {
		this.serverPayTime = serverPayTime;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setSubscribe(Subscribe subscribe) {
		this.subscribe = subscribe;
	}

	public Subscribe getSubscribe() {
		return subscribe;
	}

	public String getR_01() {
		return r_01;
	}

	public void setR_01(String r_01) {
		this.r_01 = r_01;
	}

	public String getR_02() {
		return r_02;
	}

	public void setR_02(String r_02) {
		this.r_02 = r_02;
	}

	public String getR_03() {
		return r_03;
	}

	public void setR_03(String r_03) {
		this.r_03 = r_03;
	}

	public String getR_04() {
		return r_04;
	}

	public void setR_04(String r_04) {
		this.r_04 = r_04;
	}

	public String getR_05() {
		return r_05;
	}

	public void setR_05(String r_05) {
		this.r_05 = r_05;
	}

	public String getServerPayTimeString() {
		return serverPayTimeString;
	}

	/**
	 * Keeps only the first 10 characters; null input throws NullPointerException and input shorter
	 * than 10 characters throws StringIndexOutOfBoundsException, so callers must pass at least 10
	 * characters.
	 */
	public void setServerPayTimeString(String serverPayTimeString) {
		this.serverPayTimeString = serverPayTimeString.substring(0, 10);
	}

	public String getServerDeadLineTimeString() {
		return serverDeadLineTimeString;
	}

	/**
	 * Same 10-character truncation and length precondition as setServerPayTimeString.
	 */
	public void setServerDeadLineTimeString(String serverDeadLineTimeString) {
		this.serverDeadLineTimeString = serverDeadLineTimeString.substring(0,
				10);
	}

	public int getRenewal() {
		return renewal;
	}

	public void setRenewal(int renewal) {
		this.renewal = renewal;
	}

	/**
	 * Labels the text MySubscribe and prints the truncated server time strings under the
	 * serverPayTime and serverDeadLineTime labels rather than the numeric server times; payId,
	 * renewal and the linked Subscribe are left out.
	 */
	@Override
	public String toString() {
		return "MySubscribe [subId=" + subId + ", myAccount=" + myAccount
				+ ", localPayTime=" + localPayTime + ", localDeadLineTime="
				+ localDeadLineTime + ", serverPayTime=" + serverPayTimeString
				+ ", serverDeadLineTime=" + serverDeadLineTimeString
				+ ", serverDeadLineMicTime=" + serverDeadLineMicTime + "]";
	}

}
