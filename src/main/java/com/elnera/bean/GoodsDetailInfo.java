/*
 * Holds nine private fields describing one item's detail. They are set all at once by the
 * nine-argument constructor or one by one through the setters.
 */
package com.elnera.bean;

public class GoodsDetailInfo {
	private String issueSale;
	private String title;
	private String imgUrl;
	private String icon;
	private String goodsDetail;
	/**
	 * price, goodsId and id are primitive long and goodsStep is int, so unset values read as 0,
	 * not null.
	 */
	private long price;
	private long goodsId;
	private int goodsStep;
	
	private long id;

	/**
	 * Leaves the strings null and the numeric fields at 0.
	 */
	public GoodsDetailInfo() {
		super();
	}

	/**
	 * @param goodsDetail
	 *            商品详情
	 */
	public GoodsDetailInfo(String issueSale, String title, String imgUrl,
			String icon, String goodsDetail, long price, long goodsId,int goodsStep,
			long id) {
		super();
		// Arguments are stored without checks. Adjacent arguments of the same type, such as price
		// and goodsId, can be swapped and still compile, so callers must keep the declared order.
		this.issueSale = issueSale;
		this.title = title;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.goodsDetail = goodsDetail;
		this.price = price;
		this.goodsId = goodsId;
		this.goodsStep = goodsStep;
		this.id = id;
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

	public String getGoodsDetail() {
		return goodsDetail;
	}
	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsStep() {
		return goodsStep;
	}

	public void setGoodsStep(int goodsStep) {
		this.goodsStep = goodsStep;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
