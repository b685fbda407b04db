/*
 * An xUtils row in ProductCategoryTable. Its _id is taken from the server's id field by
 * paserProductCategroy and, with NoAutoIncrement, is stored as given rather than generated by the
 * database.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 产品类别，product 的 categroy_id 指向它的 _id
 */
@Table(name = "ProductCategoryTable")
public class ProductCategory {

	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private int _id;
	@Column(column = "name")
	private String name;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
