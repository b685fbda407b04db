/*
 * Formats durations and strings for display. getDisplayTime and formatDuring split milliseconds by
 * plain division and remainder. makeTimeString fills a five-slot argument array and hands it to a
 * resource pattern chosen by whether the value reaches an hour. It reuses one static builder,
 * formatter and argument array across calls.
 */
package com.lanbetra.sleep.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanbetra.sleep.R;

import java.util.Formatter;
import java.util.Locale;

public class StringUtil {

	private static StringBuilder sFormatBuilder = new StringBuilder();
	private static Formatter sFormatter = new Formatter(sFormatBuilder,Locale.getDefault());
	private static final Object[] sTimeArgs = new Object[5];

	public static String getDisplayTime(long millisecond) {
		// Minutes are not wrapped at 60. 125000 ms gives "02:05", and 3600000 ms gives "60:00".
		long totalMinute = millisecond / 60000;
		long second = (millisecond - totalMinute * 60000) / 1000;
		String perfix = totalMinute < 10 ? ("0" + totalMinute) : ("" + totalMinute);

		String lastfix = second < 10 ? ("0" + second) : ("" + second);

		return perfix + ":" + lastfix;
	}


	/**
	 * 将毫秒数拆分为天、小时、分钟、秒。
	 *
	 * @param mss 毫秒
	 */
	public static String[] formatDuring(long mss) {
	        String[] dates = new String[4];
	        // For example 90061000 ms gives days 1, hours 1, minutes 1, seconds 1.
	        long days = mss / (1000 * 60 * 60 * 24);
	        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
	        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
	        long seconds = (mss % (1000 * 60)) / 1000;
	        dates[0] = String.valueOf(days);
	        dates[1] = String.valueOf(hours);
	        dates[2] = String.valueOf(minutes);
	        dates[3] = String.valueOf(seconds);
	        return dates;
	    }

	public static String makeTimeString(Context context, long secs) {
        String durationformat = context.getString(secs < 3600 ? R.string.durationformatshort : R.string.durationformatlong);
        // The builder is shared, so the previous result is cleared before formatting.
        sFormatBuilder.setLength(0);
        final Object[] timeArgs = sTimeArgs;
        // The slots hold hours, total minutes, minute of hour, total seconds and second of minute,
        // and the chosen pattern picks among them by position; secs 3725 gives 1, 62, 2, 3725, 5.
        timeArgs[0] = secs / 3600;
        timeArgs[1] = secs / 60;
        timeArgs[2] = (secs / 60) % 60;
        timeArgs[3] = secs;
        timeArgs[4] = secs % 60;
        return sFormatter.format(durationformat, timeArgs).toString();
	}
	
	public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "100" is left alone.
        if(s.indexOf(".") > 0){
            // The pattern is anchored at the end and removes every trailing zero: "1.500" becomes
            // "1.5" and "2.00" becomes "2.", which the next line turns into "2".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

	/**
	 * 显示邮箱 @ 前的部分, 纯数字时隐藏中间, 如 1***9
	 */
	public static String getDisplayEmail(String strEmail)
	{
		String strRet = "";
		if(strEmail == null){
			return strRet;
		}
		// Exactly one "@" is required; "a@b@c" gives three parts and "a@" gives one part because
		// the trailing empty piece is dropped, so both return "".
		String[] ss = strEmail.split("@");
		if(ss.length != 2)
		{
			return strRet;
		}

		strRet = ss[0];
		if(strRet.length() == 0)
			return "";
		int nLenSS = strRet.length();

		// "12345@x" gives "1***5", "12@x" gives "1*", and "7@x" or a non-digit local part is
		// returned unchanged.
		if (TextUtils.isDigitsOnly(strRet) && nLenSS != 1) {
			String s1 = ss[0].substring(0, 1);
			if (nLenSS == 2) {
				return s1 + '*';
			}

			String s2 = ss[0].substring(nLenSS - 1, nLenSS);
			return s1 + "***" + s2;
		} else {
			return strRet;
		}
	}
	
	
	
	
}
