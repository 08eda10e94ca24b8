package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.DataAnalysIndexPage;
import com.solnotix.community.network.bean.DataAnalysMatch;
import com.solnotix.community.network.bean.DataAnalysMatchTop;
import com.solnotix.community.network.bean.DataAnalysNews;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;

/**
 * 数据分析Manager
 */
public interface DataAnalystManager {
    /**
     * 首页接口
     * @param userId 用户id
     * @param matchId 比赛ID
     * @param page  页码
     */
    DataAnalysIndexPage getDataAnalysIndexPage(String userId, String matchId, int page);
    /**
     * 首页接口
     * @param userId 用户id
     * @param matchId 比赛ID
     * @param page  页码
     */
    DataAnalysIndexPage getDataAnalysIndexPageV2(String userId, String matchId, int page);
    /**
     * 顶部信息
     * @param userId 用户id
     * @param matchId 比赛ID
     */
    DataAnalysMatchTop getDataAnalysMatchTop(String userId, String matchId);

    /**
     * 赛事信息
     * @param userId 用户id
     * @param matchId 比赛ID
     * @param type  赛事类型
     */
    DataAnalysMatch getDataAnalysMatch(String userId, String matchId, int type);

    /**
     * 赛事预测
     * @param userId 用户id
     * @param matchId 比赛ID
     * @param page  页码
     */
    TList<DataAnalysNews> getDataAnalysNews(String userId, String matchId, int page);

    /**
     * 获取5个推荐专家信息,用户是否关注
     * @param userId 用户ID
     * @param analyzerId 分析员ID
     * @param expertId 需要查询的专家ID
     */
    TList<ExpertListItem> getMatchrRcommendExpert(String userId, String analyzerId, int expertId);

    /**
     * 方案点赞或者踩
     * @param userId 用户ID
     * @param schemeId 方案ID
     * @param vote 具体点赞或者点踩值（up 点赞；down 点踩）
     */
    TResultSet voteScheme(String userId, String schemeId, String vote);

    /**
     * 收藏正在直播的比赛
     *
     * @param userId 用户的id
     * @param matchId 比赛的id
     */
    TResultSet storeLiveMatch(String userId, String matchId);

    /**
     * 取消收藏正在直播的比赛
     *
     * @param userId 用户的id
     * @param matchId 比赛的id
     */
    TResultSet cancelStoreLiveMatch(String userId, String matchId);

    /**
     * 发评论
     *
     * @param userId  用户ID
     * @param commentId 需要评论的方案ID
     * @param comment 评论内容
     */
    TResultSet publishSchemeComment(String userId, String commentId, String comment);

    /**
     * 用户举报论坛楼层
     */
    TResultSet impeachFloorComment(String userId, String Id, String reason, String evidence);


    /**
     * 发楼层评论
     */
    TResultSet publishFloorComment(String userId, String Id, String comment, String images);

}
