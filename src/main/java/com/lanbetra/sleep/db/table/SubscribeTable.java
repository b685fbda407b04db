/*
 * Holds the table name and column-name strings for subscription plans: titles, descriptions,
 * prices, discounts, durations, weight and a store product id. The nested interface extends
 * BaseColumns and so inherits _ID and _COUNT alongside these names.
 */
package com.lanbetra.sleep.db.table;

import android.provider.BaseColumns;

public class SubscribeTable {

	public static final String TABLE_NAME = "subscribe";

	public interface SubscribeColumns extends BaseColumns {
		public static final String SUBSCRIBE_ID = "subscribe_id";
		public static final String TITLE = "sub_title";
		public static final String DES = "sub_des";
		public static final String DURATION = "duration";
		/**
		 * The constant is spelled GOOLE_PLAY_ID while its column string is google_play_id, so code
		 * must refer to the constant.
		 */
		public static final String GOOLE_PLAY_ID = "google_play_id";
		public static final String DOLLAR_ID = "dollar_id";
		public static final String DISPLAY_PRICE = "display_price";
		public static final String PRICE = "price";
		public static final String DISPLAY_DISCOUNT = "display_discount";
		public static final String DISPLAY_DURATION = "display_duration";
		public static final String WEIGHT = "weight";
		public static final String MAX_DOWN_LOAD_TRACK = "max_down_load_track";
		public static final String DISCOUNT = "discount";
		public static final String DISCOUNT_ID = "discount_id";

		public static final String R_01 = "r_01";
		public static final String R_02 = "r_02";
		public static final String R_03 = "r_03";
		public static final String R_04 = "r_04";
		public static final String R_05 = "r_05";

	}
}
