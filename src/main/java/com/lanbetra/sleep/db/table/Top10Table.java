/*
 * Names the top10 table and its single product_id column, plus the inherited BaseColumns names.
 */
package com.lanbetra.sleep.db.table;

import android.provider.BaseColumns;

public class Top10Table {

	public static final String TABLE_NAME = "top10";

	public interface Top10Columns extends BaseColumns {
		public static final String PRODUCT_ID = "product_id";
	}
}
