/*
 * Names the down_load_info table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表 down_load_info
 */
public class DownLoadInfoTable {
	public static final String TABLE_NAME = "down_load_info";

	/**
	 * The EDDOR_CODE constant resolves to error_code, and MD5 resolves to file_md5.
	 */
	public interface DownLoadInfoColumns extends BaseColumns {
		String NAME = "name";
		String FILE_SIZE = "file_size";
		String CREATED_TIME = "created_time";
		String END_TIME = "end_time";
		String BREAK_POINT = "break_point";
		/**
		 * ProductSql.QUERY_TRACK_BY_KEY filters on this column, so changing its name or values
		 * affects that query.
		 */
		String STATE = "state";
		String EDDOR_CODE = "error_code";
		String URL = "url";
		String FILE_PATH = "file_path";
		String FILE_NAME = "file_name";
		String MD5 = "file_md5";
		String NOTE = "note";
		String GIFT = "gift";
		String PURCHASE = "purchase";
		String LEVEL = "level";

		String R_01 = "r_01";
		String R_02 = "r_02";
		String R_03 = "r_03";
		String R_04 = "r_04";
		String R_05 = "r_05";
	}
}
