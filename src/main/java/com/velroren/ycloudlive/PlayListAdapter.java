/*
 * Renders LiveList entries as rows of the playitem layout, reusing recycled row views through a
 * ViewHolder stored in each view's tag. The list passed to the constructor is shared with the
 * caller, so the caller's changes appear here after notifyDataSetChanged. The one-argument
 * constructor leaves the list null, and getCount then returns 0. A row uses the match layout (two
 * teams, vs, viewer count) when team1 has non-blank text, and the show layout otherwise.
 */
package com.velroren.ycloudlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.LiveList;
import com.solnotix.community.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 适配器
 */

public class PlayListAdapter extends BaseAdapter {

	public static final String TAG = "PlayListAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<LiveList> itemList = null;

	public PlayListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public PlayListAdapter(Context context, ArrayList<LiveList> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		itemList = list;
	}

	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		// The row id is simply the position.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder viewHodler;
		// A new row is inflated and its subviews are looked up once. A recycled row gets the same
		// holder back from its tag, which skips the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playitem, null);
			viewHodler = new ViewHolder();
			viewHodler.smallhead = (ImageView) convertView.findViewById(R.id.smallhead);
			viewHodler.bigimg = (ImageView) convertView.findViewById(R.id.bigimg);
			viewHodler.zbname = (TextView) convertView.findViewById(R.id.zbname);
			viewHodler.htname = (TextView) convertView.findViewById(R.id.htname);
			viewHodler.vs = (TextView) convertView.findViewById(R.id.vs);
			viewHodler.othername = (TextView) convertView.findViewById(R.id.othername);
			viewHodler.rs = (TextView) convertView.findViewById(R.id.rs);
			viewHodler.tv_yy = (TextView) convertView.findViewById(R.id.tv_yy);
			viewHodler.iv_is_online=(ImageView)convertView.findViewById(R.id.iv_is_online);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}

		LiveList liveList = itemList.get(pos);

		// A null thumbnail sets the placeholder directly; otherwise the loader is given the same
		// placeholder to use.
		if (liveList.getThumbnail() != null) {
			ImageLoader2.loadThumbnail(mContext, liveList.getThumbnail(),
					R.drawable.user_man_offline, viewHodler.smallhead);
		} else {
			viewHodler.smallhead.setImageResource(R.drawable.user_man_offline);
		}

		if (liveList.getBigImg() != null) {
			ImageLoader2.loadImage(mContext, liveList.getBigImg(), R.drawable.bigimg,
					viewHodler.bigimg);
		}

		if (liveList.getNick() != null) {
			viewHodler.zbname.setText(liveList.getNick());
		}

		// Whitespace-only text counts as empty: for example, "  " trims to length 0 and takes the
		// show branch.
		if (liveList.getTeam1() != null && liveList.getTeam1().trim().length()!=0) {// 说明是比赛

			viewHodler.htname.setText(liveList.getTeam1());
			viewHodler.othername.setText(liveList.getTeam2());
			viewHodler.vs.setVisibility(View.VISIBLE);
			viewHodler.othername.setVisibility(View.VISIBLE);
			viewHodler.rs.setText(liveList.getSee());

		} else {// 说明是秀场
			// Recycled rows may still hold match text, so the show branch blanks the team and
			// count fields and hides vs and the second team.
			viewHodler.htname.setText("");
			viewHodler.rs.setText("");
			viewHodler.vs.setVisibility(View.GONE);
			viewHodler.othername.setVisibility(View.GONE);
		}

		if (liveList.getShowYY() != null) {
			viewHodler.tv_yy.setText(liveList.getShowYY());
		}
		
		// Only "1" shows the online icon; any other value shows the offline icon.
		if(liveList.getIsOnline().equals("1")){
			viewHodler.iv_is_online.setImageResource(R.drawable.ic_online);
		}else{
			viewHodler.iv_is_online.setImageResource(R.drawable.ic_offline);
		}

		return convertView;
	}

	/**
	 * Caches the subviews of one row view so getView can fill them without looking them up again.
	 */
	private class ViewHolder {
		ImageView smallhead;
		ImageView bigimg;
		TextView zbname;
		TextView htname;
		TextView vs;
		TextView othername;
		TextView tv_yy;
		TextView rs;
		ImageView iv_is_online;
	}
}
