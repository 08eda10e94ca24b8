package com.solnotix.community.bean;

import android.content.Intent;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.network.bean.HWUser;

import java.io.Serializable;

/**
 * 方案 充值 接口回调的抽象类
 */

public abstract class RechargeManager implements Serializable {

    //充值需要每次调用之前 传入的参数 预简化一下
    protected abstract void doPay(BaseActivity context, Object... paramObject);

    //充值结果回调
    public abstract void doResultBack(BaseActivity ct, int requestCode, int flagCode, Intent data);

    //返回的错误码以及 请求的服务器 统一吧解析放在这个方法里边
    public abstract void getDataFromServer(BaseActivity ctx, String errorString, boolean isNetWork, HWUser hwUser);
}
