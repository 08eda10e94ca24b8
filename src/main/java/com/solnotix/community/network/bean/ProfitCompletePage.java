/*
 * Extends TResultSet with one plan's ID and name and two lists, one of ProfitBriefInfo entries and
 * one of ProfitPlanItem rows. The setters store the list reference they are given, not a copy, and
 * the getters return that same list, so a change made through either side shows in the page. Both
 * lists are null until set.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class ProfitCompletePage extends TResultSet {
    /**
     * A string here, while ProfitPlanItem keeps profitPlanID as a long.
     */
    protected String profitPlanID;
    protected String profitName;
    protected List<ProfitBriefInfo> profitBriefInfoList;
    protected List<ProfitPlanItem> profitPlanList;
    
    public String getProfitPlanID() {
        return profitPlanID;
    }

    public void setProfitPlanID(String profitPlanID) {
        this.profitPlanID = profitPlanID;
    }

    public String getProfitName() {
        return profitName;
    }

    public void setProfitName(String profitName) {
        this.profitName = profitName;
    }

    public List<ProfitBriefInfo> getProfitBriefInfoList() {
        return profitBriefInfoList;
    }
    
    public void setProfitBriefInfoList(List<ProfitBriefInfo> profitBriefInfoList) {
        this.profitBriefInfoList = profitBriefInfoList;
    }
    
    public List<ProfitPlanItem> getProfitPlanList() {
        return profitPlanList;
    }
    
    public void setProfitPlanList(List<ProfitPlanItem> profitPlanList) {
        this.profitPlanList = profitPlanList;
    }
}
