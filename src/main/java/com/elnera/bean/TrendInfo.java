/*
 * Mutable holder of eight package-private String fields, each with a getter/setter pair. Its three
 * constructors nest: 6 arguments fill trendName through trendPrice, 7 also fill trendBuyTime, and
 * 8 also fill memBuyTime. Whatever a constructor omits stays null, and since no no-argument
 * constructor is declared, Java provides none.
 */
package com.elnera.bean;

public class TrendInfo
{

	/**
	 * Field order here matches the constructors' parameter order. All fields are Strings, so
	 * arguments passed out of order still compile and are stored in the wrong fields.
	 */
	String trendName,trendIssue,trendTimes,trendNum,trendInfo,trendPrice,trendBuyTime,memBuyTime;

	/**
	 * @return the memBuyTime
	 */
	public String getMemBuyTime() {
		return memBuyTime;
	}

	/**
	 * @param memBuyTime the memBuyTime to set
	 */
	public void setMemBuyTime(String memBuyTime) {
		this.memBuyTime = memBuyTime;
	}

	/**
	 * @return the trendBuyTime
	 */
	public String getTrendBuyTime() {
		return trendBuyTime;
	}

	/**
	 * @param trendBuyTime the trendBuyTime to set
	 */
	public void setTrendBuyTime(String trendBuyTime) {
		this.trendBuyTime = trendBuyTime;
	}

	public String getTrendName() {
		return trendName;
	}

	public void setTrendName(String trendName) {
		this.trendName = trendName;
	}

	public String getTrendIssue() {
		return trendIssue;
	}

	public void setTrendIssue(String trendIssue) {
		this.trendIssue = trendIssue;
	}

	public String getTrendTimes() {
		return trendTimes;
	}

	public void setTrendTimes(String trendTimes) {
		this.trendTimes = trendTimes;
	}

	public String getTrendNum() {
		return trendNum;
	}

	public void setTrendNum(String trendNum) {
		this.trendNum = trendNum;
	}

	public String getTrendInfo() {
		return trendInfo;
	}

	public void setTrendInfo(String trendInfo) {
		this.trendInfo = trendInfo;
	}

	public String getTrendPrice() {
		return trendPrice;
	}

	public void setTrendPrice(String trendPrice) {
		this.trendPrice = trendPrice;
	}

	/**
	 * Leaves trendBuyTime and memBuyTime null.
	 */
	public TrendInfo(String trendName, String trendIssue, String trendTimes,
			String trendNum, String trendInfo, String trendPrice)
	{
		super();
		this.trendName = trendName;
		this.trendIssue = trendIssue;
		this.trendTimes = trendTimes;
		this.trendNum = trendNum;
		this.trendInfo = trendInfo;
		this.trendPrice = trendPrice;
	}

	/**
	 * Leaves memBuyTime null; it can then be set only through setMemBuyTime.
	 */
	public TrendInfo(String trendName, String trendIssue, String trendTimes,
			String trendNum, String trendInfo, String trendPrice,
			String trendBuyTime)
	{
		super();
		this.trendName = trendName;
		this.trendIssue = trendIssue;
		this.trendTimes = trendTimes;
		this.trendNum = trendNum;
		this.trendInfo = trendInfo;
		this.trendPrice = trendPrice;
		this.trendBuyTime = trendBuyTime;
	}

	/**
	 * This is the only constructor that sets memBuyTime.
	 */
	public TrendInfo(String trendName, String trendIssue, String trendTimes,
			String trendNum, String trendInfo, String trendPrice,
			String trendBuyTime, String memBuyTime)
	{
		super();
		this.trendName = trendName;
		this.trendIssue = trendIssue;
		this.trendTimes = trendTimes;
		this.trendNum = trendNum;
		this.trendInfo = trendInfo;
		this.trendPrice = trendPrice;
		this.trendBuyTime = trendBuyTime;
		this.memBuyTime = memBuyTime;
	}

}
