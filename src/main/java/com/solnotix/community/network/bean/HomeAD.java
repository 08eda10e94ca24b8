/*
 * A read-only banner holder: the picture to show and the two strings a tap hands on.
 */
package com.solnotix.community.network.bean;

/**
 * One banner of the home page; mode and par go to IntentRouter.navigate.
 */
public class HomeAD {
    protected String imgUrl;
    protected String mode;
    protected String par;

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
