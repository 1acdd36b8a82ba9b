/*
 * Read-only holder of one gold record with four text fields set by the constructor.
 */
package com.elnera.bean;

/**
 * One gold record: createTime is its time and coin its amount. The server sends the time under the
 * JSON key "coin" and the amount under "createTime"; JsonUtil reads them into these names.
 */
public class RechargeDetailInfo {
	private String createTime;
	private String coin;
	private String origin;
	private String totalCoin;

	/**
	 * Parameters follow field meaning, not JSON keys: the JSON "coin" value goes in as createTime.
	 */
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
