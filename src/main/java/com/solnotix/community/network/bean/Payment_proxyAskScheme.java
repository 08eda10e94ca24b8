/*
 * Serializable holder for one askSchemeId string; unlike the pay and peek variants, it carries no
 * money field.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class Payment_proxyAskScheme implements Serializable {
    
    protected String askSchemeId;
    
    public String getAskSchemeId() {
        return askSchemeId;
    }
    
    public void setAskSchemeId(String askSchemeId) {
        this.askSchemeId = askSchemeId;
    }
}
