/*
 * Gives the tus_package table name and the column-name strings for a purchasable package: title,
 * description image, prices, discount, store id, a brainwaves_ids column and a start and end time.
 * Through BaseColumns the interface also has _ID and _COUNT.
 */
package com.lanbetra.sleep.db.table;

import android.provider.BaseColumns;

public class TusPackageTable {

	public static final String TABLE_NAME = "tus_package";

	public interface TusPackageColumns extends BaseColumns {
		public static final String WEIGHT = "weight";
		public static final String DES_IMG_URL = "des_img_url";
		public static final String TITLE = "title";
		public static final String DES = "des";
		public static final String PRICE = "price";
		public static final String DISPLAY_PRICE = "display_price";
		public static final String DISCOUNT = "discount";
		public static final String GOOLE_PLAY_ID = "google_play_id";
		public static final String BRAINWAVES_IDS = "brainwaves_ids";
		public static final String PACKAGE_NAME = "package_name";
		/**
		 * TIME_START and TIME_END map to the short column strings start and end, not to their
		 * constant names.
		 */
		public static final String TIME_START = "start";
		public static final String TIME_END = "end";

		public static final String R_01 = "r_01";
		public static final String R_02 = "r_02";
		public static final String R_03 = "r_03";
		public static final String R_04 = "r_04";
		public static final String R_05 = "r_05";

	}
}
