package com.bribetor.renrentong.entity;

import java.io.Serializable;

/**
 * The signed-in student: account, place, school, grade and class.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String areaCode;
	private String areaName;
	private String cityCode;
	private String cityName;
	private String classId;
	private String classInfoName;
	private String gradeInfoId;
	private String gradeName;
	private String headUrl;
	private String name;
	private String provinceCode;
	private String provinceName;
	private String roleId;
	private String schoolId;
	private String schoolName;
	private String sex;
	private String systemUserRole;
	private String userId;
	private String userType;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassInfoName() {
		return classInfoName;
	}

	public void setClassInfoName(String classInfoName) {
		this.classInfoName = classInfoName;
	}

	public String getGradeInfoId() {
		return gradeInfoId;
	}

	public void setGradeInfoId(String gradeInfoId) {
		this.gradeInfoId = gradeInfoId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSystemUserRole() {
		return systemUserRole;
	}

	public void setSystemUserRole(String systemUserRole) {
		this.systemUserRole = systemUserRole;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
