/*
 * Builds one ViewPager page per ProfitPlanLottery and reuses pages that have been removed.
 * instantiateItem either inflates a page and tags it with a holder of its views, or takes a
 * recycled page and its tag. It then styles the page by the lottery's scheme and result state, and
 * for lotteries with a scheme it fills an inner ListView with two match rows from buildPlanItems.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.ProfitPlanListItem;
import com.solnotix.community.network.bean.ProfitPlanLottery;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 方案
 * 
 */
public class ProfitSchemePagerAdapter extends PagerAdapter {

	/**
	 * destroyItem adds pages to the end and instantiateItem takes them from the front. Each page
	 * keeps its holder tag, so reuse needs no findViewById.
	 */
	private LinkedList<View> recycledViews = null;
	private Context context;
	/**
	 * Overwritten on every bind, so it holds only the rows of the page built most recently.
	 */
	private List<ProfitPlanListItem> planItems;
	private List<ProfitPlanLottery> lotteries;
	
	public ProfitSchemePagerAdapter(Context context, List<ProfitPlanLottery> lotteries) {
		this.context = context;
		recycledViews = new LinkedList<View>();
		this.lotteries = lotteries;
	}

	private class ProfitSchemeViewHolder {

		public TextView planNumText;
		public RelativeLayout planBackground;
		public ImageView resultIcon;
		public ListView schemeList;
		public TextView cumulativeText;
		public TextView thisTimeInputText;
		public TextView bonuText;
		public TextView cumulativeNameText;
		public TextView thisTimeInputNameText;
		public TextView bonuNameText;
		public TextView laterText;
	}

