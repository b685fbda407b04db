/*
 * Names the like table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表like
 * 收藏表
 */
public class LikeTable {
	public static final String TABLE_NAME = "like";

	/**
	 * isLike and isAttention are camel-case column names, unlike the snake_case names around them,
	 * so SQL has to use them exactly as written.
	 */
	public interface LikeTableColumns extends BaseColumns {
		  String USER_ID = "user_id";
		  String LIKE_ID = "like_id";
		  String TRACK_NAME = "track_name";
		  String PRODUCT_ID = "product_id";
		  String LIKE_TOTAL = "like_total";
		  String IS_LIKE = "isLike";
		  String IS_ATTENTION = "isAttention";
		  String CREATE_TIME = "create_time";

          String R_01 = "r_01";
          String R_02 = "r_02";
          String R_03 = "r_03";
          String R_04 = "r_04";
          String R_05 = "r_05";
	}
}
