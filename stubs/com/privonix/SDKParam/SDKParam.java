/*
 * Stand-in for the live video SDK's SDKParam (com.privonix): the settings the app hands to the
 * signalling SDK at start. The stand-in keeps them and needs none of them.
 */
package com.privonix.SDKParam;

public class SDKParam {

	public static class AppInfo {
		public int appKey;
		public long terminalType;
		public byte[] logPath;
		public byte[] appVer;
	}
}
