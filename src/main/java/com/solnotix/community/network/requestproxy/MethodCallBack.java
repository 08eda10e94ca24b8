/*
 * Callback order for a proxied call: start first, then success or a failure code, then end.
 */
package com.solnotix.community.network.requestproxy;

public interface MethodCallBack<Result> {
	public  void notifyStart() ;
	public void  notifySuccess(Result result) ; // object is instanceof the method return type
	public void  notifyFaild(int faildCode) ;
	public void  notifyEnd() ;
}
