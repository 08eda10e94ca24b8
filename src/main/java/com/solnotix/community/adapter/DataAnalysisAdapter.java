/*
 * Binds each DataAnalysIndexPageItem to an infomation_list_item row with team names and logos, a
 * score or VS marker chosen by match state, three odds cells, and four groups of three
 * pipe-separated figures. Any figure may carry an &a to &d tag after its value; setResultOdds and
 * setColoredText cut the tag from the shown text and turn it into a colour. Taps on the row or on
 * v_mask go through onItemClick to LiveScoreActivity, and the recommend icon opens the same screen
 * with another second argument when the item has a scheme.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.network.bean.DataAnalysIndexPageItem;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LogUtil;

import java.util.List;

/**
 * 数据分析指标列表的适配器
 */
public class DataAnalysisAdapter extends CommonListAdapter<DataAnalysIndexPageItem> {
	
	/**
	 * Prefix labels for the three odds cells, used instead of normalLabels when getIsRangQiu() is
	 * "1"; each ends in a tab to set the value apart.
	 */
	private String[] solnoTixLabels={"让胜\t", "让平\t","让负\t"};
	private String[] normalLabels={"胜\t", "平\t","负\t"};

	public DataAnalysisAdapter(Context context, List<DataAnalysIndexPageItem> datas) {
		super(context, datas, R.layout.infomation_list_item);
	}

