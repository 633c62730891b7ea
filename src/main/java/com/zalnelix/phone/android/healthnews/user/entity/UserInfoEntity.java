/*
 * Serializable holder for one user's profile strings, with plain getters and setters and no
 * checks; UserInfo copies each field into its form.
 */
package com.zalnelix.phone.android.healthnews.user.entity;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfoEntity implements Serializable {

	private String nickname; // 昵称
	private String avatar; // 头像地址
	/**
	 * UserInfo reads "0" as male and "1" as female.
	 */
	private String gender; // 性别
	/**
	 * UserInfo's birthday dialog writes this as year-month-day joined by hyphens and splits it on
	 * hyphens when the dialog opens.
	 */
	private String birthday; // 生日 yyyy-m-d
	private String city; // 所在城市
	private String job; // 职业
	/**
	 * Shown in UserInfo's email field.
	 */
	private String email; // 邮箱
	private String signature; // 签名

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
}
