/*
 * Stand-in for the messenger SDK's string helper (the SDK can't be had): the two checks the app calls.
 */
package im.yixin.sdk.util;

public class StringUtil {

	/** True when the text is null, empty or only white space. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
