/*
 * Holds one match row of the question form: league and schedule text, the two teams, the handicap,
 * reference odds and an availability flag for each of five play types, the parlay limit and the
 * answer deadline. Every documented value is a String, so odds, flags and limits must be parsed or
 * compared as text by whoever reads them. Two more fields fall outside the documented list: an int
 * display flag used while sorting and a list of selected sub-play indexes. AskSelectMatchList
 * groups these rows.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized copies unreadable.
 */
public class AskMatchItem implements Serializable {
    /**
     * leagueKey赛事	所选赛事的Key，同赛事数组中的key
     * displayWeek显示周次	例如:周一003
     * time比赛时间	例如21:05
     * matchKey比赛编号	例如周一003
     * host主队	例如名古屋鲸
     * guest客队	例如西雅图
     * rq让球	95场结果、90分钟的结果
     * sellMode销售模式	
     * spSpf胜平负当时参考赔率	
     * spFspf让球胜平负当时参考赔率	
     * spBf比分当时参考赔率	
     * spZjq总进球当时参考赔率	
     * spBqc半全场当时参考赔率	
     * playingSpf是否可选胜平负玩法	0:不可选,1:可选
     * playingFspf是否可选让球胜平负玩法	0:不可选,1:可选
     * playingBf是否可选比分玩法	0:不可选,1:可选
     * playingZjq是否可选总进球玩法	0:不可选,1:可选
     * playingBqc是否可选半全场玩法	0:不可选,1:可选
     * serialSelect是否可选串子	0:默认,1:最大N串1,2:最大N串2,3:最大N串3,4:最大N串4
     * answerDeadline咨询总数(还有1天1小时10分钟1秒结束)	咨询截止时间 2015-11-12 12:33  
     */
    protected String leagueKey;
    protected String displayWeek;
    protected String time;
    protected String matchKey;
    protected String host;
    protected String guest;
    /**
     * Handicap text as received; spFspf and playingFspf belong to the handicap variant, so read
     * those three together.
     */
    protected String rq;
    protected String sellMode;
    protected String spSpf;
    protected String spFspf;
    protected String spBf;
    protected String spZjq;
    protected String spBqc;
    /**
     * The playing* flags hold "0" or "1" as text; test them with "1".equals(value), which also
     * copes with a null flag, rather than with ==.
     */
    protected String playingSpf;
    protected String playingFspf;
    /**
     * The field and its accessors use the capital spelling playingBF, so any name-based mapping
     * must use exactly that name.
     */
    protected String playingBF;
    protected String playingZjq;
    protected String playingBqc;
    protected String serialSelect;
    protected String answerDeadline;
    /*
     * 排序时玩法是否显示标识字段
     */
    private int wanFan;

	/**
	 * The field is wanFan but the accessors say WanFa, so bean-style tools see a property named
	 * wanFa while field-based mapping sees wanFan; it reads 0 until set.
	 */
	public int getWanFa() {
		return wanFan;
	}

	public void setWanFa(int wanFa) {
		this.wanFan = wanFa;
	}

	/**
	 * 存储选中玩法的下标 key: 选中的大玩法类别（0：竞彩胜平负玩法；1：让球胜米中玩法；2:总进球玩法；3：比分玩法；4：半全场玩法）
	 * value:对应大玩法数组中小玩法的下标
	 */
	private List<Integer> listKeys;

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this row's selection;
	 * null until setListKeys runs.
	 */
	public List<Integer> getListKeys() {
		return listKeys;
	}

	/**
	 * Keeps the caller's reference, so later changes to that list show through here.
	 */
	public void setListKeys(List<Integer> listKeys) {
		this.listKeys = listKeys;
	}

	public String getLeagueKey() {
        return leagueKey;
    }
    public void setLeagueKey(String leagueKey) {
        this.leagueKey = leagueKey;
    }
    public String getDisplayWeek() {
        return displayWeek;
    }
    public void setDisplayWeek(String displayWeek) {
        this.displayWeek = displayWeek;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getMatchKey() {
        return matchKey;
    }
    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public String getGuest() {
        return guest;
    }
    public void setGuest(String guest) {
        this.guest = guest;
    }
    public String getRq() {
        return rq;
    }
    public void setRq(String rq) {
        this.rq = rq;
    }
    public String getSellMode() {
        return sellMode;
    }
    public void setSellMode(String sellMode) {
        this.sellMode = sellMode;
    }
    public String getSpSpf() {
        return spSpf;
    }
    public void setSpSpf(String spSpf) {
        this.spSpf = spSpf;
    }
    public String getSpFspf() {
        return spFspf;
    }
    public void setSpFspf(String spwFspf) {
        this.spFspf = spwFspf;
    }
    public String getSpBf() {
        return spBf;
    }
    public void setSpBf(String spBf) {
        this.spBf = spBf;
    }
    public String getSpZjq() {
        return spZjq;
    }
    public void setSpZjq(String spZjq) {
        this.spZjq = spZjq;
    }
    public String getSpBqc() {
        return spBqc;
    }
    public void setSpBqc(String spBqc) {
        this.spBqc = spBqc;
    }
    public String getPlayingSpf() {
        return playingSpf;
    }
    public void setPlayingSpf(String playingSpf) {
        this.playingSpf = playingSpf;
    }
    public String getPlayingFspf() {
        return playingFspf;
    }
    public void setPlayingFspf(String playingFspf) {
        this.playingFspf = playingFspf;
    }
    public String getPlayingBF() {
        return playingBF;
    }
    public void setPlayingBF(String playingBF) {
        this.playingBF = playingBF;
    }
    public String getPlayingZjq() {
        return playingZjq;
    }
    public void setPlayingZjq(String playingZjq) {
        this.playingZjq = playingZjq;
    }
    public String getPlayingBqc() {
        return playingBqc;
    }
    public void setPlayingBqc(String playingBqc) {
        this.playingBqc = playingBqc;
    }

    public String getSerialSelect() {
        return serialSelect;
    }
    public void setSerialSelect(String serialSelect) {
        this.serialSelect = serialSelect;
    }
    public String getAnswerDeadline() {
        return answerDeadline;
    }
    /**
     * Stored as text with no parsing; any remaining-time display must compute it from this string.
     */
    public void setAnswerDeadline(String answerDeadline) {
        this.answerDeadline = answerDeadline;
    }
}
