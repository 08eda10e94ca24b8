/*
 * Drop-down list of ActionItems shown under an anchor view. addAction appends to mActionItems and
 * refreshes ActionAdapter, which draws each item as a TextView with its icon on the left. A tap
 * dismisses the popup first, then hands the item and its position to the listener set by
 * setItemOnClickListener.
 */
package com.velroren.ycloudlive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnotix.community.util.DensityUtil;

import java.util.ArrayList;

/**
 * Drop-down menu under a title-bar button: one row per ActionItem (title, optional icon on the
 * left). A tap closes the menu and reports the item and its position.
 */
public class TitlePopup extends PopupWindow {
	private Context mContext;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private ActionAdapter mAdapter = new ActionAdapter();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		// Focusable plus outside-touchable, together with the background drawable set next, let a
		// touch outside the popup or the back key dismiss it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		ListView listView = new ListView(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissal happens before the callback, so the listener may open another window.
				// mItemOnClickListener must be set before the first tap.
				dismiss();
				mItemOnClickListener.onItemClick(mActionItems.get(position), position);
			}
		});
		setContentView(listView);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void addAction(ActionItem action) {
		mActionItems.add(action);
		// Refreshing the adapter makes actions added while the popup is showing appear at once.
		mAdapter.notifyDataSetChanged();
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		mItemOnClickListener = listener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private class ActionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mActionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mActionItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Padding, drawable gap and colour are set only when a row is first made. Title and
			// icon are set on every bind, because a recycled row still carries the previous
			// item's.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				int pad = DensityUtil.dip2px(mContext, 12);
				tv = new TextView(mContext);
				tv.setPadding(pad, pad, pad, pad);
				// For example, 12dp of padding on every side and 6dp between the icon and the
				// title.
				tv.setCompoundDrawablePadding(pad / 2);
				tv.setTextColor(Color.BLACK);
			}
			ActionItem item = mActionItems.get(position);
			tv.setText(item.mTitle);
			// A null mDrawable leaves the row without an icon, which also clears the icon a
			// recycled row had.
			tv.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
			return tv;
		}
	}
}
