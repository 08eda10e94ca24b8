/*
 * Binds a row for one of the user's own profit plans: a plan result badge, a strip of PlanItemView
 * cells from ll_item, and name, issue, deadline, paid state and price texts. Per-cell data comes
 * from pipe-separated strings on ProfitPlanItem, indexed by the child position of each cell. Cell
 * size is computed once in the constructor from the display width and reused for every row. Each
 * cell is marked paid with "1" regardless of the item's own paid flag, which only drives the
 * tvYizhifu text.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.ProfitPlanItem;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.view.PlanItemView;

import java.util.List;

public class MyPlanAdapter extends CommonListAdapter<ProfitPlanItem>{

	/**
	 * Cell width in pixels, from the display width less a 54 dp margin, cut into tenths and
	 * doubled. With a 1080 px display and dip2px giving 162: (1080 - 162) / 10 * 2 = 91 * 2 = 182;
	 * integer division drops the remainder before doubling.
	 */
	int itemWidth;
	public MyPlanAdapter(Context context,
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
		
		String everyPlanState = t.getEveryPlanState();
		String[] stateArr = everyPlanState.split("\\|");
		String everyPlanTime = t.getEveryPlanTime();
		String[] topTimeArr = everyPlanTime.split("\\|");
		String everySchemeID = t.getEverySchemeID();
		everySchemeID.split("\\|");
		// parseInt throws NumberFormatException for a null or non-numeric state; 1 shows the
		// success badge, 2 the lost badge, any other number hides it.
		int planState = Integer.parseInt(t.getPlanState());
		
		ImageView ivPlanStateHead = (ImageView)holder.getView(R.id.ivPlanState);
		
		if(planState == 1){
			ivPlanStateHead.setBackgroundResource(R.drawable.plan_success);
			ivPlanStateHead.setVisibility(View.VISIBLE);
		}else if(planState == 2){
			ivPlanStateHead.setBackgroundResource(R.drawable.plan_lost);
			ivPlanStateHead.setVisibility(View.VISIBLE);
		}else{
			ivPlanStateHead.setVisibility(View.GONE);
		}
		
		
		// 0 means no start marker at all; otherwise only the cell at position startIndex - 1 gets
		// it, e.g. startIndex 3 marks the third cell (i = 2).
		int startIndex = Integer.parseInt(t.getBuyStartIndex());//从第几期开始购买；
		int childCount = ll_item.getChildCount();
		// stateArr and topTimeArr are read at each child index, so each must split into at least
		// as many entries as ll_item has children; String.split drops trailing empty entries, so
		// "0|1||" gives just two.
		for (int i = 0; i < childCount; i++) {
			PlanItemView pp = (PlanItemView) ll_item.getChildAt(i);
			pp.setTime(topTimeArr[i]);
			pp.setProjectInfo(context, t.getProfitPlanID()+"",i);
			pp.setPaid("1");
			pp.setMyPlan(true);
			
			if(startIndex == 0){//从哪一期开始购买
				pp.setStartVisible(false);
			}else if(startIndex == (i+1)){
				pp.setStartVisible(true);
			}else{
				pp.setStartVisible(false);
			}
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) pp.getLayoutParams();
			p.width = itemWidth;
			// Height is five quarters of the width, e.g. 182 * 5 / 4 = 227.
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
		holder.setText2(R.id.tvPlanName, t.getPlanName());
		holder.setText2(R.id.tvQi, t.getIssue());
		holder.setText2(R.id.tvDeadlineOfSchemeName, t.getDeadlineOfSchemeName() + ":");
		holder.setText2(R.id.tvDeadLine, t.getDeadline());
		
		final TextView tvJieZhi = (TextView)holder.getView(R.id.tvJieZhi);
		// tvJieZhi is hidden only when the deadline text equals 已截止 exactly; any other text shows
		// it.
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
}
