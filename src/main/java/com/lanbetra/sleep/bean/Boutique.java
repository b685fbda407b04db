/*
 * Row of the boutique table, mapped through xUtils annotations to columns of the same names. Each
 * field has a plain getter and setter, and the class holds no other logic. An entry links a logo,
 * title and description to a click target, keyed by an integer that the existing comment names as
 * its sequence or sort order.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "boutique")
public class Boutique {

	/**
	 * Log tag derived from the class, giving "Boutique".
	 */
	public final static String TAG = Boutique.class.getSimpleName();

	@Column(column = "_id")
	@Id
	private int id; // 序、排序
	
	@Column(column = "clickurl")
	private String clickurl; // 点击跳转地址
	
	@Column(column = "logourl")
	private String logourl; // logo地址
	
	@Column(column = "title")
	private String title; // 标题
	
	@Column(column = "description")
	private String description; //描述
	
	/**
	 * Columns r_01 to r_08 are mapped for storage only; nothing in this class interprets them.
	 */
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
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getClickurl() {
		return clickurl;
	}
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getR_07() {
		return r_07;
	}
	public void setR_07(String r_07) {
		this.r_07 = r_07;
	}
	public String getR_08() {
		return r_08;
	}
	public void setR_08(String r_08) {
		this.r_08 = r_08;
	}
	
}
