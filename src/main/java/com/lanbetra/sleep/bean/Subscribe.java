/*
 * Describes one subscription plan both as a row in table subscribe, keyed by the server id string,
 * and as a parsed server reply. Create copies fields from the JSON, compareTo orders plans by
 * ascending weight, and the order-item methods identify a plan by type 1 and by its dollar_id as
 * text rather than by its row key. The discount_id and r_ columns are never filled from the reply.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.model.OrderMgr;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

@Table(name = "subscribe")
public class Subscribe implements Comparable<Subscribe>,OrderMgr.Orderble {
	@Id
	@Column(column = "subscribe_id")
	private String subscribeId; //服务器上的id
	@Column(column = "sub_title")
	private String title;
	@Column(column = "sub_des")
	private String des;
	@Column(column = "discount")
	private float disCount;
	/**
	 * Also serves as the plan's order id through getId.
	 */
	@Column(column = "dollar_id")
	private int dollar_id;
	@Column(column = "price")
	private float price;
	@Column(column = "duration")
	private long duration;
	@Column(column = "display_price")
	private String displayPrice;
	@Column(column = "display_discount")
	private String display_discount;
	@Column(column = "display_duration")
	private String display_duration;
	@Column(column = "discount_id")
	private String discount_id;
	/**
	 * Sort key used by compareTo; smaller weights sort first.
	 */
	@Column(column = "weight")
	private int weight;
	@Column(column = "max_down_load_track")
	private int maxDownLoadTrack;
	@Column(column = "google_play_id")
	private String google_play_id;

	@Column(column = "r_01")
	private int r_01;
	@Column(column = "r_02")
	private int r_02;
	@Column(column = "r_03")
	private int r_03;
	@Column(column = "r_04")
	private int r_04;
	@Column(column = "r_05")
	private int r_05;

	/**
	 * Fields are set in order, and the first missing or mistyped key aborts the rest; the
	 * exception is logged and the partly filled object is still returned, so later fields stay
	 * null or zero. For example, if maxdownload is absent, weight is already set but
	 * google_play_id remains null.
	 */
	public static Subscribe Create(JSONObject jo) {
		Subscribe s = new Subscribe();
		try {
			s.setSubscribeId(jo.getString("ID"));
			s.setTitle(jo.getString("title"));
			s.setDes(jo.getString("description"));
			// The JSON double is narrowed to float and may lose precision.
			s.setDisCount((float) jo.getDouble("discount"));
			s.setDollar_id(jo.getInt("dollar_id"));
			s.setDisplayPrice(jo.getString("display_price"));
			s.setPrice((float) jo.getDouble("price"));
			s.setDuration(jo.getLong("duration"));
			s.setDisplay_duration(jo.getString("display_duration"));
			// The display discount is read from the key discount_display_price, not from a key
			// named display_discount.
			s.setDisplay_discount(jo.getString("discount_display_price"));
			s.setWeight(jo.getInt("weight"));
			s.setMaxDownLoadTrack(jo.getInt("maxdownload"));
			s.setGoogle_play_id(jo.getString("google_pay_id"));
		} catch (Exception e) {
			FormatLog.logMethodException(e, "Subscribe", "Create");
		}
		return s;
	}

	public String getSubscribeId() {
		return subscribeId;
	}

	public void setSubscribeId(String subscribeId) {
		this.subscribeId = subscribeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getDisplay_duration() {
		return display_duration;
	}

	public void setDisplay_duration(String display_duration) {
		this.display_duration = display_duration;
	}

	public String getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		this.displayPrice = displayPrice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public float getDisCount() {
		return disCount;
	}

	public void setDisCount(float disCount) {
		this.disCount = disCount;
	}

	public String getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}

	public int getMaxDownLoadTrack() {
		return maxDownLoadTrack;
	}

	public void setMaxDownLoadTrack(int maxDownLoadTrack) {
		this.maxDownLoadTrack = maxDownLoadTrack;
	}

	public String getGoogle_play_id() {
		return google_play_id;
	}

	public void setGoogle_play_id(String google_play_id) {
		this.google_play_id = google_play_id;
	}

	public int getR_01() {
		return r_01;
	}

	public void setR_01(int r_01) {
		this.r_01 = r_01;
	}

	public int getR_02() {
		return r_02;
	}

	public void setR_02(int r_02) {
		this.r_02 = r_02;
	}

	public int getR_03() {
		return r_03;
	}

	public void setR_03(int r_03) {
		this.r_03 = r_03;
	}

	public int getR_04() {
		return r_04;
	}

	public void setR_04(int r_04) {
		this.r_04 = r_04;
	}

	public int getR_05() {
		return r_05;
	}

	public void setR_05(int r_05) {
		this.r_05 = r_05;
	}

	public int getDollar_id() {
		return dollar_id;
	}

	public void setDollar_id(int dollar_id) {
		this.dollar_id = dollar_id;
	}

	public String getDisplay_discount() {
		return display_discount;
	}

	public void setDisplay_discount(String display_discount) {
		this.display_discount = display_discount;
	}

	/**
	 * Compares weights only, so two plans with equal weight compare equal even when other fields
	 * differ; weights 2 and 5 give -1, putting the weight-2 plan first.
	 */
	@Override
	public int compareTo(Subscribe another) {
		if (weight < another.weight) {
			return -1;
		}
		if (weight > another.weight) {
			return 1;
		}
		return 0;
	}

	/**
	 * Fixed type 1 separates subscriptions from other order items, such as Product, which returns
	 * 3.
	 */
	@Override
	public int getType() {
		return 1;
	}

	/**
	 * Uses dollar_id rather than subscribeId, so a plan whose Create failed before dollar_id was
	 * read reports "0".
	 */
	@Override
	public String getId() {
		return String.valueOf(dollar_id);
	}
}
