/*
 * Turns a price string with a one-character currency prefix into a double.
 */
package com.lanbetra.sleep.util;

import android.text.TextUtils;

public class DollarUtil {

	/**
	 *     $58.9  ==>   58.9
	 */
	public static double removeDollar(String str){
		double d = 0;
		// Null or empty input returns 0.
		if(!TextUtils.isEmpty(str)){
			// Drops the first character whatever it is: "$58.9" gives "58.9" and 58.9. "$" alone
			// gives "" and returns 0, while a non-numeric rest throws NumberFormatException.
			String tem = str.substring(1, str.length());
			if(!tem.equals("")){
				d = Double.parseDouble(tem);
			}
		}
		return d;
	}
}
