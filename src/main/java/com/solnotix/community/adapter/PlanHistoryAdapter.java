/*
 * Binds a row in a profit plan history list: issue, a result badge with a matching header
 * background, and a strip of PlanItemView cells filled from pipe-separated state and time strings.
 * It sizes cells like MyPlanAdapter, but passes the item's own paid flag to each cell and shows no
 * deadline or price texts.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.ProfitPlanItem;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.view.PlanItemView;

import java.util.List;

public class PlanHistoryAdapter extends CommonListAdapter<ProfitPlanItem> {

	/**
	 * Same sizing as MyPlanAdapter: (display width - 54 dp in px) / 10 * 2, e.g. 182 for a 1080 px
	 * display when dip2px gives 162.
	 */
	int itemWidth;//小格宽度
	
	public PlanHistoryAdapter(Context context,
			List<ProfitPlanItem> datasource, int layoutId) {
		super(context, datasource, layoutId);
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		itemWidth = DensityUtil.dip2px(context, 54);
		itemWidth = (display.getWidth() - itemWidth) / 10 * 2;
	}

	@Override
	public void convert(CommonViewHolder holder, ProfitPlanItem t,
			final int position) {
		LinearLayout ll_item = (LinearLayout) holder
				.getView(R.id.ll_item);
		holder.setText2(R.id.tvIssue, t.getIssue());
		String everyPlanState = t.getEveryPlanState();
		String[] stateArr = everyPlanState.split("\\|");
		
		String everyPlanTime = t.getEveryPlanTime();
		String[] strTimeArr = everyPlanTime.split("\\|");
		String everySchemeID = t.getEverySchemeID();
		everySchemeID.split("\\|");
		int planState = Integer.parseInt(t.getPlanState());
		
		ImageView ivPlanStateHead = (ImageView)holder.getView(R.id.ivPlanState);
		
		RelativeLayout rlPlanItemHeng = (RelativeLayout)holder.getView(R.id.rl_plan_item_heng);
		// Only state 2 swaps the header to the plan_kong_head_history background; 1 and every
		// other value use the red one, and only 1 and 2 show a badge.
		if(planState == 1){
			ivPlanStateHead.setBackgroundResource(R.drawable.plan_success);
			ivPlanStateHead.setVisibility(View.VISIBLE);
			rlPlanItemHeng.setBackgroundResource(R.drawable.plan_item_heng_red_history);
			
		}else if(planState == 2){
			ivPlanStateHead.setBackgroundResource(R.drawable.plan_lost);
			ivPlanStateHead.setVisibility(View.VISIBLE);
			rlPlanItemHeng.setBackgroundResource(R.drawable.plan_kong_head_history);
		}else{
			ivPlanStateHead.setVisibility(View.GONE);
			rlPlanItemHeng.setBackgroundResource(R.drawable.plan_item_heng_red_history);
		}
		
		int childCount = ll_item.getChildCount();
		// strTimeArr and stateArr must each split into at least as many entries as ll_item has
		// children, or indexing throws.
		for (int i = 0; i < childCount; i++) {
			PlanItemView pp = (PlanItemView) ll_item.getChildAt(i);
			pp.setTime(strTimeArr[i]);
			pp.setProjectInfo(context, t.getProfitPlanID()+"",i);
			pp.setPaid(t.getPaid());
			pp.setMyPlan(true);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) pp.getLayoutParams();
			p.width = itemWidth;
			p.height = itemWidth * 5 / 4;
			pp.setLayoutParams(p);
			
			// Codes "0" to "5" pass the same number to setType; any other code skips setType for
			// that cell.
			switch (stateArr[i]) {
			case "0":
				pp.setType(0);
				break;
			case "1":
				pp.setMyPlan(true);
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
		}
	}
}
