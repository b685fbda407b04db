/*
 * Names SubIconPathTable, whose only declared column GP_ID resolves to google_pay_id.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表SubIconPathTable
 */
public class SubIconPathTable {
	public static final String TABLE_NAME = "SubIconPathTable";
	public interface SubIconPathColumns extends BaseColumns{
		String GP_ID = "google_pay_id";
	}
}
