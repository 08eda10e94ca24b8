package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.LiveList;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UserLiveShowInfo;

/**
 * 直播Manager
 */
public interface LiveShowManager {

    /**
     * 获取7*24直播列表
     *
     * @param userId 用户id
     */
    TList<LiveList> getLiveList(String userId);

    /**
     * 获取直播间信息
     *
     * @param userId        用户id
     * @param currentTimestamp  当前时间戳(可以为空)
     * @param roomId        直播间id
     * @param channelId     频道id
     * @param isRefresh     是否是刷新(0:不是  1:是)
     */
    UserLiveShowInfo getUserListShowInfo(String userId, Integer currentTimestamp, Integer roomId, Integer channelId, Integer isRefresh);

    /**
     * 退出直播间
     *
     * @param userId    用户id(可以为空)
     * @param channelId 频道id
     * @param roomId    直播间id
     */
    TResultSet exitLive(String userId, Integer channelId, Integer roomId);
}
