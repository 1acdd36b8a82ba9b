/*
 * Holds four public string fields for one feedback record, set through the four-argument
 * constructor, the setters or direct field access.
 */
package com.elnera.bean;

public class FeedbackInfo {

	/**
	 * 反馈问题
	 */
	public String feedQuestion;
	/**
	 * 昵称
	 */
	public String manName;
	/**
	 * 反馈人账号
	 */
	public String memAccount;
	/**
	 * 反馈回复
	 */
	public String feedAnswer;

	/**
	 * Stores each argument as given, in the order question, name, account, answer, which matches
	 * the field order.
	 */
	public FeedbackInfo(String feedQuestion, String manName,
			String memAccount, String feedAnswer) {
		super();
		this.feedQuestion = feedQuestion;
		this.manName = manName;
		this.memAccount = memAccount;
		this.feedAnswer = feedAnswer;
	}

	/**
	 * Leaves all four fields null, to be filled by the setters.
	 */
	public FeedbackInfo() {
		super();
	}

	public String getFeedQuestion() {
		return feedQuestion;
	}

	public void setFeedQuestion(String feedQuestion) {
		this.feedQuestion = feedQuestion;
	}

	public String getManName() {
		return manName;
	}

	public void setManName(String manName) {
		this.manName = manName;
	}

	public String getMemAccount() {
		return memAccount;
	}

	public void setMemAccount(String memAccount) {
		this.memAccount = memAccount;
	}

	public String getFeedAnswer() {
		return feedAnswer;
	}

	public void setFeedAnswer(String feedAnswer) {
		this.feedAnswer = feedAnswer;
	}

}
