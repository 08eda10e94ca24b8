/*
 * Extends TResultSet with four string fields: payCode, mode, jumpMode and jumpVal.
 */
package com.solnotix.community.network.bean;

public class OtherPayUtils extends TResultSet {
    /**
     * The fields are public and also have accessors, so a value can be set either way and both
     * paths reach the same storage.
     */
    public String payCode;
    public String mode;
    public String jumpMode;
    public String jumpVal;

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getJumpMode() {
        return jumpMode;
    }

    public void setJumpMode(String jumpMode) {
        this.jumpMode = jumpMode;
    }

    public String getJumpVal() {
        return jumpVal;
    }

    public void setJumpVal(String jumpVal) {
        this.jumpVal = jumpVal;
    }
}
