/*
 * Describes the user columns that the migration reads from the old database, both as a projection
 * array and as matching cursor indexes.
 */
package com.lanbetra.sleep.db.sql;

/**
 * 用户表SQL GET_LOGIN_USER 得到所有的登录用户
 */
public class UserSql {

	/**
	 * Each index is that column's position in user_columns, so reordering the array without
	 * changing these breaks Migrate.MigrateUser.
	 */
	public static final int USER_NAME = 0;
	public static final int USER_PASSWORD = 1;
	public static final int USER_LAST_LOGIN_TIME = 2;

	public static final String[] user_columns = { "user_account",
			"user_password", "user_last_login_time" };

	/**
	 * Selects the same three columns as user_columns, in the same order.
	 */
	public static final String GET_LOGIN_USER = "SELECT user_account,user_password,user_last_login_time FROM USER";
}
