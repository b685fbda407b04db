/*
 * Reads account, password and last-login time from every row of an old database's user_table into
 * a list of maps, then hands that list to the app object as MyApp.getInstance().userList. The
 * query projects UserSql.user_columns, so the cursor indexes USER_NAME, USER_PASSWORD and
 * USER_LAST_LOGIN_TIME (0, 1, 2) line up with that array. The method returns true only when at
 * least one row was read and the list was set. An empty table or any exception returns false.
 */
package com.lanbetra.sleep.db.migrate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.db.sql.UserSql;
import com.lanbetra.sleep.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据迁移
 */
public class Migrate {
	private static final String TAG = Migrate.class.getSimpleName();

	public static boolean MigrateUser(SQLiteDatabase oldDB) {
		boolean result = true;
		Cursor cursor = null;
		try {
			cursor = oldDB.query("user_table", UserSql.user_columns,
					null, null, null, null, null);
			// An empty table counts as a failure and leaves userList untouched.
			if (cursor != null && cursor.getCount() > 0) {
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("user_account", cursor.getString(UserSql.USER_NAME));
					map.put("user_password", cursor.getString(UserSql.USER_PASSWORD));
					map.put("user_last_login_time", cursor.getLong(UserSql.USER_LAST_LOGIN_TIME));
					list.add(map);
					cursor.moveToNext();
				}
				MyApp.getInstance().userList = list;
			} else {
				result = false;
				LogUtil.e(TAG, "=== 数据迁移失败 , 没有获得任何迁移数据  ===");
			}
		} catch (Exception e) {
			result = false;
			LogUtil.e(TAG, "=== 用户数据迁移发生异常 ===", e);
		} finally {
			// Closed in finally, so the cursor is released on success, on an empty result and on
			// an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

}
