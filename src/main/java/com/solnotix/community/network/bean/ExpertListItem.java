/*
 * Describes one expert in a list: name and image, attention and bill counts, recent results, right
 * and wrong tallies, win rate, type, description and a detail URL. It extends TResultSet. Apart
 * from itemID and filtrate every field is a String, and toString builds a readable line from some
 * of them.
 */
package com.solnotix.community.network.bean;

public class ExpertListItem extends TResultSet{
    /**
     * Boxed Integer, null until set, whereas filtrate below is a primitive int that defaults to 0
     * and can never be null.
     */
    protected Integer itemID ;
    protected int filtrate ;
    protected String name;//姓名
    protected String imgUrl;//头像
    protected String attention;//关注度
    protected String bill;//子弹数
    protected String day;//在玩几天
    protected String recentlyResult;//近期成绩
    /**
     * right, wrong and winRate are stored separately, and winRate is not computed from the other
     * two here.
     */
    protected String right;//命中
    protected String wrong;//错误
    protected String winRate;//胜率
    protected String hasBill;//是否有子弹
    protected String expertType;//专家类型
    protected String des;//描述
    protected String expertDesUrl;//详情页url
    public Integer getItemID() {
        return itemID;
    }
    public void setItemID(Integer itemID) {
        this.itemID = itemID;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public String getAttention() {
        return attention;
    }
    public void setAttention(String attention) {
        this.attention = attention;
    }
    public String getBill() {
        return bill;
    }
    public void setBill(String bill) {
        this.bill = bill;
    }
    public String getDay() {
        return day;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public String getRecentlyResult() {
        return recentlyResult;
    }
    public void setRecentlyResult(String recentlyResult) {
        this.recentlyResult = recentlyResult;
    }
    public String getRight() {
        return right;
    }
    public void setRight(String right) {
        this.right = right;
    }
    public String getWrong() {
        return wrong;
    }
    public void setWrong(String wrong) {
        this.wrong = wrong;
    }
    public String getWinRate() {
        return winRate;
    }
    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getHasBill() {
        return hasBill;
    }
    public void setHasBill(String hasBill) {
        this.hasBill = hasBill;
    }

    /**
     * Returns 0 when never set, so a zero here cannot be told apart from an unset value.
     */
    public int getFiltrate() {
        return filtrate;
    }
    public void setFiltrate(int filtrate) {
        this.filtrate = filtrate;
    }
	public String getExpertType() {
		return expertType;
	}
	public void setExpertType(String expertType) {
		this.expertType = expertType;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	/**
	 * Returns the URL text exactly as stored, with no check that it is well formed.
	 */
	public String getExpertDesUrl() {
		return expertDesUrl;
	}
	public void setExpertDesUrl(String expertDesUrl) {
		this.expertDesUrl = expertDesUrl;
	}
    
    /**
     * Prints the twelve fields from itemID to hasBill in declaration order; expertType, des and
     * expertDesUrl do not appear in the text.
     */
    @Override
    public String toString() {
        return "ExpertListItem [itemID=" + itemID + ", filtrate=" + filtrate
                + ", name=" + name + ", imgUrl=" + imgUrl + ", attention="
                + attention + ", bill=" + bill + ", day=" + day
                + ", recentlyResult=" + recentlyResult + ", right=" + right
                + ", wrong=" + wrong + ", winRate=" + winRate + ", hasBill="
                + hasBill + "]";
    }
}
