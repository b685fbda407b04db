/*
 * Names the Authorize table and its column constants.
 */
package com.lanbetra.sleep.db.table;

public class AuthorizeTable {
	
	public static final String TABLE_NAME = "Authorize";
	
	/**
	 * Redeclares r_01 to r_06 with the same values it would inherit from BaseColumns, and still
	 * inherits _id, r_07 and r_08.
	 */
	public interface  AuthorizeTableColumns extends BaseColumns {
		String AUTHORIZE_ACCOUNT = "authorize_account";
		String TRACK_ID = "trackid";
		String AUTHORIZER = "authorizer";
		String AUTHORIZE_TYPE = "authorize_type";
		
		String R_01 = "r_01";
		String R_02 = "r_02";
		String R_03 = "r_03";
		String R_04 = "r_04";
		String R_05 = "r_05";	
		String R_06 = "r_06";
	}
	
}
