/*
 * Read-only holder of one game news item: title, image and link.
 */
package com.elnera.bean;

public class GameNewsInfo {
	private String gameTitle;
	private String gameImage;
	private String gameUrl;

	public GameNewsInfo(String gameTitle, String gameImage, String gameUrl) {
		this.gameTitle = gameTitle;
		this.gameImage = gameImage;
		this.gameUrl = gameUrl;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public String getGameImage() {
		return gameImage;
	}

	public String getGameUrl() {
		return gameUrl;
	}
}
