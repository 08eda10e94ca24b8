/*
 * Carries one recommended match as a flat set of String properties, each read and written only
 * through a plain getter and setter pair with no checks, conversion or defaults. Every field
 * therefore starts null, and a setter stores exactly what it receives, null included. It extends
 * TResultSet, so an instance can be passed wherever that type is expected.
 */
package com.solnotix.community.network.bean;

/**
 * @Filename com.solnotix.community.network.bean.ExpertTodayRecommend.java
 */
public class ExpertTodayRecommend extends TResultSet {

    /**
     * Kept as a String rather than a boolean, so readers must compare the text themselves and
     * treat null as never set; the same holds for hasEnd, hasSPF and hasFSPF.
     */
    protected String hasBuy;
    protected String hasEnd;
    protected String league;
    protected String matchID;
    protected String matchFlag;
    /**
     * Holds the amount as text exactly as supplied; nothing here parses it, so a value such as
     * "abc" is stored without error and only fails where a caller converts it.
     */
    protected String money;
    protected String matchHost;
    protected String matchGuest;
    protected String imgUrlHost;
    protected String imgUrlGuest;
    protected String time;
    protected String reason;
    protected String people;

    /**
     * These three fields and the four below them appear with the same names in HotRecommend, but
     * the two classes share no base type, so adding or renaming one here does not change the
     * other.
     */
    protected String rq;
    protected String spfSp;
    protected String fspfSp;

    protected String hasSPF;
    protected String hasFSPF;
    protected String spfRecommend;
    protected String fspfRecommend;
    
    /**
     * Declared beside both the spf/fspf group above and the YP group below; no code here chooses
     * between those groups by this value, so any choice it drives is made by the caller.
     */
    protected String recommendMode;
    protected String YPSp;
    protected String YPDes;
    protected String YPRecommend;
    
    /**
     * The cur-prefixed fields form a second set next to YPSp and YPDes; setting one set never
     * touches the other.
     */
    protected String curYPSp;
    protected String curYPDes;
    protected String curlift;
    
    public String getHasBuy() {
        return hasBuy;
    }
    public void setHasBuy(String hasBuy) {
        this.hasBuy = hasBuy;
    }
    public String getLeague() {
        return league;
    }
    public void setLeague(String league) {
        this.league = league;
    }
    public String getMatchID() {
        return matchID;
    }
    public void setMatchID(String matchID) {
        this.matchID = matchID;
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
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getPeople() {
        return people;
    }
    public void setPeople(String people) {
        this.people = people;
    }
    public String getRq() {
        return rq;
    }
    public void setRq(String rq) {
        this.rq = rq;
    }
    public String getSpfSp() {
        return spfSp;
    }
    public void setSpfSp(String spfSp) {
        this.spfSp = spfSp;
    }
    public String getFspfSp() {
        return fspfSp;
    }
    public void setFspfSp(String fspfSp) {
        this.fspfSp = fspfSp;
    }
    public String getHasSPF() {
        return hasSPF;
    }
    public void setHasSPF(String hasSPF) {
        this.hasSPF = hasSPF;
    }
    public String getHasFSPF() {
        return hasFSPF;
    }
    public void setHasFSPF(String hasFSPF) {
        this.hasFSPF = hasFSPF;
    }
    public String getSpfRecommend() {
        return spfRecommend;
    }
    public void setSpfRecommend(String spfRecommend) {
        this.spfRecommend = spfRecommend;
    }
    public String getFspfRecommend() {
        return fspfRecommend;
    }
    public void setFspfRecommend(String fspfRecommend) {
        this.fspfRecommend = fspfRecommend;
    }
    public String getMatchFlag() {
        return matchFlag;
    }
    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
	public String getRecommendMode() {
		return recommendMode;
	}
	public void setRecommendMode(String recommendMode) {
		this.recommendMode = recommendMode;
	}
	public String getYPSp() {
		return YPSp;
	}
	/**
	 * The parameter is spelled ypSp, unlike the field YPSp, so the unqualified assignment reaches
	 * the field; renaming the parameter to YPSp would shadow the field and turn this into a
	 * self-assignment that drops the value, and the other two YP setters rely on the same
	 * spelling.
	 */
	public void setYPSp(String ypSp) {
		YPSp = ypSp;
	}
	public String getYPRecommend() {
		return YPRecommend;
	}
	public void setYPRecommend(String ypRecommend) {
		YPRecommend = ypRecommend;
	}
	public String getYPDes() {
		return YPDes;
	}
	public void setYPDes(String ypDes) {
		YPDes = ypDes;
	}
	public String getHasEnd() {
		return hasEnd;
	}
	public void setHasEnd(String hasEnd) {
		this.hasEnd = hasEnd;
	}
	public String getCurYPSp() {
		return curYPSp;
	}
	public void setCurYPSp(String curYPSp) {
		this.curYPSp = curYPSp;
	}
	public String getCurYPDes() {
		return curYPDes;
	}
	public void setCurYPDes(String curYPDes) {
		this.curYPDes = curYPDes;
	}
	public String getCurlift() {
		return curlift;
	}
	public void setCurlift(String curlift) {
		this.curlift = curlift;
	}
    
}
