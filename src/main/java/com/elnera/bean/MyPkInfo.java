/*
 * Holds the data for one pairing of two members. For each side it keeps a name, an image and a
 * member id, and it also carries goods title and id, issue status, issue lucky number and a result
 * string. Nothing is derived; the constructors and setters store values and the getters return
 * them. The field set filled depends on the constructor chosen.
 */
package com.elnera.bean;

/**
 * One PK record between a left and a right member. Fields are package-private, so code in
 * com.elnera.bean can read or write them without the accessors. There is no no-argument
 * constructor, so every instance starts from one of the three below.
 */
public class MyPkInfo {

	/**
	 * Unlike goodsId, which is a long, this id is an int.
	 */
	int id;
	String LeftMemName;
	String RightMemName;
	String LeftMemImg;
	String RightMemImg;
	String LeftMemId;
	public String getLeftMemId() {
		return LeftMemId;
	}

	public void setLeftMemId(String leftMemId) {
		LeftMemId = leftMemId;
	}

	public String getRightMemId() {
		return RightMemId;
	}

	public void setRightMemId(String rightMemId) {
		RightMemId = rightMemId;
	}

	String RightMemId;
	/**
	 * Fills only the two members' names, images and ids. goodsId stays 0, and pkResult,
	 * GoodsTitle, issueStatus and IssueLuckNo stay null.
	 */
	public MyPkInfo(int id, String leftMemName, String rightMemName,
			String leftMemImg, String rightMemImg, String leftMemId,
			String rightMemId) {
		super();
		this.id = id;
		// Parameters are lower-camel and the fields upper-camel, so these bare names assign the
		// fields.
		LeftMemName = leftMemName;
		RightMemName = rightMemName;
		LeftMemImg = leftMemImg;
		RightMemImg = rightMemImg;
		LeftMemId = leftMemId;
		RightMemId = rightMemId;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	long goodsId;
	
	public String getPkResult() {
		return pkResult;
	}

	public void setPkResult(String pkResult) {
		this.pkResult = pkResult;
	}

	String pkResult;
	
	
	String GoodsTitle;
	String issueStatus;
	String IssueLuckNo;
	
	public String getGoodsTitle() {
		return GoodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIssueStatus() {
		return issueStatus;
	}

	public void setIssueStatus(String issueStatus) {
		this.issueStatus = issueStatus;
	}

	public String getIssueLuckNo() {
		return IssueLuckNo;
	}

	public void setIssueLuckNo(String issueLuckNo) {
		IssueLuckNo = issueLuckNo;
	}

	public String getLeftMemName() {
		return LeftMemName;
	}

	public void setLeftMemName(String leftMemName) {
		LeftMemName = leftMemName;
	}

	public String getRightMemName() {
		return RightMemName;
	}

	public void setRightMemName(String rightMemName) {
		RightMemName = rightMemName;
	}

	public String getLeftMemImg() {
		return LeftMemImg;
	}

	public void setLeftMemImg(String leftMemImg) {
		LeftMemImg = leftMemImg;
	}

	public String getRightMemImg() {
		return RightMemImg;
	}

	public void setRightMemImg(String rightMemImg) {
		RightMemImg = rightMemImg;
	}


	/**
	 * Parameter order differs from the first constructor: goodsTitle comes before id, and goodsId
	 * comes last. LeftMemId and RightMemId stay null, so getLeftMemId and getRightMemId return
	 * null for such instances.
	 */
	public MyPkInfo(String goodsTitle, int id, String issueStatus,
			String issueLuckNo, String leftMemName, String rightMemName,
			String leftMemImg, String rightMemImg, String pkResult,long goodsId) {
		super();
		GoodsTitle = goodsTitle;
		this.id = id;
		this.issueStatus = issueStatus;
		IssueLuckNo = issueLuckNo;
		LeftMemName = leftMemName;
		RightMemName = rightMemName;
		LeftMemImg = leftMemImg;
		RightMemImg = rightMemImg;
		this.pkResult = pkResult;
		this.goodsId=goodsId;
	}

	/**
	 * Takes the 10-argument list plus the two member ids. This is the only constructor that sets
	 * every field.
	 */
	public MyPkInfo(String goodsTitle, int id, String issueStatus,
			String issueLuckNo, String leftMemName, String rightMemName,
			String leftMemImg, String rightMemImg, String pkResult,long goodsId,
			String leftMemId, String rightMemId) {
		super();
		GoodsTitle = goodsTitle;
		this.id = id;
		this.issueStatus = issueStatus;
		IssueLuckNo = issueLuckNo;
		LeftMemName = leftMemName;
		RightMemName = rightMemName;
		LeftMemImg = leftMemImg;
		RightMemImg = rightMemImg;
		this.pkResult = pkResult;
		this.goodsId=goodsId;
		LeftMemId = leftMemId;
		RightMemId = rightMemId;
	}
}
