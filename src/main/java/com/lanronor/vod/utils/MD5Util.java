/*
 * Hashes a string with MessageDigest and hex-encodes the 16-byte digest into 32 characters.
 */
package com.lanronor.vod.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 upper-case hex digits, the same text as the md5 that
 * js/JavaScriptInterface offers to the page script. The image caches use it as file and memory
 * key of an image URL.
 */
public class MD5Util {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String getMD5String(String content) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(content.getBytes());
			char[] str = new char[digest.length * 2];
			int k = 0;
			for (byte b : digest) {
				// b is sign-extended to int, and >>> binds before &, so the mask keeps bits 4 to
				// 7: byte -1 gives 0xFFFFFFFF >>> 4 & 0xf = 15, which is 'F'.
				str[k++] = HEX[b >>> 4 & 0xf];
				str[k++] = HEX[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
}
