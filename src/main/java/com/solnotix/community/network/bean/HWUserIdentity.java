/*
 * Extends TResultSet, so the error head arrives together with the three identity texts.
 */
package com.solnotix.community.network.bean;

/**
 * Identity details the server holds for the user; an unfilled value comes back as "".
 */
public class HWUserIdentity extends TResultSet {
    protected String realname;
    protected String idcode;
    protected String mobile;

    public String getRealname() {
        return realname;
    }

    public String getIdcode() {
        return idcode;
    }

    public String getMobile() {
        return mobile;
    }
}
