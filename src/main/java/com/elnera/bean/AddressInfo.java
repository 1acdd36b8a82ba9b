/*
 * Holder of one delivery address, set once by the constructor and read through getters only.
 */
package com.elnera.bean;

/** Arguments in the order JsonUtil.parseAddress passes them; memStatus is not read. */
public class AddressInfo {
	private String memMobile;
	private String id;
	private String memName;
	private String memAddress;

	/**
	 * The phone comes first and the name third; all five parameters are String, so a swap still
	 * compiles.
	 */
	public AddressInfo(String memMobile, String id, String memName, String memAddress, String memStatus) {
		this.memMobile = memMobile;
		this.id = id;
		this.memName = memName;
		this.memAddress = memAddress;
	}

	public String getMemMobile() {
		return memMobile;
	}

	public String getId() {
		return id;
	}

	public String getMemName() {
		return memName;
	}

	public String getMemAddress() {
		return memAddress;
	}
}
