/*
 * Serializable holder for a matchFlag and a money amount; money is a string, so any numeric check
 * or rounding falls to the code that fills or reads it.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class Payment_buyScheme implements Serializable {
    
    protected String matchFlag;
    protected String money;
    
    public String getMatchFlag() {
        return matchFlag;
    }
    
    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }
    
    public String getMoney() {
        return money;
    }
    
    public void setMoney(String money) {
        this.money = money;
    }
}
