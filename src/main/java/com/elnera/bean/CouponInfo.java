/*
 * Holds the fields of one coupon record, mostly strings plus the int fields id and GoodsId, and is
 * marked Serializable. Four constructors fill different subsets of the fields. The fields are
 * public, so callers can bypass the getters and setters, which only read and write them.
 */
package com.elnera.bean;

import java.io.Serializable;

/**
 * With only String and int fields, every field can be written by default Java serialization.
 */
public class CouponInfo implements Serializable {
	/**
	 * 优惠券标题
	 */
	public String CoupTitle;
	/**
	 * 优惠券结束时间
	 */
	public String coupEndTime;
	/**
	 * 优惠券使用条件描述
	 */
	public String CoupCondition;
	/**
	 * 优惠券添加时间
	 */
	public String coupAddTime;
	/**
	 * 优惠券面值
	 */
	public String CoupMoney;
	/**
	 * 优惠券状态
	 */
	public String CoupStatus;
	/**
	 * 优惠券id
	 */
	public int id;

	/**
	 * 商品标题
	 */
	public String GoodsTitle;
	/**
	 * 优惠券说明
	 */
	public String CoupDesc;
	/**
	 * 商品id
	 */
	public int GoodsId;
	/**
	 * CoupIsNew has no Javadoc and is set only by the eleven-argument constructor or setCoupIsNew.
	 */
	public String CoupIsNew;

	
	
	/**
	 * This eleven-argument form is the only constructor that fills GoodsTitle, CoupDesc, GoodsId
	 * and CoupIsNew.
	 */
	public CouponInfo(String coupTitle, String coupEndTime,
			String coupCondition, String coupAddTime, String coupMoney,
			String coupStatus, int id, String goodsTitle, String coupDesc,
			int goodsId, String coupIsNew) {
		super();
		CoupTitle = coupTitle;
		this.coupEndTime = coupEndTime;
		CoupCondition = coupCondition;
		this.coupAddTime = coupAddTime;
		CoupMoney = coupMoney;
		CoupStatus = coupStatus;
		this.id = id;
		GoodsTitle = goodsTitle;
		CoupDesc = coupDesc;
		GoodsId = goodsId;
		CoupIsNew = coupIsNew;
	}
	/**
	 * The five-argument form omits coupEndTime and coupAddTime, leaving them null, and leaves
	 * GoodsId at 0.
	 */
	public CouponInfo(String coupTitle, String coupCondition, String coupMoney,
			String coupStatus, int id) {
		super();
		CoupTitle = coupTitle;
		CoupCondition = coupCondition;
		CoupMoney = coupMoney;
		CoupStatus = coupStatus;
		this.id = id;
	}

	/**
	 * The seven-argument form adds both time strings but leaves GoodsTitle, CoupDesc and CoupIsNew
	 * null and GoodsId at 0.
	 */
	public CouponInfo(String coupTitle, String coupEndTime,
			String coupCondition, String coupAddTime, String coupMoney,
			String coupStatus, int id) {
		super();
		CoupTitle = coupTitle;
		this.coupEndTime = coupEndTime;
		CoupCondition = coupCondition;
		this.coupAddTime = coupAddTime;
		CoupMoney = coupMoney;
		CoupStatus = coupStatus;
		this.id = id;
	}

	public String getCoupIsNew() {
		return CoupIsNew;
	}

	public void setCoupIsNew(String coupIsNew) {
		CoupIsNew = coupIsNew;
	}

	/**
	 * All string fields start null and both int fields start at 0.
	 */
	public CouponInfo() {
		super();
	}

	public String getCoupTitle() {
		return CoupTitle;
	}

	public void setCoupTitle(String coupTitle) {
		CoupTitle = coupTitle;
	}

	public String getCoupEndTime() {
		return coupEndTime;
	}

	public void setCoupEndTime(String coupEndTime) {
		this.coupEndTime = coupEndTime;
	}

	public String getCoupCondition() {
		return CoupCondition;
	}

	public void setCoupCondition(String coupCondition) {
		CoupCondition = coupCondition;
	}

	public String getCoupAddTime() {
		return coupAddTime;
	}

	public void setCoupAddTime(String coupAddTime) {
		this.coupAddTime = coupAddTime;
	}

	public String getCoupMoney() {
		return CoupMoney;
	}

	public void setCoupMoney(String coupMoney) {
		CoupMoney = coupMoney;
	}

	public String getCoupStatus() {
		return CoupStatus;
	}

	public void setCoupStatus(String coupStatus) {
		CoupStatus = coupStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取商品标题
	 * 
	 * @return the goodsTitle
	 */

	public String getGoodsTitle() {
		return GoodsTitle;
	}

	/**
	 * 设置商品标题
	 * 
	 */

	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}

	/**
	 * 获取优惠券说明
	 * 
	 * @return the coupDesc
	 */

	public String getCoupDesc() {
		return CoupDesc;
	}

	/**
	 * 设置优惠券说明
	 * 
	 */

	public void setCoupDesc(String coupDesc) {
		CoupDesc = coupDesc;
	}

	/**
	 * 获取商品id
	 * 
	 * @return the goodsId
	 */

	public int getGoodsId() {
		return GoodsId;
	}

	/**
	 * 设置商品id
	 * 
	 */

	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}

}
