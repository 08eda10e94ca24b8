/*
 * The serialisable base of replies, so its subclasses can be carried in intents and bundles. All
 * three fields are boxed or a String, so an omitted value is null rather than 0, and unboxing
 * errCode to compare it with 0 needs a null check first.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

/**
 * Common head of a server reply: error code (0 is success), error text, and the count of new
 * messages. RequestListener reads all three by reflection.
 */
public class TResultSet implements Serializable {
    private static final long serialVersionUID = 1L;

    protected Integer errCode;
    protected String errString;
    protected Integer hasNewMsg;

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrString() {
        return errString;
    }

    public Integer getHasNewMsg() {
        return hasNewMsg;
    }
}
