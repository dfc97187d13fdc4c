package com.bribetor.renrentong.util;

import java.util.UUID;

/**
 * Ids of payment orders.
 */
public class UUIDHexGenerator {

	/** A random id in 32 hex digits. */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A serial number from an id: the time of day then the id's first digits, 32 characters. */
	public static String getUUIDByRules(String uuid) {
		String stamp = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		String s = stamp + uuid;
		return s.length() > 32 ? s.substring(0, 32) : s;
	}
}
