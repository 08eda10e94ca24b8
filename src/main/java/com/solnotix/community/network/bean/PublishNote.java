/*
 * Collects the values for a forum post as mutable fields: the letter text field, the user token,
 * image count and address, device model and platform, two special-jump markers, and red-package
 * settings such as type, verifycode, total money and people size. Every accessor only reads or
 * writes one field and applies no checks, so callers decide which fields a given post needs.
 */
package com.solnotix.community.network.bean;

/**
 * 论坛发贴子需要的实体
 */
public class PublishNote {

	private String atSpecialJump;//@信息是标志
	private String matchSpecialJump;//赛程信息标记
	private String phoneModel;//手机型号
	private String plat;// 手机平台
	
	/**
	 * Unlike the four private fields above, these are protected, so subclasses and classes in this
	 * package can reach them directly and bypass the accessors.
	 */
	protected String userToken;
	protected String letter;
	/**
	 * 图片数量
	 */
	protected int postImageNum;
	/**
	 * 图片的地址
	 */
	protected String imgPostUrl;
	
	//是红包贴子吗？
	protected String isRedPackageNote;
	//是红包贴子的类型
	protected String redtype;
	/**
	 * The verify code, total money and people size are kept as text like the rest, with no parsing
	 * or range check, so a non-numeric amount is stored as given.
	 */
	protected String verifycode;
	protected String totalMoney;
	protected String peopleSize;
	
	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	
	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getAtSpecialJump() {
		return atSpecialJump;
	}

	public void setAtSpecialJump(String atSpecialJump) {
		this.atSpecialJump = atSpecialJump;
	}

	public String getMatchSpecialJump() {
		return matchSpecialJump;
	}

	public void setMatchSpecialJump(String matchSpecialJump) {
		this.matchSpecialJump = matchSpecialJump;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	/**
	 * postImageNum is an int that starts at 0, while imgPostUrl is a single String that starts at
	 * null. Nothing here checks that the count matches the address text.
	 */
	public int getPostImageNum() {
		return postImageNum;
	}

	public void setPostImageNum(int postImageNum) {
		this.postImageNum = postImageNum;
	}

	public String getImgPostUrl() {
		return imgPostUrl;
	}

	public void setImgPostUrl(String imgPostUrl) {
		this.imgPostUrl = imgPostUrl;
	}

	/**
	 * The red-package flag is a String, not a boolean, so callers compare its text, and it reads
	 * as null when never set.
	 */
	public String getIsRedPackageNote() {
		return isRedPackageNote;
	}

	public void setIsRedPackageNote(String isRedPackageNote) {
		this.isRedPackageNote = isRedPackageNote;
	}

	public String getRedtype() {
		return redtype;
	}

	public void setRedtype(String redtype) {
		this.redtype = redtype;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getPeopleSize() {
		return peopleSize;
	}

	public void setPeopleSize(String peopleSize) {
		this.peopleSize = peopleSize;
	}

	
	
	
}
