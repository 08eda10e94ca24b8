/*
 * Extends TResultSet with four counters stored as strings and a list of ProfitPlanItem rows. The
 * counters are not derived from the list: they hold whatever was set, so they can disagree with
 * the rows if one is changed without the other.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class ProfitPlanHistoryPage extends TResultSet {
    
    protected String success;
    protected String successContinuous;
    protected String successIntwo;
    protected String lose;
    protected List<ProfitPlanItem> profitPlanList;
    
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

    public List<ProfitPlanItem> getProfitPlanList() {
        return profitPlanList;
    }
    
    /**
     * Stores the given list reference, so later edits to that list also change this page.
     */
    public void setProfitPlanList(List<ProfitPlanItem> profitPlanList) {
        this.profitPlanList = profitPlanList;
    }
}
