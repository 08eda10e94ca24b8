/*
 * Holds one entry of a profit-plan list as plain text fields: a name and bonu value, two match
 * slots whose fields end in 1 and 2, and plan-level values such as profitPlanID, issue, cumulative
 * and thisTimeInput, each amount with a matching Name field. ProfitPlanLotteryPage carries these
 * objects in its list. Every accessor only reads or writes one field, so any parsing, checking or
 * formatting happens in the code that uses the object.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

/**
 * 投注信息
 */
public class ProfitPlanLottery implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
	 * or retyping a field changes that ID, and serialized instances of the old shape then fail to
	 * deserialize.
	 */
	protected String bonu;
	protected String name;
	/**
	 * Fields host1 through resultFSPF1 form the first match slot, and host2 through resultFSPF2
	 * repeat the same thirteen fields for the second. A field added to one slot needs its twin in
	 * the other to keep the two shapes equal.
	 */
	protected String host1;
	protected String guest1;
	/**
	 * Scores, rq and sp values are kept as text with no parsing, so a malformed number is stored
	 * and returned exactly as given.
	 */
	protected String score1;
	protected String matchInfo1;
	protected String rq1;
	/**
	 * The has flags are Strings rather than booleans, so callers compare their text, and they read
	 * as null when never set.
	 */
	protected String hasSPF1;
	protected String hasFSPF1;
	protected String spSPF1;
	protected String spFSPF1;
	protected String selectSPF1;
	protected String selectFSPF1;
	protected String resultSPF1;
	protected String resultFSPF1;
	protected String host2;
	protected String guest2;
	protected String score2;
	protected String matchInfo2;
	protected String rq2;
	protected String hasSPF2;
	protected String hasFSPF2;
	protected String spSPF2;
	protected String spFSPF2;
	protected String selectSPF2;
	protected String selectFSPF2;
	protected String resultSPF2;
	protected String resultFSPF2;
	/**
	 * profitPlanID and issue also appear on ProfitPlanLotteryPage, and nothing here keeps the two
	 * copies in agreement.
	 */
	protected String profitPlanID;
	protected String issue;
	protected String hasScheme;
	protected String hasResult;
	/**
	 * Each amount is paired with a separate Name field: cumulative with cumulativeName,
	 * thisTimeInput with thisTimeInputName, and bonu with bonuName. Both halves of a pair are set
	 * independently, and neither is derived from the other.
	 */
	protected String cumulative;
	protected String cumulativeName;
	protected String thisTimeInput;
	protected String thisTimeInputName;
	protected String bonuName;
	/**
	 * Free text with no format rules applied here; it is null until setMessage runs.
	 */
	protected String message;
	
	
	/**
	 * None of the accessors validates or copies anything. Null, empty or malformed text is stored
	 * and returned unchanged, and each getter returns null until its matching setter runs.
	 */
	public String getProfitPlanID() {
		return profitPlanID;
	}
	public void setProfitPlanID(String profitPlanID) {
		this.profitPlanID = profitPlanID;
	}
	public String getIssue() {
		return issue;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
	public String getHasScheme() {
		return hasScheme;
	}
	public void setHasScheme(String hasScheme) {
		this.hasScheme = hasScheme;
	}
	public String getHasResult() {
		return hasResult;
	}
	public void setHasResult(String hasResult) {
		this.hasResult = hasResult;
	}
	public String getCumulative() {
		return cumulative;
	}
	public void setCumulative(String cumulative) {
		this.cumulative = cumulative;
	}
	public String getThisTimeInput() {
		return thisTimeInput;
	}
	public void setThisTimeInput(String thisTimeInput) {
		this.thisTimeInput = thisTimeInput;
	}
	public String getBonu() {
		return bonu;
	}
	public void setBonu(String bonu) {
		this.bonu = bonu;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Accessors for the first match slot, in the same order as the fields; the block starting at
	 * getHost2 mirrors it field for field.
	 */
	public String getHost1() {
		return host1;
	}
	public void setHost1(String host1) {
		this.host1 = host1;
	}
	public String getGuest1() {
		return guest1;
	}
	public void setGuest1(String guest1) {
		this.guest1 = guest1;
	}
	public String getScore1() {
		return score1;
	}
	public void setScore1(String score1) {
		this.score1 = score1;
	}
	public String getMatchInfo1() {
		return matchInfo1;
	}
	public void setMatchInfo1(String matchInfo1) {
		this.matchInfo1 = matchInfo1;
	}
	public String getRq1() {
		return rq1;
	}
	public void setRq1(String rq1) {
		this.rq1 = rq1;
	}
	public String getHasSPF1() {
		return hasSPF1;
	}
	public void setHasSPF1(String hasSPF1) {
		this.hasSPF1 = hasSPF1;
	}
	public String getHasFSPF1() {
		return hasFSPF1;
	}
	public void setHasFSPF1(String hasFSPF1) {
		this.hasFSPF1 = hasFSPF1;
	}
	public String getSpSPF1() {
		return spSPF1;
	}
	public void setSpSPF1(String spSPF1) {
		this.spSPF1 = spSPF1;
	}
	public String getSpFSPF1() {
		return spFSPF1;
	}
	public void setSpFSPF1(String spFSPF1) {
		this.spFSPF1 = spFSPF1;
	}
	public String getSelectSPF1() {
		return selectSPF1;
	}
	public void setSelectSPF1(String selectSPF1) {
		this.selectSPF1 = selectSPF1;
	}
	public String getSelectFSPF1() {
		return selectFSPF1;
	}
	public void setSelectFSPF1(String selectFSPF1) {
		this.selectFSPF1 = selectFSPF1;
	}
	public String getResultSPF1() {
		return resultSPF1;
	}
	public void setResultSPF1(String resultSPF1) {
		this.resultSPF1 = resultSPF1;
	}
	public String getResultFSPF1() {
		return resultFSPF1;
	}
	public void setResultFSPF1(String resultFSPF1) {
		this.resultFSPF1 = resultFSPF1;
	}
	/**
	 * Accessors for the second match slot, with the same shape as the first but reading and
	 * writing only the fields suffixed 2.
	 */
	public String getHost2() {
		return host2;
	}
	public void setHost2(String host2) {
		this.host2 = host2;
	}
	public String getGuest2() {
		return guest2;
	}
	public void setGuest2(String guest2) {
		this.guest2 = guest2;
	}
	public String getScore2() {
		return score2;
	}
	public void setScore2(String score2) {
		this.score2 = score2;
	}
	public String getMatchInfo2() {
		return matchInfo2;
	}
	public void setMatchInfo2(String matchInfo2) {
		this.matchInfo2 = matchInfo2;
	}
	public String getRq2() {
		return rq2;
	}
	public void setRq2(String rq2) {
		this.rq2 = rq2;
	}
	public String getHasSPF2() {
		return hasSPF2;
	}
	public void setHasSPF2(String hasSPF2) {
		this.hasSPF2 = hasSPF2;
	}
	public String getHasFSPF2() {
		return hasFSPF2;
	}
	public void setHasFSPF2(String hasFSPF2) {
		this.hasFSPF2 = hasFSPF2;
	}
	public String getSpSPF2() {
		return spSPF2;
	}
	public void setSpSPF2(String spSPF2) {
		this.spSPF2 = spSPF2;
	}
	public String getSpFSPF2() {
		return spFSPF2;
	}
	public void setSpFSPF2(String spFSPF2) {
		this.spFSPF2 = spFSPF2;
	}
	public String getSelectSPF2() {
		return selectSPF2;
	}
	public void setSelectSPF2(String selectSPF2) {
		this.selectSPF2 = selectSPF2;
	}
	public String getSelectFSPF2() {
		return selectFSPF2;
	}
	public void setSelectFSPF2(String selectFSPF2) {
		this.selectFSPF2 = selectFSPF2;
	}
	public String getResultSPF2() {
		return resultSPF2;
	}
	public void setResultSPF2(String resultSPF2) {
		this.resultSPF2 = resultSPF2;
	}
	public String getResultFSPF2() {
		return resultFSPF2;
	}
	public void setResultFSPF2(String resultFSPF2) {
		this.resultFSPF2 = resultFSPF2;
	}
	/**
	 * The Name accessors sit apart from their amount accessors near the top, so a complete pair
	 * needs both setters called.
	 */
	public String getCumulativeName() {
		return cumulativeName;
	}
	public void setCumulativeName(String cumulativeName) {
		this.cumulativeName = cumulativeName;
	}
	public String getThisTimeInputName() {
		return thisTimeInputName;
	}
	public void setThisTimeInputName(String thisTimeInputName) {
		this.thisTimeInputName = thisTimeInputName;
	}
	public String getBonuName() {
		return bonuName;
	}
	public void setBonuName(String bonuName) {
		this.bonuName = bonuName;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
