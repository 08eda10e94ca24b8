package com.solnotix.community.network.requestmanagerinterface;

import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.HWUserIdentity;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;

/**
 * 我的Manager
 */
public interface MineManager {

    /**
     * 用户登录
     */
    HWUser userLogin(String username, String password);

    /**
     * 用户注册
     */
    HWUser userReg(String phoneNum, String password);

    /**
     * 获取我的关注、粉丝列表
     */
    TList getMyFuns(String userId, int page);

    /**
     * 获取签名
     */
    TResultSet getIntroduce(String userId);

    /**
     * 更换签名
     */
    TResultSet introduce(String userId, String introduce);

    /**
     * 获取身份证认证信息
     */
    HWUserIdentity getIdentityDetail(String userId);

    /**
     * 获取身份认证失败的验证码
     */
    TResultSet getIdentityCode(String userId, String phone);

    /**
     * 身份认证
     */
    TResultSet changeIdentity(String userId, String identity, String name, String phone, String code);


    /**
     * 更改密码
     */
    TResultSet changePass(String userId, String password, String password2);
}
