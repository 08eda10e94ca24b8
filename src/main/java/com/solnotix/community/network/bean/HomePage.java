/*
 * Bundles several separate lists for one screen under the TResultSet base type; each list is
 * stored and returned by reference with no copying and starts null.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * @Filename com.solnotix.community.network.bean.HomePage.java
 */
public class HomePage extends TResultSet {

    protected List<HotRecommendV2> matchV2;
    protected List<HomeAD> ad;
    protected List<MoreInfoDetail> information;
    protected List<HomeDaka>daka;
    /**
     * The only field with an initial value, so it reads back as this string even when no setter
     * runs; passing null to setRedPacketControll replaces it with null, and nothing here splits or
     * parses it.
     */
    protected String redPacketControll="3_10|10_30|50_50|200_100";
    /**
     * dakaYP and matchV2YP hold the same element types as daka and matchV2 but are separate
     * fields, so filling one pair leaves the other untouched.
     */
    protected List<HomeDaka>dakaYP;
    protected List<HotRecommendV2> matchV2YP;
    
    public List<HotRecommendV2> getMatchV2() {
		return matchV2;
	}
	public void setMatchV2(List<HotRecommendV2> matchV2) {
		this.matchV2 = matchV2;
	}
	public List<HomeAD> getAd() {
        return ad;
    }
    public void setAd(List<HomeAD> ad) {
        this.ad = ad;
    }
    public List<MoreInfoDetail> getInformation() {
        return information;
    }
    public void setInformation(List<MoreInfoDetail> information) {
        this.information = information;
    }
	public List<HomeDaka> getDaka() {
		return daka;
	}
	public void setDaka(List<HomeDaka> daka) {
		this.daka = daka;
	}
	public String getRedPacketControll() {
		return redPacketControll;
	}
	public void setRedPacketControll(String redPacketControll) {
		this.redPacketControll = redPacketControll;
	}
	public List<HomeDaka> getDakaYP() {
		return dakaYP;
	}
	public void setDakaYP(List<HomeDaka> dakaYP) {
		this.dakaYP = dakaYP;
	}
	public List<HotRecommendV2> getMatchV2YP() {
		return matchV2YP;
	}
	public void setMatchV2YP(List<HotRecommendV2> matchV2YP) {
		this.matchV2YP = matchV2YP;
	}

    
    
}
