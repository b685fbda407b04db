/*
 * Gives the user_table name and the column-name strings for a user record: account and identity
 * fields, login state and time, registration data and an invite id. The interface extends
 * BaseColumns, which adds _ID and _COUNT.
 */
package com.lanbetra.sleep.db.table;

import android.provider.BaseColumns;

public class UserTable {

	public static final String TABLE_NAME = "user_table";

	public interface UserColumns extends BaseColumns {

		public static final String USER_ID = "user_id";
		public static final String USER_ACCOUNT = "user_account";
		public static final String USER_PASSWORD = "user_password";
		public static final String USER_NAME = "user_name";
		public static final String USER_NICK = "user_nick";
		public static final String USER_SEX = "user_sex";
		public static final String USER_TYPE = "user_type";
		public static final String BIRTHDAY = "birthday";
		public static final String USER_LAST_LOGIN_TIME = "user_last_login_time";
		public static final String REG_TIME = "reg_time";
		public static final String REG_DEVICE = "reg_device";
		public static final String REG_DEVICE_ID = "reg_device_id";
		public static final String USER_AGE = "user_age";
		public static final String USER_ISLOGIN = "user_islogin";
		public static final String INVITE_ID = "invite_id";

		public static final String R_01 = "r_01";
		public static final String R_02 = "r_02";
		public static final String R_03 = "r_03";
		public static final String R_04 = "r_04";
		public static final String R_05 = "r_05";
		/**
		 * This table declares six spare r_ columns, while the other table classes shown declare
		 * five.
		 */
		public static final String R_06 = "r_06";

	}
}
