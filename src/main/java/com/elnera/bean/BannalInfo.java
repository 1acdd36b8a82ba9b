/*
 * Holds four string values and a numeric Id, filled by the five-argument constructor or by setters
 * and printed together by toString.
 */
package com.elnera.bean;

public class BannalInfo {
	@Override
	public String toString() {
		// String concatenation prints a null field as the text null, so this works on a freshly
		// constructed, unset instance.
		return "BannalInfo [BanTarget=" + BanTarget + ", BanTitle=" + BanTitle
				+ ", BanUrl=" + BanUrl + ", Id=" + Id + ", BanImg=" + BanImg
				+ "]";
	}
	/**
	 * Leaves the strings null and Id at 0.
	 */
	public BannalInfo() {
		super();
	}
	public BannalInfo(String banTarget, String banTitle, String banUrl,
			long id, String banImg) {
		BanTarget = banTarget;
		BanTitle = banTitle;
		BanUrl = banUrl;
		Id = id;
		BanImg = banImg;
	}
	private String BanTarget;
	private String BanTitle;
	private String BanUrl;
	/**
	 * Id is a primitive long, so an unset Id reads as 0, never null.
	 */
	private long Id;
	private String BanImg;
	public String getBanTarget() {
		return BanTarget;
	}
	public void setBanTarget(String banTarget) {
		BanTarget = banTarget;
	}
	public String getBanTitle() {
		return BanTitle;
	}
	public void setBanTitle(String banTitle) {
		BanTitle = banTitle;
	}
	public String getBanUrl() {
		return BanUrl;
	}
	public void setBanUrl(String banUrl) {
		BanUrl = banUrl;
	}
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getBanImg() {
		return BanImg;
	}
	public void setBanImg(String banImg) {
		BanImg = banImg;
	}

}
