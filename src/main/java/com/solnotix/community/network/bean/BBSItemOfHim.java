/*
 * Extends TResultSet, so the reply's error head arrives in the same object as the page. Which of
 * the two lists carries the page depends on the mode that was requested, so a caller should read
 * the list that matches its request.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * Another user's page: the header (photo, name, follow state "1"/"0") and one page of their posts
 * or, in ask mode, their ask solutions.
 */
public class BBSItemOfHim extends TResultSet {
    protected String imgUrl;
    protected String name;
    protected String userID;
    protected String hasAttention;
    protected List<BBSListItem> bbsList;
    protected List<AskSolution> askList;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getUserID() {
        return userID;
    }

    public String getHasAttention() {
        return hasAttention;
    }

    public List<BBSListItem> getBbsList() {
        return bbsList;
    }

    public List<AskSolution> getAskList() {
        return askList;
    }
}
