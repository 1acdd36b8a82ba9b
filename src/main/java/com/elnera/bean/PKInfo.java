/*
 * Holds a PK goods entry: icon, title, member count, goods id, record id and price, all kept as
 * text except the long id.
 */
package com.elnera.bean;

import java.io.Serializable;

/**
 * Instances can go through Java serialization, and since no field is transient all six are
 * written.
 */
public class PKInfo implements Serializable {


    public  String GoodsIcon;
    public  String GoodsTitle;
    public  String memCount;
    public String getGoodsIcon() {
		return GoodsIcon;
	}
	public void setGoodsIcon(String goodsIcon) {
		GoodsIcon = goodsIcon;
	}
	public String getGoodsTitle() {
		return GoodsTitle;
	}
	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}
	public String getMemCount() {
		return memCount;
	}
	public void setMemCount(String memCount) {
		this.memCount = memCount;
	}
	public String getGoodsId() {
		return GoodsId;
	}
	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getGoodsPrice() {
		return GoodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}
	/**
	 * GoodsId is a String here while id is a long.
	 */
	public  String GoodsId;
    public  long id;
    public  String GoodsPrice;

    /**
     * The only constructor; every instance is created with all six values.
     */
    public PKInfo(String goodsIcon, String goodsTitle,
			String memCount, String goodsId, long id, String goodsPrice) {
		super();
		GoodsIcon = goodsIcon;
		GoodsTitle = goodsTitle;
		this.memCount = memCount;
		GoodsId = goodsId;
		this.id = id;
		GoodsPrice = goodsPrice;
	}

    
}
