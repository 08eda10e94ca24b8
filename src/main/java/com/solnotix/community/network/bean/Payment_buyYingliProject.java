/*
 * Serializable holder for a single projectInfoId string that is null until set; the setter stores
 * any value, empty text included, without checks.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class Payment_buyYingliProject implements Serializable {
    
    protected String projectInfoId;
    
    public String getProjectInfoId() {
        return projectInfoId;
    }
    
    public void setProjectInfoId(String projectInfoId) {
        this.projectInfoId = projectInfoId;
    }
}
