/*
 * Hex MD5 digests of text or of raw bytes.
 */
package com.galnelix.common.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String getMD5String(String text) throws Exception {
		return getMD5String(text.getBytes("UTF-8"));
	}

	public static String getMD5String(byte[] bytes) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff turns a negative byte into 0..255, and %02x pads it to two digits,
			// so byte 0x0a gives "0a" and -1 gives "ff".
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}
}
