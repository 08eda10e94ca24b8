/*
 * Holds one user's account data along with an errCode and errString status. The data covers login
 * names, pwd, real name, gender, credit and loan and repay counts, dishonesty counts and dates, ID
 * card and icon addresses, account status, times, yxb and ry identifiers and tokens, and a
 * signature. Most accessors store or return their field unchanged. setGender replaces null with a
 * random 0 or 1, and the icon getter falls back to a default path under AppConfig.siteUrl. The
 * constructors set only the status pair and leave every other field at its default.
 */
package com.solnotix.community.network.bean;

import com.solnotix.community.util.AppConfig;

import java.io.Serializable;
import java.util.Random;

public class TUser implements Serializable{
	
	/**
	 * t_id is the only primitive among the user fields, so it reads as 0 when unset while the
	 * Integer and String fields read as null.
	 */
	private int t_id;
	private String username;
	private String nickname;
	private String pwd;
	private String realnameSpell;
	private String realname;
	private Integer gender;

	private Integer credit;
	private Integer comfirmLoanSumCount;
	private Integer declineLoanSumCount;
	private String generosity;				//器量度
	private String remainMoney;	//余额
	private Integer onTimeRepaySumCount;
	private String delayRepayRate;

	/**
	 * Each dishonesty count has a separate latest-date string beside it; the two are set
	 * independently and nothing here keeps them consistent.
	 */
	private Integer loanDishonestTimes;
	private String latestLoanDishonestDate;
	private Integer activityDishonestTimes;
	private String latestActivityDishonestDate;

	private Integer onTimeRepayTimes;
	private Integer delayRepaySumCount;

	private String idCardNo;
	private String iconAddr;
	private String idCardFaceAddr;
	private String idCardBackAddr;
	private String idCardBareheadedAddr;
	
	private Integer accountStatus;
	private String regTime;
	private String lastLoginTime;
    
    /**
     * The yxb and ry fields are two independent pairs of plain strings; setting one never affects
     * the other.
     */
    private String yxbToken;
    private String yxbId;
    private String ryId;
    private String ryToken;
    private String signature;
    
    
    
    public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	/**
     * 实体状态
     */
    private Integer errCode;
    private String errString;
	
    
    public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Starts with the InitProperties success code and a fixed message, so a freshly built TUser
	 * reports success until the status is overwritten.
	 */
	public TUser(){
		this.errCode = InitProperties.ErrCode.ID_OPERATE_SUCCESS;
		this.errString = "\u64cd\u4f5c\u6210\u529f";
	}
	
