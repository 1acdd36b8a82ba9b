/*
 * Serializable holder for one reward listing, with six public String fields that are each also
 * reachable through a getter/setter pair. The five-argument constructor leaves classId null. No
 * no-argument constructor is declared, so Java supplies none, and every instance starts from one
 * of these two constructors.
 */
package com.elnera.bean;

import java.io.Serializable;

public class RewardInfo implements Serializable
{

	public String getClassId()
	{
		return classId;
	}

	public void setClassId(String classId)
	{
		this.classId = classId;
	}

	/**
	 * Fields are assigned in parameter order. All six are Strings, so swapped arguments compile
	 * without complaint.
	 */
	public RewardInfo(String goodsIcon, String goodsPrice, String goodsTitle,
			String id, String goodsSort,String classId)
	{
		super();
		this.goodsIcon = goodsIcon;
		this.goodsPrice = goodsPrice;
		this.goodsTitle = goodsTitle;
		this.id = id;
		this.goodsSort = goodsSort;
		this.classId=classId;
	}

	public RewardInfo(String goodsIcon, String goodsPrice, String goodsTitle,
			String id, String goodsSort)
	{
		super();
		this.goodsIcon = goodsIcon;
		this.goodsPrice = goodsPrice;
		this.goodsTitle = goodsTitle;
		this.id = id;
		this.goodsSort = goodsSort;
	}

	/**
	 * These are public, so code can write them directly without going through the setters.
	 */
	public String goodsIcon, goodsPrice, goodsTitle, id, goodsSort,classId;

	public String getGoodsIcon()
	{
		return goodsIcon;
	}

	public void setGoodsIcon(String goodsIcon)
	{
		this.goodsIcon = goodsIcon;
	}

	public String getGoodsPrice()
	{
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice)
	{
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsTitle()
	{
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle)
	{
		this.goodsTitle = goodsTitle;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getGoodsSort()
	{
		return goodsSort;
	}

	public void setGoodsSort(String goodsSort)
	{
		this.goodsSort = goodsSort;
	}
}
