/*
 * Binds one list row per belle scheme through the CommonListAdapter holder. convert sets click
 * handlers for the head area and the buy button, loads the thumbnail, and shows the name, balance
 * and recent record flags. It then switches between a no-scheme description and a two-match scheme
 * block, hides every odds row and reveals them by the scheme1show and scheme2show codes. When a
 * scheme exists, fillSchemeTexts writes pipe-separated odds, selection and result strings into
 * four groups of three text views. Last, it chooses between the expected bonus with the buy button
 * and the result icon with the won amount.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.LiveGirlRecordActivity;
import com.solnotix.community.network.bean.FYWRBelleScheme;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.view.ImageLinearLayout;

import java.util.List;

public class BelleSchemeAdapter extends CommonListAdapter<FYWRBelleScheme> {

	/**
	 * Drawables passed to BallImageBinder together with the record string when drawing the result
	 * flags.
	 */
	private int[] iconIds = new int[] { R.drawable.right, R.drawable.wrong, R.drawable.no_result };

	public BelleSchemeAdapter(Context context, List<FYWRBelleScheme> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(CommonViewHolder holder, final FYWRBelleScheme scheme, int position) {
		// Listeners are set anew on every bind because rows are recycled; each anonymous listener
		// captures the final scheme of this bind, so a reused row acts on its current item.
		holder.getView(R.id.rl_live_head).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveGirlRecordActivity.start(context, scheme.getBelleID());
			}

		});
		// 美女图片及点击事件
		ImageLoader2.loadThumbnail(context, scheme.getBelleImgUrl(), R.drawable.default_head, holder.getImageView(R.id.iv_daka_girl));
		holder.getImageView(R.id.iv_canbuy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the scheme id and the bet under the keys schemeId and betCost, with the
				// page proxyFywr.jsp, to IntentRouter.
				IntentRouter.openUrlInBrowser(context, "schemeId", scheme.getSchemeID(), "betCost", scheme.getBet(), "proxyFywr.jsp");
			}
		});

		// Only canBuy equal to "1" shows the buy image; any other value, null included, shows the
		// cannot-buy image, and the button is made clickable in both cases.
		if ("1".equals(scheme.getCanBuy()))
			holder.getImageView(R.id.iv_canbuy).setImageResource(R.drawable.live_btn_buy);
		else
			holder.getImageView(R.id.iv_canbuy).setImageResource(R.drawable.live_btn_cannot_buy);
		holder.getImageView(R.id.iv_canbuy).setClickable(true);

		// 美女简单信息
		holder.setText2(R.id.tv_girl_name, scheme.getBelleName());
		ImageLoader2.loadThumbnail(context, scheme.getBelleImgUrl(), R.drawable.default_head, holder.getImageView(R.id.iv_daka_girl));

		holder.setText2(R.id.tv_money_rate, scheme.getBelleBalance());
		// 最近战绩的过关标识
		ImageLinearLayout ill_result_flags = (ImageLinearLayout) holder.getView(R.id.ill_result_icon);// 放最近战绩的过关标识
		String belleRecord = scheme.getBelleRecord();
		// With an empty record the flags view is hidden.
		if (!TextUtils.isEmpty(belleRecord)) {
			ill_result_flags.setVisibility(View.VISIBLE);
			BallImageBinder.setBallImagesHideEmpty(ill_result_flags, belleRecord, iconIds);
		} else {
			ill_result_flags.setVisibility(View.GONE);
		}
		// 方案部分
		String hasSchemeNow = scheme.getHasSchemeNow();
		// hasSchemeNow "1" shows the scheme block and hides the no-scheme row; any other value,
		// null included, shows the scheme description instead. The same check later decides
		// whether fillSchemeTexts runs.
		if ("1".equals(hasSchemeNow)) {
			holder.getView(R.id.ll_hasSchemeNow).setVisibility(View.GONE);
			holder.getView(R.id.in_scheme).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.ll_hasSchemeNow).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_noScheme_des).setText(scheme.getSchemeDes());
			holder.getView(R.id.in_scheme).setVisibility(View.GONE);
		}
		// 填入默认的方案数据，包括赔率和选中状态等
		holder.setText2(R.id.tv_touzhu_money, scheme.getBet());
		holder.setText2(R.id.tv_yujizj_money, scheme.getBonus());

		holder.setText2(R.id.tv_schemeHost1, scheme.getScheme1Host());
		holder.setText2(R.id.tv_schemeGuest1, scheme.getScheme1Guest());
		holder.setText2(R.id.tv_time_name1, scheme.getScheme1Des());
		holder.setText2(R.id.tv_schemeRQ1, scheme.getScheme1RQ());
		holder.setText2(R.id.tv_schemeScore1, scheme.getScheme1Score());

		holder.setText2(R.id.tv_schemeHost2, scheme.getScheme2Host());
		holder.setText2(R.id.tv_schemeGuest2, scheme.getScheme2Guest());
		holder.setText2(R.id.tv_time_name2, scheme.getScheme2Des());
		holder.setText2(R.id.tv_schemeRQ2, scheme.getScheme2RQ());
		holder.setText2(R.id.tv_schemeScore2, scheme.getScheme2Score());

		// All four odds rows are hidden first so a recycled row never keeps rows an earlier item
		// showed; the show codes below only switch rows on.
		holder.getView(R.id.ll_1SP_f).setVisibility(View.GONE);
		holder.getView(R.id.ll_1SP).setVisibility(View.GONE);
		holder.getView(R.id.ll_2SP_f).setVisibility(View.GONE);
		holder.getView(R.id.ll_2SP).setVisibility(View.GONE);

		String scheme1show = scheme.getScheme1show();
		// Show code "0" reveals both rows of match one, "1" only ll_1SP_f, "2" only ll_1SP, and
		// any other value leaves both hidden; match two below uses the same table.
		if ("0".equals(scheme1show)) {
			holder.getView(R.id.ll_1SP_f).setVisibility(View.VISIBLE);
			holder.getView(R.id.ll_1SP).setVisibility(View.VISIBLE);
		} else if ("1".equals(scheme1show)) {
			holder.getView(R.id.ll_1SP_f).setVisibility(View.VISIBLE);
		} else if ("2".equals(scheme1show)) {
			holder.getView(R.id.ll_1SP).setVisibility(View.VISIBLE);
		}
		String scheme2show = scheme.getScheme2show();
		if ("0".equals(scheme2show)) {
			holder.getView(R.id.ll_2SP_f).setVisibility(View.VISIBLE);
			holder.getView(R.id.ll_2SP).setVisibility(View.VISIBLE);
		} else if ("1".equals(scheme2show)) {
			holder.getView(R.id.ll_2SP_f).setVisibility(View.VISIBLE);
		} else if ("2".equals(scheme2show)) {
			holder.getView(R.id.ll_2SP).setVisibility(View.VISIBLE);
		}
		// Odds, selection and result texts are filled only when a scheme exists, so with no scheme
		// the hidden views keep whatever a recycled row held.
		if ("1".equals(hasSchemeNow)) {
			fillSchemeTexts(holder, scheme);
		}
		// 预计中奖 和 中奖 两部分的 显示，占用了同一位置
		holder.getImageView(R.id.iv_canbuy).setVisibility(View.VISIBLE);
		holder.getImageView(R.id.iv_result_icon).setVisibility(View.GONE);
		holder.setText2(R.id.tv_touzhu_money, scheme.getBet());
		holder.setText2(R.id.tv_yujizj_money, scheme.getBonus());
		holder.setText2(R.id.tv_zhongjia_money, scheme.getBonus());
		holder.getTextView(R.id.tv_yujizj).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_yujizj_money).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_zhongjia).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_zhongjia_money).setVisibility(View.GONE);
		// 切换预计和实际中奖金额及图标位置显示
		String scheme1HasWin = scheme.getScheme1HasWin();
		String scheme2HasWin = scheme.getScheme2HasWin();
		// If either match has hasWin "9", the expected bonus stays shown with the buy button;
		// otherwise the result icon replaces the button and the won amount is shown.
		if ("9".equals(scheme1HasWin) || "9".equals(scheme2HasWin)) {
			holder.getTextView(R.id.tv_yujizj).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_yujizj_money).setVisibility(View.VISIBLE);
		} else {
			holder.getImageView(R.id.iv_canbuy).setVisibility(View.GONE);
			holder.getImageView(R.id.iv_result_icon).setVisibility(View.VISIBLE);

			// The right icon needs both matches at "1"; e.g. "1" and "0" gives the wrong icon.
			if ("1".equals(scheme1HasWin) && "1".equals(scheme2HasWin)) {
				holder.setImageResource2(R.id.iv_result_icon, R.drawable.icon_right);
			} else {
				holder.setImageResource2(R.id.iv_result_icon, R.drawable.icon_wrong);
			}
			holder.getTextView(R.id.tv_zhongjia).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_zhongjia_money).setVisibility(View.VISIBLE);
		}
	}

	private void fillSchemeTexts(CommonViewHolder holder, FYWRBelleScheme scheme) {

		// Every odds text is reset to one base color before selection and result colors apply, so
		// colors from a recycled row do not carry over.
		holder.getTextView(R.id.tv_scheme1SP1).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP2).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP3).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP1).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP2).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP3).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP1_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP2_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP3_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP1_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP2_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP3_R).setTextColor(Color.parseColor("#959595"));

		// Four groups of three views hold the normal and R odds for each match. The same group is
		// used for texts, selection and results, so index i always refers to the same option.
		TextView[] scheme1Odds = new TextView[] {
			holder.getTextView(R.id.tv_scheme1SP1),
			holder.getTextView(R.id.tv_scheme1SP2),
			holder.getTextView(R.id.tv_scheme1SP3) };
		TextView[] scheme2Odds = new TextView[] {
			holder.getTextView(R.id.tv_scheme2SP1),
			holder.getTextView(R.id.tv_scheme2SP2),
			holder.getTextView(R.id.tv_scheme2SP3) };
		TextView[] scheme1ROdds = new TextView[] {
			holder.getTextView(R.id.tv_scheme1SP1_R),
			holder.getTextView(R.id.tv_scheme1SP2_R),
			holder.getTextView(R.id.tv_scheme1SP3_R) };
		TextView[] scheme2ROdds = new TextView[] {
			holder.getTextView(R.id.tv_scheme2SP1_R),
			holder.getTextView(R.id.tv_scheme2SP2_R),
			holder.getTextView(R.id.tv_scheme2SP3_R) };

		if (!TextUtils.isEmpty(scheme.getScheme1SP())) {
			// Fields are split on a literal pipe. "1.50|3.20|5.00" gives three texts. Missing
			// fields leave their text empty, and trailing empty fields are dropped, so "1.50||"
			// counts as one.
			String[] texts = scheme.getScheme1SP().split("\\|");
			setSchemeTexts(scheme1Odds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme1RSP())) {
			String[] texts = scheme.getScheme1RSP().split("\\|");
			setSchemeTexts(scheme1ROdds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2SP())) {
			String[] texts = scheme.getScheme2SP().split("\\|");
			setSchemeTexts(scheme2Odds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2RSP())) {
			String[] texts = scheme.getScheme2RSP().split("\\|");
			setSchemeTexts(scheme2ROdds, texts);
		}

		// Selection runs after the texts, and result coloring runs after selection, so a result
		// flag of "1" overrides the selected text color on the same view.
		if (!TextUtils.isEmpty(scheme.getScheme1Select())) {
			String[] texts = scheme.getScheme1Select().split("\\|");
			setSelectedStates(scheme1Odds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme1SelectR())) {
			String[] texts = scheme.getScheme1SelectR().split("\\|");
			setSelectedStates(scheme1ROdds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2Select())) {
			String[] texts = scheme.getScheme2Select().split("\\|");
			setSelectedStates(scheme2Odds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2SelectR())) {
			String[] texts = scheme.getScheme2SelectR().split("\\|");
			setSelectedStates(scheme2ROdds, texts);
		}

		if (!TextUtils.isEmpty(scheme.getScheme1Result())) {
			String[] texts = scheme.getScheme1Result().split("\\|");
			setResultColors(scheme1Odds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme1ResultR())) {
			String[] texts = scheme.getScheme1ResultR().split("\\|");
			setResultColors(scheme1ROdds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2Result())) {
			String[] texts = scheme.getScheme2Result().split("\\|");
			setResultColors(scheme2Odds, texts);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2ResultR())) {
			String[] texts = scheme.getScheme2ResultR().split("\\|");
			setResultColors(scheme2ROdds, texts);
		}
	}

	/**
	 * Missing fields give empty text, so "2.10" alone fills the first view and clears the other
	 * two; fields past the third are ignored.
	 */
	private void setSchemeTexts(TextView[] textViews, String[] texts) {
		textViews[0].setText(texts.length > 0 ? texts[0] : "");
		textViews[1].setText(texts.length > 1 ? texts[1] : "");
		textViews[2].setText(texts.length > 2 ? texts[2] : "");
	}

	/**
	 * Each flag is read by index, so the split string is expected to hold three fields. "1"
	 * selects the view and sets the fixed selected text color; any other value deselects it and
	 * keeps the base color set earlier.
	 */
	private void setSelectedStates(TextView[] textViews, String[] texts) {
		if ("1".equals(texts[0])) {
			textViews[0].setSelected(true);
			textViews[0].setTextColor(0xFFFFFFFF);
		}

		else
			textViews[0].setSelected(false);
		if ("1".equals(texts[1])) {
			textViews[1].setSelected(true);
			textViews[1].setTextColor(0xFFFFFFFF);
		} else
			textViews[1].setSelected(false);
		if ("1".equals(texts[2])) {
			textViews[2].setSelected(true);
			textViews[2].setTextColor(0xFFFFFFFF);
		} else
			textViews[2].setSelected(false);
	}

	/**
	 * Only flags equal to "1" change color; other values leave the color from the selection step,
	 * so "0|1|0" marks only the middle view. As with selection, three fields are read by index.
	 */
	private void setResultColors(TextView[] textViews, String[] texts) {
		if ("1".equals(texts[0])) {
			textViews[0].setTextColor(0xFFFF0000);
		}
		if ("1".equals(texts[1])) {
			textViews[1].setTextColor(0xFFFF0000);
		}
		if ("1".equals(texts[2])) {
			textViews[2].setTextColor(0xFFFF0000);
		}
	}

}
