package com.vc.drap.util;

/** Sizes of the drag grid: rows per screen (4 columns each) and the display width. */
public class Configure {
	public static int aRows = 3;
	public static int displayWidth = 480;
}
