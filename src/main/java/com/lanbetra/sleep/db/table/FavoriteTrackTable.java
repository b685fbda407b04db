/*
 * Names the favorite_tracks table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/*
 * 本地收藏的Table
 */
public class FavoriteTrackTable {
	public static final String TABLE_NAME = "favorite_tracks";

	/**
	 * The reserved_0x names are separate columns from the r_0x names inherited from BaseColumns.
	 */
	public interface FavoriteTrackColumns extends BaseColumns {
		String TRACKID = "trackid";
		String RESERVED_01 = "reserved_01";
		String RESERVED_02 = "reserved_02";
		String RESERVED_03 = "reserved_03";
		String RESERVED_04 = "reserved_04";
		String RESERVED_05 = "reserved_05";
	}
}
