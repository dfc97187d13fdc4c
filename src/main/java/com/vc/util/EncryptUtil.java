package com.vc.util;

/** The launcher generation's name for the hash of passwords and time codes (com.vc.utils.EncryptUtil). */
public class EncryptUtil {

	public static String pwdHash(String text) {
		return com.vc.utils.EncryptUtil.pwdHash(text);
	}
}
