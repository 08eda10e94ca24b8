package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.ProfitCompletePage;
import com.solnotix.community.network.bean.ProfitPlanHistoryPage;
import com.solnotix.community.network.bean.ProfitPlanItem;
import com.solnotix.community.network.bean.ProfitPlanItemOfMall;
import com.solnotix.community.network.bean.ProfitPlanLotteryPage;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;

/**
 * 盈利Manager
 */
public interface ProfitManager {

    /**
     * 即时盈利-方案类别、分析师、日期搜素接口
     *
     * @param userId 用户id
     */
    TList<ProfitPlanItem> myProceed(String userId, int page);


    /**
     * 天天返利-已完成方案
     *
     * @param userId 用户id
     * @param  page  页码
     */
    ProfitCompletePage getProfitCompletePage(String userId, String profitId, int page);

    /**
     * 天天返利-抽奖记录
     *
     * @param userId 用户id
     */
    ProfitPlanLotteryPage getProfitPlanLotteryPage(String userId, String profitId);

    /**
     *  解约
     *
     * @param userId 用户id
     * @param profitId 方案ID
     */
    TResultSet attProfit(String userId, String profitId);

    /**
     * 天天返利-商城奖品列表
     *
     * @param userId 用户id
     */
    TList<ProfitPlanItemOfMall> getProfitPlanItemOfMallLst(String userId);

    /**
     * 天天返利-用户抽奖记录
     *
     * @param userId 用户id
     * @param type 类型：0自己，1别人
     */
    ProfitPlanLotteryPage getUserPlanLotteryPage(String userId, String type);

    /**
     *  天天返利-解约方案
     *
     * @param userId 用户id
     * @param  type  类型：0自己，1别人
     */
    TResultSet cancelAttProfit(String userId, String type);

    /**
     * 保存用户设置的信息
     *
     * @param userId 用户id
     * @param  realName  类型：用户真实姓名
     * @param  mobile  电话
     * @param  addr  地址
     * @param  chn  渠道  1 话费
     */
    TResultSet saveUserSetting(String userId, String realName, String mobile, String addr, String chn);

    /**
     * 期望获得的赠送晴豆
     *
     * @param userId 用户id
     */
    TResultSet getExpectReward(String userId, String aggFactor);

    /**
     * 天天返利-盈利中
     *
     * @param userId 用户id
     * @param profitId  方案Id
     */
    ProfitPlanHistoryPage getProfitPlanHistoryPage(String userId, String profitId, int page);
}
