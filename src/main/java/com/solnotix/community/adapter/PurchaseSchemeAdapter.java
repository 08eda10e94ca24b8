/*
 * Binds one PurchaseScheme row in a fixed layout: an expert avatar and name, two matched teams
 * with a score or "VS", a line with the paid amount and refund mark, a won or not-won badge, and
 * up to two three-way odds blocks. Each odds block is driven by pipe-separated strings for odds,
 * recommendation and result. Both blocks are made invisible and then shown by their "1" flags.
 * Each block then passes through a text helper, a recommend-colour helper and a result-icon
 * helper. Tapping the row starts RecommendMatchActivity for the scheme's key.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnotix.community.R;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.network.bean.PurchaseScheme;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class PurchaseSchemeAdapter extends
		CommonListAdapter<PurchaseScheme> {

	/**
	 * The layout is fixed to list_item_scheme_jingcai, whose view ids the helpers below rely on.
	 */
	public PurchaseSchemeAdapter(Context context,
			List<PurchaseScheme> list) {
		super(context, list, R.layout.list_item_scheme_jingcai);
	}

	@Override
	public void convert(CommonViewHolder holder, final PurchaseScheme scheme, int position) {
		View v = holder.getConvertView();
		// The listener captures this scheme and is replaced on every bind.
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RecommendMatchActivity
						.start(context, scheme.getMatchSchemeKey());

			}
		});
		holder.setText(R.id.tv_left, scheme.getLeftTime());
		// Builds HTML and converts it to a Spanned. For example, rightTime "10:00" and pay "50"
		// become "10:00 支付<font color='#e94444'>50</font>彩豆", and hasRefund "1" appends a red "
		// 已退".
		holder.setText3(R.id.tv_right, "1".equals(scheme.getHasRefund()) ? toSpanned(scheme
                        .getRightTime() + " 支付"
                        + wrapColor(scheme.getPay(), "#e94444") + "彩豆"
                        + wrapColor(" 已退", "#e94444")) : toSpanned(scheme
                        .getRightTime() + " 支付"
                        + wrapColor(scheme.getPay(), "#e94444") + "彩豆"));

		// A switch on a String throws NullPointerException if getHasWin() returns null. "0" shows
		// the not-won badge, "1" the won badge, and anything else hides it.
		switch (scheme.getHasWin()) {
		case "0":
			holder.getView(R.id.img_has_win).setVisibility(View.VISIBLE);

			holder.setImageResource(R.id.img_has_win, R.drawable.ic_weizhongjiang);
			break;
		case "1":
			holder.getView(R.id.img_has_win).setVisibility(View.VISIBLE);
			holder.setImageResource(R.id.img_has_win, R.drawable.ic_yizhongjiang);
			break;
		default:
			holder.getView(R.id.img_has_win).setVisibility(View.GONE);
			break;

		}

		ImageLoader2.loadThumbnail(context, scheme.getImgUrl(),
				R.drawable.ic_launcher, holder.getImageView(R.id.iv_expert_img));
		holder.setText(R.id.tv_expert_name, scheme.getName());
		holder.setText(R.id.tv_match_host, scheme.getMatchHost());
		holder.setText(R.id.tv_match_guest, scheme.getMatchGuest());
		// Only state "1" shows the score, in red. Every other state shows "VS". getState() must
		// not be null because equals is called on it.
		if (scheme.getState().equals("1")) {
			holder.setText3(R.id.tv_vs,
					HtmlUtil.fromHtml(HtmlUtil.colorText(scheme.getScore(), "#e94444")));
		} else if (scheme.getState().equals("0")) {
			holder.setText(R.id.tv_vs,"VS");
		} else if (scheme.getState().equals("2")) {
			holder.setText(R.id.tv_vs,"VS");
		} else {
			holder.setText(R.id.tv_vs,"VS");
		}
		// INVISIBLE rather than GONE keeps the blocks' space, so rows keep one height whichever
		// blocks are shown.
		holder.getView(R.id.ll_fspf_layout).setVisibility(View.INVISIBLE);
		holder.getView(R.id.ll_spf_layout).setVisibility(View.INVISIBLE);
		if ("1".equals(scheme.getHasFSPF())) {
			holder.getView(R.id.ll_fspf_layout).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_fspf_rq);

			// The odds, recommendation and result strings must each split into at least three pipe
			// segments, or the helpers index past the array end.
			String[] fspfSp = scheme.getFspfSp().split("\\|");
			if (fspfSp != null) {
				setFspfSpTexts(holder, fspfSp);
			}
			String[] fspfRecommend = scheme.getFspfRecommend().split("\\|");
			if (fspfRecommend != null) {
				setFspfRecommendColors(holder, fspfRecommend);
			}
			String[] fspfResults = scheme.getFspfResult().split("\\|");
			if (fspfResults != null) {
				setFspfResultIcons(holder, fspfResults);
			}

		}
		if ("1".equals(scheme.getHasSPF())) {
			holder.getView(R.id.ll_spf_layout).setVisibility(View.VISIBLE);
			// rq must parse as an int, or parseInt throws NumberFormatException. A negative value
			// is shown as is in red, a positive one gets a leading "+" in green ("1" becomes
			// "+1"), and zero clears the text.
			int rqInt = Integer.parseInt(scheme.getRq());
			if(rqInt<0){
				holder.setText(R.id.tv_spf_rq, scheme.getRq());
				holder.getTextView(R.id.tv_spf_rq).setTextColor(Color.parseColor("#ee7f80"));
			}else if(rqInt>0){
				holder.setText(R.id.tv_spf_rq, "+"+scheme.getRq());
				holder.getTextView(R.id.tv_spf_rq).setTextColor(Color.parseColor("#81c16d"));
			}else{
				holder.setText(R.id.tv_spf_rq, "");
			}
			// Same three-segment rule as the fspf block, for the plain odds, recommendation and
			// result strings.
			String[] spfSp = scheme.getSpfSp().split("\\|");
			if (spfSp != null) {
				setSpfSpTexts(holder, spfSp);
			}
			String[] spfRecommend = scheme.getSpfRecommend().split("\\|");

			if (spfRecommend != null) {
				setSpfRecommendColors(holder, spfRecommend);
			}

			String[] spfResults = scheme.getSpfResult().split("\\|");
			if (spfResults != null) {
				setSpfResultIcons(holder, spfResults);
			}
		}
	}

	/**
	 * Turns the HTML built by wrapColor into styled text for setText3.
	 */
	private Spanned toSpanned(String string) {
		return Html.fromHtml(string);
	}

	/**
	 * Example: ("50", "#e94444") gives "<font color='#e94444'>50</font>". The text is not escaped,
	 * so markup in originStr would be parsed by Html.fromHtml.
	 */
	private String wrapColor(String originStr, String colorStr) {
		return "<font color='" + colorStr + "'>" + originStr + "</font>";
	}

	/**
	 * All three icons are hidden first, then each slot equal to "1" is shown. For example, "0|1|0"
	 * shows only the middle icon.
	 */
	private void setFspfResultIcons(CommonViewHolder holder, String[] num) {
		holder.getView(R.id.iv_CF_fspfSp_s).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_fspfSp_p).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_fspfSp_f).setVisibility(View.GONE);
		if ("1".equals(num[0])) {
			holder.getView(R.id.iv_CF_fspfSp_s).setVisibility(View.VISIBLE);
		}
		if ("1".equals(num[1])) {
			holder.getView(R.id.iv_CF_fspfSp_p).setVisibility(View.VISIBLE);
		}
		if ("1".equals(num[2])) {
			holder.getView(R.id.iv_CF_fspfSp_f).setVisibility(View.VISIBLE);
		}
	}

	private void setSpfResultIcons(CommonViewHolder holder, String[] num) {
		holder.getView(R.id.iv_CF_spfSp_s).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_spfSp_p).setVisibility(View.GONE);
		holder.getView(R.id.iv_CF_spfSp_f).setVisibility(View.GONE);
		if ("1".equals(num[0])) {
			holder.getView(R.id.iv_CF_spfSp_s).setVisibility(View.VISIBLE);
		}
		if ("1".equals(num[1])) {
			holder.getView(R.id.iv_CF_spfSp_p).setVisibility(View.VISIBLE);
		}
		if ("1".equals(num[2])) {
			holder.getView(R.id.iv_CF_spfSp_f).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each odd gets its option label, for example "1.85" in slot 0 becomes "胜 1.85".
	 */
	private void setFspfSpTexts(CommonViewHolder holder, String[] fspfSp) {
		holder.setText(R.id.tv_fspfSp_s, "胜 " + fspfSp[0]);
		holder.setText(R.id.tv_fspfSp_p, "平 " + fspfSp[1]);
		holder.setText(R.id.tv_fspfSp_f, "负 " + fspfSp[2]);

	}

	private void setSpfSpTexts(CommonViewHolder holder, String[] spfSp) {
		holder.setText(R.id.tv_spfSp_s, "胜 " + spfSp[0]);
		holder.setText(R.id.tv_spfSp_p, "局 " + spfSp[1]);
		holder.setText(R.id.tv_spfSp_f, "负 " + spfSp[2]);
	}

	/**
	 * Slot "1" gets a red background with white text. Every other value sets white background and
	 * black text, so both states are written on each bind. setSpfRecommendColors below follows the
	 * same rule for the plain block.
	 */
	private void setFspfRecommendColors(CommonViewHolder holder, String[] num) {
		if ("1".equals(num[0])) {
			holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(
					Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.BLACK);
		}
		if ("1".equals(num[1])) {
			holder.getTextView(R.id.tv_fspfSp_p).setBackgroundColor(
					Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_fspfSp_p).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.BLACK);
		}

		if ("1".equals(num[2])) {
			holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(
					Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.BLACK);
		}
	}

	private void setSpfRecommendColors(CommonViewHolder holder, String[] num) {
		if ("1".equals(num[0])) {
			holder.getTextView(R.id.tv_spfSp_s).setBackgroundColor(
					Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_spfSp_s).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.BLACK);
		}
		if ("1".equals(num[1])) {
			holder.getTextView(R.id.tv_spfSp_p).setBackgroundColor(
					Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_spfSp_p).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.BLACK);
		}

		if ("1".equals(num[2])) {
			holder.getTextView(R.id.tv_spfSp_f).setBackgroundColor(
					Color.parseColor("#e94444"));
			holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.WHITE);
		} else {
			holder.getTextView(R.id.tv_spfSp_f).setBackgroundColor(Color.WHITE);
			holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.BLACK);
		}
	}
}
