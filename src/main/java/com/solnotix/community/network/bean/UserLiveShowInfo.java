/*
 * Extends TResultSet, so the error head arrives with the list; each string is one picture address.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * Audience of a live room: the head image URLs to show.
 */
public class UserLiveShowInfo extends TResultSet {
    protected List<String> imgs;

    public List<String> getImgs() {
        return imgs;
    }
}
