/*
 * Holds one poll reply as parsed by Gson, with every notice flag kept as a string that
 * broadcastStatus treats as raised unless it is empty, null or "0". Since the class has only the
 * implicit no-argument constructor, keys missing from the reply keep the initial values below.
 * hasAskMine, hasAskSteal and hasAskAttend start at "1", so a reply without them still raises
 * those three flags. An explicit JSON null sets a field to null, which counts as not raised.
 */
package com.solnotix.community.pollingtask;

import java.io.Serializable;

public class PollResultBean implements Serializable {

    /**
     * Fixed so serialized instances stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = -7752671006798286448L;

    /**
     * An empty cookie means the reply carries no new cookie and the stored one is kept.
     */
    private String cookie = "";
    private String newMessage = "";
    /**
     * Flags default to "0", so a reply without a given key leaves that flag unraised.
     */
    private String hasAll = "0";
    private String hasAt = "0";
    private String hasHf = "0";
    private String hasGz = "0";
    private String hasFs = "0";
    private String hasMsg = "0";
    private String hasDaka = "0";
    //发布问股
    private String hasAskAll = "0";
    //询问我的
    private String hasAskMine = "1";
    //我偷窥的
    private String hasAskSteal = "1";
    //我参与的
    private String hasAskAttend = "1";

    public String getHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(String hasMsg) {
        this.hasMsg = hasMsg;
    }

    public String getHasDaka() {
        return hasDaka;
    }

    public void setHasDaka(String hasDaka) {
        this.hasDaka = hasDaka;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public String getHasAll() {
        return hasAll;
    }

    public void setHasAll(String hasAll) {
        this.hasAll = hasAll;
    }

    public String getHasAt() {
        return hasAt;
    }

    public void setHasAt(String hasAt) {
        this.hasAt = hasAt;
    }

    public String getHasHf() {
        return hasHf;
    }

    public void setHasHf(String hasHf) {
        this.hasHf = hasHf;
    }

    public String getHasGz() {
        return hasGz;
    }

    public void setHasGz(String hasGz) {
        this.hasGz = hasGz;
    }

    public String getHasFs() {
        return hasFs;
    }

    public void setHasFs(String hasFs) {
        this.hasFs = hasFs;
    }

    public String getHasAskAll() {
        return hasAskAll;
    }

    public void setHasAskAll(String hasAskAll) {
        this.hasAskAll = hasAskAll;
    }

    public String getHasAskMine() {
        return hasAskMine;
    }

    public void setHasAskMine(String hasAskMine) {
        this.hasAskMine = hasAskMine;
    }

    public String getHasAskSteal() {
        return hasAskSteal;
    }

    public void setHasAskSteal(String hasAskSteal) {
        this.hasAskSteal = hasAskSteal;
    }

    public String getHasAskAttend() {
        return hasAskAttend;
    }

    public void setHasAskAttend(String hasAskAttend) {
        this.hasAskAttend = hasAskAttend;
    }
}
