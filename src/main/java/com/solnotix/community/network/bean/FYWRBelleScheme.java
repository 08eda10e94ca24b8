/*
 * Describes one entry with a name, image, balance and record, plus two schemes laid out as
 * parallel scheme1 and scheme2 field groups that mirror each other field for field. Every property
 * is a String with a pass-through getter and setter, so values are unchecked and unset ones are
 * null. The class implements Serializable, so an instance can be written with Java object
 * serialization; FYWRIndexPage and FYWRRecordPage hold lists of it.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

/**
 * @Filename com.solnotix.community.network.bean.FYWRBelleScheme.java
 */
public class FYWRBelleScheme implements Serializable {

    /**
     * Pinning the serial version lets streams written earlier still deserialize after fields are
     * added; without it the JVM derives an ID from the class shape, and such a change makes older
     * streams fail with InvalidClassException. All fields are String, so nothing here blocks
     * default serialization.
     */
    private static final long serialVersionUID = 6317590039964949072L;
    protected String belleName;
    protected String belleImgUrl;
    protected String belleBalance;
    protected String belleRecord;
    protected String bet;
    protected String bonus;
    /**
     * Start of the first scheme's group; the number of schemes is fixed by these field names, so a
     * third would need a new set of fields and accessors rather than one more list element.
     */
    protected String scheme1Host;
    protected String scheme1Guest;
    protected String scheme1RQ;
    protected String scheme1Des;
    protected String scheme1Score;
    protected String scheme1SP;
    protected String scheme1RSP;
    protected String scheme1Select;
    protected String scheme1Result;
    /**
     * The R-suffixed select and result fields are separate from scheme1Select and scheme1Result
     * and are set independently; filling one pair does not fill the other.
     */
    protected String scheme1SelectR;
    protected String scheme1ResultR;
    /**
     * Win and ID markers are text, not booleans or numbers; readers decide what counts as set, and
     * null means the setter was never called.
     */
    protected String scheme1HasWin;
    protected String scheme1HasID;
    /**
     * Both show fields are declared with the first group, but scheme2show is accessed alongside
     * the scheme2 accessors and is a separate field from the scheme2 group below.
     */
    protected String scheme1show;
    protected String scheme2show;


    /**
     * Second scheme group, matching the first name for name; a field added to one group needs its
     * twin and accessors here to keep the two parallel.
     */
    protected String scheme2Host;
    protected String scheme2Guest;
    protected String scheme2RQ;
    protected String scheme2Des;
    protected String scheme2Score;
    protected String scheme2SP;
    protected String scheme2RSP;
    protected String scheme2Select;
    protected String scheme2Result;
    protected String scheme2SelectR;
    protected String scheme2ResultR;
    protected String scheme2HasWin;
    protected String scheme2HasID;

    /**
     * Declared outside both scheme groups, so each holds one value per instance shared by both
     * schemes.
     */
    protected String issue;
    protected String canBuy;
    protected String belleID;
    protected String videoType;

    protected String videoDes;
    
    /**
     * hasSchemeNow and schemeID are single values for the whole object, independent of the
     * per-scheme scheme1HasID and scheme2HasID fields.
     */
    protected String hasSchemeNow;
    
    protected String schemeID;

    protected String schemeDes;
    
    public String getSchemeID() {
		return schemeID;
	}

	public void setSchemeID(String schemeID) {
		this.schemeID = schemeID;
	}

	public String getHasSchemeNow() {
		return hasSchemeNow;
	}

	public void setHasSchemeNow(String hasSchemeNow) {
		this.hasSchemeNow = hasSchemeNow;
	}

	public String getSchemeDes() {
        return schemeDes;
    }

    public void setSchemeDes(String schemeDes) {
        this.schemeDes = schemeDes;
    }

    public String getBelleName() {
        return belleName;
    }

    public void setBelleName(String belleName) {
        this.belleName = belleName;
    }

    public String getBelleImgUrl() {
        return belleImgUrl;
    }

    public void setBelleImgUrl(String belleImgUrl) {
        this.belleImgUrl = belleImgUrl;
    }

    public String getBelleBalance() {
        return belleBalance;
    }

    public void setBelleBalance(String belleBalance) {
        this.belleBalance = belleBalance;
    }

    public String getBelleRecord() {
        return belleRecord;
    }

    public void setBelleRecord(String belleRecord) {
        this.belleRecord = belleRecord;
    }

    public String getBet() {
        return bet;
    }

