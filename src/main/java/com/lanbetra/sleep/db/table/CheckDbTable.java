/*
 * Names the checkDb table and its one data column.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表checkDb
 */
public class CheckDbTable {
  public static final String TABLE_NAME = "checkDb";

  /**
   * Apart from _id and the reserved r_ names, check_id is the only column this table declares.
   */
  public interface  CheckDbColumns extends BaseColumns {
    String CHECK_ID = "check_id";

    String R_01 = "r_01";
    String R_02 = "r_02";
    String R_03 = "r_03";
    String R_04 = "r_04";
    String R_05 = "r_05";
    String R_06 = "r_06";
    String R_07 = "r_07";
    String R_08 = "r_08";
  }
}
