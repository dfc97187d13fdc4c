package com.vc.bean;

/** Version the server offers (/interface/version), kept in the class: every screen reads the last one fetched. */
public class VersionInfo {
	private static String ver_num;
	private static String ver_name;
	private static String ver_date;
	private static String ver_filesize;
	private static String memo;
	private static String ver_url;
	private static String ver_nec;

	public String getVer_num() {
		return ver_num;
	}

	public void setVer_num(String ver_num) {
		this.ver_num = ver_num;
	}

	public String getVer_name() {
		return ver_name;
	}

	public void setVer_name(String ver_name) {
		this.ver_name = ver_name;
	}

	public String getVer_date() {
		return ver_date;
	}

	public void setVer_date(String ver_date) {
		this.ver_date = ver_date;
	}

	public String getVer_filesize() {
		return ver_filesize;
	}

	public void setVer_filesize(String ver_filesize) {
		this.ver_filesize = ver_filesize;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getVer_url() {
		return ver_url;
	}

	public void setVer_url(String ver_url) {
		this.ver_url = ver_url;
	}

	public String getVer_nec() {
		return ver_nec;
	}

	public void setVer_nec(String ver_nec) {
		this.ver_nec = ver_nec;
	}
}
