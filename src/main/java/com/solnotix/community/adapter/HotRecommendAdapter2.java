/*
 * Fills an expandable list whose groups are day headers and whose children are HotRecommend match
 * picks. A group's position 0, 1 or 2 picks its day image and border colour. Each child shows
 * league, session, time, teams and reason, and hasBuy decides what lies between: bought items
 * reveal the fspf and spf odds blocks their flags enable, with recommended outcomes highlighted,
 * and unbought items show a price prompt whose image opens the buy flow. Odds and recommend
 * strings are pipe-separated triples read by index.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.HotRecommend;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;

/**
 * 热门推荐的分组列表适配器
 */
public class HotRecommendAdapter2 extends CommonExpandableAdapter<String, HotRecommend>{

    public HotRecommendAdapter2(Context context, int groupLayoutId, int childLayoutId) {
        super(context, groupLayoutId, childLayoutId);

    }

    @Override
    public void convertGroup(CommonViewHolder holder, String header, int position, boolean isExpanded, View convertView, ViewGroup parent) {
        holder.setText2(R.id.tv_title, header);
        // The int position is turned into a string only to match the string cases in
        // setDayIndicator.
        setDayIndicator(holder, String.valueOf(position));
    }

    private void setDayIndicator(CommonViewHolder holder, String position) {
    	switch (position) {
		case "0":
			holder.getImageView(R.id.iv_day_indicator).setImageResource(R.drawable.today);
			holder.getView(R.id.v_group_border).setBackgroundColor(Color.parseColor("#e64044"));
			break;
		case "1":
			holder.getImageView(R.id.iv_day_indicator).setImageResource(R.drawable.tommow);
			holder.getView(R.id.v_group_border).setBackgroundColor(Color.parseColor("#f7bf68"));
			break;
		case "2":
			holder.getImageView(R.id.iv_day_indicator).setImageResource(R.drawable.the_day_after_tommow);
			holder.getView(R.id.v_group_border).setBackgroundColor(Color.parseColor("#b8e2f6"));
			break;

		// Positions past 2 set nothing, so such a group keeps whatever image and border colour its
		// views already hold.
		default:
			break;
		}
	}

