/*
 * Holds raw SQL over the product and ProductCategoryTable tables, whose names and the categroy_id
 * column match the constants in ProductTable and ProductCategoryTable.
 */
package com.lanbetra.sleep.db.sql;

/**
 * 产品SQL
 */
public class ProductSql {

	/**
	 * The subquery turns the category name bound to ? into its _id. If no category has that name,
	 * the comparison gets NULL and no products are returned.
	 */
	public static final String QUERY_PRODUCT_BY_CATEGORY = "SELECT * FROM product WHERE categroy_id =(SELECT _id FROM ProductCategoryTable WHERE name =?)  ORDER BY isnew";

	/**
	 * Same ordering as the query above, but with no category filter.
	 */
	public static final String QUERY_PRODUCT_BY_CATEGORY_ALL = "SELECT * FROM product  ORDER BY isnew";

	/**
	 * 按类别统计manual字段不为空的产品数量
	 */
	public static final String COUNT_CATEGORY = "SELECT ProductCategoryTable.name AS name, COUNT(*) AS count  FROM product,ProductCategoryTable  WHERE categroy_id = ProductCategoryTable._id AND manual <> ''  GROUP BY categroy_id";

	/**
	 * 根据关键字模糊查询曲目
	 */
	public static final String QUERY_TRACK_BY_KEY = "SELECT * FROM track where (_id in (SELECT _id from down_load_info where state = 5)) and (cat_id in (SELECT cat_id from product where key_word like ?))";
	
}
