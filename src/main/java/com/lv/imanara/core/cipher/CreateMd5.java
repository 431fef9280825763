/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the result in hex.
 */
package com.lv.imanara.core.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CreateMd5 {

	/**
	 * MD5 of the text as 32 lower-case hex digits; null for null.
	 */
	public static String createDigest(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x treats a Byte as unsigned and pads to two digits: byte -1 gives ff, and
				// byte 10 gives 0a.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
