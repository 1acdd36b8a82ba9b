package com.elnera.bean;

/** Arguments by position as JsonUtil passes them (its first is the JSON "coin", its second "createTime"). */
public class RechargeDetailInfo {
	private String createTime;
	private String coin;
	private String origin;
	private String totalCoin;

	public RechargeDetailInfo(String createTime, String coin, String origin, String totalCoin) {
		this.createTime = createTime;
		this.coin = coin;
		this.origin = origin;
		this.totalCoin = totalCoin;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCoin() {
		return coin;
	}

	public String getOrigin() {
		return origin;
	}

	public String getTotalCoin() {
		return totalCoin;
	}
}
