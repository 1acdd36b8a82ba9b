/*
 * Read-only holder of one game entry: identity, display texts, link, icon, target and an optional
 * mark with its image and colour.
 */
package com.elnera.bean;

/** iconId is not read. */
public class GameInfo {
	private String gameNumber;
	private String gameName;
	private String gameTitle;
	private String gameUrl;
	private String gameIcon;
	private String target;
	private boolean mark;
	private String markImg;
	private String color;

	/**
	 * Ten positional parameters, nine of them String, with the unread iconId seventh; a misordered
	 * call still compiles.
	 */
	public GameInfo(String gameNumber, String gameName, String gameTitle, String gameUrl, String gameIcon, String target, String iconId, boolean mark, String markImg, String color) {
		this.gameNumber = gameNumber;
		this.gameName = gameName;
		this.gameTitle = gameTitle;
		this.gameUrl = gameUrl;
		this.gameIcon = gameIcon;
		this.target = target;
		this.mark = mark;
		this.markImg = markImg;
		this.color = color;
	}

	public String getGameNumber() {
		return gameNumber;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public String getTarget() {
		return target;
	}

	public boolean isMark() {
		return mark;
	}

	public String getMarkImg() {
		return markImg;
	}

	public String getColor() {
		return color;
	}
}
