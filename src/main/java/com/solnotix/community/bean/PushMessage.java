/*
 * A two-string holder read from a push payload; a missing value is null.
 */
package com.solnotix.community.bean;

/**
 * Content of a clicked push notification: the IntentRouter mode and its parameter.
 */
public class PushMessage {
    protected String mode;
    protected String para;

    public String getMode() {
        return mode;
    }

    public String getPara() {
        return para;
    }
}
