package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.AskMatchPage;
import com.solnotix.community.network.bean.AskPeep;
import com.solnotix.community.network.bean.AskSchemeDetails;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadAskScheme;

/**
 * Only declarations live here. Requester.createProxyRequester builds the implementation as a
 * dynamic proxy, which is why its own comment asks for request interfaces in this package. ID
 * types are not uniform: userId is int in getSolutionOfExpert and getMySolution but String
 * elsewhere. Callers must match each exact signature. The _yp_android_ method takes a bean instead
 * of separate parameters.
 */
public interface AskSchemeManager  {
    /**
     * 问方案首页列表
     */
    TList<AskSolution> getIndexPage(String userId, int type, int pageIndex);

    /**
     * 用户查看单个专家发布的问方案详情
     *
     * @param userId       用户的id
     * @param expertUserId 发布问方案的专家id
     * @param nextId       下一页的论坛id，不传默认获取第一页数据
     */
    TList<AskSolution> getSolutionOfExpert(int userId, String expertUserId, int nextId);

    /**
     * 用户查看我的问方案详情
     *
     * @param userId 用户的id
     */
    TList<AskSolution> getMySolution(int userId, String nextId, int offset);

    /**
     * 查看问方案的专家点评列表
     *
     * @param schemeId 问方案id
     */
    TList<AskPeep> getAllPeep(String schemeId, String userId, int pageIndex);

    /**
     * 对问专家的问题进行评论
     *
     * @param expertId 专家用户id
     */
    TResultSet complaintAskScheme(String userId, String expertId, String comment);

    /**
     * 人工客服-专家发布的比赛列表
     */
    AskMatchPage getAskMatchPage(String expertId);
    /**
     * 人工客服-专家发布的比赛列表
     */
    AskMatchPage getAskMatchPageV2(String expertId, int page);

    /**
     * 关注一个问方案的用户
     *
     * @param expertUserId 关注的专家id
     */
    TResultSet followAskScheme(String expertUserId, String userId);

    /**
     * 取消关注一个问方案的用户
     *
     * @param expertUserId 关注的专家id
     */
    TResultSet cancelFollowAskScheme(String expertUserId, String userId);

    /**
     * 获取问方案详情
     *
     * @param userId        用户id
     * @param askSchemeId   问方案id
     */
    AskSchemeDetails getAskSchemeDetails(String userId, String askSchemeId);

    /**
     * 给专家解答问方案支付悬赏(晴币)
     *
     * @param askSchemeId      问方案id
     */
    TResultSet cancelAskScheme(String rewardUserId, String askSchemeId);

    /**
     * 用户购买问方案
     * isAskScheme=1 就是购买提问问方案的付款，isAskScheme=0 就是购买专家解答的问方案
     */
    TResultSet _yp_android_saveUploadAskScheme(UploadAskScheme entity);
}
