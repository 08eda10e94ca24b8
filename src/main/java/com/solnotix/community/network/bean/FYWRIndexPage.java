/*
 * Groups the data for one page under the TResultSet base type: a few top-level strings, a list of
 * FYWRBelleScheme entries and a list of FYWRHistoryShow rows. The lists start null, not empty, so
 * readers need a null check before iterating.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * @Filename com.solnotix.community.network.bean.FYWRIndexPage.java
 */
public class FYWRIndexPage extends TResultSet {

    /**
     * Kept as text; no code here turns it into a yes/no, so readers compare the string themselves.
     */
    protected String hasVideoNow;
    protected String videoDes;

    protected String indexImageUrl;
    protected String title1;
    protected String title2;
    protected String videoType;
    /**
     * The setters store the list reference they are given without copying, and the getters return
     * that same object, so adding to or clearing a list obtained here changes this page's
     * contents.
     */
    protected List<FYWRBelleScheme> fywrBelleScheme;
    protected List<FYWRHistoryShow> fywrHistoryShow;

    public String getHasVideoNow() {
        return hasVideoNow;
    }

    public void setHasVideoNow(String hasVideoNow) {
        this.hasVideoNow = hasVideoNow;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    public String getIndexImageUrl() {
        return indexImageUrl;
    }

    public void setIndexImageUrl(String indexImageUrl) {
        this.indexImageUrl = indexImageUrl;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public List<FYWRBelleScheme> getFywrBelleScheme() {
        return fywrBelleScheme;
    }

    public void setFywrBelleScheme(List<FYWRBelleScheme> fywrSchemes) {
        this.fywrBelleScheme = fywrSchemes;
    }

    public List<FYWRHistoryShow> getFywrHistoryShow() {
        return fywrHistoryShow;
    }

    public void setFywrHistoryShow(List<FYWRHistoryShow> fywrHistoryShow) {
        this.fywrHistoryShow = fywrHistoryShow;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

}
