/*
 * Lazily created singleton that compares old and new database versions and runs the user migration
 * only for one specific upgrade.
 */
package com.lanbetra.sleep.db.migrate;

import android.database.sqlite.SQLiteDatabase;

import com.lanbetra.sleep.log.LogUtil;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 数据迁移入口
 */
public class MigrateManager {
	private static final String TAG = MigrateManager.class.getSimpleName();
	private static MigrateManager mInstance;
	private static ReentrantLock mLock = new ReentrantLock();

	/**
	 * The lock makes sure concurrent first callers create only one instance.
	 */
	public static MigrateManager getInstance() {
		try {
			mLock.lock();
			if (mInstance == null) {
				mInstance = new MigrateManager();
			}
		} finally {
			mLock.unlock();
		}
		return mInstance;
	}

	public boolean dataMigrate(SQLiteDatabase oldDB, int from, int to) {
		boolean result = false;
		if (from == to) {
			result = true;
			LogUtil.d(TAG, "=== 数据库版本没有发生改变，所以不进行数据迁移 ===");
		} else {
			LogUtil.d(TAG, "=== 开始分析老版本数据库 ===");
			// Only an upgrade that ends at 14 from 13 or lower copies users. For example, 12→14
			// runs MigrateUser, while 14→15 returns false without touching the data.
			if (from <= 13 && to == 14) {
				result = Migrate.MigrateUser(oldDB);
			}
		}
		return result;
	}

}
