package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 专辑排行
 * 
 */
@Table(name = "top10")
public class Top10 {
	/**
	 * Rows are keyed by the int _id. The ranked product is kept only as its string id in
	 * product_id, so this table holds no copy of product data.
	 */
	@Id
	@Column(column = "_id")
	private int _id;

	@Column(column = "product_id")
	private String product_id;

	/**
	 * r_01 to r_05 are free text columns. Nothing here parses or checks them, and any value,
	 * including null, is stored as given.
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

	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * @return the product_id
	 */
	public String getProduct_id() {
		return product_id;
	}

	/**
	 * @param product_id
	 *            the product_id to set
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * @return the r_01
	 */
	public String getR_01() {
		return r_01;
	}

	/**
	 * @param r_01
	 *            the r_01 to set
	 */
	public void setR_01(String r_01) {
		this.r_01 = r_01;
	}

	/**
	 * @return the r_02
	 */
	public String getR_02() {
		return r_02;
	}

	/**
	 * @param r_02
	 *            the r_02 to set
	 */
	public void setR_02(String r_02) {
		this.r_02 = r_02;
	}

	/**
	 * @return the r_03
	 */
	public String getR_03() {
		return r_03;
	}

	/**
	 * @param r_03
	 *            the r_03 to set
	 */
	public void setR_03(String r_03) {
		this.r_03 = r_03;
	}

	/**
	 * @return the r_04
	 */
	public String getR_04() {
		return r_04;
	}

	/**
	 * @param r_04
	 *            the r_04 to set
	 */
	public void setR_04(String r_04) {
		this.r_04 = r_04;
	}

	/**
	 * @return the r_05
	 */
	public String getR_05() {
		return r_05;
	}

	/**
	 * @param r_05
	 *            the r_05 to set
	 */
	public void setR_05(String r_05) {
		this.r_05 = r_05;
	}

}
