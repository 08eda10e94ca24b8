/*
 * Holds one match row of a plan: host and guest, score, rq and matchInfo, then, for each of SPF
 * and FSPF, a has flag, an sp value, the selection and the result. It is Serializable, and every
 * field is a string that is null until set and has plain accessors. Its names differ from
 * MySaveMatch (spSPF here and spfSp there, selectSPF here and spfRecommend there), so a copy that
 * matches fields by name would leave these unset.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class ProfitPlanListItem implements Serializable {
    
    protected String host;
    protected String guest;
    protected String score;
    protected String rq;
    protected String matchInfo;
    
    /**
     * The has flags are separate from the sp, select and result fields; this class does not tie a
     * null or empty select value to hasSPF or hasFSPF.
     */
    protected String hasSPF;
    protected String hasFSPF;
    protected String spSPF;
    protected String spFSPF;
    
    protected String selectSPF;
    protected String selectFSPF;
    
    /**
     * Results sit beside the selections and are never compared with them; deciding whether a
     * selection matched its result is left to callers.
     */
    protected String resultSPF;
    protected String resultFSPF;
    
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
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

    public String getSpSPF() {
        return spSPF;
    }

    public void setSpSPF(String spSPF) {
        this.spSPF = spSPF;
    }

    public String getSpFSPF() {
        return spFSPF;
    }

    public void setSpFSPF(String spFSPF) {
        this.spFSPF = spFSPF;
    }

    public String getSelectSPF() {
        return selectSPF;
    }

    public void setSelectSPF(String selectSPF) {
        this.selectSPF = selectSPF;
    }

    public String getSelectFSPF() {
        return selectFSPF;
    }

    public void setSelectFSPF(String selectFSPF) {
        this.selectFSPF = selectFSPF;
    }

    public String getResultSPF() {
        return resultSPF;
    }

    public void setResultSPF(String resultSPF) {
        this.resultSPF = resultSPF;
    }

    public String getResultFSPF() {
        return resultFSPF;
    }

    public void setResultFSPF(String resultFSPF) {
        this.resultFSPF = resultFSPF;
    }
}
