/*
 * Shared column names that every table's columns interface extends, giving each table an _id and
 * eight reserved r_ columns.
 */
package com.lanbetra.sleep.db.table;

/**
 * 每个表必须继承此类
 */
public interface BaseColumns {
    String _ID = "_id";
    String R_01 = "r_01";
    String R_02 = "r_02";
    String R_03 = "r_03";
    String R_04 = "r_04";
    String R_05 = "r_05";
    String R_06 = "r_06";
    String R_07 = "r_07";
    String R_08 = "r_08";

    /**
     * Interface fields are implicitly static and final, so this index cannot be changed at
     * runtime.
     */
    public static int ID_COLUMN_INDEX = 0;
}
