/*
 * Defines the track table name and the column-name strings for one track's catalogue data: name,
 * category ids, pricing, a store id, checksum, version, icon path and display flags. The nested
 * interface extends BaseColumns, so _ID and _COUNT are available with these names.
 */
package com.lanbetra.sleep.db.table;

import android.provider.BaseColumns;

public class TrackTable {

	public static final String TABLE_NAME = "track";

	public interface TrackTableColumns extends BaseColumns {
		public static final String NAME = "name";
		public static final String CAT_ID = "cat_id";
		public static final String DES = "des";
		public static final String DETAIL = "detail";
		public static final String SKIN = "skin";
		public static final String LENGTH = "length";
		public static final String PRICE = "price";
		/**
		 * GOOGLE_PAY_ID is stored under the column string work_id, so the constant name and the
		 * real column differ.
		 */
		public static final String GOOGLE_PAY_ID = "work_id";
		public static final String DURATION = "duration";
		public static final String DISPRICE = "disprice";
		/**
		 * The column string is spelled categoty, exactly as the constant, and queries must match
		 * that spelling.
		 */
		public static final String CATEGOTY = "categoty";
		public static final String SUBCAT = "subcat";
		public static final String MD5 = "md5";
		public static final String BRAINSTATE = "brainstate";
		public static final String VERSION = "version";
		public static final String ICONPATH = "iconpath";
		public static final String AFFIRMATION = "affirmation";
		public static final String ISSHOW = "is_show";
		/**
		 * ISENBLE and ENBLE_TYPE keep the same spelling in their column strings.
		 */
		public static final String ISENBLE = "is_enble";
		public static final String ENBLE_TYPE = "enble_type";
		public static final String PREWID = "prewid";

		public static final String R_01 = "r_01";
		public static final String R_02 = "r_02";
		public static final String R_03 = "r_03";
		public static final String R_04 = "r_04";
		public static final String R_05 = "r_05";

	}
}
