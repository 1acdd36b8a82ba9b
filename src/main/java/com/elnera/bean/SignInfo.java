/*
 * Mutable holder of four String fields, date, issigned, isadded and num, with getter/setter pairs
 * and two constructors. The three-argument constructor leaves num null. No no-argument constructor
 * is declared, so every instance starts from one of these two.
 */
package com.elnera.bean;

/**
 * 签到信息bean
 */
public class SignInfo
{
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getIssigned()
	{
		return issigned;
	}

	public void setIssigned(String issigned)
	{
		this.issigned = issigned;
	}

	public String getIsadded()
	{
		return isadded;
	}

	public void setIsadded(String isadded)
	{
		this.isadded = isadded;
	}

	/**
	 * The flags are held as Strings, and this class does no parsing of them.
	 */
	String date, issigned, isadded;
	
	String num;

	public SignInfo(String date, String issigned, String isadded, String num)
	{
		super();
		this.date = date;
		this.issigned = issigned;
		this.isadded = isadded;
		this.num = num;
	}

	public SignInfo(String date, String issigned, String isadded)
	{
		super();
		this.date = date;
		this.issigned = issigned;
		this.isadded = isadded;
		
	}

}
