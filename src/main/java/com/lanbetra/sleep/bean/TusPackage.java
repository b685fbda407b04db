/*
 * A bundle of tracks, filled by ServerReturnPaser.PackageParser from the server's package list and
 * mapped by xUtils onto tus_package. As an OrderMgr.Orderble it can be ordered: getId returns the
 * package name and getType returns a fixed code. The bundle's tracks are kept in one string
 * column, not in a related table.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.model.OrderMgr;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 大包：一组曲目一起出售
 */
@Table(name = "tus_package")
public class TusPackage implements OrderMgr.Orderble {

	/**
	 * Orders and grants look a package up by this name, so it is the id and a repeated import
	 * overwrites the row.
	 */
	@Column(column = "package_name")
	@Id
	@NoAutoIncrement
	private String package_name;
	/**
	 * Read from the server's weight field and required there.
	 */
	@Column(column = "weight")
	private int weight;
	/**
	 * The field name differs from its column, des_img_url, which is also the server's JSON key.
	 */
	@Column(column = "des_img_url")
	private String img_url;
	@Column(column = "title")
	private String title;
	/**
	 * Stored in column des, the same key PackageParser reads it from.
	 */
	@Column(column = "des")
	private String describe;
	/**
	 * price holds the number and display_price holds the server's text. PackageParser fills them
	 * separately, so neither is derived from the other.
	 */
	@Column(column = "price")
	private float price;
	@Column(column = "display_price")
	private String display_price;
	@Column(column = "discount")
	private float discount;
	@Column(column = "google_play_id")
	private String google_play_id;
	/**
	 * Track ids joined by '|'.
	 */
	@Column(column = "brainwaves_ids")
	private String brainwaves_ids;
	/**
	 * start and end are copied as longs straight from the server's start and end fields, with no
	 * unit conversion here.
	 */
	@Column(column = "start")
	private long start;
	@Column(column = "end")
	private long end;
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

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getDisplay_price() {
		return display_price;
	}

	public void setDisplay_price(String display_price) {
		this.display_price = display_price;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setGoogle_play_id(String google_play_id) {
		this.google_play_id = google_play_id;
	}

	public String getBrainwaves_ids() {
		return brainwaves_ids;
	}

	public void setBrainwaves_ids(String brainwaves_ids) {
		this.brainwaves_ids = brainwaves_ids;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	@Override
	public String getId() {
		// The primary key doubles as the order id, so an order refers to a package by its
		// package_name.
		return package_name;
	}

	@Override
	public int getType() {
		// The same literal is returned for every package, whatever its fields.
		return 4;
	}
}