    public void setBet(String bet) {
        this.bet = bet;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getScheme1Host() {
        return scheme1Host;
    }

    public void setScheme1Host(String scheme1Host) {
        this.scheme1Host = scheme1Host;
    }

    public String getScheme1Guest() {
        return scheme1Guest;
    }

    public void setScheme1Guest(String scheme1Guest) {
        this.scheme1Guest = scheme1Guest;
    }

    public String getScheme1RQ() {
        return scheme1RQ;
    }

    /**
     * The parameter is spelled scheme1rq, not scheme1RQ, so the bare assignment targets the field;
     * the SP, RSP and scheme2 setters rely on the same spelling difference, and renaming any of
     * those parameters to match its field would make the assignment a no-op.
     */
    public void setScheme1RQ(String scheme1rq) {
        scheme1RQ = scheme1rq;
    }

    public String getScheme1Des() {
        return scheme1Des;
    }

    public void setScheme1Des(String scheme1Des) {
        this.scheme1Des = scheme1Des;
    }

    public String getScheme1Score() {
        return scheme1Score;
    }

    public void setScheme1Score(String scheme1Score) {
        this.scheme1Score = scheme1Score;
    }

    public String getScheme1SP() {
        return scheme1SP;
    }

    public void setScheme1SP(String scheme1sp) {
        scheme1SP = scheme1sp;
    }

    public String getScheme1Select() {
        return scheme1Select;
    }

    public void setScheme1Select(String scheme1Select) {
        this.scheme1Select = scheme1Select;
    }

    public String getScheme1Result() {
        return scheme1Result;
    }

    public void setScheme1Result(String scheme1Result) {
        this.scheme1Result = scheme1Result;
    }

    public String getScheme1HasWin() {
        return scheme1HasWin;
    }

    public void setScheme1HasWin(String scheme1HasWin) {
        this.scheme1HasWin = scheme1HasWin;
    }

    public String getScheme1HasID() {
        return scheme1HasID;
    }

    public void setScheme1HasID(String scheme1HasID) {
        this.scheme1HasID = scheme1HasID;
    }

    public String getScheme2Host() {
        return scheme2Host;
    }

    public void setScheme2Host(String scheme2Host) {
        this.scheme2Host = scheme2Host;
    }

    public String getScheme2Guest() {
        return scheme2Guest;
    }

    public void setScheme2Guest(String scheme2Guest) {
        this.scheme2Guest = scheme2Guest;
    }

    public String getScheme2RQ() {
        return scheme2RQ;
    }

    public void setScheme2RQ(String scheme2rq) {
        scheme2RQ = scheme2rq;
    }

    public String getScheme2Des() {
        return scheme2Des;
    }

    public void setScheme2Des(String scheme2Des) {
        this.scheme2Des = scheme2Des;
    }

    public String getScheme2Score() {
        return scheme2Score;
    }

    public void setScheme2Score(String scheme2Score) {
        this.scheme2Score = scheme2Score;
    }

    public String getScheme2SP() {
        return scheme2SP;
    }

    public void setScheme2SP(String scheme2sp) {
        scheme2SP = scheme2sp;
    }

    public String getScheme2Select() {
        return scheme2Select;
    }

    public void setScheme2Select(String scheme2Select) {
        this.scheme2Select = scheme2Select;
    }

    public String getScheme2Result() {
        return scheme2Result;
    }

    public void setScheme2Result(String scheme2Result) {
        this.scheme2Result = scheme2Result;
    }

    public String getScheme2HasWin() {
        return scheme2HasWin;
    }

    public void setScheme2HasWin(String scheme2HasWin) {
        this.scheme2HasWin = scheme2HasWin;
    }

    public String getScheme2HasID() {
        return scheme2HasID;
    }

    public void setScheme2HasID(String scheme2HasID) {
        this.scheme2HasID = scheme2HasID;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }

    public String getBelleID() {
        return belleID;
    }

    public void setBelleID(String belleID) {
        this.belleID = belleID;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    public String getScheme1RSP() {
        return scheme1RSP;
    }

    public void setScheme1RSP(String scheme1rsp) {
        scheme1RSP = scheme1rsp;
    }

    /**
     * The accessor keeps the lowercase show spelling of its field, unlike the camel-case names
     * around it, so callers must use getScheme1show and setScheme1show exactly as written.
     */
    public String getScheme1show() {
        return scheme1show;
    }

    public void setScheme1show(String scheme1show) {
        this.scheme1show = scheme1show;
    }

    public String getScheme2RSP() {
        return scheme2RSP;
    }

    public void setScheme2RSP(String scheme2rsp) {
        scheme2RSP = scheme2rsp;
    }

    public String getScheme2show() {
        return scheme2show;
    }

    public void setScheme2show(String scheme2show) {
        this.scheme2show = scheme2show;
    }

    public String getScheme1SelectR() {
        return scheme1SelectR;
    }

    public void setScheme1SelectR(String scheme1SelectR) {
        this.scheme1SelectR = scheme1SelectR;
    }

    public String getScheme2SelectR() {
        return scheme2SelectR;
    }

    public void setScheme2SelectR(String scheme2SelectR) {
        this.scheme2SelectR = scheme2SelectR;
    }

    public String getScheme1ResultR() {
        return scheme1ResultR;
    }

    public void setScheme1ResultR(String scheme1ResultR) {
        this.scheme1ResultR = scheme1ResultR;
    }

    public String getScheme2ResultR() {
        return scheme2ResultR;
    }

    public void setScheme2ResultR(String scheme2ResultR) {
        this.scheme2ResultR = scheme2ResultR;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

}
