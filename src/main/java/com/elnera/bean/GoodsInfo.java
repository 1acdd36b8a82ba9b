/*
 * Holds one item's listing data: text fields; the numbers price, id, goodsId, goodsStep and
 * goodsStart; a set of last-prefixed strings; and classId and GoodsSubTitle. Six constructors with
 * arguments fill different subsets, and the no-argument one leaves everything at its default;
 * setters and the public fields allow later changes. equals and hashCode compare the same eight
 * fields, so two instances that differ only in goodsStart, goodsTopIcon, classId, GoodsSubTitle or
 * the last-prefixed fields count as equal and hash alike. toString prints those same eight fields,
 * and every field type is String or a primitive.
 */
package com.elnera.bean;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

	/**
	 * No constructor sets classId; only setClassId or direct assignment fills it.
	 */
	public String classId;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * 商品期数
	 */
	public String issueSale;
	/**
	 * 商品标题
	 */
	public String title;
	/**
	 * 商品主图url
	 */
	public String imgUrl;
	/**
	 * 商品icon
	 */
	public String icon;
	/**
	 * 商品总价格
	 */
	public long price;
	public long id;
	/**
	 * 商品开始期id
	 */
	public long goodsId;
	/**
	 * 商品刻度
	 */
	public int goodsStep;
	/**
	 * 商品已售刻度
	 */
	public int goodsStart;
	/**
	 * 商品顶部状态
	 */
	public String goodsTopIcon;

	/**
	 * These last-prefixed strings and GoodsSubTitle are filled only by the seventeen-argument
	 * constructor or their setters.
	 */
	public String lastIssueId;
	public String lastMemAccount;
	public String lastMemNickname;
	public String lastMenSale;
	public String lastIssueLuckNo;
	public String lastIssuePrizeTime;
	public String lastMemLoginIp;
	public String GoodsSubTitle;
	

	public String getGoodsSubTitle() {
		return GoodsSubTitle;
	}

	public void setGoodsSubTitle(String goodsSubTitle) {
		GoodsSubTitle = goodsSubTitle;
	}

	/**
	 * 商品已售刻度
	 * 
	 * @return the goodsStart
	 */

	public int getGoodsStart() {
		return goodsStart;
	}

	/**
	 * 设置已售刻度
	 * 
	 */

	public void setGoodsStart(int goodsStart) {
		// goodsStart is not part of equals or hashCode, so changing it through this setter does
		// not alter how an instance hashes.
		this.goodsStart = goodsStart;
	}

	/**
	 * 商品标题，商品主图url，商品icon，商品总价格，id
	 */
	public GoodsInfo(String title, String imgUrl, String icon, long price,
			long id) {
		super();
		this.title = title;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.price = price;
		this.id = id;
	}

	/**
	 * 商品期数，商品标题，商品主图url，商品icon，商品总价格，最新期id 构造器
	 */
	public GoodsInfo(String issueSale, String title, String imgUrl,
			String icon, long price, long id, long goodsId, int goodsStep,
			int goodsStart) {
		super();
		// This form matches the ten-argument form below, except that goodsTopIcon stays null.
		this.issueSale = issueSale;
		this.title = title;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.price = price;
		this.id = id;
		this.goodsId = goodsId;
		this.goodsStep = goodsStep;
		this.goodsStart = goodsStart;
	}

	/**
	 * 商品期数，商品标题，商品主图url，商品icon，商品总价格，最新期id
	 */
	public GoodsInfo(String issueSale, String title, String imgUrl,
			String icon, long price, long id, long goodsId, int goodsStep,
			int goodsStart, String goodsTopIcon) {
		super();
		this.issueSale = issueSale;
		this.title = title;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.price = price;
		this.id = id;
		this.goodsId = goodsId;
		this.goodsStep = goodsStep;
		this.goodsStart = goodsStart;
		// Only this constructor sets goodsTopIcon.
		this.goodsTopIcon = goodsTopIcon;
	}

	public String getGoodsTopIcon() {
		return goodsTopIcon;
	}

	public void setGoodsTopIcon(String goodsTopIcon) {
		this.goodsTopIcon = goodsTopIcon;
	}

	public String getIssueSale() {
		return issueSale;
	}

	public void setIssueSale(String issueSale) {
		this.issueSale = issueSale;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 商品开始期id
	 * 
	 * @return the goodsId
	 */

	public long getGoodsId() {
		return goodsId;
	}

	/**
	 * 设置商品开始期id
	 * 
	 */

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * 商品刻度
	 * 
	 * @return the goodsStep
	 */

	public int getGoodsStep() {
		return goodsStep;
	}

	/**
	 * 设置商品刻度
	 * 
	 */

	public void setGoodsStep(int goodsStep) {
		this.goodsStep = goodsStep;
	}

	public String getLastIssueId() {
		return lastIssueId;
	}

	public void setLastIssueId(String lastIssueId) {
		this.lastIssueId = lastIssueId;
	}

	public String getLastMemAccount() {
		return lastMemAccount;
	}

	public void setLastMemAccount(String lastMemAccount) {
		this.lastMemAccount = lastMemAccount;
	}

	public String getLastMemNickname() {
		return lastMemNickname;
	}

	public void setLastMemNickname(String lastMemNickname) {
		this.lastMemNickname = lastMemNickname;
	}

	public String getLastMenSale() {
		return lastMenSale;
	}

	public void setLastMenSale(String lastMenSale) {
		this.lastMenSale = lastMenSale;
	}

	public String getLastIssueLuckNo() {
		return lastIssueLuckNo;
	}

	public void setLastIssueLuckNo(String lastIssueLuckNo) {
		this.lastIssueLuckNo = lastIssueLuckNo;
	}

	public String getLastIssuePrizeTime() {
		return lastIssuePrizeTime;
	}

	public void setLastIssuePrizeTime(String lastIssuePrizeTime) {
		this.lastIssuePrizeTime = lastIssuePrizeTime;
	}

	public String getLastMemLoginIp() {
		return lastMemLoginIp;
	}

	public void setLastMemLoginIp(String lastMemLoginIp) {
		this.lastMemLoginIp = lastMemLoginIp;
	}

	public GoodsInfo(String issueSale, String title, String imgUrl,
			String icon, long price, long id, long goodsId, int goodsStep,
			int goodsStart, String lastIssueId, String lastMemAccount,
			String lastMemNickname, String lastMenSale, String lastIssueLuckNo,
			String lastIssuePrizeTime, String lastMemLoginIp,
			String goodsSubTitle) {
		super();
		// The seventeen-argument form sets every field except classId and goodsTopIcon.
		this.issueSale = issueSale;
		this.title = title;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.price = price;
		this.id = id;
		this.goodsId = goodsId;
		this.goodsStep = goodsStep;
		this.goodsStart = goodsStart;
		this.lastIssueId = lastIssueId;
		this.lastMemAccount = lastMemAccount;
		this.lastMemNickname = lastMemNickname;
		this.lastMenSale = lastMenSale;
		this.lastIssueLuckNo = lastIssueLuckNo;
		this.lastIssuePrizeTime = lastIssuePrizeTime;
		this.lastMemLoginIp = lastMemLoginIp;
		GoodsSubTitle = goodsSubTitle;
	}

	/**
	 * 商品期数，商品标题，商品主图url，商品icon，商品总价格，最新期id
	 */
	public GoodsInfo(String issueSale, String title, String imgUrl,
			String icon, long price, long id, long goodsId, int goodsStep) {
		super();
		// The eight-argument form leaves goodsStart at 0 and the remaining strings null.
		this.issueSale = issueSale;
		this.title = title;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.price = price;
		this.id = id;
		this.goodsId = goodsId;
		this.goodsStep = goodsStep;
	}

	/**
	 * 商品期数，商品标题，商品icon，商品总价格
	 */

	public GoodsInfo(String issueSale, String title, String icon, long price,
			long goodsId, int goodsStep) {
		super();
		// The six-argument form skips imgUrl and id, so imgUrl is null and id is 0. Both fields
		// feed equals and hashCode, so such instances match only others with the same null imgUrl
		// and zero id.
		this.issueSale = issueSale;
		this.title = title;
		this.icon = icon;
		this.price = price;
		this.goodsId = goodsId;
		this.goodsStep = goodsStep;
	}

	/**
	 * All strings start null and all numbers start at 0.
	 */
	public GoodsInfo() {
		super();
	}

	@Override
	public String toString() {
		// Prints the same eight fields that equals and hashCode use; goodsStart and the other
		// fields are left out.
		return "GoodsInfo [issueSale=" + issueSale + ", title=" + title
				+ ", imgUrl=" + imgUrl + ", icon=" + icon + ", price=" + price
				+ ", id=" + id + ", goodsId=" + goodsId + ", goodsStep="
				+ goodsStep + "]";
	}

	@Override
	public int hashCode() {
		// Starts at 1, then for each of the eight fields in turn multiplies by 31 and adds that
		// field's hash, so field order affects the result.
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit goodsId into 32 bits by XORing its high half into its low half before
		// the int cast. For goodsId 4294967301 (2^32 + 5), the high half is 1, and 5 XOR 1 gives
		// 4.
		result = prime * result + (int) (goodsId ^ (goodsId >>> 32));
		result = prime * result + goodsStep;
		// A null string contributes 0 instead of calling hashCode, which agrees with equals
		// treating two nulls as equal.
		result = prime * result + ((icon == null) ? 0 : icon.hashCode());
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((imgUrl == null) ? 0 : imgUrl.hashCode());
		result = prime * result
				+ ((issueSale == null) ? 0 : issueSale.hashCode());
		result = prime * result + (int) (price ^ (price >>> 32));
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The identity check returns early; null, and any other runtime class including
		// subclasses, is then rejected.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GoodsInfo other = (GoodsInfo) obj;
		// Primitive fields compare with !=, string fields go through the null-aware pattern below,
		// and the first mismatch returns false.
		if (goodsId != other.goodsId)
			return false;
		if (goodsStep != other.goodsStep)
			return false;
		if (icon == null) {
			if (other.icon != null)
				return false;
		} else if (!icon.equals(other.icon))
			return false;
		if (id != other.id)
			return false;
		if (imgUrl == null) {
			if (other.imgUrl != null)
				return false;
		} else if (!imgUrl.equals(other.imgUrl))
			return false;
		if (issueSale == null) {
			if (other.issueSale != null)
				return false;
		} else if (!issueSale.equals(other.issueSale))
			return false;
		if (price != other.price)
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		// Reached only when all eight compared fields match.
		return true;
	}

}
