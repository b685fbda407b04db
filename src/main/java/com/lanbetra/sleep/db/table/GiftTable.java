/*
 * Names the gift_table table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表gift_table 保存礼物表, 用于赠送功能
 */
public class GiftTable {
	public static final String TABLE_NAME = "gift_table";

	/**
	 * Redeclares R_01 to R_06 with unchanged values, and inherits _id, R_07 and R_08.
	 */
	public interface GiftColumns extends BaseColumns {

		// 设备id
		String DEVICE_ID = "device_id";
		// 剩余的赠送时间
		String LEFT_MICROTIME = "left_microtime";
		// 截止日期
		String DEADLINE_DATE = "deadline_date";

		String R_01 = "r_01";
		String R_02 = "r_02";
		String R_03 = "r_03";
		String R_04 = "r_04";
		String R_05 = "r_05";
		String R_06 = "r_06";
	}
}
