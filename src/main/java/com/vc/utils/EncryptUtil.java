package com.vc.utils;

import java.security.MessageDigest;

/** Hash of passwords and time codes sent to the server: MD5, lower-case hex. */
public class EncryptUtil {

	public static String pwdHash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
