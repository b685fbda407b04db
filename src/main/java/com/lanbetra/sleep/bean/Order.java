/*
 * Holds a purchase order stored in the TusOrder table and serializable so it can be passed as a
 * whole object. Its state can be written directly or through the named setters, which store ready
 * 1, user cancel 2, paying 3, pay error 4, complete 5, upload error 6, uploading 7 and pay success
 * 256; maybeRetry and isComplete test those stored values. getOrderString formats the main fields
 * and passes the line to CommonUtil.encrypt. The primary key is order_name, supplied by the
 * caller.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.util.CommonUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "TusOrder")
public class Order implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes previously serialized orders fail to deserialize.
	 */
	private static final long serialVersionUID = -5722028929930451845L;

	@Column(column = "order_id")
	private int order_id;

	@Column(column = "buy_type")
	private int buy_type;

	@Column(column = "order_type")
	private String order_type;

	/**
	 * order_name, not order_id, is the primary key, so two orders saved with the same name share
	 * one row.
	 */
	@Column(column = "order_name")
	@Id
	private String order_name;

	@Column(column = "google_play_id")
	private String google_play_id;

	@Column(column = "username")
	private String myAccount;

	@Column(column = "local_pay_time")
	private long localPayTime;

	@Column(column = "state")
	private int state;

	/**
	 * A newly constructed order starts with channel 1 until setChannel replaces it.
	 */
	@Column(column = "channel")
	private int channel = 1;

	@Column(column = "token")
	private String token;

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getBuy_type() {
		return buy_type;
	}

	public void setBuy_type(int buy_type) {
		this.buy_type = buy_type;
	}

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public String getMyAccount() {
		return myAccount;
	}

	public void setMyAccount(String myAccount) {
		this.myAccount = myAccount;
	}

	public long getLocalPayTime() {
		return localPayTime;
	}

	public void setLocalPayTime(long localPayTime) {
		this.localPayTime = localPayTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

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

	// An order whose upload failed may be retried
	public boolean maybeRetry() {
		// Tests the same value 6 that both setMayBeRetry and setToUploadError store, so either
		// setter makes this return true.
		return state == 6;
	}

	public boolean isComplete() {
		return state == 5;
	}

	public String getGoogle_play_id() {
		return google_play_id;
	}

	public void setGoogle_play_id(String google_play_id) {
		this.google_play_id = google_play_id;
	}

	public void setMayBeRetry() {
		state = 6;
	}
	
	public void setToComplete() {
		state = 5;
	}
	
	public void setToReady() {
		state = 1;
	}
	
	public void setToPaying() {
		state = 3;
	}
	
	public void setToPayError() {
		state = 4;
	}
	
	public void setToUserCancel() {
		state = 2;
	}
	
	/**
	 * 256 lies outside the 1 to 7 range used by the other setters, and neither maybeRetry nor
	 * isComplete matches it.
	 */
	public void setToPaySuccess() {
		state = 256;
	}
	
	public void setToUploading() {
		state = 7;
	}
	
	public void setToUploadError() {
		state = 6;
	}
	
	

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrderString() {
		String orderStr = "OrderId:%s,BuyType:%s," + "OrderName:%s,"
				+ "UserName:%s," + "Token:%s," + "State:%s,"
				+ "Channel:%s";
		// Produces a line such as
		// OrderId:12,BuyType:1,OrderName:abc,UserName:u,Token:t,State:5,Channel:1 before
		// encryption; null fields appear as the text null, and google_play_id, order_type,
		// localPayTime and the r fields are left out.
		return CommonUtil.encrypt(String.format(orderStr, order_id, buy_type,
				order_name, myAccount, token, state, channel));
	}

	@Override
	public String toString() {
		// Unlike getOrderString, this covers every field except r_01 to r_05 and returns plain,
		// unencrypted text, token included.
		return "Order [order_id=" + order_id + ", buy_type=" + buy_type
				+ ", order_type=" + order_type + ", order_name=" + order_name
				+ ", google_play_id=" + google_play_id + ", myAccount="
				+ myAccount + ", localPayTime=" + localPayTime + ", state="
				+ state + ", channel=" + channel + ", token=" + token
				+ "]";
	}

}
