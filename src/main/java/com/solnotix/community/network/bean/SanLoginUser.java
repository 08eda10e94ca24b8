/*
 * A read-only holder in which every field, including success, isReg and regBean, is text. So
 * success is compared with "true" as a string, and userName and passWord are used only when it
 * matches.
 */
package com.solnotix.community.network.bean;

/**
 * Reply of the third-party login page (thirdApi.jsp). success is "true" or "false"; on success
 * userName and passWord are the account to log in with, otherwise msg says why.
 */
public class SanLoginUser {
    protected String success;
    protected String isReg;
    protected String regBean;
    protected String userName;
    protected String passWord;
    protected String msg;

    public String getSuccess() {
        return success;
    }

    public String getIsReg() {
        return isReg;
    }

    public String getRegBean() {
        return regBean;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getMsg() {
        return msg;
    }
}
