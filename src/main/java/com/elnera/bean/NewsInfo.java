/*
 * Holder of one message; all fields are text and only the read flag can change after construction.
 */
package com.elnera.bean;

/** time holds epoch milliseconds as text. */
public class NewsInfo {
	private String title;
	private String content;
	private String time;
	private String isread;
	private String id;

	public NewsInfo(String title, String content, String time, String isread, String id) {
		this.title = title;
		this.content = content;
		this.time = time;
		this.isread = isread;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getIsread() {
		return isread;
	}

	public String getId() {
		return id;
	}

	/**
	 * The only mutator, letting a message be marked read in memory without rebuilding it.
	 */
	public void setIsread(String isread) {
		this.isread = isread;
	}
}
