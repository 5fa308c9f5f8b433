/*
 * Hashes the UTF-8 text with MD5 into 32 lowercase hex digits; %032x pads the leading zeros that
 * BigInteger drops.
 */
package com.sylaza.mobile.util.cipher;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	public static String hexDigest(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

}
