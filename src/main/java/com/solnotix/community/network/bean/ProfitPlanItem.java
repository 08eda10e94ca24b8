/*
 * Describes one plan entry: a numeric profitPlanID, name, issue, money and deadline fields, paid,
 * and per-entry state, time and scheme ID. It extends TResultSet and is also the element type of
 * the lists in ProfitCompletePage and ProfitPlanHistoryPage, so each row also carries whatever
 * TResultSet holds. Every value except profitPlanID is a string passed through unchanged.
 */
package com.solnotix.community.network.bean;

public class ProfitPlanItem extends TResultSet {
    /**
     * The only non-string field, so it defaults to 0 rather than null and cannot represent a
     * missing ID; ProfitBriefInfo and ProfitPlanItemOfMall keep the same name as a string.
     */
    protected long profitPlanID;
    protected String planState;
    protected String everyPlanState;
    protected String everyPlanTime;
    protected String everySchemeID;
    protected String planName;
    protected String issue;
    protected String money;
   
    protected String deadline;
    protected String deadlineOfSchemeName;
    
    protected String needDisplayDeadline;
    protected String buyStartIndex;
    /**
     * The only field with a preset value: a new item reads "0" here, while the other string fields
     * start null, and so does paid in ProfitPlanItemOfMall.
     */
    protected String paid = "0";
    
    public String getPaid() {
		return paid;
	}

	/**
	 * Accepts any string, null included, and replaces the "0" default.
	 */
	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getBuyStartIndex() {
        return buyStartIndex;
    }
    
    public void setBuyStartIndex(String buyStartIndex) {
        this.buyStartIndex = buyStartIndex;
    }

    public String getNeedDisplayDeadline() {
        return needDisplayDeadline;
    }
    
    public void setNeedDisplayDeadline(String needDisplayDeadline) {
        this.needDisplayDeadline = needDisplayDeadline;
    }

    public long getProfitPlanID() {
        return profitPlanID;
    }
    
    public void setProfitPlanID(long profitPlanID) {
        this.profitPlanID = profitPlanID;
    }
    
    public String getPlanState() {
        return planState;
    }

    public void setPlanState(String planState) {
        this.planState = planState;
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
    
    public String getIssue() {
        return issue;
    }
    
    public void setIssue(String issue) {
        this.issue = issue;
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
}
