/*
 * Names the comment_table table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表comment_table 保存评论内容表
 */
public class CommentTable {
	public static final String TABLE_NAME = "comment_table";

	/**
	 * The TRACK_ID constant resolves to the column name track_name, so SQL built from it uses that
	 * name.
	 */
	public interface CommentColumns extends BaseColumns {
		String TRACK_ID = "track_name";

		String USER_NAME = "user_name";

		String SENDER_ID = "sender_id";

		String NICKNAME = "nickname";

		String COMMENT_DATE = "comment_date";

		String COMMENT_DATE_LONG = "comment_date_long";

		String COMMENT_TITLE = "comment_title";

		String COMMENT_CONTENT = "comment_content";

		String PRODUCT_ID = "product_id";

		String COMMENT_ID = "comment_id";

		String COMMENT_PARENT = "comment_parent";

		String COMMENT_GRADE = "comment_grade";

		/**
		 * Only r_01 to r_05 are redeclared here. R_06 to R_08 still come from BaseColumns.
		 */
		String R_01 = "r_01";
		String R_02 = "r_02";
		String R_03 = "r_03";
		String R_04 = "r_04";
		String R_05 = "r_05";
	}
}
