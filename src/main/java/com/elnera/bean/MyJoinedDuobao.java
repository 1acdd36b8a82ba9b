/*
 * Holds one purchase record of an issue that a member joined: goods title, id and icon, the
 * issue's status and lucky number, the member's account, nickname, lucky number and purchase
 * counts, plus buy time and issue type. Nothing is computed; values go in through one of five
 * constructors or the setters and come back unchanged through the getters. The constructors fill
 * different subsets of fields, so which getters return null depends on the constructor used.
 */
package com.elnera.bean;

public class MyJoinedDuobao {
	private int id;//期数id
	private String goodsTitle;//商品标题
	/**
	 * Counts here are kept as text, so any comparison or arithmetic on them needs the caller to
	 * parse them first.
	 */
	private String needSaleNum;//需要购买次数
	private String memberSaleTimes;//已购次数
	private String memberNickName;//会员昵称
	private String memLuckNo;//会员幸运码
	private String issueStutas;//期数状态
	private String memAccount;//会员账号
	private String issueLuckNo;//期数幸运码
	private long goodsId;//商品id
	private String goodsIcon;//商品小图片
	private String buyedTime;//购买时间
	/**
	 * Only the constructors at the buy-time overloads and setIssueType write this field; any other
	 * constructor leaves it null.
	 */
	private String IssueType;
	

