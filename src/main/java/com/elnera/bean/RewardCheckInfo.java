/*
 * Read-only holder of one sale record: date text, timestamp id, account and nickname.
 */
package com.elnera.bean;

/** time is the sale date text, id the sale timestamp. */
public class RewardCheckInfo {
	private String time;
	private String id;
	private String account;
	private String nickName;

	public RewardCheckInfo(String time, String id, String account, String nickName) {
		this.time = time;
		this.id = id;
		this.account = account;
		this.nickName = nickName;
	}

	public String getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getNickName() {
		return nickName;
	}
}
