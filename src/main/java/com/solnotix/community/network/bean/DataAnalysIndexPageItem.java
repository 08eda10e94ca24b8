/*
 * Holds one item of the data-analysis index list as plain mutable fields, with a getter and setter
 * for each and a toString that prints every field. It extends nothing, unlike the detail classes
 * beside it, and does no parsing or checking: each setter stores exactly what it is given. All
 * values except the id are Strings, so figures such as profit or price reach callers as text that
 * they must parse themselves.
 */
package com.solnotix.community.network.bean;

public class DataAnalysIndexPageItem {
	/**
	 * Boxed Integer, so it stays null until set rather than defaulting to 0, and unboxing it
	 * before a setter runs throws a NullPointerException.
	 */
	protected Integer dataAnalysID;// 數據分析id
	protected String leagueKey;// 賽事
	protected String des;// 描述
	protected String matchHost;// 主場
	protected String matchGuest;// 客場
	protected String imgUrlHost;
	protected String imgUrlGuest;
	protected String turnover;// 成交量/成交额
	protected String profit;// 盈利
	protected String cold;// 冷门
	protected String price;//价格
	protected String html;//网页
	protected String matchKey;  //赛事编号
	/**
	 * Kept as a String like the other flags here, so callers compare its text rather than test a
	 * boolean.
	 */
	protected String isRangQiu;
	protected String sp;
	protected String hasScheme;
	protected String matchState;//赛事状态
	protected String score;//赛事结果


	public Integer getDataAnalysID() {
		return dataAnalysID;
	}

	/**
	 * Accepts null, which returns the id to its unset state.
	 */
	public void setDataAnalysID(Integer dataAnalysID) {
		this.dataAnalysID = dataAnalysID;
	}

	public String getLeagueKey() {
		return leagueKey;
	}

	public void setLeagueKey(String leagueKey) {
		this.leagueKey = leagueKey;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getMatchHost() {
		return matchHost;
	}

	public void setMatchHost(String matchHost) {
		this.matchHost = matchHost;
	}

	public String getMatchGuest() {
		return matchGuest;
	}

	public void setMatchGuest(String matchGuest) {
		this.matchGuest = matchGuest;
	}

	public String getImgUrlHost() {
		return imgUrlHost;
	}

	public void setImgUrlHost(String imgUrlHost) {
		this.imgUrlHost = imgUrlHost;
	}

	public String getImgUrlGuest() {
		return imgUrlGuest;
	}

	public void setImgUrlGuest(String imgUrlGuest) {
		this.imgUrlGuest = imgUrlGuest;
	}



	public String getTurnover() {
		return turnover;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getCold() {
		return cold;
	}

	public void setCold(String cold) {
		this.cold = cold;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

	public String getIsRangQiu() {
		return isRangQiu;
	}

	public void setIsRangQiu(String isRangQiu) {
		this.isRangQiu = isRangQiu;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public String getHasScheme() {
		return hasScheme;
	}

	public void setHasScheme(String hasScheme) {
		this.hasScheme = hasScheme;
	}

    public String getMatchState() {
        return matchState;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

	/**
	 * Prints all eighteen fields in declaration order, and null fields print as the text null. A
	 * field added to the class appears here only if it is also added to this concatenation.
	 */
	@Override
	public String toString() {
		return "DataAnalysIndexPageItem [dataAnalysID=" + dataAnalysID + ", leagueKey=" + leagueKey + ", des=" + des + ", matchHost="
				+ matchHost + ", matchGuest=" + matchGuest + ", imgUrlHost=" + imgUrlHost + ", imgUrlGuest=" + imgUrlGuest
				+ ", turnover=" + turnover + ", profit=" + profit + ", cold=" + cold + ", price=" + price + ", html=" + html
				+ ", matchKey=" + matchKey + ", isRangQiu=" + isRangQiu + ", sp=" + sp + ", hasScheme=" + hasScheme
				+ ", matchState=" + matchState + ", score=" + score + "]";
	}
}
