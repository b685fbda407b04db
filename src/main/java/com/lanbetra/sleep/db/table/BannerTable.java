/*
 * Names the banner table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表banner
 * 首屏banner图的更新
 */
public class BannerTable {
	public static final String TABLE_NAME = "banner";
	
	/**
	 * Extends BaseColumns, so _id comes from there. The eight R_ constants here hide the inherited
	 * ones but have identical values.
	 */
	public interface  BannerTableColumns extends BaseColumns {
	  String IMAGEURL = "imageurl";
	  String IMAGENAME = "imagename";
	  String UPDATETIME = "updatetime";
	  String CLICK = "click";
	  String CLICKNEXT = "clicknext";
	  String VERSION = "version";
	  
	  String R_01 = "r_01";
	  String R_02 = "r_02";
	  String R_03 = "r_03";
	  String R_04 = "r_04";
	  String R_05 = "r_05";	
	  String R_06 = "r_06";
	  String R_07 = "r_07";
	  String R_08 = "r_08";
  }
}
