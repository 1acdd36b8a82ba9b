/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * for null input or on any exception.
 */
package com.elnera.util;

import java.security.MessageDigest;

/**
 * Md5 加密算法
 * 
 */

public final class MD5 {

	public static String APP_KEY = "YOUR_APP_KEY";
	private static char sHexDigits[] ={'0','1','2','3','4','5','6','7',
		'8','9','a','b','c','d','e','f'};

	/**
	 * 获取字符串的MD5值（小写十六进制）
	 *
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		if (string == null) {
			return null;
		}
		try {
			// getBytes uses the platform default charset, so for non-ASCII text the digest depends
			// on it.
			byte[] strTemp = string.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The high nibble comes first: byte 0x3F gives '3' then 'f'. The & 0xf mask drops
				// the sign bits that a negative byte carries into the shift.
				str[k++] = sHexDigits[byte0 >>> 4 & 0xf];
				str[k++] = sHexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

}
