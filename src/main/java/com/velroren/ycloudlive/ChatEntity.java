/*
 * Plain data for one chat row, which the chat adapter reads for text, colors and flag.
 */
package com.velroren.ycloudlive;

public class ChatEntity {
	public boolean mIsSelf = false;
	public String mText = "";
	public String mNickName = "";
	public int mColor = 0;
	public int nColor = 0;
	public int flag = 0;// -1关注0聊天1登录2礼物
	public int uid = 0;
}
