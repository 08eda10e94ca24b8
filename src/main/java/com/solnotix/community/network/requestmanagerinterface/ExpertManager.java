package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.ExpertRecommend;
import com.solnotix.community.network.bean.HomePage;
import com.solnotix.community.network.bean.HotRecommendList;
import com.solnotix.community.network.bean.HotRecommendV2;
import com.solnotix.community.network.bean.MoreInfo;
import com.solnotix.community.network.bean.RecommendMatchDetail;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;

/**
 * 专家Manager
 */
public interface ExpertManager {

    /**
     * 获取首页专家推荐
     *
     * @param userId 用户id
     * @param page   页码
     */
    ExpertRecommend getExpertRecommend(String userId, int page, int pageSize);


    /**
     * 获取首页专家推荐
     *
     * @param userId 用户id
     * @param page   页码
     */
    ExpertRecommend getExpertRecommendV2(String userId, int page, int pageSize, String token);

    /**
     * 获取专家列表
     *
     * @param userId 用户id
     * @param page   页码
     */
    TList<ExpertListItem> getExpertList(String userId, int page, int rows);

    /**
     * 获取专家列表
     *
     * @param uid 用户id
     * @param page   页码
     */
    TList<ExpertListItem> getExpertListV2(String uid, int page, int rows, String token);

    /**
     * 获取专家列表
     *
     * @param uid 用户id
     * @param page   页码
     */
    TList<ExpertListItem> getAskExpertList(String uid, int page, int rows);


    /**
     * 获取即时盈利
     *
     * @param userId 用户id
     */
    HotRecommendList getHotRecommendList(String userId);

    /**
     * 获即时盈利
     *
     * @param uid  用户id
     * @param page    页码
     */
    TList<HotRecommendV2> getAllHotRecommendV2(String uid, int page);

    /**
     * 获即时盈利
     *
     * @param uid  用户id
     * @param page    页码
     */
    TList<HotRecommendV2> getAllHotRecommendV3(String uid, int page, String token);

    /**
     * 获取比赛详情
     *
     * @param userId  用户id
     * @param matchId 比赛id
     */
    RecommendMatchDetail getRecommendMatchDetailV2(String userId, String matchId, int page);

    /**
     * 关注赛事
     *
     * @param userId  用户id
     * @param matchId 比赛id
     */
    TResultSet attentionMatch(String userId, String matchId);

    /**
     * 取消关注赛事
     *
     * @param userId  用户id
     * @param matchId 比赛id
     */
    TResultSet cancelAttentionMatch(String userId, String matchId);

    /**
     * 关注专家
     *
     * @param userId   用户ID
     * @param expertId 专家ID
     */
    TResultSet attentionExpert(String userId, String expertId);

    /**
     * 取消关注专家
     *
     * @param userId   用户ID
     * @param expertId 专家ID
     */
    TResultSet cancelAttentionExpert(String userId, String expertId);

    /**
     * 雷神首页专家推荐
     *
     * @param userId 用户ID
     */
    MoreInfo getMoreInfo(String userId);

    /**
     * 雷神首页
     *
     * @param userId 用户ID
     */
    HomePage getHomePage(String userId);

    /**
     * 方案点赞或者踩
     *
     * @param userId   用户ID
     * @param schemeId 方案ID
     * @param vote     具体点赞评价   up:点赞   down:踩
     */
    TResultSet voteScheme(String userId, String schemeId, String vote);

    /**
     * 发评论
     *
     * @param userId  用户ID
     * @param Id 需要评论的方案ID
     * @param comment 评论内容
     */
    TResultSet publishSchemeComment(String userId, String Id, String comment);

    /**
     * 用户举报论坛楼层
     */
    TResultSet impeachFloorComment(String userId, String Id, String reason, String evidence);

    /**
     * 发楼层评论
     */
    TResultSet publishFloorComment(String userId, String Id, String comment, String images);

}
