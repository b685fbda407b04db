/*
 * Names the product category table, which ProductSql and TrackSql join against.
 */
package com.lanbetra.sleep.db.table;

/**
 * 
 * 产品类别表 ProductCategoryTable
 */
public class ProductCategoryTable {
	public static final String TABLE_NAME = "ProductCategoryTable";

	public interface ProductCategoryColumns extends BaseColumns {

		/**
		 * ProductSql.QUERY_PRODUCT_BY_CATEGORY matches on this column.
		 */
		String NAME = "name";
	}
}
