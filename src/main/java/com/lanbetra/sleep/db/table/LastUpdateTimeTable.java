/*
 * Names the lutt table and its single timestamp column.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表lutt
 * 该表保存数据库上一次更新时间
 */
public class LastUpdateTimeTable {
    public static final String TABLE_NAME = "lutt";

    public interface  LastUpdateTimeColumns extends BaseColumns {
        String LAST_UPDATE_TIME = "last_update_time";
    }
}
