/*
 * Binds one HotRecommendV2 into a home-page recommendation row for CommonListAdapter. convert
 * writes each field into its view, turning the rate, the recent results and the ten-match flag
 * into styled text or images, and it shows the coin label only for a positive amount.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.HotRecommendV2;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.view.ImageLinearLayout;

import java.util.List;

/**
 * 首页热门推荐列表适配器
 */
public class HotRecommendAdapter extends CommonListAdapter<HotRecommendV2> {
	/**
	 * Icons handed unchanged to BallImageBinder.setBallImages, which decides which entry each
	 * recent result uses.
	 */
	private int[] iconResIds = new int[]{R.drawable.yellow_right, R.drawable.wrong,
			 R.drawable.yellow_no_result};
	
	public HotRecommendAdapter(Context context, List<HotRecommendV2> data, int item_layout_id) {
		super(context, data, item_layout_id);
	}

	@Override
	public void convert(CommonViewHolder holder, HotRecommendV2 item, int position) {
		// 联赛和比赛名称
		holder.setText2(R.id.tv_leagueMatches, item.getLeagueMatches());
		// 推荐和届数
		holder.setText2(R.id.tv_recommendSession, item.getRecommendSession());
		// 截止时间
		holder.setText2(R.id.tv_recommendTime, item.getRecommendTime());
		// 头像
		ImageLoader2.loadImage(context, item.getImgUrl(), R.drawable.default_head, holder.getImageView(R.id.iv_daka_head1));
		// 名称
		holder.setText2(R.id.tv_hot_name, item.getExpertName());
		// 赢盘率
		String rate = item.getRate()+"%";
		// For a rate of "65" the text is "65%", and the size span covers only the last character,
		// the "%", at size 12.
		holder.setText3(R.id.tv_home_rate, TextViewUtil.setSizeSpan(context, rate, rate.length() - 1, rate.length(), 12));
		// 近期战绩
		String yingliIcon = item.getRecentlyResult();
		ImageLinearLayout ill_home_icon = (ImageLinearLayout) holder.getView(R.id.ill_home_icon);
		// Recent results are bound only when present, trimmed first.
		if (yingliIcon != null) {
			BallImageBinder.setBallImages(ill_home_icon, yingliIcon.trim(), iconResIds);
		}
		// 近10场赢门比例
		switch (item.getRecentlyWinImgFlag()) {
		case "flag0":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_00);
			break;
		case "flag1":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_01);
			break;
		case "flag2":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_02);
			break;
		case "flag3":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_03);
			break;
		case "flag4":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_04);
			break;
		case "flag5":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_05);
			break;
		case "flag6":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_06);
			break;
		case "flag7":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_07);
			break;
		case "flag8":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_08);
			break;
		case "flag9":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_09);
			break;
		case "flag10":
			holder.setImageResource2(R.id.iv_right_num, R.drawable.right_10);
			break;
		}
		// 彩豆的数量
		holder.getView(R.id.tv_caidou).setVisibility(View.GONE);
		if (item.getMoney()!=null) {
			// getMoney must be integer text, otherwise parseInt throws NumberFormatException. For
			// example, "20" shows "20彩豆".
			int cDoint = Integer.parseInt(item.getMoney());
			if (cDoint>0) {//大于0
				TextView tv_caidou = (TextView) holder.getView(R.id.tv_caidou);
				tv_caidou.setVisibility(View.VISIBLE);
				String caiDou = item.getMoney()+"彩豆";
				tv_caidou.setText(caiDou);
			}
		}
		
		// 评论
		holder.setText2(R.id.tv_home_comment, item.getCommentPeople());
		// 主队logo
		ImageLoader2.loadImage(context, item.getImgUrlHost(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_host));
		// 客队logo
		ImageLoader2.loadImage(context, item.getImgUrlGuest(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_guest));
		// 主队名称
		holder.setText2(R.id.tv_match_host, item.getMatchHost());
		// 客队名称
		holder.setText2(R.id.tv_match_guest, item.getMatchGuest());
		// 推荐理由
		holder.setText2(R.id.tv_reason, item.getReason() == null ? "" : item.getReason().trim());
	}
}
