/*
 * Declares no constructor or setter, so its own code can only produce an instance with every field
 * unset.
 */
package com.elnera.bean;

/** A WeChat user profile; nothing in the app fills it yet. */
public class WeixinInfo {
	private String openId;
	private String nickName;
	private String sex;
	private String province;
	private String city;
	private String unionId;
	private String headimgurl;

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
