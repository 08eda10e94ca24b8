/*
 * A read-only holder for one message. Because msgId also serves as a stored key, two messages with
 * the same id share one read flag.
 */
package com.solnotix.community.network.bean;

/**
 * One message of the message centre. msgId is also the key of its read flag in SharedPrefs; mode
 * and par go to IntentRouter.navigate.
 */
public class MsgInfo {
    protected String msgId;
    protected String des;
    protected String time;
    protected String imgUrl;
    protected String mode;
    protected String par;

    public String getMsgId() {
        return msgId;
    }

    public String getDes() {
        return des;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMode() {
        return mode;
    }

    public String getPar() {
        return par;
    }
}
