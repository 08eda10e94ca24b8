/*
 * Holds one selectable match: ids, team names, a week label, a time, several short code strings
 * and a list of integer keys. Two helpers join positions of an integer list into pipe-separated
 * flags: getFspfFlag uses the first three and getSpfFlag the next three. The class is
 * Serializable, and Java serialization then also requires the stored listKeys list to be
 * serializable.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;
import java.util.List;

public class MatchItem implements Serializable{

    protected String matchKey;      //比赛id
    protected String leagueKey;     //赛事id
    protected String matchHost;     //主队  //String 型的中文名需要直接格式化显示,String 用UTF-8 转换成字符串
    protected String matchGuest;    //客队
    protected String displayWeek;   //赛事周期：周1～周3，周4～周日
    protected String time;
    protected String rq;
    protected String spq;
    protected String hasSPF;
    protected String hasFSPF;
    protected String fspq;
    /**
     * This field is private, unlike the other fields. It is reached only through getListKeys,
     * because the two flag helpers take their own list argument instead of reading it.
     */
    private List<Integer> listKeys;

    public List<Integer> getListKeys() {
        return listKeys;
    }

    public void setListKeys(List<Integer> listKeys) {
        this.listKeys = listKeys;
    }

    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public String getLeagueKey() {
        return leagueKey;
    }

    public void setLeagueKey(String leagueKey) {
        this.leagueKey = leagueKey;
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

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getSpq() {
        return spq;
    }

    public void setSpq(String spq) {
        this.spq = spq;
    }

    public String getHasSPF() {
        return hasSPF;
    }

    public void setHasSPF(String hasSPF) {
        this.hasSPF = hasSPF;
    }

    public String getFspq() {
        return fspq;
    }

    public void setFspq(String fspq) {
        this.fspq = fspq;
    }

    public String getHasFSPF() {
        return hasFSPF;
    }

    public void setHasFSPF(String hasFSPF) {
        this.hasFSPF = hasFSPF;
    }

    /**
     * Reads the argument, not the listKeys field. The list needs at least three elements, or
     * List.get throws. For example, [1, 0, 2, 3, 1, 0] gives "1|0|2". A null element prints as
     * "null" through String.valueOf(Object), and a null list throws NullPointerException.
     */
    public String getFspfFlag(List<Integer> listKeys) {
        return String.valueOf(listKeys.get(0)) + "|" + String.valueOf(listKeys.get(1)) + "|" + String.valueOf(listKeys.get(2));
    }

    /**
     * Uses the same pattern on indices 3 to 5, so the list needs at least six elements. The
     * example list above gives "3|1|0".
     */
    public String getSpfFlag(List<Integer> listKeys) {
        return String.valueOf(listKeys.get(3)) + "|" + String.valueOf(listKeys.get(4)) + "|" + String.valueOf(listKeys.get(5));
    }

}
