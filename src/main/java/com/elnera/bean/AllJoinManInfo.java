/*
 * Holds seven string values for one entry. They are set through overlapping constructors or the
 * setters, with no checks or conversion applied to any of them.
 */
package com.elnera.bean;

public class AllJoinManInfo {
	/**
	 * 头像(可为空)
	 */
	private String headimg;
	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	/**
	 * 购买时间
	 */
	private String saleDateStr;
	/**
	 * 用户昵称
	 */
	private String nickName;
	/**
	 * 购买人次
	 */
	private String pticipatNum;
	/**
	 * 保留账号
	 */
	private String account;
	/**
	 * ip
	 */
	private String ipStr;
	/**
	 * Unlike the other fields, id is filled only by the seven-argument constructor or setId; every
	 * shorter constructor leaves it null.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The parameter order here differs from the field declaration order: headimg and id are passed
	 * last.
	 */
	public AllJoinManInfo(String saleDateStr, String nickName,
			String pticipatNum, String account, String ipStr, String headimg,
			String id) {

		this.saleDateStr = saleDateStr;
		this.nickName = nickName;
		this.pticipatNum = pticipatNum;
		this.account = account;
		this.ipStr = ipStr;
		this.headimg = headimg;
		this.id = id;
	}

	/**
	 * The five-argument form leaves both headimg and id null, so anyone reading them must expect
	 * null.
	 */
	public AllJoinManInfo(String saleDateStr, String nickName,
			String pticipatNum, String account, String ipStr) {
		this.saleDateStr = saleDateStr;
		this.nickName = nickName;
		this.pticipatNum = pticipatNum;
		this.account = account;
		this.ipStr = ipStr;
	}

	/**
	 * The six-argument form sets headimg but still leaves id null.
	 */
	public AllJoinManInfo(String saleDateStr, String nickName,
			String pticipatNum, String account, String ipStr, String headimg) {
		this.saleDateStr = saleDateStr;
		this.nickName = nickName;
		this.pticipatNum = pticipatNum;
		this.account = account;
		this.ipStr = ipStr;
		this.headimg = headimg;
	}

	/**
	 * Every field stays null until a setter runs.
	 */
	public AllJoinManInfo() {
		super();
	}

	public String getSaleDateStr() {
		return saleDateStr;
	}

	public void setSaleDateStr(String saleDateStr) {
		this.saleDateStr = saleDateStr;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPticipatNum() {
		return pticipatNum;
	}

	public void setPticipatNum(String pticipatNum) {
		this.pticipatNum = pticipatNum;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIpStr() {
		return ipStr;
	}

	public void setIpStr(String ipStr) {
		this.ipStr = ipStr;
	}

}
