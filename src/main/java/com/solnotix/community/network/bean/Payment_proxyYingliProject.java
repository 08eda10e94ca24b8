/*
 * Serializable holder for a yingliProjectId and a betCost, both kept as strings; betCost is not
 * parsed or range-checked, so a negative or non-numeric value passes through unchanged.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class Payment_proxyYingliProject implements Serializable {
    
    protected String yingliProjectId;
    protected String betCost;
    
    public String getYingliProjectId() {
        return yingliProjectId;
    }
    
    public void setYingliProjectId(String yingliProjectId) {
        this.yingliProjectId = yingliProjectId;
    }
    
    public String getBetCost() {
        return betCost;
    }
    
    public void setBetCost(String betCost) {
        this.betCost = betCost;
    }
}
