/*
 * A read-only row of three texts. Because bean keeps its sign inside the text, telling income from
 * outflow means looking for a leading '-'.
 */
package com.solnotix.community.network.bean;

/**
 * One line of a balance statement. bean is the signed amount as text ("-20" is an outflow).
 */
public class BalanceStatement {
    protected String des;
    protected String bean;
    protected String time;

    public String getDes() {
        return des;
    }

    public String getBean() {
        return bean;
    }

    public String getTime() {
        return time;
    }
}
