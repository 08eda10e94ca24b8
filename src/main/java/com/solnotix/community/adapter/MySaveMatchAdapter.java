/*
 * Binds one saved match recommendation row: a three-line header of session, league and time, the
 * two team names, and up to two betting blocks, FSPF and SPF. Each block is shown only when its
 * has-flag is "1" and is filled from three pipe-separated strings on MySaveMatch: odds,
 * recommendation flags and result flags, each read as three slots in 胜, 平, 负 order. The private
 * helpers each handle one of those strings for one block, writing cell text, cell colors or result
 * icons. The SPF block also shows the rq value, styled by its sign.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.MySaveMatch;

import java.util.List;

public class MySaveMatchAdapter extends CommonListAdapter<MySaveMatch>{

	public MySaveMatchAdapter(Context context, List<MySaveMatch> datasource) {
		super(context, datasource, R.layout.item_my_save_match);
	}

	@Override
	public void convert(CommonViewHolder holder, MySaveMatch t, int index) {
		holder.setText2(R.id.tv_text, t.getRecommendSession() + "\n" + t.getLeagueMatches() + "\n" + t.getRecommendTime());
		holder.setText2(R.id.tv_match_host, t.getMatchHost());
		holder.setText2(R.id.tv_match_guest, t.getMatchGuest());
		
		holder.getTextView(R.id.tv_vs);

		// Both blocks start INVISIBLE, not GONE, so they keep their space in the row even when
		// this item has no data for them.
		holder.getView(R.id.ll_spf_layout).setVisibility(View.INVISIBLE);
		holder.getView(R.id.ll_fspf_layout).setVisibility(View.INVISIBLE);

		// 胜平负
		if ("1".equals(t.getHasFSPF())) {
			holder.getView(R.id.ll_fspf_layout).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_fspf_rq);
			// Each split below is read at indexes 0, 1 and 2, so every string must yield three
			// entries; String.split drops trailing empty entries, so "1|0|" gives two and index 2
			// throws.
			String[] fspf_SP_Arr = t.getFspfSp().split("\\|");
			if (fspf_SP_Arr != null) {
				setFspfSpTexts(holder, fspf_SP_Arr);
			}
			String[] fspf_Recommend_arr = t.getFspfRecommend().split("\\|");
			if (fspf_Recommend_arr != null) {
				setFspfRecommendColors(holder, fspf_Recommend_arr);

			}
			String[] fspf_result_arr = t.getFspfResult().split("\\|");
			if (fspf_result_arr != null) {
				setFspfResultIcons(holder, fspf_result_arr);
			}
		}

		if ("1".equals(t.getHasSPF())) {
			holder.getView(R.id.ll_spf_layout).setVisibility(View.VISIBLE);
			// parseInt throws on null or non-numeric rq. A negative value is shown as is in the
			// red tone, e.g. "-1"; a positive one gets a "+" prefix in the green tone, e.g. "1"
			// shows "+1".
			int rq = Integer.parseInt(t.getRq());
			if (rq < 0) {
				holder.setText2(R.id.tv_spf_rq, t.getRq());
				holder.getTextView(R.id.tv_spf_rq).setTextColor(
						Color.parseColor("#ee7f80"));
			} else if (rq > 0) {
				holder.setText2(R.id.tv_spf_rq, "+" + t.getRq());
				holder.getTextView(R.id.tv_spf_rq).setTextColor(
						Color.parseColor("#81c16d"));
				
			} else {
				// Zero shows an empty label; the text color is left as it was.
				holder.setText2(R.id.tv_spf_rq, "");
			}

			String[] spf_SP_Arr = t.getSpfSp().split("\\|");
			if (spf_SP_Arr != null) {
				setSpfSpTexts(holder, spf_SP_Arr);
			}

			String[] spf_Recommend_arr = t.getSpfRecommend().split("\\|");
			if (spf_Recommend_arr != null) {
				setSpfRecommendColors(holder, spf_Recommend_arr);
			}
			String[] spf_result_arr = t.getSpfResult().split("\\|");
			if (spf_result_arr != null) {
				setSpfResultIcons(holder, spf_result_arr);
				
			}
		}
		
	}
	
	
	/**
	 * Hides all three result icons first, then shows each whose flag is "1", so several, one or
	 * none can show, e.g. "0|1|0" shows only the 平 icon.
	 */
	private void setFspfResultIcons(CommonViewHolder holder, String[] fspf_result_arr) {
		holder.getView(R.id.iv_CF_fspfSp_s).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_fspfSp_p).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_fspfSp_f).setVisibility(View.GONE);
		if ("1".equals(fspf_result_arr[0])) {
			holder.getView(R.id.iv_CF_fspfSp_s).setVisibility(View.VISIBLE);
		}
		if ("1".equals(fspf_result_arr[1])) {
			holder.getView(R.id.iv_CF_fspfSp_p).setVisibility(View.VISIBLE);
		}
		if ("1".equals(fspf_result_arr[2])) {
			holder.getView(R.id.iv_CF_fspfSp_f).setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Same rule as setFspfResultIcons, applied to the SPF icons.
	 */
	private void setSpfResultIcons(CommonViewHolder holder, String[] spf_result_arr) {
		holder.getView(R.id.iv_CF_spfSp_s).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_spfSp_p).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_spfSp_f).setVisibility(View.GONE);
		if ("1".equals(spf_result_arr[0])) {
			holder.getView(R.id.iv_CF_spfSp_s).setVisibility(View.VISIBLE);
		}
		if ("1".equals(spf_result_arr[1])) {
			holder.getView(R.id.iv_CF_spfSp_p).setVisibility(View.VISIBLE);
		}
		if ("1".equals(spf_result_arr[2])) {
			holder.getView(R.id.iv_CF_spfSp_f).setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Prefixes each odds value with its outcome label, e.g. "1.85|3.20|4.10" gives 胜 1.85, 平 3.20
	 * and 负 4.10.
	 */
	private void setFspfSpTexts(CommonViewHolder holder, String[] fspf_SP_Arr) {
		holder.setText2(R.id.tv_fspfSp_s, "胜 " + fspf_SP_Arr[0]);
		holder.setText2(R.id.tv_fspfSp_p, "平 " + fspf_SP_Arr[1]);
		holder.setText2(R.id.tv_fspfSp_f, "负 " + fspf_SP_Arr[2]);
		
	}

	/**
	 * Same as setFspfSpTexts for the SPF cells, except that the 平 label has no space before its
	 * value.
	 */
	private void setSpfSpTexts(CommonViewHolder holder, String[] spf_SP_Arr) {
		holder.setText2(R.id.tv_spfSp_s, "胜 " + spf_SP_Arr[0]);
		holder.setText2(R.id.tv_spfSp_p, "平" + spf_SP_Arr[1]);
		holder.setText2(R.id.tv_spfSp_f, "负 " + spf_SP_Arr[2]);
		
	}

	/**
	 * A "1" flag marks a recommended cell with a #e94444 background and white text; any other
	 * value sets white background and black text. Each cell is set in both branches, so colors
	 * from an earlier item never carry over.
	 */
	private void setFspfRecommendColors(CommonViewHolder holder,
			String[] fspf_Recommend_arr) {
		if ("1".equals(fspf_Recommend_arr[0])) {
			holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.BLACK);
		}
		if ("1".equals(fspf_Recommend_arr[1])) {
			holder.getTextView(R.id.tv_fspfSp_p).setBackgroundColor(Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_fspfSp_p).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.BLACK);
		}
		if ("1".equals(fspf_Recommend_arr[2])) {
			holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.BLACK);
		}
	}

	/**
	 * Same coloring rule as setFspfRecommendColors, applied to the SPF cells.
	 */
	private void setSpfRecommendColors(CommonViewHolder holder, String[] spf_Recommend_arr) {
		if ("1".equals(spf_Recommend_arr[0])) {
			holder.getTextView(R.id.tv_spfSp_s).setBackgroundColor(Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_spfSp_s).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.BLACK);
		}
		if ("1".equals(spf_Recommend_arr[1])) {
			holder.getTextView(R.id.tv_spfSp_p).setBackgroundColor(Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_spfSp_p).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.BLACK);
		}
		if ("1".equals(spf_Recommend_arr[2])) {
			holder.getTextView(R.id.tv_spfSp_f).setBackgroundColor(Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_spfSp_f).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.BLACK);
		}
	}

	

}
