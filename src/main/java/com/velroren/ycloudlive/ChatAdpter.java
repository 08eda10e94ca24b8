/*
 * Backs a chat list view with a list of ChatEntity rows, capped at 100 entries through add. Each
 * row shows the nickname and message in the colors stored on the entity. The flag decides how the
 * message text is rendered: gift rows go through GiftUtil, chat and unknown flags through
 * EmojiUtil, and follow and enter rows show plain text.
 */
package com.velroren.ycloudlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotix.community.R;
import com.velroren.ycloudlive.gift.GiftUtil;

import java.io.IOException;
import java.util.List;

class ChatAdpter extends BaseAdapter {
	private List<ChatEntity> mChatList;
	Context mContext;
	/**
	 * add drops the oldest entry when the list holds exactly this many, keeping a rolling window
	 * of the latest messages.
	 */
	private static int MAX_CHAT_NUM = 100;

	public ChatAdpter(Context context, List<ChatEntity> list) {
		this.mContext = context;
		this.mChatList = list;

	}

	/**
	 * Swaps the backing list without notifying the view, so the caller must call
	 * notifyDataSetChanged for the change to show.
	 */
	public void setAdpter(List<ChatEntity> list) {
		this.mChatList = list;
	}

	@Override
	public int getCount() {
		return mChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(ChatEntity chatEntity) {
		// For example, with 100 items the one at index 0 is removed before appending, so the size
		// stays 100; because the check is equality, a list passed in above 100 is not trimmed.
		if (mChatList.size() == MAX_CHAT_NUM) {
			mChatList.remove(0);
		}
		mChatList.add(chatEntity);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused safely because every branch below sets both texts and both
			// colors again.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat, null);
		}

		ChatEntity chatEntity = mChatList.get(position);
		TextView textview_msg = (TextView) convertView.findViewById(R.id.textview_msg);
		TextView textview_nickname = (TextView) convertView.findViewById(R.id.textview_nickname);
		if (chatEntity.flag == -1) {// 关注
			textview_nickname.setText(chatEntity.mNickName);
			// nColor and mColor are passed to getColor as resource IDs, so they must name real
			// color resources rather than ARGB values.
			textview_nickname.setTextColor(parent.getResources().getColor(chatEntity.nColor));

			textview_msg.setText(chatEntity.mText);
			textview_msg.setTextColor(parent.getResources().getColor(chatEntity.mColor));
		}

		else if (chatEntity.flag == 1) {// 进入
			textview_nickname.setText(chatEntity.mNickName);
			textview_nickname.setTextColor(parent.getResources().getColor(chatEntity.nColor));

			textview_msg.setText(chatEntity.mText);
			textview_msg.setTextColor(parent.getResources().getColor(chatEntity.mColor));
		}

		else if (chatEntity.flag == 2) {// 礼物
			textview_nickname.setText(chatEntity.mNickName);
			textview_nickname.setTextColor(parent.getResources().getColor(chatEntity.nColor));
			try {
				// If the gift markup cannot be handled and IOException is thrown, the raw text is
				// shown instead.
				GiftUtil.handlerEmojiText(textview_msg, chatEntity.mText,parent.getContext());
			} catch (IOException e) {
				textview_msg.setText(chatEntity.mText);
			}

			textview_msg.setTextColor(parent.getResources().getColor(chatEntity.mColor));
		}

		else {// 其它
			textview_nickname.setText(chatEntity.mNickName);
			textview_nickname.setTextColor(parent.getResources().getColor(chatEntity.nColor));

			try {
				EmojiUtil.handlerEmojiText(textview_msg, chatEntity.mText,parent.getContext());
			} catch (IOException e) {
				textview_msg.setText(chatEntity.mText);
			}

			textview_msg.setTextColor(parent.getResources().getColor(chatEntity.mColor));
		}

		return convertView;
	}

}
