/*
 * Binds a list of expert records into rows of the expert_list_item layout, one record per
 * position. getView inflates a row only when no recycled view is given, caches its child views in
 * an ExpertViewHolder stored as the view's tag, and on each call refills those views from the
 * record at that position. Counts are shown as SpannableStrings whose numeric part is colored and
 * resized by fixed character offsets. The recent-results string goes to BallImageBinder together
 * with the three result icons.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.view.ImageLinearLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 统计专家adapter
 */
public class ExpertListAdapter2 extends BaseAdapter {

	/**
	 * Held by reference: getCount, getItem and getView all read this list directly, so its size is
	 * read fresh on each call.
	 */
	private ArrayList<ExpertListItem> items;
	private Context context;
	public LayoutInflater inflater;

	//用于近期结果显示
	private int[] resultIcons = {R.drawable.right, R.drawable.wrong, R.drawable.no_result};

	public ExpertListAdapter2(Context context, ArrayList<ExpertListItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExpertListItem item = items.get(position);
		ExpertViewHolder holder;
		// A null convertView means no recycled row is available: inflate one and cache its child
		// lookups in the holder, which rides along as the view's tag so recycled calls skip
		// findViewById.
		if (convertView == null) {
			holder = new ExpertViewHolder();
			View view = View.inflate(context, R.layout.expert_list_item, null);
			holder.hasBillIcon = (ImageView) view.findViewById(R.id.iv_hasBill);
			holder.headIcon = (ImageView) view.findViewById(R.id.iv_expert_head);
			holder.nameText = (TextView) view.findViewById(R.id.tv_expert_name);
			holder.attentionText = (TextView) view.findViewById(R.id.tv_attention);
			holder.billText = (TextView) view.findViewById(R.id.tv_bill);
			holder.rightLayout = (ImageLinearLayout) view.findViewById(R.id.ill_right);
			holder.dayText = (TextView) view.findViewById(R.id.tv_day);
			holder.rightNumText = (TextView) view.findViewById(R.id.tv_right_num);
			holder.wrongNumText = (TextView) view.findViewById(R.id.tv_wrong_num);
			holder.winRateText = (TextView) view.findViewById(R.id.tv_winrate);
			convertView = view;
			convertView.setTag(holder);
		} else {
			holder = (ExpertViewHolder) convertView.getTag();
		}

		// A hasBill value other than "1" or "0" sets no icon, so a recycled row keeps the icon it
		// last showed.
		if ("1".equals(item.getHasBill())) {
			holder.hasBillIcon.setImageResource(R.drawable.has_bill);
		} else if ("0".equals(item.getHasBill())) {
			holder.hasBillIcon.setImageResource(R.drawable.no_bill);
		}

		if (item.getImgUrl() != null) {
			Picasso.with(this.context)
					.load(item.getImgUrl())
					.placeholder(R.drawable.load_failed)
					.resize(100,100)
					.centerCrop()
					.into(holder.headIcon);
		}
		holder.nameText.setText(item.getName());
		String attentionNum = item.getAttention();
		// The two prefix characters come first, so the red span runs from index 2 to 2 plus the
		// digit count; e.g. attention "25" gives "关注25人" with only "25" red. getAttention must be
		// non-null, since its length is read.
		SpannableString temp = new SpannableString("关注" + attentionNum + "人");
		temp.setSpan(new ForegroundColorSpan(Color.parseColor("#E54044")),
				2, attentionNum.length() + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.attentionText.setText(temp);
		holder.billText.setText("近" + item.getBill() + "单");
		holder.dayText.setText("近" + item.getDay() + "天");

		// applyResultSpan assumes a one-character prefix, matching "中" here and "失" below; e.g.
		// right "7" gives "中7场" with "7" red at 18dp.
		String rightNum = item.getRight();
		temp = new SpannableString("中" + rightNum + "场");
		applyResultSpan(rightNum, temp, Color.parseColor("#E54044"));
		holder.rightNumText.setText(temp);

		String wrongNum = item.getWrong();
		temp = new SpannableString("失" + wrongNum + "场");
		applyResultSpan(wrongNum, temp, Color.parseColor("#009D04"));
		holder.wrongNumText.setText(temp);

		// Only the trailing percent sign is shrunk to 12dp; e.g. winRate "65" gives "65%" with the
		// span covering indices 2 to 3.
		String winRate = item.getWinRate() + "%";
		temp =  new SpannableString(winRate);
		temp.setSpan(new AbsoluteSizeSpan(12, true),
				winRate.length() - 1, winRate.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.winRateText.setText(temp);

		// The trimmed result string goes to BallImageBinder with the icons in right, wrong,
		// no-result order; a null string leaves the layout as it was.
		String former10Result = item.getRecentlyResult();
		if (former10Result != null) {
			BallImageBinder.setBallImages(holder.rightLayout, former10Result.trim(), resultIcons);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row is refilled without searching the view
	 * hierarchy again.
	 */
	class ExpertViewHolder {
		public ImageView hasBillIcon;
		public ImageView headIcon;
		public TextView nameText;
		public TextView attentionText;
		public TextView billText;
		public ImageLinearLayout rightLayout;
		public TextView dayText;
		public TextView rightNumText;
		public TextView wrongNumText;
		public TextView winRateText;
	}

	/**
	 * 处理数字(中，失) 结果显示
	 */
	public void applyResultSpan(String text, SpannableString diffText, int color) {
		// Both spans start at index 1, just past the single prefix character, and cover
		// text.length() characters, so diffText must be one prefix char, then text, then the
		// suffix. The true flag makes 18 a dip size.
		diffText.setSpan(new ForegroundColorSpan(color),
				1, text.length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		diffText.setSpan(new AbsoluteSizeSpan(18, true),
				1, text.length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
