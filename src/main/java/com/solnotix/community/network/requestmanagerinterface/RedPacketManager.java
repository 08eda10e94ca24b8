package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.ReceivedRedEnvelopes;
import com.solnotix.community.network.bean.RedEnvelopeDetail;
import com.solnotix.community.network.bean.SentRedEnvelopes;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;

/**
 * 红包Manager
 */
public interface RedPacketManager {
    /**
     * 获取收到的红包
     */
    TList<ReceivedRedEnvelopes> getReceivedRedEnvelopes(String userId, int page);

    /**
     * 获取发出去的红包
     */
    TList<SentRedEnvelopes> getSentRedEnvelopes(String userId, int page);

    /**
     * 抢红包-获取红包内容
     */
    RedEnvelopeDetail getRedEnvelopeDetail(String userId, String redId);

    /**
     * 抢红包-是否在红包群里
     */
    TResultSet canGrabRed(String userId, String redId);

    /**
     * 抢红包
     */
    TResultSet grabRed(String userId, String redId, Integer verifyCode);
}
