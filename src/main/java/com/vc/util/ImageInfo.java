package com.vc.util;

/** One tile of the management pager: its name, icon and background. */
public class ImageInfo {
	public String imageMsg;
	public int icon;
	public int bg;

	public ImageInfo(String imageMsg, int icon, int bg) {
		this.imageMsg = imageMsg;
		this.icon = icon;
		this.bg = bg;
	}
}
