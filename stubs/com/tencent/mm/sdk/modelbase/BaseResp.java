/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request of type getType(), with
 * errCode 0 for done, -2 for cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
