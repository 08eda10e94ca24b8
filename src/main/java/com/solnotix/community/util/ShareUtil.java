package com.solnotix.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.solnotix.community.R;

import java.util.HashMap;

public class ShareUtil {
    /**
     * Eager singleton. Every getInstance call overwrites the shared context, and every later share
     * and default callback toast uses it.
     */
    private static ShareUtil instance = new ShareUtil();
    private static Context appContext;

    /**
     * 私有化构造方法
     */
    private ShareUtil() {
    }

    /**
     * 获取当前实例
     *
     * @param context 上下文环境
     * @return ShareUtil的实例
     */
    public static ShareUtil getInstance(Context context) {
        appContext = context;
        return instance;
    }

    /**
     * 分享Bitmap类型的图片,无回调监听器
     * @param name        分享平台名称，QQ分享：QQ.NAME ,微信朋友圈 WechatMoments.NAME
     * @param title       标题
     * @param content     内容
     * @param linkUrl     链接
     * @param shareIdCode 为"coupon"时分享传入的图片
     * @param icon        要分享的图片Bitmap
     */
    public void shareBitmap(String name, String title, String content, String linkUrl, String shareIdCode, Bitmap icon) {
        shareBitmap(name, title, content, linkUrl, shareIdCode, icon, null);
    }

    /**
     * 分享Bitmap类型的图片
     *
     * @param name        分享平台名称，QQ分享：QQ.NAME ,微信朋友圈 WechatMoments.NAME
     * @param title       标题
     * @param content     内容
     * @param linkUrl     链接
     * @param shareIdCode 为"coupon"时分享传入的图片
     * @param icon        要分享的图片Bitmap
     * @param listener    监听
     */
    @SuppressWarnings("deprecation")
    public void shareBitmap(String name, String title, String content, String linkUrl, String shareIdCode, Bitmap icon, PlatformActionListener listener) {
        ShareParams sp = new ShareParams();
        sp.setShareType(4);
        // The same link fills url, site url, address and title url, so whichever field a platform
        // reads gets it.
        sp.setUrl(linkUrl);
        sp.setSiteUrl(linkUrl);
        sp.setAddress(linkUrl);
        sp.setTitle(title);
        sp.setTitleUrl(linkUrl);
        sp.setText(content);
        // The launcher icon is always decoded and set first. It is replaced only when shareIdCode
        // is exactly "coupon", matched case-sensitively.
        Bitmap defaultImg = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_launcher);
        sp.setImageData(defaultImg);
        if (!TextUtils.isEmpty(shareIdCode) && shareIdCode.equals("coupon")) {
            sp.setImageData(icon);
        }

        Platform plat = ShareSDK.getPlatform(name);
        // Without a listener, the default callback reports the outcome by toast.
        if (listener == null) {
            plat.setPlatformActionListener(new ShareCallback());
        } else {
            plat.setPlatformActionListener(listener);
        }
        plat.share(sp);
    }

    /**
     * 分享图片,无回调监听器
     *
     * @param name        分享平台名称，QQ分享：QQ.NAME ,微信朋友圈 WechatMoments.NAME
     * @param title       标题
     * @param content     内容
     * @param linkUrl     链接
     * @param shareIdCode 为"coupon"时分享传入的图片
     * @param resId       resource id
     */
    public void shareResource(String name, String title, String content, String linkUrl, String shareIdCode, Integer resId) {
        shareResource(name, title, content, linkUrl, shareIdCode, resId, null);
    }

    /**
     * 分享图片
     *
     * @param name        分享平台名称，QQ分享：QQ.NAME ,微信朋友圈 WechatMoments.NAME
     * @param title       标题
     * @param content     内容
     * @param linkUrl     链接
     * @param shareIdCode 为"coupon"时分享传入的图片
     * @param resId       resource id
     * @param listener    回调监听器
     */
    @SuppressWarnings("deprecation")
    public void shareResource(String name, String title, String content, String linkUrl, String shareIdCode, Integer resId, PlatformActionListener listener) {
        ShareParams sp = new ShareParams();
        sp.setShareType(4);
        sp.setUrl(linkUrl);
        sp.setSiteUrl(linkUrl);
        sp.setAddress(linkUrl);
        sp.setTitle(title);

        sp.setTitleUrl(linkUrl);
        sp.setText(content);
        Bitmap defaultImg = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_launcher);
        sp.setImageData(defaultImg);
        if (!TextUtils.isEmpty(shareIdCode) && shareIdCode.equals("coupon")) {
            // resId is unboxed only in this branch, so it must be non-null when shareIdCode is
            // "coupon".
            sp.setImageData(BitmapFactory.decodeResource(appContext.getResources(), resId));
        }

        Platform plat = ShareSDK.getPlatform(name);
        if (listener == null) {
            plat.setPlatformActionListener(new ShareCallback());
        } else {
            plat.setPlatformActionListener(listener);
        }
        plat.share(sp);
    }

    private class ShareCallback implements PlatformActionListener {
        public void onError(Platform platform, int action, Throwable throwable) {
            // The toast includes the action code and the throwable's text.
            String str = "分享错误:WorldClubWebView,Error:arg1:" + action + ",Throwable:" + throwable;
        	Toast.makeText(appContext, str, Toast.LENGTH_LONG).show();
        }
    
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        	Toast.makeText(appContext, "分享成功" , Toast.LENGTH_LONG).show();
        }

        public void onCancel(Platform platform, int action) {
        	Toast.makeText(appContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }

}