	/**
	 * Sets only the status pair from the caller; either value may be null, and all user fields
	 * stay at their defaults.
	 */
	public TUser(Integer errCode, String errString) {
		this.errCode = errCode;
		this.errString = errString;
	}
	
	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}
	
	public Integer getErrCode() {
		return errCode;
	}
	
	public void setErrString(String errString) {
		this.errString = errString;
	}
	
	public String getErrString() {
		return errString;
	}
	
	public void setUsername(String _value) {
		this.username = _value;
	}

	public String getUsername() {
		return username;
	}

	public void setNickname(String _value) {
		this.nickname = _value;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * pwd is stored and returned exactly as passed; nothing here trims, transforms or checks it.
	 */
	public void setPwd(String _value) {
		this.pwd = _value;
	}

	public String getPwd() {
		return pwd;
	}

	public void setRealnameSpell(String _value) {
		this.realnameSpell = _value;
	}

	public String getRealnameSpell() {
		return realnameSpell;
	}

	public void setRealname(String _value) {
		this.realname = _value;
	}

	public String getRealname() {
		return realname;
	}

	/**
	 * A null gender is never stored because it is replaced by a random value, so getGender returns
	 * null only if setGender has never been called.
	 */
	public void setGender(Integer _value) {
        if (_value == null) {
            // A new Random is made on each call; nextInt(23) yields 0 to 22 and %2 maps that to 0
            // or 1, so 7 gives 1 and 22 gives 0. Of the 23 possible draws 12 are even, so 0 comes
            // out with chance 12/23 and 1 with 11/23.
            Random r = new Random();
            this.gender = r.nextInt(23)%2;
        } else {
            this.gender = _value;
        }
	}

	public Integer getGender() {
		return gender;
	}

	public void setCredit(Integer _value) {
		this.credit = _value;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setComfirmLoanSumCount(Integer _value) {
		this.comfirmLoanSumCount = _value;
	}

	public Integer getComfirmLoanSumCount() {
		return comfirmLoanSumCount;
	}

	public void setDeclineLoanSumCount(Integer _value) {
		this.declineLoanSumCount = _value;
	}

	public Integer getDeclineLoanSumCount() {
		return declineLoanSumCount;
	}

	public void setGenerosity(String _value) {
		this.generosity = _value;
	}

	public String getGenerosity() {
		return generosity;
	}

	public void setRemainMoney(String _value) {
		this.remainMoney = _value;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public void setOnTimeRepaySumCount(Integer _value) {
		this.onTimeRepaySumCount = _value;
	}

	public Integer getOnTimeRepaySumCount() {
		return onTimeRepaySumCount;
	}

	public void setDelayRepaySumCount(Integer _value) {
		this.delayRepaySumCount = _value;
	}

	public Integer getDelayRepaySumCount() {
		return delayRepaySumCount;
	}

	public void setDelayRepayRate(String _value) {
		this.delayRepayRate = _value;
	}

	public String getDelayRepayRate() {
		return delayRepayRate;
	}

	public void setLoanDishonestTimes(Integer _value) {
		this.loanDishonestTimes = _value;
	}

	public Integer getLoanDishonestTimes() {
		return loanDishonestTimes;
	}

	public void setLatestLoanDishonestDate(String _value) {
		this.latestLoanDishonestDate = _value;
	}

	public String getLatestLoanDishonestDate() {
		return latestLoanDishonestDate;
	}

	public void setActivityDishonestTimes(Integer _value) {
		this.activityDishonestTimes = _value;
	}

	public Integer getActivityDishonestTimes() {
		return activityDishonestTimes;
	}

	public void setLatestActivityDishonestDate(String _value) {
		this.latestActivityDishonestDate = _value;
	}

	public String getLatestActivityDishonestDate() {
		return latestActivityDishonestDate;
	}

	public void setOnTimeRepayTimes(Integer _value) {
		this.onTimeRepayTimes = _value;
	}

	public Integer getOnTimeRepayTimes() {
		return onTimeRepayTimes;
	}

	public void setIdCardNo(String _value) {
		this.idCardNo = _value;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIconAddr(String _value) {
		this.iconAddr = _value;
	}

	/**
	 * Returns iconAddr when it is non-null and not empty; otherwise, for null or "", it returns
	 * AppConfig.siteUrl followed by /upload/default_icon.jpg. It is the only getter for iconAddr,
	 * so callers cannot tell an empty stored value from the fallback.
	 */
	public String getIconAddr_not_use_this_iphead_is_ip() {
        if (iconAddr != null && !iconAddr.equals("")) {
            return iconAddr;
        }
		return AppConfig.siteUrl+ "/upload/default_icon.jpg";
	}

	public void setIdCardFaceAddr(String _value) {
		this.idCardFaceAddr = _value;
	}

	public String getIdCardFaceAddr() {
		return idCardFaceAddr;
	}

	public void setIdCardBackAddr(String _value) {
		this.idCardBackAddr = _value;
	}

	public String getIdCardBackAddr() {
		return idCardBackAddr;
	}

	public void setIdCardBareheadedAddr(String _value) {
		this.idCardBareheadedAddr = _value;
	}

	public String getIdCardBareheadedAddr() {
		return idCardBareheadedAddr;
	}

	public void setAccountStatus(Integer _value) {
		this.accountStatus = _value;
	}

	public Integer getAccountStatus() {
		return accountStatus;
	}

	public void setRegTime(String _value) {
		this.regTime = _value;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setLastLoginTime(String _value) {
		this.lastLoginTime = _value;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getYxbToken() {
		return yxbToken;
	}

	public void setYxbToken(String yxbToken) {
		this.yxbToken = yxbToken;
	}

	public String getYxbId() {
		return yxbId;
	}

	public void setYxbId(String yxbId) {
		this.yxbId = yxbId;
	}

	public String getRyId() {
		return ryId;
	}

	public void setRyId(String ryId) {
		this.ryId = ryId;
	}

	public String getRyToken() {
		return ryToken;
	}

	public void setRyToken(String ryToken) {
		this.ryToken = ryToken;
	}
}
