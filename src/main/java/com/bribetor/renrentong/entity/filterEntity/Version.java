package com.bribetor.renrentong.entity.filterEntity;

/**
 * 筛选条件：教材版本
 */
public class Version {
	private String versionId;
	private String versionName;
	private boolean checked;

	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
