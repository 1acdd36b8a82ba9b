/*
 * Mutable data holder: four constructors fill different subsets of the same fields, and a
 * getter/setter pair reads or replaces each field afterwards with no checks. Any field a
 * constructor leaves out keeps its Java default, null for the Strings and 0 for the three ints, so
 * an omitted value cannot be told apart from one set to null or 0.
 */
package com.elnera.bean;

/**
 * Plain holder for one reward's detail. Every field is package-private, so code outside
 * com.elnera.bean reaches them only through the accessors.
 */
public class RewardDetailInfo
{

	/**
	 * Both payee fields are set only by the 13-argument constructor or their setters; the other
	 * constructors leave them null.
	 */
	String payeeAccount;
	String payeeRealName;
	public String getPayeeAccount()
	{
		return payeeAccount;
	}
	public void setPayeeAccount(String payeeAccount)
	{
		this.payeeAccount = payeeAccount;
	}
	public String getPayeeRealName()
	{
		return payeeRealName;
	}
	public void setPayeeRealName(String payeeRealName)
	{
		this.payeeRealName = payeeRealName;
	}
	/**
	 * Fills every field. The parameters are positional: eight Strings, three ints, then two more
	 * Strings. Passing two same-typed values in swapped order still compiles and stores each in
	 * the other's field.
	 */
	public RewardDetailInfo(String addressInfo, String goodsTitle,
			String goodsImg, String firstAddressInfo, String issueStatus,
			String time, String issueAddrTime, String emsInfo, int classId,
			int id, int goodsId,String payeeAccount,String payeeRealName) {
		super();
		this.addressInfo = addressInfo;
		this.goodsTitle = goodsTitle;
		this.goodsImg = goodsImg;
		this.firstAddressInfo = firstAddressInfo;
		this.issueStatus = issueStatus;
		this.time = time;
		this.issueAddrTime = issueAddrTime;
		this.emsInfo = emsInfo;
		this.classId = classId;
		this.id = id;
		this.goodsId = goodsId;
		this.payeeAccount=payeeAccount;
		this.payeeRealName=payeeRealName;
	}
	/**
	 * Declared after the first constructor; Java gives fields their defaults before any
	 * constructor body runs, so this position changes nothing.
	 */
	String addressInfo;
	String goodsTitle;
	String goodsImg;
	String firstAddressInfo,issueStatus,time,issueAddrTime,emsInfo;
	/**
	 * goodsId is assigned only by the 13- and 11-argument constructors and by setGoodsId; the
	 * other constructors leave it at 0.
	 */
	int classId,id,goodsId;
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}
	public String getGoodsTitle() {
		return goodsTitle;
	}
	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
	public String getFirstAddressInfo() {
		return firstAddressInfo;
	}
	public void setFirstAddressInfo(String firstAddressInfo) {
		this.firstAddressInfo = firstAddressInfo;
	}
	public String getIssueStatus() {
		return issueStatus;
	}
	public void setIssueStatus(String issueStatus) {
		this.issueStatus = issueStatus;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getIssueAddrTime() {
		return issueAddrTime;
	}
	public void setIssueAddrTime(String issueAddrTime) {
		this.issueAddrTime = issueAddrTime;
	}
	public String getEmsInfo() {
		return emsInfo;
	}
	public void setEmsInfo(String emsInfo) {
		this.emsInfo = emsInfo;
	}
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Leaves goodsId at 0 and both payee fields null.
	 */
	public RewardDetailInfo(String addressInfo, String goodsTitle,
			String goodsImg, String firstAddressInfo, String issueStatus,
			String time, String issueAddrTime, String emsInfo, int classId,
			int id) {
		super();
		this.addressInfo = addressInfo;
		this.goodsTitle = goodsTitle;
		this.goodsImg = goodsImg;
		this.firstAddressInfo = firstAddressInfo;
		this.issueStatus = issueStatus;
		this.time = time;
		this.issueAddrTime = issueAddrTime;
		this.emsInfo = emsInfo;
		this.classId = classId;
		this.id = id;
	}
	/**
	 * Sets the same ten fields as the 10-argument constructor plus goodsId; the payee fields stay
	 * null.
	 */
	public RewardDetailInfo(String addressInfo, String goodsTitle,
			String goodsImg, String firstAddressInfo, String issueStatus,
			String time, String issueAddrTime, String emsInfo, int classId,
			int id, int goodsId) {
		super();
		this.addressInfo = addressInfo;
		this.goodsTitle = goodsTitle;
		this.goodsImg = goodsImg;
		this.firstAddressInfo = firstAddressInfo;
		this.issueStatus = issueStatus;
		this.time = time;
		this.issueAddrTime = issueAddrTime;
		this.emsInfo = emsInfo;
		this.classId = classId;
		this.id = id;
		this.goodsId = goodsId;
	}
	/**
	 * Every field starts at its default and is filled through the setters.
	 */
	public RewardDetailInfo(){}


}
