/*
 * Records the picks for one selected match as five raw strings, one per play field, next to its
 * matchKey. The class never splits or validates them.
 */
package com.solnotix.community.network.bean;

/**
 * 选中的比赛对应的详细信息
 */

public class MatchSelectDetail {

    //列表id
    private String matchKey;
    /**
     * 此处参考
     * PlayMathod
     * 数组格式:2:1:0|1:1-1|5:5|1:1
     * 2:1:0表示返回第1场的让球胜平负玩法，其中2：表示让胜，1：表示让平，0：表示让负。
     * 1:1-1表示返回第1场的比分ID=1，赔率为1。
     * 5:5：表示返回第1场的总进球玩法：进球大于6，赔率为5。
     * 1：1：表示返回第1场的半全场玩法，其中第一个1：表示上半场为平
     */
    private String fspf;
    /**
     * Like fspf above, the fields spf, bf, jqs and bqc are stored whole. For the format described
     * above, the parts are joined by "|". String.split takes a regex, so splitting needs "\\|".
     * For example, 2:1:0|1:1-1|5:5|1:1 then yields four parts, starting with "2:1:0".
     */
    private String spf;
    private String bf;
    private String jqs;
    private String bqc;

    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public String getFspf() {
        return fspf;
    }

    public void setFspf(String fspf) {
        this.fspf = fspf;
    }

    public String getSpf() {
        return spf;
    }

    public void setSpf(String spf) {
        this.spf = spf;
    }

    public String getBf() {
        return bf;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getJqs() {
        return jqs;
    }

    public void setJqs(String jqs) {
        this.jqs = jqs;
    }

    public String getBqc() {
        return bqc;
    }

    public void setBqc(String bqc) {
        this.bqc = bqc;
    }
}