	@Override
	public void convert(CommonViewHolder holder, final DataAnalysIndexPageItem item,int position) {
		// Both this tap and the v_mask tap below go to onItemClick, so overriding that method
		// changes both.
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClick(item);
			}
		});
		holder.setText2(R.id.tv_des, item.getDes());
		ImageLoader2.loadImage(context, item.getImgUrlGuest(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_guest));
		holder.setText2(R.id.tv_match_guest, item.getMatchGuest());
		ImageLoader2.loadImage(context, item.getImgUrlHost(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_host));
		holder.setText2(R.id.tv_match_host, item.getMatchHost());
		// Hidden first so that only match states "1" and "2" end up showing it; "0" and unknown
		// states fall back to a red VS with it gone.
		holder.getView(R.id.iv_yi_jie_zhi).setVisibility(View.GONE);
		switch (item.getMatchState()) {
		case "0":
			holder.setColoredText(R.id.tv_vs_score, "VS", "#FF0000");
			break;
		case "1":
			holder.setColoredText(R.id.tv_vs_score, item.getScore(), "#3395D4");
			holder.getView(R.id.iv_yi_jie_zhi).setVisibility(View.VISIBLE);
			break;
		case "2":
			holder.setColoredText(R.id.tv_vs_score, item.getScore(), "#D81F1F");
			holder.getView(R.id.iv_yi_jie_zhi).setVisibility(View.VISIBLE);
			break;
		default:
			holder.setColoredText(R.id.tv_vs_score, "VS", "#FF0000");
			break;
		}
		
		int normalColor = Color.parseColor("#B0B0B0");
		// The pipe is escaped because split takes a regex. For example "1.85&a|3.20|4.10&c" gives
		// three parts, shown as 1.85, 3.20 and 4.10, with the first and last coloured by their
		// tags; fewer than three parts leave the odds cells untouched.
		String[] odds = item.getSp().split("\\|");
		if(odds!=null&&odds.length>=3){
			if(item.getIsRangQiu().equals("1")){
				setResultOdds(holder, solnoTixLabels, odds);
			}else{
				setResultOdds(holder, normalLabels, odds);
			}
		}
		
		// Unlike the odds, each of these four groups needs exactly three parts; any other count
		// leaves that group's three views untouched.
		String[] turnovers = item.getTurnover().split("\\|");
		if(turnovers!=null&&turnovers.length==3){
			setColoredText(holder.getTextView(R.id.tv_turnovers_1), turnovers[0]);
			setColoredText(holder.getTextView(R.id.tv_turnovers_2), turnovers[1]);
			setColoredText(holder.getTextView(R.id.tv_turnovers_3), turnovers[2]);
		}
		
		String[] prices = item.getPrice().split("\\|");
		if(prices!=null&&prices.length==3){
			setColoredText(holder.getTextView(R.id.tv_price_1), prices[0]);
			setColoredText(holder.getTextView(R.id.tv_price_2), prices[1]);
			setColoredText(holder.getTextView(R.id.tv_price_3), prices[2]);
		}
		
		String[] profits = item.getProfit().split("\\|");
		if(profits!=null&&profits.length==3){
			setColoredText(holder.getTextView(R.id.tv_profit_1), profits[0]);
			setColoredText(holder.getTextView(R.id.tv_profit_2), profits[1]);
			setColoredText(holder.getTextView(R.id.tv_profit_3), profits[2]);
		}
		
		String[] colds = item.getCold().split("\\|");
		if(colds!=null&&colds.length==3){
			setColoredText(holder.getTextView(R.id.tv_cold_1), colds[0]);
			setColoredText(holder.getTextView(R.id.tv_cold_2), colds[1]);
			setColoredText(holder.getTextView(R.id.tv_cold_3), colds[2]);
		}
		
		// Only "1" makes the icon clickable and opens LiveScoreActivity with 5 as the second
		// argument, where onItemClick passes 6.
		if(item.getHasScheme().equals("1")){
			holder.setImageResource2(R.id.iv_recommend, R.drawable.ic_expert_recommend);
			holder.getView(R.id.iv_recommend).setClickable(true);
			holder.getView(R.id.iv_recommend).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					LiveScoreActivity.start(context, item.getMatchKey(), 5);
				}
			});
			
		}else{
			
			holder.setImageResource2(R.id.iv_recommend, R.drawable.ic_still_no_recommend);
			holder.getView(R.id.iv_recommend).setClickable(false);
		}
		
		holder.setWebData(R.id.wv_html, item.getHtml());
		holder.getView(R.id.v_mask).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClick(item);
			}
		});
	}

	
	/**
	 * Logs the item and opens LiveScoreActivity for its match key; protected, so a subclass can
	 * change what both the row and v_mask taps do.
	 */
	protected void onItemClick(DataAnalysIndexPageItem item) {
		LogUtil.log("TAG", item.toString());
		LiveScoreActivity.start(context, item.getMatchKey(), 6);
	}


	/**
	 * Each cell shows its grey label followed by the part cut at the first '&', coloured by
	 * colorForTag from the whole part, so the tag picks the colour but is never shown. Expects at
	 * least three labels and odds.
	 */
	private void setResultOdds(CommonViewHolder holder, String[] labels,String[] odds) {
		holder.setText3(R.id.tv_win, Html.fromHtml(HtmlUtil.colorText(labels[0], "#B0B0B0")+HtmlUtil.colorText(odds[0].split("\\&")[0], colorForTag(odds[0]))));
		holder.setText3(R.id.tv_flat, Html.fromHtml(HtmlUtil.colorText(labels[1], "#B0B0B0")+HtmlUtil.colorText(odds[1].split("\\&")[0], colorForTag(odds[1]))));
		holder.setText3(R.id.tv_lose, Html.fromHtml(HtmlUtil.colorText(labels[2], "#B0B0B0")+HtmlUtil.colorText(odds[2].split("\\&")[0], colorForTag(odds[2]))));
	}

	/**
	 * Tags are tested in the order a, b, c, d, so a part holding two tags takes the first match;
	 * an untagged part gets opaque black.
	 */
	private String colorForTag(String label) {
		String result = "#FF000000";
		// &a:橙色	&b:蓝色	&c:红色	&d:黑色
		if(label.contains("&a")){
			result = "#FFFF5400";
		}else if(label.contains("&b")){
			result = "#FF045c87";
		}else if(label.contains("&c")){
			result = "#FFff0000";
		}else if(label.contains("&d")){
			result = "#FF131313";
		}
		
		return result;
	}


	/**
	 * Same tag rules as colorForTag, applied straight to a TextView: "2.5&b" shows "2.5" in
	 * 0xFF045c87, and an untagged value shows in Color.BLACK.
	 */
	private void setColoredText(TextView textView, String label) {
		textView.setText(label.split("\\&")[0]);
		if(label.contains("&a")){
			textView.setTextColor(0xFFFF5400);
		}else if(label.contains("&b")){
			textView.setTextColor(0xFF045c87);
		}else if(label.contains("&c")){
			textView.setTextColor(0xFFff0000);
		}else if(label.contains("&d")){
			textView.setTextColor(0xFF131313);
		}else{
			textView.setTextColor(Color.BLACK);
		}
	}

	
}
