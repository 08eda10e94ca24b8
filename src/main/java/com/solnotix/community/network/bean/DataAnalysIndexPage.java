/*
 * Holds one data-analysis index page: league entries, a list of dates, every third-level menu item
 * and the server's current time as text. Filtering the items by league key is left to the reader,
 * as the comment below says.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class DataAnalysIndexPage extends TResultSet {
    /**
     * curTime当前时间	用于计算倒计时，如果此字段为"0001-01-01 00:00:00",说明汇胖赔率在正常区间。	
     * league数组
     * time时间线（近几日的年月日数组）	前端需要自己根据league数组的leagueKey筛选显示league.00代表全部，此数组为近几日的年月日数组
     * item所有三级菜单的数据集合	
     */
    protected List<DataAnalysIndexPageItem> item;
    protected List<DataAnalysIndexLeague> league;
    protected List<DataAnalysIndexTime> time;
    /**
     * Kept as text; a countdown must parse it and first check for the special value described
     * above.
     */
    protected String curTime;

    public List<DataAnalysIndexLeague> getLeague() {
        return league;
    }

    public void setLeague(List<DataAnalysIndexLeague> league) {
        this.league = league;
    }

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

    public List<DataAnalysIndexPageItem> getItem() {
        return item;
    }

    public void setItem(List<DataAnalysIndexPageItem> item) {
        this.item = item;
    }

}
