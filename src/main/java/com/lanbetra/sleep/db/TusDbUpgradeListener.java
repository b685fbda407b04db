/*
 * Handles the xUtils upgrade callback only for moves from version 13 or lower to 14, such as 12 to
 * 14; a move from 14 to 15 does nothing. For those moves it migrates old data, drops the database,
 * then resets two SharedPreferences flags.
 */
package com.lanbetra.sleep.db;

import com.lanbetra.sleep.db.migrate.MigrateManager;
import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 数据库 升级监听类
 *
 */
public class TusDbUpgradeListener implements DbUtils.DbUpgradeListener {

    private static final String TAG = TusDbUpgradeListener.class.getSimpleName();

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        if (oldVersion <= 13 && newVersion == 14) {
            //当旧版本小于等于13，新版本等于14的执行数据库迁移代码
            MigrateManager.getInstance().dataMigrate(db.getDatabase(), oldVersion, newVersion);
            try {
                LogUtil.i(TAG, "=== 数据库版本升级  14 , 数据库表有变动，删除原有表，建立新表 ===");
                // dropDb() comes after the migration, which reads the old tables. If it throws,
                // the two flags below are not reset.
                db.dropDb();
                // 清理sp中的初始化标识
                TusSp.getInstance().saveBoolenTosp("init_old_user", false);
                TusSp.getInstance().saveBoolenTosp("is_resumed_tj_bill", false);
            } catch (DbException e) {
                LogUtil.e(TAG, "===删除表失败", e);
                e.printStackTrace();
            }
        }
    }


}
