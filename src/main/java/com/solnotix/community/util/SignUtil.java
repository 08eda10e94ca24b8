/*
 * Derives a signature string from a payload and a numeric serial number, and reports whether an
 * app package is installed. signPayload reads two digit fields from the end of the serial number.
 * One picks the entry of separators appended to the payload; the other sets how many times
 * EncryptUtil.encrypt is applied, each round taking the previous output.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solnotix.community.network.bean.TUser;

import org.apache.commons.lang.StringUtils;

/**
 * 签名工具
 */
public class SignUtil {
	
	public static String[] separators = {"#:",":@","@~","~-","-%","%&","&*","*<","<>",">#"};
	
	/**
	 * Evaluates to "ID_XYB" followed by the class's simple name, giving "ID_XYBTUser".
	 */
	public static final String userIdKey = "ID_XYB" + TUser.class.getSimpleName();
		
	public static String loanCenterIdKey = "YXB_Type_LoanCenter_Id";
	
	public static String loanCenterSerialNoKey = "YXB_Type_LoanCenter_SerialNo";

    private static Integer codeSuccess = 0, code11=11, code15=15,
    		code17=17, codeServerError = 99;
    private static String msgSuccess = "操作成功";
    private static String msgServerError1 = "操作失败：服务器故障(1)";
    private static String msgServerError5 = "操作失败：服务器故障(5)";
    private static String msgServerError7 = "操作失败：服务器故障(7)";
    private static String msgServerError99 = "操作失败：服务器故障(99)";

	//获取数据签名
	public static String signPayload(String payload, String serialNo) {
		String signedData = "";
        // A blank payload, a null or non-digit serialNo, or one shorter than six characters all
        // return the empty string.
        if(StringUtils.isBlank(payload) || !StringUtils.isNumeric(serialNo) || serialNo.length()<6){
        } else {
            // For serialNo "123456", the digit third from the end is "4" and the last two are
            // "56". So separators[4] is appended and encryption runs 56 + 20 = 76 times. The
            // single digit always indexes within the ten separators, and the round count always
            // lies between 20 and 119.
            String tempIndex= StringUtils.substring(serialNo, serialNo.length()-3, serialNo.length()-2);
            String tempCount= StringUtils.substring(serialNo, serialNo.length()-2, serialNo.length());
            Integer tmpI = Integer.valueOf(tempIndex);
            Integer tmpC = Integer.valueOf(tempCount) + 20;
            String dataWithSeparator = payload + separators[tmpI];
            signedData = dataWithSeparator;
            
            // 反复加密，次数由流水号末两位决定
            for (int i = 0; i < tmpC; i++) {
            	signedData = EncryptUtil.encrypt(signedData);
			}
        }
		return signedData;
	}
    
	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a package it cannot find, and that
			// becomes false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null; 
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}
