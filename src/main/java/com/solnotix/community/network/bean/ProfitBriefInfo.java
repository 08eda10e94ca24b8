/*
 * Pairs a profitName with a profitPlanID, both strings; ProfitPlanItem holds profitPlanID as a
 * long, so matching the two needs a parse or format step.
 */
package com.solnotix.community.network.bean;

public class ProfitBriefInfo {
    protected String profitName;
    protected String profitPlanID;
    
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
}
