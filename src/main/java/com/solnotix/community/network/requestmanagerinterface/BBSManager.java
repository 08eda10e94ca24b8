/*
 * Declares the forum requests: loading thread details and lists, paging a user's posts, publishing
 * plain or red-packet posts, commenting on and reporting floors, and following users. Each method
 * returns a result bean instead of taking a callback, so an interface like this is used through
 * Requester.createProxyRequester, which passes the results to a RequestListener.
 */
package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.BBSDetails;
import com.solnotix.community.network.bean.BBSItemOfHim;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.network.bean.PublishNote;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;

/**
 * getBBSItemOfHimV2 adds a pageCount to the paging of getBBSItemOfHim. The _yp_android_ publish
 * methods take a single PublishNote bean instead of separate fields, and deleteBBS also needs a
 * token.
 */
public interface BBSManager {
    /**
     * 获取论坛完整信息
     */
    BBSDetails getBBSDetails(String userId, int bbsId, int page);

    /**
     * 获取TA的论坛信息
     */
    BBSItemOfHim getBBSItemOfHimV2(String userId, String targetUserId, int page, int pageCount);

    /**
     * 获取TA的论坛信息
     */
    BBSItemOfHim getBBSItemOfHim(String userId, String targetUserId, int page);

    /**
     * 获取我的论坛首页列表
     */
    TList<BBSListItem> getMyBBSList(String userId, int page);

    /**
     * 获论坛首页的列表
     */
    TList<BBSListItem> getBBSIndexPageList(String userId, int page);


    /**
     * 删除论坛
     */
    TResultSet deleteBBS(String userId, int bbsId, String token);

    /**
     * 用户发布一个论坛
     */
    TResultSet _yp_android_bbsPublish(PublishNote input);
    /*
     * 用户发布一个带红包的论坛
     */
    TResultSet _yp_android_bbsPublishWithRedPacket(PublishNote input);

    /**
     * 获取发红包验证码
     */
    TResultSet redPacketVerifyCode(String userId);

    /***
     * 用户发布一个方案（在某个论坛）的评论
     */
    TResultSet publishSchemeComment(String userId, int bbsId, String comment);

    /**
     * 用户举报论坛楼层
     */
    TResultSet complaintFloorComment(String userId, int commentId, String reason);

    /**
     * 检举论坛的楼层
     */
    TResultSet impeachFloorComment(String userId, int commentId, String reason, String evidence);

    /**
     * 发评论
     */
    TResultSet publishFloorComment(String userId, int commentId, String comment, String images);

    /**
     * 关注
     */
    TResultSet attentionUser(String userId, String targetUserId);

    /**
     * 取消关注
     */
    TResultSet cancelAttentionUser(String userId, String targetUserId);
}
