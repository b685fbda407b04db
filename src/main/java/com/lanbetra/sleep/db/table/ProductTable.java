/*
 * Names the product table and its columns; the table-name constant here is TB_NAME rather than
 * TABLE_NAME.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表product
 */
public class ProductTable {
	/**
	 * Same string as the table name used directly in ProductSql and TrackSql.
	 */
	public static final String TB_NAME = "product";
	
	public interface ProductColumns extends BaseColumns{
		//商品标题
		String NAME = "name";
		//商品类别
		String CATEGROY_ID = "categroy_id";
		//商品的编号
		String CAT_ID = "cat_id";
		//商品的关键字
		String KEY_WORD = "key_word";
		//商品的图标路径
		String ICON_PATH = "icon_path";
		//商品的简介
		String DETAIL = "detail";
		//商品动态手册
		String MANUAL = "manual";
		//商品不打折的价格
		String PRICE = "price";
		//判断该商品是否是最新产品
		String ISNEW = "isnew";
		//商品打折后的价格
		String DISCOUNTPRICE = "discount_price";

		//针对套餐
		String TITLE = "title";
		/**
		 * These package-related constants are camel-cased column names such as package_Name, and
		 * SQL must use that exact spelling.
		 */
		String ISPACKAGE = "ispackage";
		String PACKAGE_DESCRIPTION="package_Description";
		String RELATED_PRODUCTS="related_Products";
		String PACKAGENAME="package_Name";
		String PACKAGE_BRAINSTATE ="package_Brainstate";
		
		
		/**
		 * The GOOGLE_PAY_ID constant resolves to the column name work_id.
		 */
		String GOOGLE_PAY_ID = "work_id";
		
		
		String R_01 = "r_01";
		String R_02 = "r_02";
		String R_03 = "r_03";
		String R_04 = "r_04";
		String R_05 = "r_05";	
		String R_06 = "r_06";	
		
	}
}
