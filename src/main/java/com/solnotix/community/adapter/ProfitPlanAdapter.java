/*
 * Binds a plan row in the mall list. An item with an empty scheme ID shows a placeholder;
 * otherwise the row shows a strip of PlanItemView cells sized by state, a rating, views, deadline,
 * paid state and price. Both kinds of row then get the attention icon, success counts, issue, and
 * two click handlers. A history tap opens YingliJiHistoryActivity directly. An attention tap goes
 * to the AttentionClickListener registered by the caller, which must be set before any tap.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.YingliJiHistoryActivity;
import com.solnotix.community.network.bean.ProfitPlanItemOfMall;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.view.PlanItemView;
import com.solnotix.community.view.YPanListView;

import java.util.List;

public class ProfitPlanAdapter extends CommonListAdapter<ProfitPlanItemOfMall> {

	
	private YPanListView listView;
	private String tag;
	private AttentionClickListener attentionListener;
	int itemWidthSmall;//小格宽度
	int itemWidthLarge;//大格宽度
	/**
	 * Full pixel width available to the cell strip: display width minus 54 dp converted by dip2px.
	 * itemWidthSmall and itemWidthLarge are derived from it again in every convert call, so they
	 * hold the values of the last bound row.
	 */
	int itemWidth;
	public ProfitPlanAdapter(Context context,
			List<ProfitPlanItemOfMall> datasource, int layoutId,String myOrMall) {
		super(context, datasource, layoutId);
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		itemWidth = DensityUtil.dip2px(context, 54);
		itemWidth = display.getWidth() - itemWidth;
		this.tag = myOrMall;
		listView = listView;
	}

	@Override
	public void convert(CommonViewHolder holder, final ProfitPlanItemOfMall t,
			final int position) {
		
		TextView tvKong = (TextView) holder.getView(R.id.tv_plan_kong);
		final LinearLayout content = (LinearLayout) holder.getView(R.id.ll_plan_content);
		final RelativeLayout rlBg = (RelativeLayout) holder.getView(R.id.rl_plan_item_heng);//item背景
		ImageView addAttention = (ImageView) holder.getView(R.id.iv_add_reduce_attention);
		final TextView tvPlanName = (TextView) holder.getView(R.id.tvPlanName);
		tvPlanName.setText(t.getPlanName());
		String everyScheme = t.getEverySchemeID();
		String planKong = "";
		final TextView tvJieZhi = (TextView)holder.getView(R.id.tvJieZhi);
		
		// An empty or null scheme ID marks a plan still being prepared: the content area is hidden
		// and tvKong shows the issue followed by the fixed placeholder text.
		if(TextUtils.isEmpty(everyScheme)){//计划空定制中
			tvPlanName.setBackgroundResource(R.drawable.dan_title_gray);
			tvKong.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			rlBg.setBackgroundResource(R.drawable.plan_kong_head);
			String issue = t.getIssue();
			planKong = issue + "：计划正在定制中...";
			tvKong.setText(planKong);
			// The background cleared here is set again below from getHasAttention, which runs for
			// both kinds of row.
			addAttention.setBackground(null);
		}else{
			//计划非空
			tvPlanName.setBackgroundResource(R.drawable.dan_title_orange);
			everyScheme.split("\\|");
			
			tvKong.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			rlBg.setBackgroundResource(R.drawable.plan_item_heng_red);
			LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.ll_item);
			String everyPlanState = t.getEveryPlanState();
			String[] planStateArray = everyPlanState.split("\\|");
			String everyPlanTime = t.getEveryPlanTime();
			String[] everyPlanTimeArray = everyPlanTime.split("\\|");
			// contains checks the raw pipe string. If any state is 1 or 5 the strip is cut into
			// elevenths, with those cells three elevenths wide and the rest two; otherwise every
			// cell gets two tenths. With itemWidth 918: small 918 / 11 * 2 = 166, large 83 * 3 =
			// 249, or else both 91 * 2 = 182.
			if(everyPlanState.contains("1") || everyPlanState.contains("5")){
				itemWidthSmall = itemWidth / 11 * 2;
				itemWidthLarge = itemWidth / 11 * 3;
			}else{
				itemWidthSmall = itemWidth / 10 * 2;
				itemWidthLarge = itemWidth / 10 * 2;
			}
			int childCount = itemLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				PlanItemView pp = (PlanItemView) itemLayout.getChildAt(i);
				pp.setTime(everyPlanTimeArray[i]);
				
				pp.setPaid(t.getPaid());
				pp.setProjectInfo(context, t.getProfitPlanID(), i);
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) pp.getLayoutParams();
				// Only cells whose own code is "1" or "5" take the large width; height is five
				// quarters of the width, e.g. 249 * 5 / 4 = 311.
				if(planStateArray[i].equals("1") || planStateArray[i].equals("5")){
					p.width = itemWidthLarge;
					p.height = itemWidthLarge * 5 / 4;
				}else{
					p.width = itemWidthSmall;
					p.height = itemWidthSmall * 5 / 4;
				}
				
				switch (planStateArray[i]) {
				case "0":
					pp.setType(0);
					break;
				case "1":
					pp.setType(1);
					break;
				case "2":
					pp.setType(2);
					break;
				case "3":
					pp.setType(3);
					break;
				case "4":
					pp.setType(4);
					break;
				case "5":
					pp.setType(5);
					break;
				}	
				pp.setLayoutParams(p);
			}
			RatingBar ratingBar = (RatingBar)holder.getView(R.id.ratingBar);
			ratingBar.setFocusable(false);
			// Rank is halved to fit the rating bar, so "7" gives 3.5; parseInt throws on a
			// non-numeric rank.
			float rank = Integer.parseInt(t.getRank()) / 2.0f;
			ratingBar.setRating(rank);
			
			holder.setText2(R.id.tvSee, t.getSee());
			holder.setText2(R.id.tvDeadlineOfSchemeName, t.getDeadlineOfSchemeName() + ":");
			if("已截止".equals(t.getDeadline())){
				tvJieZhi.setVisibility(View.GONE);
			}else{
				tvJieZhi.setVisibility(View.VISIBLE);
			}
			holder.setText2(R.id.tvDeadLine, t.getDeadline());
			if("1".equals(t.getPaid())){//是否支付过
				holder.setText2(R.id.tvYizhifu, "已支付");
			}else{
				holder.setText2(R.id.tvYizhifu, "需支付");
			}
			holder.setText2(R.id.tvMoney, t.getMoney() + "彩豆");
		}
		
		// getHasAttention must be non-null; "1" shows the cancel icon, any other value the add
		// icon.
		if(t.getHasAttention().equals("1")){
			addAttention.setBackgroundResource(R.drawable.plan_item_cancel2);
		}else{
			addAttention.setBackgroundResource(R.drawable.plan_item_add);
		}
		
		
		// tvQi1 shows successes over total settled, e.g. success "6" and lose "4" give "6/10";
		// both must parse as integers.
		int fail = Integer.parseInt(t.getLose());
		int success = Integer.parseInt(t.getSuccess());
		int sum = fail + success;
		holder.setText2(R.id.tvQi1, t.getSuccess()+"/"+sum);
		holder.setText2(R.id.tvQi2, t.getSuccessContinuous());
		holder.setText2(R.id.tvQi3, t.getSuccessIntwo());
		holder.setText2(R.id.tvIssue, t.getIssue());
		
		LinearLayout llHistory = (LinearLayout) holder.getView(R.id.llHistory);
		
		llHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The history screen receives the plan's ID and name as the profitPlanID and
				// profitPlanName extras.
				Intent intent = new Intent(context ,YingliJiHistoryActivity.class);
    			intent.putExtra("profitPlanID", t.getProfitPlanID());
    			intent.putExtra("profitPlanName", t.getPlanName());
    			context.startActivity(intent);
			}
		});
		
		// 添加关注
		addAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards only the row position; the listener looks up the item itself.
				attentionListener.onAttentionClick(position);
			}
		});

	}
	
	public void setAttentionClickListener(AttentionClickListener attentionListener) {
		this.attentionListener = attentionListener;
	}
	/**
	 * Callback for the attention icon, called with the adapter position of the tapped row.
	 */
	public interface AttentionClickListener {
		public void onAttentionClick(int position);

	}

}
