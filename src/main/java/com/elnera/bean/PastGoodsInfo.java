/*
 * Holds one past issue of a goods item: winner account and nickname, purchase count, issue id,
 * time, title, icon, goods id, sell-out time, lucky number and issue-type flags. Six constructors
 * form a ladder: each of the 8-, 9-, 10- and 12-argument forms fills the previous form's fields
 * plus its own trailing ones. A 3-argument form and a no-argument form also exist. Fields not
 * passed keep their defaults, null or 0.
 */
package com.elnera.bean;

public class PastGoodsInfo {
	
	private String memAccount;//"MemAccount"
	private String memNickName;//"MemNickName"
	private String issueSaleNum;//"IssueSaleNum"
	private long id;
	private String time;//"AddTime"
	/**
	 * From here on the fields are public, so code outside the class can read or write them without
	 * the accessors. memAccount, memNickName, issueSaleNum, id, time and title are only reachable
	 * through their getters and setters.
	 */
	public String icon;//"ShowImgNo"
	public long goodsId;//"ShowIssueId"
	public long saleOutTime;//SaleOutTime
	public String issueLuckNo;
	private String title;
	/**
	 * No constructor sets this field. It is filled only through setNormalCountDown or by direct
	 * field access.
	 */
	public String NormalCountDown;
	public String IssueType;
	public String IsCountNoQuick;
	
	public String getIssueType() {
		return IssueType;
	}
	public void setIssueType(String issueType) {
		IssueType = issueType;
	}
	public String getIsCountNoQuick() {
		return IsCountNoQuick;
	}
	public void setIsCountNoQuick(String isCountNoQuick) {
		IsCountNoQuick = isCountNoQuick;
	}
	public String getNormalCountDown() {
		return NormalCountDown;
	}
	public void setNormalCountDown(String normalCountDown) {
		NormalCountDown = normalCountDown;
	}
	public String getIssueLuckNo() {
		return issueLuckNo;
	}
	public void setIssueLuckNo(String issueLuckNo) {
		this.issueLuckNo = issueLuckNo;
	}
	public long getSaleOutTime() {
		return saleOutTime;
	}
	public void setSaleOutTime(long saleOutTime) {
		this.saleOutTime = saleOutTime;
	}
	public String getMemAccount() {
		return memAccount;
	}
	public void setMemAccount(String memAccount) {
		this.memAccount = memAccount;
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
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public long getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}
	
	/**
	 * saleOutTime stays 0, and issueLuckNo, IssueType, IsCountNoQuick and NormalCountDown stay
	 * null.
	 */
	public PastGoodsInfo(String memAccount, String memNickName,
			String issueSaleNum, long id, String time, String title,
			String icon, long goodsId) {
		super();
		this.memAccount = memAccount;
		this.memNickName = memNickName;
		this.issueSaleNum = issueSaleNum;
		this.id = id;
		this.time = time;
		this.title = title;
		this.icon = icon;
		this.goodsId = goodsId;
	}
	/**
	 * Adds saleOutTime to the 8-argument form; issueLuckNo and the type fields stay null.
	 */
	public PastGoodsInfo(String memAccount, String memNickName,
			String issueSaleNum, long id, String time, String title,
			String icon, long goodsId, long saleOutTime) {
		super();
		this.memAccount = memAccount;
		this.memNickName = memNickName;
		this.issueSaleNum = issueSaleNum;
		this.id = id;
		this.time = time;
		this.title = title;
		this.icon = icon;
		this.goodsId = goodsId;
		this.saleOutTime = saleOutTime;
	}
	
	/**
	 * Adds issueLuckNo on top of the 9-argument form.
	 */
	public PastGoodsInfo(String memAccount, String memNickName,
			String issueSaleNum, long id, String time, String title,
			String icon, long goodsId, long saleOutTime, String issueLuckNo) {
		super();
		this.memAccount = memAccount;
		this.memNickName = memNickName;
		this.issueSaleNum = issueSaleNum;
		this.id = id;
		this.time = time;
		this.title = title;
		this.icon = icon;
		this.goodsId = goodsId;
		this.saleOutTime = saleOutTime;
		this.issueLuckNo = issueLuckNo;
	}
	/**
	 * The widest constructor, adding issueType and isCountNoQuick. Even so, NormalCountDown stays
	 * null.
	 */
	public PastGoodsInfo(String memAccount, String memNickName,
			String issueSaleNum, long id, String time, String title,
			String icon, long goodsId, long saleOutTime, String issueLuckNo,String issueType,String isCountNoQuick ) {
		super();
		this.memAccount = memAccount;
		this.memNickName = memNickName;
		this.issueSaleNum = issueSaleNum;
		this.id = id;
		this.time = time;
		this.title = title;
		this.icon = icon;
		this.goodsId = goodsId;
		this.saleOutTime = saleOutTime;
		this.issueLuckNo = issueLuckNo;
		this.IssueType = issueType;
		this.IsCountNoQuick =isCountNoQuick;
	}
	/**
	 * Sets only id, title and icon. goodsId and saleOutTime stay 0 and the other Strings stay
	 * null.
	 */
	public PastGoodsInfo(long id, String title, String icon) {
		super();
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
	/**
	 * All fields start null or 0 and must be set afterwards.
	 */
	public PastGoodsInfo() {
		super();
	}
	
	
	
}
