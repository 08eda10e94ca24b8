/*
 * Holds one plan with its record: ID, issue, name and money, deadline fields, success and lose
 * counters, hasAttention, see and rank, reward, last and devotion, style and setted, per-entry
 * state, time and scheme ID, and paid. Every field is a string with a plain getter and setter, so
 * a new instance reads null everywhere. It repeats many field names from ProfitPlanItem and
 * ProfitPlanHistoryPage but extends neither and is not Serializable, so data must be copied
 * between them field by field.
 */
package com.solnotix.community.network.bean;

public class ProfitPlanItemOfMall {
    
    /**
     * A string ID, while ProfitPlanItem keeps profitPlanID as a long; copying between the two
     * needs Long parsing, which throws NumberFormatException on null or non-numeric text.
     */
    protected String profitPlanID;
    protected String issue;
    protected String planName;
    protected String money;
    
    protected String deadline;
    protected String deadlineOfSchemeName;
    
    protected String needDisplayDeadline;
    protected String buyStartIndex;
    
    /**
     * The same four counters as ProfitPlanHistoryPage, kept per plan here; nothing computes them
     * from the entry fields below.
     */
    protected String success;
    protected String successContinuous;
    protected String successIntwo;
    protected String lose;
    
    /**
     * Kept as text; for example, hasAttention is not a boolean, so its accepted values are set by
     * whoever fills it.
     */
    protected String hasAttention;
    protected String see;
    protected String rank;
    
    protected String reward;
    protected String last;
    protected String devotion;
    
    protected String style;
    protected String setted;
    protected String everyPlanState;
    protected String everyPlanTime;
    protected String everySchemeID;
    /**
     * Unlike ProfitPlanItem, paid has no "0" default and is null until set, so code that reads
     * either type must handle both cases.
     */
    protected String paid;
    
    

    /**
     * Accessors are not in field order: style, reward, last, devotion and setted come first.
     */
    public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getReward() {
        return reward;
    }
    
    public void setReward(String reward) {
        this.reward = reward;
    }
    
    public String getLast() {
        return last;
    }
    
    public void setLast(String last) {
        this.last = last;
    }
    
    public String getDevotion() {
        return devotion;
    }
    
    public void setDevotion(String devotion) {
        this.devotion = devotion;
    }

    public String getSetted() {
        return setted;
    }

    public void setSetted(String setted) {
        this.setted = setted;
    }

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

    public String getHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(String hasAttention) {
        this.hasAttention = hasAttention;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getEveryPlanState() {
        return everyPlanState;
    }

    public void setEveryPlanState(String everyPlanState) {
        this.everyPlanState = everyPlanState;
    }

    public String getEveryPlanTime() {
        return everyPlanTime;
    }

    public void setEveryPlanTime(String everyPlanTime) {
        this.everyPlanTime = everyPlanTime;
    }

    public String getEverySchemeID() {
        return everySchemeID;
    }

    public void setEverySchemeID(String everySchemeID) {
        this.everySchemeID = everySchemeID;
    }

    public String getPlanName() {
        return planName;
    }
    
    public void setPlanName(String planName) {
        this.planName = planName;
    }
    
    public String getMoney() {
        return money;
    }
    
    public void setMoney(String money) {
        this.money = money;
    }
    
    public String getDeadline() {
        return deadline;
    }
    
    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
    
    public String getDeadlineOfSchemeName() {
        return deadlineOfSchemeName;
    }
    
    public void setDeadlineOfSchemeName(String deadlineOfSchemeName) {
        this.deadlineOfSchemeName = deadlineOfSchemeName;
    }

    public String getNeedDisplayDeadline() {
        return needDisplayDeadline;
    }
    
    /**
     * Kept as a string, not a boolean, so callers compare its text to decide whether to show the
     * deadline.
     */
    public void setNeedDisplayDeadline(String needDisplayDeadline) {
        this.needDisplayDeadline = needDisplayDeadline;
    }
    
    public String getBuyStartIndex() {
        return buyStartIndex;
    }
    
    public void setBuyStartIndex(String buyStartIndex) {
        this.buyStartIndex = buyStartIndex;
    }
    
    public String getSuccess() {
        return success;
    }
    
    public void setSuccess(String success) {
        this.success = success;
    }
    
    public String getSuccessContinuous() {
        return successContinuous;
    }
    
    public void setSuccessContinuous(String successContinuous) {
        this.successContinuous = successContinuous;
    }
    
    public String getSuccessIntwo() {
        return successIntwo;
    }
    
    public void setSuccessIntwo(String successIntwo) {
        this.successIntwo = successIntwo;
    }
    
    public String getLose() {
        return lose;
    }
    
    public void setLose(String lose) {
        this.lose = lose;
    }

    public String getPaid() {
        return paid;
    }

    /**
     * Stores any string, null included; no check links paid to money or to everyPlanState.
     */
    public void setPaid(String paid) {
        this.paid = paid;
    }
}
