/*
 * Persisted record for the table named Authorize, mapped field by field to columns through xUtils
 * annotations, with a string primary key that the caller supplies. createByDbModel builds one from
 * a query row returned as a DbModel by reading five named columns into the matching fields. The
 * six r_ columns are mapped for storage but are not read there, and toString leaves them out as
 * well.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.table.DbModel;

@Table(name = "Authorize")
public class Authorize {

	public final static Authorize createByDbModel(DbModel db) {
		Authorize authorize = new Authorize();
		// Fields are read in this order, and an exception stops the remaining reads. If reading
		// authorize_type throws, then _id, account and authorizer are already set, but
		// authorizeType stays 0 and trackId stays null. The object is returned either way, never
		// null.
		try {
			authorize.set_id(db.getString("_id"));
			authorize.setAuthorizeAccount(db.getString("authorize_account"));
			authorize.setAuthorizer(db.getString("authorizer"));
			authorize.setAuthorizeType(db.getInt("authorize_type"));
			authorize.setTrackId(db.getString("trackid"));
		} catch (Exception e) {
		}
		return authorize;
	}

	@Column(column = "trackid")
	private String trackId;
	
	/**
	 * Primitive int column, so an unset or unread value is 0 rather than null.
	 */
	@Column(column = "authorize_type")
	private int authorizeType;
	
	@Column(column = "authorize_account")
	private String authorizeAccount;
	
	@Column(column = "authorizer")
	private String authorizer; // 授权人
	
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
	@Column(column = "r_06")
	private String r_06;

	
	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private String _id;
	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	
	public int getAuthorizeType() {
		return authorizeType;
	}

	public void setAuthorizeType(int authorizeType) {
		this.authorizeType = authorizeType;
	}

	public String getAuthorizeAccount() {
		return authorizeAccount;
	}

	public void setAuthorizeAccount(String authorizeAccount) {
		this.authorizeAccount = authorizeAccount;
	}

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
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

	public String getR_06() {
		return r_06;
	}

	public void setR_06(String r_06) {
		this.r_06 = r_06;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * Covers only the five named fields, so two records that differ only in r_ columns print the
	 * same.
	 */
	@Override
	public String toString() {
		return "Authorize [_id=" + _id + ", trackId=" + trackId + ", authorizeType=" + authorizeType + ", authorizeAccount=" + authorizeAccount + ", authorizer="
				+ authorizer + "]";
	}

}
