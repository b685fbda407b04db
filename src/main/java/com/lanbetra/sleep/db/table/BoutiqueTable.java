/*
 * Names the boutique table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 表boutique，精品专区
 */
public class BoutiqueTable {
	public static final String TABLE_NAME = "boutique";

	/**
	 * Inherits _id from BaseColumns. The redeclared R_01 to R_08 hide the base constants with the
	 * same strings.
	 */
	public interface BoutiqueTableColumns extends BaseColumns {
		String LOGOURL = "logourl";
		String TITLE = "title";
		String DESCRIPTION = "description";
		String CLICKURL = "clickurl";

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
