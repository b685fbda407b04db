/*
 * Holds a liked track as stored locally: the track id as a caller-supplied primary key, a sync
 * flag, the like id, the user, creation time, subcategory, app and goods names, plus five spare
 * strings. The class carries column annotations but no Table annotation, and it has no logic
 * beyond its accessors, so every value is set and read by outside code.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class MyFavoriteTrack {
	/**
	 * _id must be set before saving since it is not generated; saving a value that already exists
	 * addresses that existing row.
	 */
	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private String _id;

	/**
	 * Primitive boolean, so it reads false until set; nothing in this class changes it.
	 */
	@Column(column = "sync_flag")
	private boolean syncFlag;

	@Column(column = "like_id")
	private String like_id;

	@Column(column = "user_id")
	private String user_id;

	/**
	 * Creation time is kept as text rather than a number, so ordering by this column compares
	 * strings.
	 */
	@Column(column = "like_created")
	private String like_created;
	/**
	 * Primitive int that reads 0 when unset, so a stored 0 cannot be told apart from a subcategory
	 * that was never set.
	 */
	@Column(column = "like_subcat_id")
	private int like_subcat_id;
	@Column(column = "like_appname")
	private String like_appname;
	@Column(column = "like_goods_name")
	private String like_goods_name;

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

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public boolean isSyncFlag() {
		return syncFlag;
	}

	public void setSyncFlag(boolean syncFlag) {
		this.syncFlag = syncFlag;
	}

	public String getLike_id() {
		return like_id;
	}

	public void setLike_id(String like_id) {
		this.like_id = like_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLike_created() {
		return like_created;
	}

	public void setLike_created(String like_created) {
		this.like_created = like_created;
	}

	public int getLike_subcat_id() {
		return like_subcat_id;
	}

	public void setLike_subcat_id(int like_subcat_id) {
		this.like_subcat_id = like_subcat_id;
	}

	public String getLike_appname() {
		return like_appname;
	}

	public void setLike_appname(String like_appname) {
		this.like_appname = like_appname;
	}

	public String getLike_goods_name() {
		return like_goods_name;
	}

	public void setLike_goods_name(String like_goods_name) {
		this.like_goods_name = like_goods_name;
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

}
