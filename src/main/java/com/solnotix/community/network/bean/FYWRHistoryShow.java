/*
 * Holds one history row as two side-by-side slots, belle1 and belle2, each with a name, image, win
 * marker and amount, plus an issue, title and video fields shared by the row. All values are
 * Strings passed straight through getters and setters, so nothing is validated and unset values
 * are null. Unlike FYWRBelleScheme it does not implement Serializable.
 */
package com.solnotix.community.network.bean;

/**
 * @Filename com.solnotix.community.network.bean.FYWRHistoryShow.java
 */
public class FYWRHistoryShow {

    protected String issue;
    protected String title;
    /**
     * The image fields put the slot number last (belleImgUrl1), while the others put it after
     * belle (belle1Name); both spellings refer to the same two slots, and callers must use each
     * accessor name as written.
     */
    protected String belleImgUrl1;
    protected String belleImgUrl2;
    protected String belle1HasWin;
    protected String belle2HasWin;
    protected String belle1Name;
    protected String belle2Name;
    protected String belle1Money;
    protected String belle2Money;
    /**
     * videoType and videoDes also appear in FYWRBelleScheme and FYWRIndexPage, but each class
     * keeps its own copy and nothing here links them.
     */
    protected String videoType;

    protected String videoDes;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBelleImgUrl1() {
        return belleImgUrl1;
    }

    public void setBelleImgUrl1(String belleImgUrl1) {
        this.belleImgUrl1 = belleImgUrl1;
    }

    public String getBelleImgUrl2() {
        return belleImgUrl2;
    }

    public void setBelleImgUrl2(String belleImgUrl2) {
        this.belleImgUrl2 = belleImgUrl2;
    }

    public String getBelle1HasWin() {
        return belle1HasWin;
    }

    public void setBelle1HasWin(String belle1HasWin) {
        this.belle1HasWin = belle1HasWin;
    }

    public String getBelle2HasWin() {
        return belle2HasWin;
    }

    public void setBelle2HasWin(String belle2HasWin) {
        this.belle2HasWin = belle2HasWin;
    }

    public String getBelle1Name() {
        return belle1Name;
    }

    public void setBelle1Name(String belle1Name) {
        this.belle1Name = belle1Name;
    }

    public String getBelle2Name() {
        return belle2Name;
    }

    public void setBelle2Name(String belle2Name) {
        this.belle2Name = belle2Name;
    }

    public String getBelle1Money() {
        return belle1Money;
    }

    public void setBelle1Money(String belle1Money) {
        this.belle1Money = belle1Money;
    }

    public String getBelle2Money() {
        return belle2Money;
    }

    public void setBelle2Money(String belle2Money) {
        this.belle2Money = belle2Money;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }


}
