/*
 * Binds one FYWRBelleScheme row of a list: avatar, play button, buy button, issue label, balance,
 * a strip of past-result icons, and two match schemes with their odds, picks and outcomes. convert
 * first puts each optional part into a default visibility or colour, then switches parts on from
 * status strings compared with "1", "0", "2" or "9". This lets a recycled row start from the same
 * defaults before the current item is applied. Only when the scheme is current does convert call
 * bindSchemeOptions, which fills the option rows through three small helpers in a fixed order.
 * showWinTimingDialog backs the play button when there is no video.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.FYWRBelleScheme;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.view.ImageLinearLayout;

import java.util.List;

public class FYWRBelleSchemeAdapter extends CommonListAdapter<FYWRBelleScheme> {

	/**
	 * Three drawables in the order right, wrong, no result, handed to BallImageBinder together
	 * with the record string to draw the result strip.
	 */
	private int[] resultIcons = new int[] { R.drawable.right, R.drawable.wrong,
			R.drawable.no_result };

	/**
	 * The row layout id is passed through unchanged, so the caller must supply a layout containing
	 * every view id used in convert.
	 */
	public FYWRBelleSchemeAdapter(Context context, List<FYWRBelleScheme> list,
			int layout) {
		super(context, list, layout);
	}

	@Override
	public void convert(CommonViewHolder holder, final FYWRBelleScheme scheme, int position) {
		ImageLoader2.loadThumbnail(context, scheme.getBelleImgUrl(),
				R.drawable.default_head,
				holder.getImageView(R.id.iv_daka_girl));
		
		// A non-empty video description picks the normal play icon; null or empty picks the black
		// one. The click handler below checks the same field again when it is tapped.
		if(!TextUtils.isEmpty(scheme.getVideoDes())){
			holder.getImageView(R.id.iv_right_play).setImageResource(R.drawable.live_record_play);
		}else{
			holder.getImageView(R.id.iv_right_play).setImageResource(R.drawable.live_record_play_black);
		}
		
		// A new listener is attached on each bind and captures this item's scheme, so a recycled
		// row opens the right schemeId and bet. It is registered before the canBuy check because
		// View.setOnClickListener makes the view clickable again, which would undo
		// setClickable(false).
		holder.getImageView(R.id.iv_canbuy).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentRouter.openUrlInBrowser(context, "schemeId",scheme.getSchemeID(), "betCost",scheme.getBet(), "proxyFywr.jsp");
			}
		});
		
		holder.getImageView(R.id.iv_right_play).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty description shows a dialog saying there is no video instead of
				// navigating, matching the black icon chosen above.
				if(TextUtils.isEmpty(scheme.getVideoDes())){
					showWinTimingDialog("暂无视频");
				}else{
					IntentRouter.navigateWithTitle(context, scheme.getVideoType(), scheme.getVideoDes(), "非赢勿扰");
				}
				
			}
		});
		
		// Only the exact string "1" counts as buyable; "0", null or anything else shows the
		// cannot-buy image and turns clicks off.
		if ("1".equals(scheme.getCanBuy())) {
			holder.getImageView(R.id.iv_canbuy).setImageResource(R.drawable.live_btn_buy);
			holder.getImageView(R.id.iv_canbuy).setClickable(true);
		} else {
			holder.getImageView(R.id.iv_canbuy).setImageResource(R.drawable.live_btn_cannot_buy);
			holder.getImageView(R.id.iv_canbuy).setClickable(false);
		}

		// The issue is wrapped as an ordinal label, for example issue "23" becomes "第23期".
		holder.setText(R.id.rtv_qici, "第" + scheme.getIssue() + "期");
		holder.setText(R.id.tv_girl_name, scheme.getBelleName());

		ImageLoader2.loadThumbnail(context, scheme.getBelleImgUrl(),
				R.drawable.default_head,
				holder.getImageView(R.id.iv_daka_girl));
		holder.setText(R.id.tv_money_rate, scheme.getBelleBalance());

		String records = scheme.getBelleRecord();
		ImageLinearLayout bellerecords_iv_icon = (ImageLinearLayout) holder
				.getView(R.id.ill_result_icon);
		BallImageBinder.setBallImagesHideEmpty(bellerecords_iv_icon, records,
				resultIcons);
		String canFollow = scheme.getHasSchemeNow();
		// "1" means a current scheme exists, so the no-scheme panel is hidden and the scheme block
		// shown. Any other value shows the panel with the scheme description and hides the block.
		if ("1".equals(canFollow)) {// 有方案

			holder.getView(R.id.ll_hasSchemeNow).setVisibility(View.GONE);
		
			holder.getView(R.id.in_scheme).setVisibility(View.VISIBLE);

		} else {
			holder.getView(R.id.ll_hasSchemeNow).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_noScheme_des).setText(scheme.getSchemeDes());

			holder.getView(R.id.in_scheme).setVisibility(View.GONE);
		}
		// 方案1
		holder.setText(R.id.tv_schemeHost1, scheme.getScheme1Host());
		holder.setText(R.id.tv_schemeGuest1, scheme.getScheme1Guest());
		holder.setText(R.id.tv_time_name1, scheme.getScheme1Des());
		holder.setText(R.id.tv_schemeRQ1, scheme.getScheme1RQ());
		holder.setText(R.id.tv_schemeScore1, scheme.getScheme1Score());
		// 方案2
		holder.setText(R.id.tv_schemeHost2, scheme.getScheme2Host());
		holder.setText(R.id.tv_schemeGuest2, scheme.getScheme2Guest());
		holder.setText(R.id.tv_time_name2, scheme.getScheme2Des());
		holder.setText(R.id.tv_schemeRQ2, scheme.getScheme2RQ());
		holder.setText(R.id.tv_schemeScore2, scheme.getScheme2Score());

		// All four odds rows are hidden first so the show flags below only have to turn rows on.
		// For scheme1show, "0" shows both rows, "1" only the _f row, "2" only the plain row, and
		// any other value leaves both hidden. scheme2show follows the same rule.
		holder.getView(R.id.ll_1SP_f).setVisibility(View.GONE);
		holder.getView(R.id.ll_1SP).setVisibility(View.GONE);
		holder.getView(R.id.ll_2SP_f).setVisibility(View.GONE);
		holder.getView(R.id.ll_2SP).setVisibility(View.GONE);
		String scheme1show = scheme.getScheme1show();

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
		// Option rows are filled only for a current scheme. Otherwise the in_scheme block was
		// hidden above, so its old option text is not on screen.
		if ("1".equals(canFollow)) {
			bindSchemeOptions(holder, scheme);
		}

		// Defaults for the result branch below: buy button shown, result icon hidden. All four
		// bonus views are hidden until the branch picks which pair to show.
		holder.getImageView(R.id.iv_canbuy).setVisibility(View.VISIBLE);
		holder.getImageView(R.id.iv_result_icon).setVisibility(View.GONE);
		// 围观明细:
		holder.setText(R.id.tv_touzhu_money, scheme.getBet());
		// The same bonus value goes to both the expected-bonus and won-bonus text. Visibility
		// below decides which one the user sees.
		holder.setText(R.id.tv_yujizj_money, scheme.getBonus());
		holder.setText(R.id.tv_zhongjia_money, scheme.getBonus());
		holder.getTextView(R.id.tv_yujizj).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_yujizj_money).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_zhongjia).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_zhongjia_money).setVisibility(View.GONE);
		String win1 = scheme.getScheme1HasWin();
		String win2 = scheme.getScheme2HasWin();
		// "9" on either match means not yet played. For example, win1 "9" and win2 "1" keep the
		// buy button and show the expected bonus. Otherwise the row is finished: the buy button is
		// replaced by a result icon, and the issue label turns grey.
		if ("9".equals(win1) || "9".equals(win2)) {// 未赛
			holder.getTextView(R.id.rtv_qici).setBackgroundResource(R.drawable.live_qishu);
			holder.getTextView(R.id.rtv_qici).setTextColor(Color.WHITE);
			holder.getTextView(R.id.tv_yujizj).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_yujizj_money).setVisibility(View.VISIBLE);
	

		} else {
			holder.getImageView(R.id.iv_canbuy).setVisibility(View.GONE);
			holder.getImageView(R.id.iv_result_icon).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.rtv_qici).setBackgroundResource(R.drawable.live_qishu_wrong);
			holder.getTextView(R.id.rtv_qici).setTextColor(Color.parseColor("#8f8f8f"));

			// The right icon needs both matches to be "1". For example, "1" and "0" gives the
			// wrong icon.
			if ("1".equals(win1) && "1".equals(win2)) {// 中奖
				holder.setImageResource(R.id.iv_result_icon, R.drawable.icon_right);
			} else {
				holder.setImageResource(R.id.iv_result_icon, R.drawable.icon_wrong);
			}

			holder.getTextView(R.id.tv_zhongjia).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_zhongjia_money).setVisibility(View.VISIBLE);

		}

	}

	/**
	 * All twelve option texts are reset to grey first, then grouped into four arrays of three:
	 * plain and handicap rows for scheme 1 and 2. Each non-empty pipe-separated field is then
	 * applied as odds texts, then selections (white), then wins (red). A selected winning option
	 * therefore ends red. TextUtils.isEmpty skips both null and empty fields.
	 */
	private void bindSchemeOptions(CommonViewHolder holder,final  FYWRBelleScheme scheme) {
		// 胜平负方案
		holder.getTextView(R.id.tv_scheme1SP1).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP2).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP3).setTextColor(Color.parseColor("#959595"));

		holder.getTextView(R.id.tv_scheme2SP1).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP2).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP3).setTextColor(Color.parseColor("#959595"));

		// 让球的胜平负方案
		holder.getTextView(R.id.tv_scheme1SP1_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP2_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme1SP3_R).setTextColor(Color.parseColor("#959595"));

		holder.getTextView(R.id.tv_scheme2SP1_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP2_R).setTextColor(Color.parseColor("#959595"));
		holder.getTextView(R.id.tv_scheme2SP3_R).setTextColor(Color.parseColor("#959595"));
		TextView[] zspfViews1 = new TextView[] {
				holder.getTextView(R.id.tv_scheme1SP1),
				holder.getTextView(R.id.tv_scheme1SP2),
				holder.getTextView(R.id.tv_scheme1SP3) };
		TextView[] zspfViews2 = new TextView[] {
				holder.getTextView(R.id.tv_scheme2SP1),
				holder.getTextView(R.id.tv_scheme2SP2),
				holder.getTextView(R.id.tv_scheme2SP3) };

		TextView[] rspfViews1 = new TextView[] {
				holder.getTextView(R.id.tv_scheme1SP1_R),
				holder.getTextView(R.id.tv_scheme1SP2_R),
				holder.getTextView(R.id.tv_scheme1SP3_R) };
		TextView[] rspfViews2 = new TextView[] {
				holder.getTextView(R.id.tv_scheme2SP1_R),
				holder.getTextView(R.id.tv_scheme2SP2_R),
				holder.getTextView(R.id.tv_scheme2SP3_R) };
		// Example: "1.85|3.20|4.10" splits into three segments that fill the three views in order.
		// A field must yield at least three segments, or setOptionTexts indexes past the array
		// end.
		if (!TextUtils.isEmpty(scheme.getScheme1SP())) {
			String[] zspf1Spss = scheme.getScheme1SP().split("\\|");
			setOptionTexts(zspfViews1, zspf1Spss);
		}

		if (!TextUtils.isEmpty(scheme.getScheme1RSP())) {
			String[] spf1Spss = scheme.getScheme1RSP().split("\\|");
			setOptionTexts(rspfViews1, spf1Spss);
		}

		if (!TextUtils.isEmpty(scheme.getScheme2SP())) {
			String[] zscheme2SP = scheme.getScheme2SP().split("\\|");
			setOptionTexts(zspfViews2, zscheme2SP);
		}

		if (!TextUtils.isEmpty(scheme.getScheme2RSP())) {
			String[] sf2Spss = scheme.getScheme2RSP().split("\\|");
			setOptionTexts(rspfViews2, sf2Spss);
		}

		// Selection flags use the same three-slot layout, for example "0|1|0" selects only the
		// middle option.
		if (!TextUtils.isEmpty(scheme.getScheme1Select())) {
			String[] optionSelects = scheme.getScheme1Select().split("\\|");
			setOptionSelected(zspfViews1, optionSelects);
		}
		if (!TextUtils.isEmpty(scheme.getScheme1SelectR())) {
			String[] optionSelects = scheme.getScheme1SelectR().split("\\|");
			setOptionSelected(rspfViews1, optionSelects);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2Select())) {
			String[] optionSelects = scheme.getScheme2Select().split("\\|");
			setOptionSelected(zspfViews2, optionSelects);
		}
		if (!TextUtils.isEmpty(scheme.getScheme2SelectR())) {
			String[] optionSelects = scheme.getScheme2SelectR().split("\\|");
			setOptionSelected(rspfViews2, optionSelects);
		}

		// Win colours run last so their red overrides the white set for selected options.
		if (!TextUtils.isEmpty(scheme.getScheme1Result())) {
			String[] resultResults = scheme.getScheme1Result().split("\\|");
			setOptionWinColors(zspfViews1, resultResults);
		}

		if (!TextUtils.isEmpty(scheme.getScheme1ResultR())) {
			String[] zspf1Spss = scheme.getScheme1ResultR().split("\\|");
			setOptionWinColors(rspfViews1, zspf1Spss);
		}

		if (!TextUtils.isEmpty(scheme.getScheme2Result())) {
			String[] spf1Spss = scheme.getScheme2Result().split("\\|");
			setOptionWinColors(zspfViews2, spf1Spss);
		}

		if (!TextUtils.isEmpty(scheme.getScheme2ResultR())) {
			String[] zscheme2SP = scheme.getScheme2ResultR().split("\\|");
			setOptionWinColors(rspfViews2, zscheme2SP);
		}
	}

	/**
	 * Copies the first three segments into the three views by position. Both arrays need at least
	 * three entries, and extra segments are ignored.
	 */
	private void setOptionTexts(TextView[] views, String[] options) {
		views[0].setText(options[0]);
		views[1].setText(options[1]);
		views[2].setText(options[2]);
	}

	/**
	 * Only "1" turns an option red. Other values leave the grey or white set by earlier steps.
	 */
	private void setOptionWinColors(TextView[] views, String[] optionResults) {
		if ("1".equals(optionResults[0])) {
			views[0].setTextColor(Color.RED);
		}

		if ("1".equals(optionResults[1])) {
			views[1].setTextColor(Color.RED);
		}
		if ("1".equals(optionResults[2])) {
			views[2].setTextColor(Color.RED);
		}

	}

	/**
	 * "1" marks the option selected and white. Any other value deselects it, leaving the grey
	 * reset earlier. For example, "1|0|0" highlights only the first option.
	 */
	private void setOptionSelected(TextView[] views, String[] options) {
		if ("1".equals(options[0])) {
			views[0].setSelected(true);
			views[0].setTextColor(Color.WHITE);
		} else {
			views[0].setSelected(false);
		}

		if ("1".equals(options[1])) {
			views[1].setSelected(true);
			views[1].setTextColor(Color.WHITE);
		} else {
			views[1].setSelected(false);
		}
		if ("1".equals(options[2])) {
			views[2].setSelected(true);
			views[2].setTextColor(Color.WHITE);
		} else {
			views[2].setSelected(false);
		}

	}

	/**
	 * The positive button has no listener, so tapping it only closes the dialog. The dialog is
	 * built on the adapter's context, which must be able to host a dialog.
	 */
	private void showWinTimingDialog(String des) {
		new AlertDialog.Builder(context).setTitle("赢盘时机")
				.setIcon(R.drawable.icon_launcher).setMessage(des)
				.setPositiveButton("确定", null).create().show();

	}

}
