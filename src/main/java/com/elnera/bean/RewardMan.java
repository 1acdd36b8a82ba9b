/*
 * Read-only holder of one winner entry: nickname, type, title and game.
 */
package com.elnera.bean;

public class RewardMan {
	private String nickName;
	private String type;
	private String title;
	private String game;

	public RewardMan(String nickName, String type, String title, String game) {
		this.nickName = nickName;
		this.type = type;
		this.title = title;
		this.game = game;
	}

	public String getNickName() {
		return nickName;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getGame() {
		return game;
	}
}
