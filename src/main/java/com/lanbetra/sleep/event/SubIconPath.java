/*
 * Maps a product's cat_id to its google_pay_id as one row of SubIconPathTable, keyed by cat_id.
 */
package com.lanbetra.sleep.event;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 曲目图标的上级产品：按 cat_id 存产品的 google_pay_id，Track 通过 @Finder 读取
 */
@Table(name = "SubIconPathTable")
public class SubIconPath {

	/**
	 * The product's cat_id.
	 */
	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private int catid;
	@Column(column = "google_pay_id")
	private String google_pay_id;

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getGoogle_pay_id() {
		return google_pay_id;
	}

	public void setGoogle_pay_id(String google_pay_id) {
		this.google_pay_id = google_pay_id;
	}
}
