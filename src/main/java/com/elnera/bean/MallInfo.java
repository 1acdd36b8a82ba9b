/*
 * Read-only holder of one mall offer: title, expiry text, price text, icon and id, all as strings.
 */
package com.elnera.bean;

public class MallInfo {
	private String title;
	private String expire;
	private String price;
	private String icon;
	private String id;

	public MallInfo(String title, String expire, String price, String icon, String id) {
		this.title = title;
		this.expire = expire;
		this.price = price;
		this.icon = icon;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getExpire() {
		return expire;
	}

	public String getPrice() {
		return price;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}
}