	/**
	 * Leaves surplusSaleTimes, checkCoupon and winMemberSaleTime null. It takes 13 arguments like
	 * the last constructor; the two differ in that the long goodsId is the 10th parameter here and
	 * the 11th there. A call whose 10th argument is a String therefore matches only the other one.
	 */
	public MyJoinedDuobao(int id, String goodsTitle, String needSaleNum,
			String memberSaleTimes, String memberNickName, String memLuckNo,
			String issueStutas, String memAccount, String issueLuckNo,
			long goodsId, String goodsIcon, String buyedTime,
			String issueType) {
		super();
		this.id = id;
		this.goodsTitle = goodsTitle;
		this.needSaleNum = needSaleNum;
		this.memberSaleTimes = memberSaleTimes;
		this.memberNickName = memberNickName;
		this.memLuckNo = memLuckNo;
		this.issueStutas = issueStutas;
		this.memAccount = memAccount;
		this.issueLuckNo = issueLuckNo;
		this.goodsId = goodsId;
		this.goodsIcon = goodsIcon;
		this.buyedTime = buyedTime;
		// The parameter is spelled issueType and the field IssueType, so the bare name refers to
		// the field and needs no this.
		IssueType = issueType;
	}
	public String getBuyedTime() {
		return buyedTime;
	}
	public void setBuyedTime(String buyedTime) {
		this.buyedTime = buyedTime;
	}
	public String getIssueType() {
		return IssueType;
	}
	public void setIssueType(String issueType) {
		IssueType = issueType;
	}
	/**
	 * Sets every field of the class. Note the order: surplusSaleTimes comes right after memLuckNo,
	 * and checkCoupon, winMemberSaleTime, buyedTime and issueType follow goodsIcon.
	 */
	public MyJoinedDuobao(int id, String goodsTitle, String needSaleNum,
			String memberSaleTimes, String memberNickName, String memLuckNo,
			String surplusSaleTimes, String issueStutas, String memAccount,
			String issueLuckNo, long goodsId, String goodsIcon,
			String checkCoupon,String winMemberSaleTime,String buyedTime,String issueType) {
		super();
		this.id = id;
		this.goodsTitle = goodsTitle;
		this.needSaleNum = needSaleNum;
		this.memberSaleTimes = memberSaleTimes;
		this.memberNickName = memberNickName;
		this.memLuckNo = memLuckNo;
		this.surplusSaleTimes = surplusSaleTimes;
		this.issueStutas = issueStutas;
		this.memAccount = memAccount;
		this.issueLuckNo = issueLuckNo;
		this.goodsId = goodsId;
		this.goodsIcon = goodsIcon;
		this.checkCoupon = checkCoupon;
		this.winMemberSaleTime=winMemberSaleTime;
		this.buyedTime=buyedTime;
		IssueType=issueType;
	}
	public String getCheckCoupon() {
		return checkCoupon;
	}
	public void setCheckCoupon(String checkCoupon) {
		this.checkCoupon = checkCoupon;
	}
	/**
	 * These fields are declared after the constructors that assign them; Java allows this for
	 * instance fields, so their position has no effect.
	 */
	private String surplusSaleTimes;
	private String checkCoupon;
	/**
	 * Same as the 16-argument constructor without its last two parameters, so buyedTime and
	 * IssueType stay null.
	 */
	public MyJoinedDuobao(int id, String goodsTitle, String needSaleNum,
			String memberSaleTimes, String memberNickName, String memLuckNo,
			String surplusSaleTimes, String issueStutas, String memAccount,
			String issueLuckNo, long goodsId, String goodsIcon,
			String checkCoupon,String winMemberSaleTime) {
		super();
		this.id = id;
		this.goodsTitle = goodsTitle;
		this.needSaleNum = needSaleNum;
		this.memberSaleTimes = memberSaleTimes;
		this.memberNickName = memberNickName;
		this.memLuckNo = memLuckNo;
		this.surplusSaleTimes = surplusSaleTimes;
		this.issueStutas = issueStutas;
		this.memAccount = memAccount;
		this.issueLuckNo = issueLuckNo;
		this.goodsId = goodsId;
		this.goodsIcon = goodsIcon;
		this.checkCoupon = checkCoupon;
		this.winMemberSaleTime=winMemberSaleTime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGoodsTitle() {
		return goodsTitle;
	}
	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}
	public String getNeedSaleNum() {
		return needSaleNum;
	}
	public void setNeedSaleNum(String needSaleNum) {
		this.needSaleNum = needSaleNum;
	}
	public String getMemberSaleTimes() {
		return memberSaleTimes;
	}
	public void setMemberSaleTimes(String memberSaleTimes) {
		this.memberSaleTimes = memberSaleTimes;
	}
	public String getMemberNickName() {
		return memberNickName;
	}
	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}
	public String getMemLuckNo() {
		return memLuckNo;
	}
	public void setMemLuckNo(String memLuckNo) {
		this.memLuckNo = memLuckNo;
	}
	public String getSurplusSaleTimes() {
		return surplusSaleTimes;
	}
	public void setSurplusSaleTimes(String surplusSaleTimes) {
		this.surplusSaleTimes = surplusSaleTimes;
	}
	public String getIssueStutas() {
		return issueStutas;
	}
	public void setIssueStutas(String issueStutas) {
		this.issueStutas = issueStutas;
	}
	public String getMemAccount() {
		return memAccount;
	}
	public void setMemAccount(String memAccount) {
		this.memAccount = memAccount;
	}
	public String getIssueLuckNo() {
		return issueLuckNo;
	}
	public void setIssueLuckNo(String issueLuckNo) {
		this.issueLuckNo = issueLuckNo;
	}
	public long getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsIcon() {
		return goodsIcon;
	}
	public void setGoodsIcon(String goodsIcon) {
		this.goodsIcon = goodsIcon;
	}
	public String getWinMemberSaleTime() {
		return winMemberSaleTime;
	}
	public void setWinMemberSaleTime(String winMemberSaleTime) {
		this.winMemberSaleTime = winMemberSaleTime;
	}

	private String winMemberSaleTime;//中奖会员给本期商品买的次数
	/**
	 * Omits checkCoupon, buyedTime and IssueType, which stay null. surplusSaleTimes is the 7th
	 * parameter, which moves goodsId to 11th place.
	 */
	public MyJoinedDuobao(int id, String goodsTitle, String needSaleNum,
			String memberSaleTimes, String memberNickName, String memLuckNo,
			String surplusSaleTimes, String issueStutas, String memAccount,
			String issueLuckNo, long goodsId, String goodsIcon,
			String winMemberSaleTime) {
		super();
		this.id = id;
		this.goodsTitle = goodsTitle;
		this.needSaleNum = needSaleNum;
		this.memberSaleTimes = memberSaleTimes;
		this.memberNickName = memberNickName;
		this.memLuckNo = memLuckNo;
		this.surplusSaleTimes = surplusSaleTimes;
		this.issueStutas = issueStutas;
		this.memAccount = memAccount;
		this.issueLuckNo = issueLuckNo;
		this.goodsId = goodsId;
		this.goodsIcon = goodsIcon;
		this.winMemberSaleTime = winMemberSaleTime;
	}
	/**
	 * Every String field starts null and id and goodsId start at 0 until set through the setters.
	 */
	public MyJoinedDuobao() {
		super();
	}
}
