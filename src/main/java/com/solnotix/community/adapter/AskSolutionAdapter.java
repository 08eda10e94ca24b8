/*
 * Binds one question row per AskSolution: asker avatar, nick and time, a pay line chosen by mode,
 * a state icon with either viewing price and viewer count or a deadline, and a title built as HTML
 * from colored segments. Visibility of the four optional views is reset on every call, and only
 * mode and getSolutionState decide what is turned back on. setMode changes how later bound rows
 * look; already bound rows keep their text until bound again.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.SolutionTitle;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class AskSolutionAdapter extends CommonListAdapter<AskSolution> {

	/**
	 * Picks the pay line: 3 hides it, 1 shows the asking fee with the 已退 tag only when the
	 * solution state is "1", and any other value shows the viewing fee beside a fixed 偷看 label.
	 */
	private int mode = 1;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public AskSolutionAdapter(Context context, List<AskSolution> datasource, int layoutId) {
		super(context, datasource, layoutId);
	}

	@Override
	public void convert(CommonViewHolder holder, AskSolution t, int index) {
		ImageLoader2.loadThumbnail(context, t.getAskUserImg(),
				R.drawable.default_head,
				holder.getImageView(R.id.iv_askuserimg));
		holder.setText2(R.id.tv_askusernick, t.getAskUserNick());
		holder.setText2(R.id.tv_asktime, t.getAskTime());
		
		LinearLayout llSee = (LinearLayout)holder.getView(R.id.ll_see);
		RelativeLayout rlSee = (RelativeLayout)holder.getView(R.id.rl_see);
		TextView askPay = holder.getTextView(R.id.tv_ask_pay);
		TextView payBack = holder.getTextView(R.id.tv_pay_back);
		
		// All four start hidden so nothing left visible by an earlier item bound to the same
		// holder survives; the branches below show only what this item needs.
		askPay.setVisibility(View.GONE);
		payBack.setVisibility(View.GONE);
		llSee.setVisibility(View.GONE);
		rlSee.setVisibility(View.GONE);
		String lastState = t.getSolutionState();
		if(mode != 3){
			askPay.setVisibility(View.VISIBLE);
			payBack.setVisibility(View.VISIBLE);
			if(mode == 1){
				if("1".equals(lastState)){
					payBack.setText(Html.fromHtml("<font color = '#e64044' >已退</font>"));
				}else{
					payBack.setVisibility(View.GONE);
				}
				
				askPay.setText(Html.fromHtml("支付问盘费：<font color = '#e64044' >"+t.getAskMoney()+"元</font>"));
			}else{
				payBack.setText(Html.fromHtml("<font color = '#999999' >偷看</font>"));
				askPay.setText(Html.fromHtml("支付：<font color = '#e64044' >"+t.getSeeMoney()+"元</font>"));
			}
			
		}
		// State "2" shows the answered icon plus viewing price and viewer count in rl_see; "3" and
		// every other value, null included, show the deadline in ll_see and differ only in icon.
		if ("2".equals(lastState)) {
			holder.setImageResource2(R.id.iv_solutionstate,
					R.drawable.has_answer);
			rlSee.setVisibility(View.VISIBLE);
			holder.setText2(R.id.tv_watch_caidou, t.getSeeMoney()+"元");
			holder.setText2(R.id.tv_num_watch, t.getSeePeople());
		} else if("3".equals(lastState)){
			holder.setImageResource2(R.id.iv_solutionstate,
					R.drawable.wait_answer);
			llSee.setVisibility(View.VISIBLE);
			holder.setText2(R.id.tv_deadline, t.getDeadline());
		}else{
			holder.setImageResource2(R.id.iv_solutionstate, R.drawable.not_answer);
			llSee.setVisibility(View.VISIBLE);
			holder.setText2(R.id.tv_deadline, t.getDeadline());
		}
		
		
		StringBuffer sb = new StringBuffer();
		// Nine non-breaking spaces indent the title before the segments. Each SolutionTitle adds
		// its text in a font tag colored '#' plus getColor, e.g. color "e64044" and text "A" give
		// <font color= #e64044>A</font>. An empty list leaves only the indent.
		sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		TextView tvTitle = holder.getTextView(R.id.tv_titlearray);
		List<SolutionTitle> titleArr = t.getTitleArray();
		for (int i = 0; i < titleArr.size(); i++) {
			SolutionTitle e = titleArr.get(i);
			sb.append("<font color= #" + e.getColor() + ">" + e.getStr()
					+ "</font>");
		}

		tvTitle.setText(Html.fromHtml(sb.toString()));
		
	}
	

}
