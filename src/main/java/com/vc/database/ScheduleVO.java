/*
 * Holds the data of one schedule row: screen, position on the screen, app name, icon, package and
 * class names, group, role, uninstall flag and version. ScheduleDAO builds these objects with the
 * full constructor when reading rows, and reads them through the getters when inserting. The icon
 * is kept as a Bitmap here and is stored in the database as PNG bytes.
 */
package com.vc.database;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ScheduleVO implements Serializable {
	public int currScreen;
	/**
	 * Position within the screen; ScheduleDAO sorts rows by this value.
	 */
	public int creenSeriaNumber;
	public String appName;
    public Bitmap iCon;

	public String PackageName;
	public String className;
	public int appGroup;
	public int appRole;
	/**
	 * The value that ScheduleDAO.changeAppUninstallFlag writes for a package.
	 */
	public int uninstallFlag;
	public String versionName;
	public int versionCode;
	
	/**
	 * Leaves the ints at 0 and the references, icon included, at null.
	 */
	public ScheduleVO(){
		
	}
	
	/**
	 * The argument order matches the column order in which ScheduleDAO reads a row.
	 */
	public ScheduleVO(int currScreen,int creenSeriaNumber, String appName, Bitmap iCon,
			String PackageName, String className, int appGroup,
			int appRole,int uninstallFlag,String versionName,int versionCode) {
		this.currScreen=currScreen;
		this.creenSeriaNumber = creenSeriaNumber;
		this.appName = appName;
		this.iCon = iCon;
		this.PackageName = PackageName;
		this.className = className;
		this.appGroup = appGroup;
		this.appRole = appRole;
		this.uninstallFlag = uninstallFlag;
		this.versionName = versionName;
		this.versionCode = versionCode;
	}
	
	public int getCurrScreen() {
		return currScreen;
	}

	public void setCurrScreen(int currScreen) {
		this.currScreen = currScreen;
	}
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public Bitmap getiCon() {
		return iCon;
	}
	public void setiCon(Bitmap iCon) {
		this.iCon = iCon;
	}

	public String getPackageName() {
		return PackageName;
	}

	/**
	 * Assigns the field without this because the parameter differs from the field name only by
	 * case.
	 */
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getAppGroup() {
		return appGroup;
	}

	public void setAppGroup(int appGroup) {
		this.appGroup = appGroup;
	}

	public int getAppRole() {
		return appRole;
	}

	public void setAppRole(int appRole) {
		this.appRole = appRole;
	}

	public int getUninstallFlag() {
		return uninstallFlag;
	}

	public void setUninstallFlag(int uninstallFlag) {
		this.uninstallFlag = uninstallFlag;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getCreenSeriaNumber() {
		return creenSeriaNumber;
	}

	public void setCreenSeriaNumber(int creenSeriaNumber) {
		this.creenSeriaNumber = creenSeriaNumber;
	}

	

}
