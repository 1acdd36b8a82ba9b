/*
 * Read-only holder of one prize entry, built through one of two constructors.
 */
package com.elnera.bean;

public class LuckInfo {
	private String name;
	private String icon;
	private String title;
	private String date;
	private String addr;
	private String status;
	private String id;

	/**
	 * Short form: icon, title, date and addr stay null.
	 */
	public LuckInfo(String name, String status, String id) {
		this.name = name;
		this.status = status;
		this.id = id;
	}

	/**
	 * Full form: name stays null, so callers must know which constructor made the object.
	 */
	public LuckInfo(String icon, String title, String date, String addr, String status, String id) {
		this.icon = icon;
		this.title = title;
		this.date = date;
		this.addr = addr;
		this.status = status;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getAddr() {
		return addr;
	}

	public String getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}
}
