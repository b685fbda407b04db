/*
 * Row of the banner table, stored and loaded through xUtils annotations. Each field maps to the
 * column of the same name, and the class only holds values with getters and setters. The image
 * name is the primary key, so two banners with the same imagename share one row. Clickability,
 * click target, update time and version are all kept as strings, which leaves any parsing or
 * comparison to callers.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "banner")
public class Banner {

	/**
	 * Log tag derived from the class, giving "Banner".
	 */
	public final static String TAG = Banner.class.getSimpleName();
	
	/**
	 * Primary key: a banner is found and replaced by its image name, not by its URL.
	 */
	@Column(column = "imagename")
	@Id
	private String imagename;
	@Column(column = "imageurl")
	private String imageurl;
	/**
	 * Stored as text rather than boolean, so its meaning depends on the values callers write.
	 */
	@Column(column = "click")
	private String click; // 是否可点击
	@Column(column = "clicknext")
	private String clicknext; //点击后的地址
	@Column(column = "updatetime")
	private String updatetime; // 最后更新时间
	@Column(column = "version")
	private String version; // 最后更新版本
	
	/**
	 * Columns r_01 to r_08 are mapped for storage only; no logic in this class reads or writes
	 * them.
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
	
	public String getImagename() {
		return imagename;
	}
	
	public void setImagename(String imagename) {
		this.imagename = imagename;
	}
	
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getClick() {
		return click;
	}
	public void setClick(String click) {
		this.click = click;
	}
	
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getClicknext() {
		return clicknext;
	}
	public void setClicknext(String clicknext) {
		this.clicknext = clicknext;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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
