/*
 * Holds one recommendation response split into three days: today, tomorrow and the day after. Each
 * day pairs a description string with a list of HotRecommend entries. It inherits from TResultSet
 * and adds only plain fields with getters and setters, so nothing here is computed or checked.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class HotRecommendList extends TResultSet {

    protected String todayDes;                      //今日推荐的说明，如：亚装500万充值即可加入
    protected String tomorrowDes;                   //明日推荐的说明，如：亚装500万充值即可加入
    protected String theDayAfterTomorrowDes;        //后日推荐的说明，如：亚装500万充值即可加入
    /**
     * The three lists are stored by reference. A setter keeps the caller's list and a getter hands
     * that same object back, so a change made on either side is seen by the other. A list that was
     * never set stays null, so check it before iterating.
     */
    protected List<HotRecommend> today;             //今日推荐
    protected List<HotRecommend> tomorrow;          //明日推荐
    protected List<HotRecommend> theDayAfterTomorrow;//后日推荐

    public String getTodayDes() {
        return todayDes;
    }

    public void setTodayDes(String todayDes) {
        this.todayDes = todayDes;
    }

    public String getTomorrowDes() {
        return tomorrowDes;
    }

    public void setTomorrowDes(String tomorrowDes) {
        this.tomorrowDes = tomorrowDes;
    }

    public String getTheDayAfterTomorrowDes() {
        return theDayAfterTomorrowDes;
    }

    public void setTheDayAfterTomorrowDes(String theDayAfterTomorrowDes) {
        this.theDayAfterTomorrowDes = theDayAfterTomorrowDes;
    }

    public List<HotRecommend> getToday() {
        return today;
    }

    public void setToday(List<HotRecommend> today) {
        this.today = today;
    }

    public List<HotRecommend> getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(List<HotRecommend> tomorrow) {
        this.tomorrow = tomorrow;
    }

    public List<HotRecommend> getTheDayAfterTomorrow() {
        return theDayAfterTomorrow;
    }

    public void setTheDayAfterTomorrow(List<HotRecommend> theDayAfterTomorrow) {
        this.theDayAfterTomorrow = theDayAfterTomorrow;
    }
}
