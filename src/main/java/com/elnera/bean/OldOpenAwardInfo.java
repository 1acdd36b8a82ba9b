/*
 * Holds one participant entry of a drawn issue: account, ip, nickname, purchase count, lucky
 * number, issue id, time and head image. Values are only stored and returned.
 */
package com.elnera.bean;

public class OldOpenAwardInfo {
	
	private String memAccount;//Account
	private String ip;//IP
	private String memNickName;//MemNickName
	private String issueSaleNum;//IssueSaleNum
	private String issueLickNo;//IssueLuckNo
	/**
	 * A long, while every other field is a String.
	 */
	private long id;//IssueId
	private String time;//AddTime
	private String headimg;//memheadimg
	
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getMemAccount() {
		return memAccount;
	}
	public void setMemAccount(String memAccount) {
		this.memAccount = memAccount;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getMemNickName() {
		return memNickName;
	}
	public void setMemNickName(String memNickName) {
		this.memNickName = memNickName;
	}
	public String getIssueSaleNum() {
		return issueSaleNum;
	}
	public void setIssueSaleNum(String issueSaleNum) {
		this.issueSaleNum = issueSaleNum;
	}
	public String getIssueLickNo() {
		return issueLickNo;
	}
	public void setIssueLickNo(String issueLickNo) {
		this.issueLickNo = issueLickNo;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	

	/**
	 * Parameter order puts the long id sixth, between issueLickNo and time; headimg comes last
	 * although it is declared last among the fields too.
	 */
	public OldOpenAwardInfo(String memAccount, String ip, String memNickName,
			String issueSaleNum, String issueLickNo, long id, String time,
			String headimg) {
		super();
		this.memAccount = memAccount;
		this.ip = ip;
		this.memNickName = memNickName;
		this.issueSaleNum = issueSaleNum;
		this.issueLickNo = issueLickNo;
		this.id = id;
		this.time = time;
		this.headimg = headimg;
	}
	/**
	 * Leaves all Strings null and id 0 until the setters fill them.
	 */
	public OldOpenAwardInfo() {
		super();
	}


	

}
