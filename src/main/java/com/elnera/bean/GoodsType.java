/*
 * Read-only goods category: an int id, a display name and a url.
 */
package com.elnera.bean;

public class GoodsType {
	private int id;
	private String className;
	private String url;

	public GoodsType(int id, String className, String url) {
		this.id = id;
		this.className = className;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public String getUrl() {
		return url;
	}
}
