/*
 * Thin wrappers over android.util.Base64 with NO_WRAP, so encoded output has no line breaks.
 */
package com.elnera.util;

import android.util.Base64;

public class Base64Utils {

	public static byte[] decodeFromString(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
