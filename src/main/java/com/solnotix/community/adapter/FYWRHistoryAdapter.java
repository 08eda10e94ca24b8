/*
 * Binds one FYWRHistoryShow row, which compares two people for one issue: both avatars, names,
 * balances, a title, and a right or wrong icon per person from their result string.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.FYWRHistoryShow;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class FYWRHistoryAdapter extends
		CommonListAdapter<FYWRHistoryShow> {

	public FYWRHistoryAdapter(Context context,List<FYWRHistoryShow> list, int layout) {
		super(context, list, layout);
	}

	@Override
	public void convert(CommonViewHolder holder, FYWRHistoryShow show, int position) {
		ImageLoader2.loadThumbnail(context, show.getBelleImgUrl1(), R.drawable.default_head, holder.getImageView(R.id.iv_belle_head1));
		ImageLoader2.loadThumbnail(context, show.getBelleImgUrl2(), R.drawable.default_head, holder.getImageView(R.id.iv_belle_head2));
		
		// Issue "23" is shown as "第23期".
		holder.setText(R.id.tv_qici, "第" + show.getIssue() + "期");
		holder.setText(R.id.tv_title_his,show.getTitle());
		
		// "0" shows the wrong icon and "1" the right icon, both made visible. "9" hides the icon.
		// Any other value leaves the icon view as it was from the row's previous bind. win2 below
		// follows the same rule.
		String win1 = show.getBelle1HasWin();  
		if ("0".equals(win1)) {
			holder.setImageResource(R.id.iv_result1, R.drawable.icon_wrong);
			holder.getImageView(R.id.iv_result1).setVisibility(View.VISIBLE);
		} else if ("1".equals(win1)) {
			holder.setImageResource(R.id.iv_result1, R.drawable.icon_right);
			holder.getImageView(R.id.iv_result1).setVisibility(View.VISIBLE);
		} else if ("9".equals(win1)) {
			holder.getImageView(R.id.iv_result1).setVisibility(
					View.GONE);
		}
		
		String win2 = show.getBelle2HasWin();
		if ("0".equals(win2)) {
			holder.setImageResource(R.id.iv_result2, R.drawable.icon_wrong);
			holder.getImageView(R.id.iv_result2).setVisibility(View.VISIBLE);
		} else if ("1".equals(win2)) {
			holder.setImageResource(R.id.iv_result2, R.drawable.icon_right);
			holder.getImageView(R.id.iv_result2).setVisibility(View.VISIBLE);
		} else if ("9".equals(win2)) {
			holder.getImageView(R.id.iv_result2).setVisibility(
					View.GONE);
		}
		
		holder.setText(R.id.tv_girl_name1,show.getBelle1Name());
		
		holder.setText(R.id.tv_girl_name2,show.getBelle2Name());
		
		holder.setText(R.id.tv_money_yue1,show.getBelle1Money());
		
		holder.setText(R.id.tv_money_yue2,show.getBelle2Money());

	}

}
