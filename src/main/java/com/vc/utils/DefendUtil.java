/*
 * Holds only a private admin flag that starts false.
 */
package com.vc.utils;

public class DefendUtil {

	private boolean isAdmin=false;
}
