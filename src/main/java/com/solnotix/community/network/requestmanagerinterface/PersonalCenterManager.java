package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.network.bean.BalanceStatement;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.MsgInfo;
import com.solnotix.community.network.bean.MyAttentionMatch;
import com.solnotix.community.network.bean.MySaveMatch;
import com.solnotix.community.network.bean.OtherPayUtils;
import com.solnotix.community.network.bean.PurchaseScheme;
import com.solnotix.community.network.bean.RechargeControl;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadMatchBet;

/**
 * 我的Manager
 */
public interface PersonalCenterManager {

    /**
     * 获取我的关注赛事列表
     */
    TList<MyAttentionMatch> getMyAttentionMatch(String userId, int page);

    /**
     * 获取我的保存赛事列表
     */
    TList<MySaveMatch> getMySaveMatch(String userId, Integer page);

    /**
     * 获取我的关注‘专家’列表
     */
    TList getMyAttentionExpert(String userId, int page);


    /**
     * 获取我的关注‘朋友’列表
     */
    TList getMyAttentionFriend(String userId, int page);

    /**
     * 获取我的关注‘专家’列表V2
     */
    TList<ExpertListItem> getAttentionDakaExpertV2(String uid, Integer page, String token);


    /**
     * 获取我的关注‘专家’列表
     */
    TList<ExpertListItem> getAttentionDakaExpert(String userId, int page);
    /**
     * 获取我的购买记录列表V2
     */
    TList<PurchaseScheme> getPurchaseSchemeV2(String uid, Integer page, String token);
     /**
     * 获取我的购买记录列表
     */
    TList<PurchaseScheme> getPurchaseScheme(String userId, int page);

    /**
     * 获取财务详情
     */
    TList<BalanceStatement> getFinancialDetails(String userId, Integer page);

    /**
     * 可用余额明细记录列表
     */
    TList<BalanceStatement> getBalanceStatement(String userId, int page);

    /**
     * 晴友圈--我发布的帖子--收到的评论(@)
     *
     * @param userId   用户的id
     */
    TList<BBSComment> getAtMeList(String userId, Integer page);

    /**
     * 晴友圈--我发布的帖子--收到的粉丝关注,会分页
     *
     * @param userId   用户的id
     */
    TList<BBSFuns> getBBSFuns(String userId, int page, int pageSize);

    /**
     * 用户发运营消息的记录Id
     *
     * @param userId   用户的id
     */
    TList<MsgInfo> getMsgInfo(String userId, int page);

    /**
     * 财务明细判断需要跳转到哪个界面
     *
     * @param uid          用户的id
     * @param recordId        充值详情id
     * @param token         token
     */
    TList<RechargeControl> getRechargeControl(String uid, String recordId, String token);

    /**
     * type:后台规定的渠道类型
     * amount:充值金额，单位元
     */
    OtherPayUtils otherPayClient(String uid, String type, String amount, String token);

    /**
     * 微信充值
     */
    TResultSet wechat_recharge(String uid, Integer amount);

    /**
     * 支付宝充值
     */
    TResultSet alipay_recharge(String uid, Integer amount);

    /**
     * 银联充值
     */
    TResultSet unionpay_recharge(String uid, Integer amount);

    /**
     * 用户发布晴天推介赛事方案
     * referId:参考方案id
     * chooseMatch:选择推介的赛事
     * addOdds:增加赔率
     * amount:方案价格
     */
    TResultSet _yp_android_publishRecommend(UploadMatchBet input);


    /**
     * 悬赏
     * amount:悬赏金额
     */
    TResultSet exchangeCash2Beans(String uid, String amount);

}
