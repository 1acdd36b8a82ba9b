/*
 * Mutable holder of goods, count, lucky-number, status and delivery values, filled by one of three
 * constructors and then read or replaced through getter/setter pairs that store their argument
 * unchecked. The 14-argument constructor sets every field, the 12-argument one leaves emsAddress
 * and emsType null, and the no-argument one leaves all fields at their defaults. All fields are
 * package-private, and every value except the int id is a String.
 */
package com.elnera.bean;

public class RewardRecordInfo
{

	/**
	 * Only id, the second argument, differs in type. The other 13 parameters are Strings, so
	 * swapping two of them still compiles and stores each in the other's field.
	 */
	public RewardRecordInfo(String goodsImg, int id, String goodsTitle,
			String needSaleNum, String memberSaleTimes, String memberNickName,
			String memLuckNo, String surplusSaleTimes, String issueLuckNo,
			String issueStutas, String adressStatus, String issuePrizeTime,
			String emsAddress, String emsType)
	{
		super();
		this.goodsImg = goodsImg;
		this.id = id;
		this.goodsTitle = goodsTitle;
		this.needSaleNum = needSaleNum;
		this.memberSaleTimes = memberSaleTimes;
		this.memberNickName = memberNickName;
		this.memLuckNo = memLuckNo;
		this.surplusSaleTimes = surplusSaleTimes;
		this.issueLuckNo = issueLuckNo;
		this.issueStutas = issueStutas;
		this.adressStatus = adressStatus;
		this.issuePrizeTime = issuePrizeTime;
		this.emsAddress=emsAddress;
		this.emsType=emsType;
	}

	public String getEmsAddress()
	{
		return emsAddress;
	}

	public void setEmsAddress(String emsAddress)
	{
		this.emsAddress = emsAddress;
	}

	public String getEmsType()
	{
		return emsType;
	}

	public void setEmsType(String emsType)
	{
		this.emsType = emsType;
	}

	String goodsImg;//商品图片
	/**
	 * This is the only numeric field; it stays 0 after the no-argument constructor until setId is
	 * called.
	 */
	int id;//期数id
	String goodsTitle;	//商品title
	/**
	 * Kept as a String, like memberSaleTimes and surplusSaleTimes. Nothing in this class parses or
	 * relates these counts, so any arithmetic between them is left to the caller.
	 */
	String needSaleNum;//揭晓需要的参与次数
	String memberSaleTimes;
	String memberNickName;
	String memLuckNo;
	String surplusSaleTimes;
	String issueLuckNo;
	String issueStutas;//开奖结果
	String adressStatus;//收货地址的状态
	String emsAddress;//物流地址
	String emsType;//快递种类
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

	public String getIssueLuckNo() {
		return issueLuckNo;
	}

	public void setIssueLuckNo(String issueLuckNo) {
		this.issueLuckNo = issueLuckNo;
	}

	public String getIssueStutas() {
		return issueStutas;
	}

	public void setIssueStutas(String issueStutas) {
		this.issueStutas = issueStutas;
	}

	public String getAdressStatus() {
		return adressStatus;
	}

	public void setAdressStatus(String adressStatus) {
		this.adressStatus = adressStatus;
	}

	public String getIssuePrizeTime() {
		return issuePrizeTime;
	}

	public void setIssuePrizeTime(String issuePrizeTime) {
		this.issuePrizeTime = issuePrizeTime;
	}
	/**
	 * Declared among the accessors, which has no effect; both multi-argument constructors set it.
	 */
	String issuePrizeTime;	//开奖时间
	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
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
	/**
	 * Stores the first twelve parameters of the wider constructor in the same order and leaves
	 * emsAddress and emsType null.
	 */
	public RewardRecordInfo(String goodsImg, int id, String goodsTitle,
			String needSaleNum, String memberSaleTimes, String memberNickName,
			String memLuckNo, String surplusSaleTimes, String issueLuckNo,
			String issueStutas, String adressStatus, String issuePrizeTime) {
		super();
		this.goodsImg = goodsImg;
		this.id = id;
		this.goodsTitle = goodsTitle;
		this.needSaleNum = needSaleNum;
		this.memberSaleTimes = memberSaleTimes;
		this.memberNickName = memberNickName;
		this.memLuckNo = memLuckNo;
		this.surplusSaleTimes = surplusSaleTimes;
		this.issueLuckNo = issueLuckNo;
		this.issueStutas = issueStutas;
		this.adressStatus = adressStatus;
		this.issuePrizeTime = issuePrizeTime;
	}
	/**
	 * Leaves every String null and id at 0.
	 */
	public RewardRecordInfo() {}

}
