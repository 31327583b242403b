/*
 * Hashes the UTF-8 bytes of a password with MessageDigest and formats the result as hex.
 */
package com.mx.talbetia.lord.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The password hash sent by login, auto-login and register alike: MD5, 32 lower-case hex digits.
 */
public class CipherUtil {

	public static String encrypt(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			// %032x pads with leading zeros, so a digest whose first byte is below 0x10 still
			// gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Any failure, including a null password, is rethrown as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}
