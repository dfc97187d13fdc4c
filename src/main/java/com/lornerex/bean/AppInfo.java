package com.lornerex.bean;

import com.lornerex.manage.LocalAppManager;

/** An app of the store's lists. */
public class AppInfo {
	private String downLoadUrl;
	private String appName;
	private String packageName;
	private String size;
	private String memo;
	private String updateTime;
	private String icon;
	private double star;
	private String commentNum;

	/** Installed on this device (asked of LocalAppManager, which AppshoreActivity sets up). */
	public boolean isInstall() {
		LocalAppManager manager = LocalAppManager.getInstance();
		return manager != null && manager.isInstalled(packageName);
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setStar(double star) {
		this.star = star;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
}
