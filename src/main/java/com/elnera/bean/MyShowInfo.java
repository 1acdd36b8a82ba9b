/*
 * Holds one row about a member's won issue and its share: goods icon, id and title, the issue's
 * lucky number, prize time and status, and share id, status and audit message. The three
 * constructors differ only in how many trailing fields they fill. No no-argument constructor
 * exists, so at least the first eight values are always supplied.
 */
package com.elnera.bean;

public class MyShowInfo {
	String GoodsIcon;
	/**
	 * goodsId is an int here, so callers holding a long id must narrow it before passing it.
	 */
	int GoodsId;
	String IssueLuckNo;
	String ShareId;
	String IssuePrizeTime;
	int Id;
	String IssueStatus;
	String ShareStatus;
	String GoodsTitle;
	public String getGoodsIcon() {
		return GoodsIcon;
	}

	public void setGoodsIcon(String goodsIcon) {
		GoodsIcon = goodsIcon;
	}

	public int getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}

	public String getIssueLuckNo() {
		return IssueLuckNo;
	}

	public void setIssueLuckNo(String issueLuckNo) {
		IssueLuckNo = issueLuckNo;
	}

	public String getShareId() {
		return ShareId;
	}

	public void setShareId(String shareId) {
		ShareId = shareId;
	}

	public String getIssuePrizeTime() {
		return IssuePrizeTime;
	}

	public void setIssuePrizeTime(String issuePrizeTime) {
		IssuePrizeTime = issuePrizeTime;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getIssueStatus() {
		return IssueStatus;
	}

	public void setIssueStatus(String issueStatus) {
		IssueStatus = issueStatus;
	}

	public String getShareStatus() {
		return ShareStatus;
	}

	public void setShareStatus(String shareStatus) {
		ShareStatus = shareStatus;
	}

	public String getGoodsTitle() {
		return GoodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}

	/**
	 * The only constructor that sets ShareAuditMsg.
	 */
	public MyShowInfo(String goodsIcon, int goodsId, String issueLuckNo,
			String shareId, String issuePrizeTime, int id, String issueStatus,
			String shareStatus, String goodsTitle, String shareAuditMsg) {
		super();
		// Field names start upper-case and parameters lower-case, so bare names assign the fields.
		GoodsIcon = goodsIcon;
		GoodsId = goodsId;
		IssueLuckNo = issueLuckNo;
		ShareId = shareId;
		IssuePrizeTime = issuePrizeTime;
		Id = id;
		IssueStatus = issueStatus;
		ShareStatus = shareStatus;
		GoodsTitle = goodsTitle;
		ShareAuditMsg=shareAuditMsg;
	}

	public String getShareAuditMsg() {
		return ShareAuditMsg;
	}

	public void setShareAuditMsg(String shareAuditMsg) {
		ShareAuditMsg = shareAuditMsg;
	}

	String ShareAuditMsg;
	
	


	/**
	 * Same as the 10-argument form without the audit message; ShareAuditMsg stays null.
	 */
	public MyShowInfo(String goodsIcon, int goodsId, String issueLuckNo,
			String shareId, String issuePrizeTime, int id, String issueStatus,
			String shareStatus, String goodsTitle) {
		super();
		GoodsIcon = goodsIcon;
		GoodsId = goodsId;
		IssueLuckNo = issueLuckNo;
		ShareId = shareId;
		IssuePrizeTime = issuePrizeTime;
		Id = id;
		IssueStatus = issueStatus;
		ShareStatus = shareStatus;
		GoodsTitle = goodsTitle;
	}
	
	/**
	 * Leaves both GoodsTitle and ShareAuditMsg null, so getGoodsTitle returns null for instances
	 * built here.
	 */
	public MyShowInfo(String goodsIcon, int goodsId, String issueLuckNo,
			String shareId, String issuePrizeTime, int id, String issueStatus,
			String shareStatus) {
		super();
		GoodsIcon = goodsIcon;
		GoodsId = goodsId;
		IssueLuckNo = issueLuckNo;
		ShareId = shareId;
		IssuePrizeTime = issuePrizeTime;
		Id = id;
		IssueStatus = issueStatus;
		ShareStatus = shareStatus;
	}
	
}