	@Override
    public void convertChild(CommonViewHolder holder, final HotRecommend item, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
       
    	holder.setText2(R.id.tv_leagueMatches, item.getLeagueMatches());
        holder.setText2(R.id.tv_recommendSession, item.getRecommendSession());
        holder.setText2(R.id.tv_recommendTime, item.getRecommendTime());
        
        ImageLoader2.loadImage(context, item.getImgUrlHost(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_host));
        ImageLoader2.loadImage(context, item.getImgUrlGuest(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_guest));
        holder.setText2(R.id.tv_match_host, item.getMatchHost());
        holder.setText2(R.id.tv_match_guest, item.getMatchGuest());
        
        // All three optional blocks are hidden first and only the branches below show them again,
        // so a hasBuy other than "1" or "0" shows none, and a bought item with neither flag set
        // shows only match and reason.
        holder.getView(R.id.ll_pay_check_layout).setVisibility(View.GONE);
        holder.getView(R.id.ll_fspf_layout).setVisibility(View.GONE);
        holder.getView(R.id.ll_spf_layout).setVisibility(View.GONE);
        
        if("1".equals(item.getHasBuy())){
        	if("1".equals(item.getHasFSPF())){
        		holder.getView(R.id.ll_fspf_layout).setVisibility(View.VISIBLE);
        		// For example "1.50|3.40|5.20" becomes 主胜 1.50, 平局 3.40 and 主负 5.20.
        		String[] fspfSps = item.getFspfSp().split("\\|");
        		if(fspfSps!=null){
        			setFspfOdds(holder,fspfSps);
        		}
        		// Parallel to the odds by index: "0|1|0" highlights only the middle 平局 cell.
        		String[] fspfRecommends = item.getFspfRecommend().split("\\|");
        		if(fspfRecommends!=null){
        			setFspfRecommendColors(holder,fspfRecommends);
        		}
        	}
        	
        	if("1".equals(item.getHasSPF())){
        		holder.getView(R.id.ll_spf_layout).setVisibility(View.VISIBLE);
        		int rq = Integer.parseInt(item.getRq());
        		// A negative value already carries its minus sign, so "-1" is shown as is on
        		// spf_red_bg.
        		if(rq<0){
        			holder.setText2(R.id.tv_rq, item.getRq());
        			holder.getView(R.id.tv_rq).setBackgroundResource(R.drawable.spf_red_bg);
        		}else if(rq>0){
        			// A positive value gets an explicit sign, e.g. "1" is shown as "+1". A value
        			// of 0 clears the text and the background.
        			holder.setText2(R.id.tv_rq, "+"+item.getRq());
        			holder.getView(R.id.tv_rq).setBackgroundResource(R.drawable.spf_green_bg);
        		}else{
        			holder.setText2(R.id.tv_rq, "");
        			holder.getView(R.id.tv_rq).setBackgroundResource(0);
        		}
        		String[] spfSps = item.getSpfSp().split("\\|");
        		if(spfSps!=null){
        			setSpfOdds(holder,spfSps);
        		}
        		String[] spfRecommends = item.getSpfRecommend().split("\\|");
        		if(spfRecommends!=null){
        			setSpfRecommendColors(holder,spfRecommends);
        		}
        	}
        	
        }else if("0".equals(item.getHasBuy())){
        	holder.getView(R.id.ll_pay_check_layout).setVisibility(View.VISIBLE);
        	// The amount plus 彩豆 is wrapped in #e94444 between the fixed phrases; money "20" reads
        	// 需支付20彩豆,不中退 with only 20彩豆 coloured.
        	holder.setText3(R.id.tv_need_pay_msg,HtmlUtil.fromHtml("需支付"+HtmlUtil.colorText(item.getMoney()+"彩豆", "#e94444")+",不中退"));
        	// Only the iv_pay_check image reacts here; it hands the item's money and match flag to
        	// IntentRouter.openBuyScheme.
        	holder.getImageView(R.id.iv_pay_check).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					IntentRouter.openBuyScheme(context,item.getMoney(),item.getMatchFlag());
				}
			});
        }
        
        holder.setText2(R.id.tv_reason, item.getReason());
        
    }

	/**
	 * Prefixes each of the first three parts with its outcome label; the array must hold at least
	 * three parts, and later parts are ignored.
	 */
	private void setFspfOdds(CommonViewHolder holder, String[] fspfSps) {
		holder.setText2(R.id.tv_fspfSp_s, "主胜 "+fspfSps[0]);
		holder.setText2(R.id.tv_fspfSp_p, "平局 "+fspfSps[1]);
		holder.setText2(R.id.tv_fspfSp_f, "主负 "+fspfSps[2]);
	}
	
	private void setSpfOdds(CommonViewHolder holder, String[] spfSps) {
		holder.setText2(R.id.tv_spfSp_s, "主胜 "+spfSps[0]);
		holder.setText2(R.id.tv_spfSp_p, "平局 "+spfSps[1]);
		holder.setText2(R.id.tv_spfSp_f, "主负 "+spfSps[2]);
	}
	
	/**
	 * Each cell is set on both branches, so one not marked "1" goes back to a white background
	 * with black text instead of keeping an earlier highlight; any value but "1", null included,
	 * counts as not recommended.
	 */
	private void setFspfRecommendColors(CommonViewHolder holder, String[] fspfRecommends) {
		if("1".equals(fspfRecommends[0])){
			holder.getTextView(R.id.tv_fspfSp_s).setBackgroundResource(R.drawable.recommend_bg);
			holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.WHITE);
		}else{
			holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.BLACK);
		}
		if("1".equals(fspfRecommends[1])){
			holder.getTextView(R.id.tv_fspfSp_p).setBackgroundResource(R.drawable.recommend_bg);
			holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.WHITE);
		}else{
			holder.getTextView(R.id.tv_fspfSp_p).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.BLACK);
		}
		if("1".equals(fspfRecommends[2])){
			holder.getTextView(R.id.tv_fspfSp_f).setBackgroundResource(R.drawable.recommend_bg);
			holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.WHITE);
		}else{
			holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.BLACK);
		}
	}
	/**
	 * Same rules as setFspfRecommendColors, applied to the three spf cells.
	 */
	private void setSpfRecommendColors(CommonViewHolder holder, String[] spfRecommends) {
		if("1".equals(spfRecommends[0])){
			holder.getTextView(R.id.tv_spfSp_s).setBackgroundResource(R.drawable.recommend_bg);
			holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.WHITE);
		}else{
			holder.getTextView(R.id.tv_spfSp_s).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.BLACK);
		}
		if("1".equals(spfRecommends[1])){
			holder.getTextView(R.id.tv_spfSp_p).setBackgroundResource(R.drawable.recommend_bg);
			holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.WHITE);
		}else{
			holder.getTextView(R.id.tv_spfSp_p).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.BLACK);
		}
		if("1".equals(spfRecommends[2])){
			holder.getTextView(R.id.tv_spfSp_f).setBackgroundResource(R.drawable.recommend_bg);
			holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.WHITE);
		}else{
			holder.getTextView(R.id.tv_spfSp_f).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.BLACK);
		}
	}
}
