/*
 * Mutable holder for share, member, goods and issue values. Every data field is public, so code
 * can read or write it directly as well as through its getter/setter pair. Four constructors fill
 * growing sets of the same fields. The 11-argument one sets the share and member strings plus
 * GoodsId and IssueId, the 12-argument one adds Id, the 15-argument one also adds IssuePrizeTime,
 * MenSale and IssueLuckNo, and the 17-argument one also adds headimg and detail. Anything a
 * constructor skips stays null, or 0 for the long ids, and no no-argument constructor exists.
 */
package com.elnera.bean;

public class ShowRewardInfo
{

	/**
	 * headimg and detail are set only by the 17-argument constructor or by their setters.
	 */
	public String headimg;
	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String detail;
	
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
	/**
	 * Most fields are capitalised, so parameters such as goodsTitle differ in case from GoodsTitle
	 * and can be assigned without this. The fields headimg and detail share their parameters'
	 * names, so they need this., or the assignment would only reassign the parameter.
	 */
	public ShowRewardInfo(String goodsTitle, String memAccount,
			String memNickname, String memId, String shareAddTime,
			String shareStatus, String shareImages, String shareTitle,
			String shareContent, String issuePrizeTime, String menSale,
			String issueLuckNo, long goodsId, long issueId, long id,
			String headimg,String detail) {
		super();
		GoodsTitle = goodsTitle;
		MemAccount = memAccount;
		MemNickname = memNickname;
		MemId = memId;
		ShareAddTime = shareAddTime;
		ShareStatus = shareStatus;
		ShareImages = shareImages;
		ShareTitle = shareTitle;
		ShareContent = shareContent;
		IssuePrizeTime = issuePrizeTime;
		MenSale = menSale;
		IssueLuckNo = issueLuckNo;
		// The three long ids come last, in the order goodsId, issueId, id. Callers must keep that
		// order, or the values land in the wrong fields without a compile error.
		GoodsId = goodsId;
		IssueId = issueId;
		Id = id;
		this.headimg=headimg;
		this.detail=detail;
	}

	public String getIssuePrizeTime() {
		return IssuePrizeTime;
	}

	public void setIssuePrizeTime(String issuePrizeTime) {
		IssuePrizeTime = issuePrizeTime;
	}

	public String getMenSale() {
		return MenSale;
	}

	public void setMenSale(String menSale) {
		MenSale = menSale;
	}

	public String getIssueLuckNo() {
		return IssueLuckNo;
	}

	public void setIssueLuckNo(String issueLuckNo) {
		IssueLuckNo = issueLuckNo;
	}
	public String GoodsTitle;
	public String MemAccount;
	public String MemNickname;
	public String MemId;
	public String ShareAddTime;
	public String ShareStatus;//审核状态
	public String ShareImages;//图片
	public String ShareTitle;
	public String ShareContent;
	public String IssuePrizeTime;
	public String MenSale;
	public String IssueLuckNo;
	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}
	public String getGoodsTitle() {
		return GoodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}

	public String getMemAccount() {
		return MemAccount;
	}

	public void setMemAccount(String memAccount) {
		MemAccount = memAccount;
	}

	public String getMemNickname() {
		return MemNickname;
	}

	public void setMemNickname(String memNickname) {
		MemNickname = memNickname;
	}

	public String getMemId() {
		return MemId;
	}

	public void setMemId(String memId) {
		MemId = memId;
	}

	public String getShareAddTime() {
		return ShareAddTime;
	}

	public void setShareAddTime(String shareAddTime) {
		ShareAddTime = shareAddTime;
	}

	public String getShareStatus() {
		return ShareStatus;
	}

	public void setShareStatus(String shareStatus) {
		ShareStatus = shareStatus;
	}

	public String getShareImages() {
		return ShareImages;
	}

	public void setShareImages(String shareImages) {
		ShareImages = shareImages;
	}

	public String getShareTitle() {
		return ShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}

	public String getShareContent() {
		return ShareContent;
	}

	public void setShareContent(String shareContent) {
		ShareContent = shareContent;
	}

	public long getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(long goodsId) {
		GoodsId = goodsId;
	}

	public long getIssueId() {
		return IssueId;
	}

	public void setIssueId(long issueId) {
		IssueId = issueId;
	}

	/**
	 * Declared after the methods that read them. The default of 0 remains for any id a constructor
	 * does not take, such as Id under the 11-argument constructor.
	 */
	public long GoodsId, IssueId,Id;

	/**
	 * Narrowest constructor. It leaves Id at 0 and leaves IssuePrizeTime, MenSale, IssueLuckNo,
	 * headimg and detail null.
	 */
	public ShowRewardInfo(String goodsTitle, String memAccount,
			String memNickname, String memId, String shareAddTime,
			String shareStatus, String shareImages, String shareTitle,
			String shareContent, long goodsId, long issueId) {
		super();
		GoodsTitle = goodsTitle;
		MemAccount = memAccount;
		MemNickname = memNickname;
		MemId = memId;
		ShareAddTime = shareAddTime;
		ShareStatus = shareStatus;
		ShareImages = shareImages;
		ShareTitle = shareTitle;
		ShareContent = shareContent;
		GoodsId = goodsId;
		IssueId = issueId;
	}


	/**
	 * Same as the 11-argument constructor plus Id; the three issue strings, headimg and detail
	 * stay null.
	 */
	public ShowRewardInfo(String goodsTitle, String memAccount,
			String memNickname, String memId, String shareAddTime,
			String shareStatus, String shareImages, String shareTitle,
			String shareContent, long goodsId, long issueId, long id) {
		super();
		GoodsTitle = goodsTitle;
		MemAccount = memAccount;
		MemNickname = memNickname;
		MemId = memId;
		ShareAddTime = shareAddTime;
		ShareStatus = shareStatus;
		ShareImages = shareImages;
		ShareTitle = shareTitle;
		ShareContent = shareContent;
		GoodsId = goodsId;
		IssueId = issueId;
		Id = id;
	}

	/**
	 * Adds the IssuePrizeTime, MenSale and IssueLuckNo strings, placed before the three long ids;
	 * only headimg and detail stay null.
	 */
	public ShowRewardInfo(String goodsTitle, String memAccount,
			String memNickname, String memId, String shareAddTime,
			String shareStatus, String shareImages, String shareTitle,
			String shareContent, String issuePrizeTime, String menSale,
			String issueLuckNo, long goodsId, long issueId, long id) {
		super();
		GoodsTitle = goodsTitle;
		MemAccount = memAccount;
		MemNickname = memNickname;
		MemId = memId;
		ShareAddTime = shareAddTime;
		ShareStatus = shareStatus;
		ShareImages = shareImages;
		ShareTitle = shareTitle;
		ShareContent = shareContent;
		IssuePrizeTime = issuePrizeTime;
		MenSale = menSale;
		IssueLuckNo = issueLuckNo;
		GoodsId = goodsId;
		IssueId = issueId;
		Id = id;
	}
}
