package com.vc.util;

/** Shared state of the launcher generation. */
public class ConstantsUtil {
	/** false while a lock / net-off period edit waits to be sent. */
	public static boolean Lock_submit = true;
	public static boolean Net_submit = true;
	/** Server's version number (UpData); above App.localVersion forces the upgrade dialog. */
	public static int Version = 0;
	public static int UnRead_SMS = 0;
	public static int UnRead_TEL = 0;
	/** Serial numbers of the last lock / unlock command carried out. */
	public static String LOCKVIEW = "";
	public static String UNLOCKVIEW = "";
	/** "0" screen on, "1" asleep. */
	public static String SCREEN_ISSLEEP = "0";
	/** State reported to the server with each poll ("online"): "1" unlocked, "2" locked. */
	public static String Lock_state = "1";

	public static void setLock_state(String state) {
		Lock_state = state;
	}
}
