/*
 * Computes a file's MD5 digest by streaming it in 1024-byte chunks and returns it as uppercase
 * hex, or an empty string on failure.
 */
package com.lanbetra.sleep.util;

import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.util.IOUtils;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5 {
	private static final String TAG = "MD5";
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Each byte becomes two characters, high nibble first, so byte 0x3C gives "3C" and the
			// result is twice the input length.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/** 获取Md5值 **/
	public static String getMD5(String filename) {
		MessageDigest md5Digest = null;
		FileInputStream fis = null;
		Exception ex = null;
		byte[] buffer = new byte[1024];
		try {
			fis = new FileInputStream(filename);
			md5Digest = MessageDigest.getInstance("MD5");
			int numRead = 0;
			while ((numRead = fis.read(buffer)) > 0) {
				md5Digest.update(buffer, 0, numRead);
			}
		} catch (Exception e) {
			ex = e;
			LogUtil.e(TAG, "==========文件异常", ex);
		} finally {
			IOUtils.closeQuietly(fis);
			System.gc();
		}

		// ex is set by any caught exception, such as a missing file, and then "" is returned
		// instead of a digest.
		return (ex == null) ? toHexString(md5Digest.digest()) : "";

	}
}
