/*
 * Describes one user in a fan or follow list: nickname, avatar, token, identity code, follow
 * state, fan count and a new-marker flag, plus an isChecked selection bit that is not in the
 * documented fields. equals and hashCode both depend only on the nickname, so lists and sets treat
 * two entries with the same name as one user even when their tokens differ.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

/**
 * hasAttention：是否已经关注过，“已关注”0：没关注，1：已关注
 * 
 */
public class BBSFuns implements Serializable{
	/**
	 * A fixed value keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = -8115486336616500334L;
	/**
	 * 昵称 0：普通用户 1：推策师 2：金牌解码 21: 金牌解码 4：球探
	 * userToken，
	 * 专家需要跳转html  / 其他用户没有
	 * ranktype
	 */
	protected String identityState;
	private String name;
	private String hasAttention;
	private String imgUrl;
	private String userToken;
	
	protected String funsNum;
	
	/**
	 * A plain boolean that starts false and changes only through setChecked.
	 */
	private boolean isChecked; 
	//是否需要显示new提示 1-是 0-否
	private String needDisplayNewFlag;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}


    public String getIdentityState() {
        return identityState;
    }
    public void setIdentityState(String identityState) {
        this.identityState = identityState;
    }
    public String getFunsNum() {
        return funsNum;
    }
    public void setFunsNum(String funsNum) {
        this.funsNum = funsNum;
    }
    
    /**
     * 按昵称比较
     */
    @Override
    public boolean equals(Object o) {
    	// Only the names are compared; for an object of another type it falls back to Object
    	// identity. For example, two entries named alike with different userToken values count as
    	// equal.
    	if( o instanceof BBSFuns ) {
    		BBSFuns b = (BBSFuns) o;
    		return this.name.equals(b.name);
    	} else {
    		return super.equals(o);
    	}
    }
    @Override
    public int hashCode() {
    	// A null name hashes to 0; otherwise the hash is name.hashCode(), so equal names always
    	// give equal hashes, as equals requires.
    	return name == null ? 0 : name.hashCode();
    }
	public String getHasAttention() {
		return hasAttention;
	}
	public void setHasAttention(String hasAttention) {
		this.hasAttention = hasAttention;
	}
	public String getNeedDisplayNewFlag() {
		return needDisplayNewFlag;
	}
	public void setNeedDisplayNewFlag(String needDisplayNewFlag) {
		this.needDisplayNewFlag = needDisplayNewFlag;
	}
	
}
