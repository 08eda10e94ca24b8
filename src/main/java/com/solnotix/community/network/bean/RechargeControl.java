/*
 * Carries one recharge option's four text values (image address, description, mode and the mode's
 * description) through plain accessors with no checks.
 */
package com.solnotix.community.network.bean;

/**
 * 充值控制
 */
public class RechargeControl {

	/**
	 * 支付方式图片地址
	 */
	protected String imgUrl;
	/**
	 * 充值描述
	 */
	protected String rechargeDes;
	/**
	 * 充值方式
	 */
	protected String mode;
	/**
	 * 充值方式的描述
	 */
	protected String par;
	/**
	 * Each getter returns null until its setter runs, and nothing ties mode to par or to the image
	 * address.
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getRechargeDes() {
		return rechargeDes;
	}
	public void setRechargeDes(String rechargeDes) {
		this.rechargeDes = rechargeDes;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getPar() {
		return par;
	}
	public void setPar(String par) {
		this.par = par;
	}
	
}
