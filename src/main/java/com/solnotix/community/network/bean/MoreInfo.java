/*
 * Groups four sections of extra match information on top of TResultSet: dark-horse picks, expert
 * info, expert recommendations and timely news. Every section is a list of the shared
 * MoreInfoDetail type, so which fields of an element are filled depends on its section.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class MoreInfo extends TResultSet {

    /**
     * Any of the four lists stays null when it was never set, not only darkHorse. Check each one
     * before iterating.
     */
    protected List<MoreInfoDetail> darkHorse; //jsonObject(黑马推荐)可以没有,用JXObject时要判断是否为空
    protected List<MoreInfoDetail> expert;    //jsonsObject(杀号信息) 该map里的日期用对应的String表示
    protected List<MoreInfoDetail> recommend; //jsonObjectList(专家推荐)
    protected List<MoreInfoDetail> timely;    //jsonsObject(赛事即时消息) 简要列表

    public List<MoreInfoDetail> getDarkHorse() {
        return darkHorse;
    }

    public void setDarkHorse(List<MoreInfoDetail> darkHorse) {
        this.darkHorse = darkHorse;
    }

    public List<MoreInfoDetail> getExpert() {
        return expert;
    }

    public void setExpert(List<MoreInfoDetail> expert) {
        this.expert = expert;
    }

    public List<MoreInfoDetail> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<MoreInfoDetail> recommend) {
        this.recommend = recommend;
    }

    public List<MoreInfoDetail> getTimely() {
        return timely;
    }

    public void setTimely(List<MoreInfoDetail> timely) {
        this.timely = timely;
    }

}
