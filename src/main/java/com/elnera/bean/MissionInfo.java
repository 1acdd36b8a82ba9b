/*
 * Read-only holder of one task: content, reward, title, status, degree, game number, id, link and
 * type.
 */
package com.elnera.bean;

public class MissionInfo {
	private String taskContent;
	private String taskReward;
	private String taskTitle;
	private String taskStatue;
	private String degree;
	private String gameNumber;
	private String id;
	private String taskUrl;
	private String taskType;

	/**
	 * Nine String parameters matched only by position; the status field keeps the spelling
	 * taskStatue.
	 */
	public MissionInfo(String taskContent, String taskReward, String taskTitle, String taskStatue, String degree, String gameNumber, String id, String taskUrl, String taskType) {
		this.taskContent = taskContent;
		this.taskReward = taskReward;
		this.taskTitle = taskTitle;
		this.taskStatue = taskStatue;
		this.degree = degree;
		this.gameNumber = gameNumber;
		this.id = id;
		this.taskUrl = taskUrl;
		this.taskType = taskType;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public String getTaskReward() {
		return taskReward;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public String getTaskStatue() {
		return taskStatue;
	}

	public String getDegree() {
		return degree;
	}

	public String getGameNumber() {
		return gameNumber;
	}

	public String getId() {
		return id;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public String getTaskType() {
		return taskType;
	}
}
