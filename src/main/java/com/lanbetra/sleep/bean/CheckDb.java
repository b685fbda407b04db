/*
 * Minimal row for the checkDb table: a caller-assigned string key plus eight spare string columns,
 * r_01 to r_08, mapped through xUtils annotations.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "checkDb")
public class CheckDb {

	public final static String TAG = CheckDb.class.getSimpleName();
	
	@Column(column = "check_id")
	@Id
	@NoAutoIncrement
	private String check_id;
	
	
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
	@Column(column = "r_07")
	private String r_07;
	@Column(column = "r_08")
	private String r_08;
	/**
	 * @return the check_id
	 */
	public String getCheck_id() {
		return check_id;
	}
	/**
	 * @param check_id the check_id to set
	 */
	public void setCheck_id(String check_id) {
		this.check_id = check_id;
	}

	
}
