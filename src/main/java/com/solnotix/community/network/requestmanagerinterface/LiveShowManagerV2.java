package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.FYWRHistoryShow;
import com.solnotix.community.network.bean.FYWRIndexPage;
import com.solnotix.community.network.bean.FYWRRecordPage;
import com.solnotix.community.network.bean.TList;

/**
 * 直播Manager-2.0
 *
 */
public interface LiveShowManagerV2 {

    /**
     * 番余我如首页总接口
     *
     * @param userId        用户id
     */
    FYWRIndexPage getFYWRIndexPage(String userId);

    /**
     * 我实现的列表
     *
     * @param userId        用户id
     */
    TList<FYWRHistoryShow> getHistoryShow(String userId, int page);

    /**
     * 番余我如-我的分享
     *
     * @param uid            用户id
     * @param token          验证码
     * @param page           页码
     */
    FYWRRecordPage getFYWRRecordPage(String uid, String token, int page);
}
