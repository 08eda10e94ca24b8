/*
 * Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat (or WeChat to the
 * app), of the type getType() names.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String openId;
	public String transaction;

	public abstract int getType();
}
