/*
 * Holds a match-list page: a list of DataAnalysIndexTime entries, a current-date string and a list
 * of MatchLiveItem rows. It extends TResultSet and has only plain accessors.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class MatchLiveIndexPage extends TResultSet {
    protected List<DataAnalysIndexTime> time;
    /**
     * Kept as text, not a parsed date. A match against it needs the same zero-padded form, because
     * "2014-5-12" is not equal to it.
     */
    protected String curTime;//yyyy-MM-dd 格式的当前时间。如2014-05-12。      用来高亮显示对应的日期。
    protected List<MatchLiveItem> item;

    public List<DataAnalysIndexTime> getTime() {
        return time;
    }

    public void setTime(List<DataAnalysIndexTime> time) {
        this.time = time;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public List<MatchLiveItem> getItem() {
        return item;
    }

    public void setItem(List<MatchLiveItem> item) {
        this.item = item;
    }


}
