/*
 * Serializable holder for an askSchemeId and a money amount, both strings stored as given. It
 * matches Payment_payAskScheme in shape, but the two types are unrelated and neither can stand in
 * for the other.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class Payment_peekAskScheme implements Serializable {
    
    protected String askSchemeId;
    protected String money;
    
    public String getAskSchemeId() {
        return askSchemeId;
    }
    
    public void setAskSchemeId(String askSchemeId) {
        this.askSchemeId = askSchemeId;
    }
    
    public String getMoney() {
        return money;
    }
    
    public void setMoney(String money) {
        this.money = money;
    }
}
