package com.synelor.emergent.android.weave.client;

import com.vc.utils.EncryptUtil;

/**
 * MD5 of a string, as lower-case hex (the app's one MD5, com.vc.utils.EncryptUtil).
 */
public class NMafMD5 {

	public static String GetMD5Code(String text) {
		return EncryptUtil.pwdHash(text);
	}
}
