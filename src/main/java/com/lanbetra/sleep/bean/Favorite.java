/*
 * Maps one row of the xUtils "like" table: the like flag, like count and attention flag that one
 * user holds for a track, keyed by the track name. The key is supplied by the caller rather than
 * generated, so two objects with the same track_name address the same row. The class only holds
 * values; reading and writing go through xUtils DbUtils calls made outside it.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "like")
public class Favorite {
	@Column(column = "user_id")
	private String user_id;

	/**
	 * Primary key of the row; because NoAutoIncrement is set, it has to be filled in before
	 * saving, and saving a name that is already stored refers to that existing row instead of
	 * adding a second one.
	 */
	@Finder(targetColumn = "name", valueColumn = "track_name")
	@Id
	@NoAutoIncrement
	private String track_name;

	@Column(column = "like_id")
	private String like_id;

	/**
	 * Stored as an int, so counts are limited to the int range and read as 0 when never set.
	 */
	@Column(column = "like_total")
	private int like_total;
	@Column(column = "create_time")
	private String create_time;
	/**
	 * Both flags default to false in the table, so rows inserted without them read back as not
	 * liked and without attention.
	 */
	@Column(column = "isLike", defaultValue = "false")
	private boolean isLike;
	@Column(column = "isAttention", defaultValue = "false")
	private boolean isAttention;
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

	private String product_id;
	
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getTrack_name() {
		return track_name;
	}

	public void setTrack_name(String track_name) {
		this.track_name = track_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * The boolean accessors drop the field's "is" prefix, so setLike(true) writes the isLike field
	 * and isAttention() reads isAttention.
	 */
	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}

	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public int getLike_total() {
		return like_total;
	}

	public void setLike_total(int like_total) {
		this.like_total = like_total;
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

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getLike_id() {
		return like_id;
	}

	public void setLike_id(String like_id) {
		this.like_id = like_id;
	}

}
