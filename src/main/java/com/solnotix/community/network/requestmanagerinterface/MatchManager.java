package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.MatchLiveDetailsPage;
import com.solnotix.community.network.bean.MatchLiveDetailsPageV2;
import com.solnotix.community.network.bean.MatchLiveIndexPage;
import com.solnotix.community.network.bean.MatchLiveRefresh;
import com.solnotix.community.network.bean.SelectMatchPage;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadMatchBet;

/**
 * 赛事Manager
 */
public interface MatchManager {
    /**
     * 添加选择过的赛事
     */
    TResultSet _yp_android_saveUploadMatchBet(UploadMatchBet input);

    /**
     * 推介
     * @param userId 用户ID
     */
    SelectMatchPage getSelectMatchPage(String userId);

    /**
     * 赛事比分直播
     * @param userId 用户ID
     */
    MatchLiveIndexPage getLiveDataList(String userId, int page, String token);

    /**
     * 赛事详情-收藏，分析，新闻三个接口的数据和直播接口同时拿到
     * @param userId 用户ID
     * @param matchId 比赛ID
     * @param page 页码
     */
    MatchLiveDetailsPage getMatchLiveDetailsPage(String userId, String matchId, int page);

    /**
     * 赛事详情-收藏，分析，新闻三个接口的数据和直播接口同时拿到
     * @param userId 用户ID
     * @param matchId 比赛ID
     */
    MatchLiveDetailsPageV2 getMatchLiveDetailsPageV2(String userId, String matchId);

    /**
     * 赛事详情-收藏，分析，新闻三个接口的数据和直播接口同时拿到
     * @param userId 用户ID
     */
    MatchLiveRefresh getMatchLiveRefresh(String userId);

    /**
     * 举报评论
     *
     * @param userId  用户ID
     * @param commentId 需要评论的赛事Id
     */
    TResultSet impeachFloorComment(String userId, String commentId, String reason, String evidence);

    /**
     * 发评论
     *
     * @param userId  用户ID
     * @param commentId 需要评论的赛事Id
     */
    TResultSet publishSchemeComment(String userId, String commentId, String comment);

    /**
     * 发楼层评论
     */
    TResultSet publishFloorComment(String userId, String commentId, String comment, String images);

}