	@Override
	public int getCount() {
		return lotteries.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the view itself, so instantiateItem must return the same view it adds
		// to the container.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Pages removed from the pager are queued for the next instantiateItem.
		recycledViews.add((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View planScheme = null;
		ProfitSchemeViewHolder holder = null;
		if(recycledViews.size() == 0){
			planScheme = View.inflate(context, R.layout.fragment_profit_scheme, null);
			holder = new ProfitSchemeViewHolder();
			holder.planNumText = (TextView) planScheme.findViewById(R.id.tv_plan_num);
			holder.resultIcon = (ImageView) planScheme.findViewById(R.id.iv_result);
			holder.schemeList = (ListView) planScheme.findViewById(R.id.lv_scheme);
			holder.cumulativeText = (TextView) planScheme.findViewById(R.id.tv_cumulative);
			holder.thisTimeInputText = (TextView) planScheme.findViewById(R.id.tv_thisTimeInput);
			holder.bonuText = (TextView) planScheme.findViewById(R.id.tv_bonu);
			holder.cumulativeNameText = (TextView) planScheme.findViewById(R.id.tv_cumulativeName);
			holder.thisTimeInputNameText = (TextView) planScheme.findViewById(R.id.tv_thisTimeInputName);
			holder.bonuNameText = (TextView) planScheme.findViewById(R.id.tv_bonuName);
			holder.planBackground = (RelativeLayout) planScheme.findViewById(R.id.rl_plan_bg);
			holder.laterText = (TextView) planScheme.findViewById(R.id.tv_later);
			planScheme.setTag(holder);
		}else {
			planScheme = recycledViews.removeFirst();
			holder = (ProfitSchemeViewHolder) planScheme.getTag();
		}
		ProfitPlanLottery lottery = lotteries.get(position);
		String hasScheme = lottery.getHasScheme();
		String hasResult = lottery.getHasResult();
		//已出方案
		if("1".equals(hasScheme)){
			//等待开奖
			if("0".equals(hasResult)){
				holder.resultIcon.setVisibility(View.GONE);
				holder.planBackground.setBackgroundResource(R.drawable.bg_scheme_blue);
			}
			//预测正确
			else if("1".equals(hasResult)){
				holder.resultIcon.setVisibility(View.VISIBLE);
				holder.resultIcon.setImageResource(R.drawable.icon_right);
				holder.planBackground.setBackgroundResource(R.drawable.bg_scheme_red);
			}
			//预测错误
			else if("2".equals(hasResult)){
				holder.resultIcon.setVisibility(View.VISIBLE);
				holder.resultIcon.setImageResource(R.drawable.icon_wrong);
				holder.planBackground.setBackgroundResource(R.drawable.bg_scheme_black);
			}
			
			holder.schemeList.setVisibility(View.VISIBLE);
			holder.laterText.setVisibility(View.GONE);
			planItems = buildPlanItems(lottery);
			// A new inner adapter is built on each bind from the two rows of this lottery.
			ProfitPlanAdapter2 planAdapter2 = new ProfitPlanAdapter2(context,planItems);
			holder.schemeList.setAdapter(planAdapter2);
			
		}
		//未出方案
		else{
			holder.resultIcon.setVisibility(View.GONE);
			// INVISIBLE keeps the list's space in the layout while laterText shows the lottery's
			// message in its place.
			holder.schemeList.setVisibility(View.INVISIBLE);
			holder.laterText.setVisibility(View.VISIBLE);
			holder.planBackground.setBackgroundResource(R.drawable.bg_scheme_orange);
			holder.laterText.setText(lotteries.get(position).getMessage());
		}
		// These name and amount fields are set in both branches.
		holder.planNumText.setText(lottery.getName());
		holder.cumulativeText.setText(lottery.getCumulative());
		holder.thisTimeInputText.setText(lottery.getThisTimeInput());
		holder.bonuText.setText(lottery.getBonu());
		holder.cumulativeNameText.setText(lottery.getCumulativeName());
		holder.thisTimeInputNameText.setText(lottery.getThisTimeInputName());
		holder.bonuNameText.setText(lottery.getBonuName());
		// The page must be added to the container before it is returned, because the pager looks
		// it up by this same object.
		container.addView(planScheme);
		return planScheme;
	}
	
	/**
	 * Turns the numbered getters of one lottery, the 1 set and then the 2 set, into exactly two
	 * rows in that order. It also stores the list in planItems.
	 */
	private List<ProfitPlanListItem> buildPlanItems(ProfitPlanLottery lottery) {
		planItems = new ArrayList<ProfitPlanListItem>();
		
		ProfitPlanListItem item1 = new ProfitPlanListItem();
		item1.setHost(lottery.getHost1());
		item1.setGuest(lottery.getGuest1());
		item1.setScore(lottery.getScore1());
		item1.setRq(lottery.getRq1());
		item1.setMatchInfo(lottery.getMatchInfo1());
		item1.setHasSPF(lottery.getHasSPF1());
		item1.setHasFSPF(lottery.getHasFSPF1());
		item1.setSpSPF(lottery.getSpSPF1());
		item1.setSpFSPF(lottery.getSpFSPF1());
		item1.setSelectSPF(lottery.getSelectSPF1());
		item1.setSelectFSPF(lottery.getSelectFSPF1());
		item1.setResultSPF(lottery.getResultSPF1());
		item1.setResultFSPF(lottery.getResultFSPF1());
		
		ProfitPlanListItem item2 = new ProfitPlanListItem();
		item2.setHost(lottery.getHost2());
		item2.setGuest(lottery.getGuest2());
		item2.setScore(lottery.getScore2());
		item2.setRq(lottery.getRq2());
		item2.setMatchInfo(lottery.getMatchInfo2());
		item2.setHasSPF(lottery.getHasSPF2());
		item2.setHasFSPF(lottery.getHasFSPF2());
		item2.setSpSPF(lottery.getSpSPF2());
		item2.setSpFSPF(lottery.getSpFSPF2());
		item2.setSelectSPF(lottery.getSelectSPF2());
		item2.setSelectFSPF(lottery.getSelectFSPF2());
		item2.setResultSPF(lottery.getResultSPF2());
		item2.setResultFSPF(lottery.getResultFSPF2());
		
		planItems.add(item1);
		planItems.add(item2);
		
		return planItems;
	}

}
