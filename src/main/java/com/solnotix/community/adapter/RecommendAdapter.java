/*
 * Shows an expert's recommendations as one list: every today entry first, then every history
 * entry, each kind with its own row layout and view type. getView picks the type from the
 * position, gets a CommonViewHolder for the matching layout and hands it to bindTodayItem or
 * bindHistoryItem. Both binders first hide every optional block, then reveal the blocks for the
 * entry's recommendMode ("1" for the two three-way blocks, "2" for the handicap row) and fill them
 * from pipe-separated odds and flag strings, where "1" marks a recommended outcome. Today entries
 * show a pay prompt instead of the details unless hasBuy is "1".
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.ExpertHisRecommend;
import com.solnotix.community.network.bean.ExpertTodayRecommend;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Today entries occupy positions 0 to todayList.size()-1 and history entries follow, so both
     * lists must be non-null and their sizes define the split.
     */
    private List<ExpertTodayRecommend> todayList;
    private List<ExpertHisRecommend> historyList;


    public RecommendAdapter(Context context, List<ExpertTodayRecommend> todayList, List<ExpertHisRecommend> historyList) {
        this.context = context;
        this.todayList = todayList;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        // e.g. 2 today and 3 history entries give 5 rows, positions 2 to 4 being history.
        return todayList.size() + historyList.size();
    }

    @Override
    public int getViewTypeCount() {
        // View types must lie in 0 to getViewTypeCount()-1; types 1 and 2 are used, so the count
        // has to be at least 3 even though type 0 never occurs.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < todayList.size()) {
            return 1;
        } else {
            return 2;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are bound from the two lists by index, not through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.log("TAG","Type position:"+position);
        // The type decides both the layout and which list the position indexes; convertView is
        // replaced by the holder's view so the returned row is the one just bound.
        int type = getItemViewType(position);
        switch (type) {
            // 今天
            case 1: {
                // The framework only passes back a convertView of the same view type, so a today
                // row is never handed a history layout to reuse.
                CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.layout_recommend_child_item, position);
                ExpertTodayRecommend today = todayList.get(position);
                bindTodayItem(holder, today);
                convertView = holder.getConvertView();
                break;
            }

            // 历史战绩数据显示
            case 2: {
                CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.exp_recommend_his_item, position);
                // The history index is the position minus the today count; e.g. with 2 today
                // entries, position 3 binds historyList.get(1).
                ExpertHisRecommend his = historyList.get(position - todayList.size());
                bindHistoryItem(holder, his);

                RelativeLayout rl_expbg = (RelativeLayout) holder.getView(R.id.rl_expbg);
                // Stripes count from the first history row, so it is white whatever number of
                // today rows precede it; position 3 with 2 today rows is history index 1, odd, so
                // #f6f6f6.
                if ((position - todayList.size()) % 2 == 0) {
                    rl_expbg.setBackgroundColor(Color.WHITE);
                } else {
                    rl_expbg.setBackgroundColor(Color.parseColor("#f6f6f6"));
                }
                convertView = holder.getConvertView();
                break;
            }
            // Not reached, since getItemViewType returns only 1 or 2; convertView would be
            // returned as passed in.
            default:
                break;
        }
        return convertView;
    }

    private void bindHistoryItem(CommonViewHolder holder, ExpertHisRecommend item) {
        // Text fields are set on every bind, then the three market blocks are hidden so a recycled
        // row shows only what this entry's mode reveals below.
        holder.setText3(R.id.tv_score,formatScore(item.getScoreHost(),item.getScoreGuest()));
        holder.setText2(R.id.tv_his_league, item.getLeague());
        holder.setText2(R.id.tv_matchid, item.getMatchID());
        holder.setText2(R.id.tv_matchhost, item.getMatchHost());
        holder.setText2(R.id.tv_matchguest, item.getMatchGuest());
        holder.setText2(R.id.tv_time, item.getTime());
        holder.getView(R.id.lll_fspf_layout).setVisibility(View.GONE);
        holder.getView(R.id.lll_spf_layout).setVisibility(View.GONE);
        holder.getView(R.id.lll_fspf_layout_yp).setVisibility(View.GONE);

        // "1" and "0" pick the win and no-win icons; any other value, null included, shows the
        // no-result icon.
        if ("1".equals(item.getHasWin())) {
            holder.setImageResource2(R.id.iv_right, R.drawable.has_win);
        } else if ("0".equals(item.getHasWin())) {
            holder.setImageResource2(R.id.iv_right, R.drawable.no_win);
        } else {
            holder.setImageResource2(R.id.iv_right, R.drawable.no_result);
        }

        String recommendMode = item.getRecommendMode();
        if ("1".equals(recommendMode)) {
            // The pipe is a regex metacharacter and so is escaped; e.g. "0|1|0" splits into three
            // flags and containsWin finds the "1". A block is shown only when its has-flag is "1"
            // and at least one outcome is flagged, and the recommend string must be non-null
            // because it is split before the flag check.
            String[] fspfRecommends = item.getFspfRecommend().split("\\|");
            if ("1".equals(item.getHasFSPF()) && containsWin(fspfRecommends)) {
                holder.getView(R.id.lll_fspf_layout).setVisibility(View.VISIBLE);
                // bindFspfTotals and colorFspfCells read indices 0 to 2, so both strings need
                // three fields; split drops trailing empty fields, so "1.5|3.2|" yields only two.
                String[] fspfStr = item.getFspfSp().split("\\|");
                if (fspfStr != null) {
                    bindFspfTotals(holder, fspfStr);
                }

                if (fspfRecommends != null) {
                    colorFspfCells(holder, fspfRecommends);
                }
            }

            // The second three-way block follows the same rule, with its own has-flag, odds and
            // flags.
            String[] spfRecommends = item.getSpfRecommend().split("\\|");
            if ("1".equals(item.getHasSPF()) && containsWin(spfRecommends)) {
                holder.getView(R.id.lll_spf_layout).setVisibility(View.VISIBLE);
                // The handicap must parse as an int, or a NumberFormatException is thrown. "-1" is
                // shown as is on red, "1" as "+1" on green, and 0 clears the text and the background.
                int rq = Integer.parseInt(item.getRq());
                if (rq < 0) {
                    holder.setText2(R.id.tv_rq, item.getRq());
                    holder.getView(R.id.tv_rq).setBackgroundResource(R.drawable.spf_red_bg);
                } else if (rq > 0) {
                    holder.setText2(R.id.tv_rq, "+" + item.getRq());
                    holder.getView(R.id.tv_rq).setBackgroundResource(R.drawable.spf_green_bg);
                } else {
                    holder.setText2(R.id.tv_rq, "");
                    holder.getView(R.id.tv_rq).setBackgroundResource(0);
                }

                String[] spfStr = item.getSpfSp().split("\\|");
                if (spfStr != null) {
                    bindSpfTotals(holder, spfStr);
                }

                if (spfRecommends != null) {
                    colorSpfCells(holder, spfRecommends);
                }
            }
        } else if ("2".equals(recommendMode)) {
            // Handicap mode shows one three-cell row: odds 0 and 1 fill the outer cells and the
            // handicap description the middle, so the odds and recommend strings each need two
            // fields.
            holder.getView(R.id.lll_fspf_layout_yp).setVisibility(View.VISIBLE);
            // INVISIBLE keeps the view's space in the layout while hiding it.
            holder.getView(R.id.tv_rpyp).setVisibility(View.INVISIBLE);
            String ypDes = item.getYPDes();

            String[] sp_totals = item.getYPSp().split("\\|");
            String[] recommends = item.getYPRecommend().split("\\|");
            if (sp_totals != null) {
                holder.setText2(R.id.tv_fspfSp_s_yp, sp_totals[0]);
                holder.setText2(R.id.tv_fspfSp_p_yp, ypDes);
                holder.setText2(R.id.tv_fspfSp_f_yp, sp_totals[1]);
            }

            if (recommends != null) {
                bindHistoryYpColors(holder, recommends);
            }
        }
    }

    // 历史推荐，亚盘颜色显示
    private void bindHistoryYpColors(CommonViewHolder holder, String[] recommends) {
        // Each outer cell takes the highlight background and white text when its flag is "1",
        // otherwise the white background and black text; both branches set both properties so a
        // recycled row never keeps the previous entry's styling. The middle description cell
        // always gets the bordered background.
        if ("1".equals(recommends[0])) {
            holder.getTextView(R.id.tv_fspfSp_s_yp).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_s_yp).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_s_yp).setBackgroundResource(R.drawable.bg_ya_pan_white);
            holder.getTextView(R.id.tv_fspfSp_s_yp).setTextColor(Color.BLACK);
        }

        holder.getTextView(R.id.tv_fspfSp_p_yp).setBackgroundResource(R.drawable.bg_ya_pan_text_border);

        if ("1".equals(recommends[1])) {
            holder.getTextView(R.id.tv_fspfSp_f_yp).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_f_yp).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_f_yp).setBackgroundResource(R.drawable.bg_ya_pan_white);
            holder.getTextView(R.id.tv_fspfSp_f_yp).setTextColor(Color.BLACK);

        }
    }

    /**
     * Returns true at the first entry exactly equal to "1"; an empty array, or entries such as "
     * 1", give false.
     */
    private boolean containsWin(String[] spfRecommends) {
        boolean containsWin = false;
        for (int index = 0; index < spfRecommends.length; index++) {
            if ("1".equals(spfRecommends[index])) {
                containsWin = true;
                break;
            }
        }
        return containsWin;
    }

    /**
     * Both scores are wrapped in red font tags and joined by a full-width colon; e.g. "2" and "1"
     * render as 2 ：1 with both numbers red. The values go into the markup as is, so any markup
     * inside them is parsed too.
     */
    public Spanned formatScore(String scoreHost, String scoreGuest) {
        return Html.fromHtml("<font color='#e64044'>" + scoreHost + "</font> ："
                + "<font color='#e64044'>" + scoreGuest + "</font>");
    }

    private void bindTodayItem(CommonViewHolder holder, final ExpertTodayRecommend today) {
        holder.setText2(R.id.tv_leagueMatches, today.getLeague());
        holder.setText2(R.id.tv_recommendSession, today.getMatchID());
        holder.setText2(R.id.tv_recommendTime, today.getTime());

        ImageLoader2.loadImage(context, today.getImgUrlHost(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_host));
        ImageLoader2.loadImage(context, today.getImgUrlGuest(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_guest));
        holder.setText2(R.id.tv_match_host, today.getMatchHost());
        holder.setText2(R.id.tv_match_guest, today.getMatchGuest());

        // All six optional views are hidden up front and each branch re-shows only what applies.
        // When hasBuy is neither "1" nor "0", nothing is re-shown and the row shows only its
        // header and reason.
        holder.getView(R.id.ll_pay_check_layout).setVisibility(View.GONE);
        holder.getView(R.id.ll_fspf_layout).setVisibility(View.GONE);
        holder.getView(R.id.ll_spf_layout).setVisibility(View.GONE);
        holder.getView(R.id.ll_fspf_layout_yp).setVisibility(View.GONE);
        holder.getView(R.id.ll_layout_yp_current).setVisibility(View.GONE);
        holder.getView(R.id.tv_dang_qian_pan_kou).setVisibility(View.GONE);

        // Details are bound only for a bought entry; unlike history rows, a three-way block is
        // shown on its has-flag alone, without requiring a flagged outcome.
        if ("1".equals(today.getHasBuy())) {
            // 胜平负
            if ("1".equals(today.getRecommendMode())) {
                if ("1".equals(today.getHasFSPF())) {

                    holder.getView(R.id.ll_fspf_layout).setVisibility(View.VISIBLE);
                    String[] sp_totals = today.getFspfSp().split("\\|");
                    if (sp_totals != null) {
                        bindFspfTotals(holder, sp_totals);
                    }
                    String[] recommends = today.getFspfRecommend().split("\\|");
                    if (recommends != null) {
                        colorFspfCells(holder, recommends);
                    }
                }

                if ("1".equals(today.getHasSPF())) {
                    holder.getView(R.id.ll_spf_layout).setVisibility(View.VISIBLE);
                    // Same handicap display as history rows; an rq that is not an integer throws
                    // NumberFormatException.
                    int rq = Integer.parseInt(today.getRq());
                    if (rq < 0) {
                        holder.setText2(R.id.tv_rq, today.getRq());
                        holder.getView(R.id.tv_rq).setBackgroundResource(R.drawable.spf_red_bg);
                    } else if (rq > 0) {
                        holder.setText2(R.id.tv_rq, "+" + today.getRq());
                        holder.getView(R.id.tv_rq).setBackgroundResource(R.drawable.spf_green_bg);
                    } else {
                        holder.setText2(R.id.tv_rq, "");
                        holder.getView(R.id.tv_rq).setBackgroundResource(0);
                    }

                    String[] sp_totals = today.getSpfSp().split("\\|");
                    if (sp_totals != null) {
                        bindSpfTotals(holder, sp_totals);
                    }
                    String[] recommends = today.getSpfRecommend().split("\\|");
                    if (recommends != null) {
                        colorSpfCells(holder, recommends);
                    }
                }

                // 亚盘
            } else if ("2".equals(today.getRecommendMode())) {
                // Handicap mode shows the opening odds row plus a current odds row and its label,
                // and hides tv_today_yprq while keeping its space.
                holder.getView(R.id.ll_fspf_layout_yp).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_today_yprq).setVisibility(View.INVISIBLE);
                holder.getView(R.id.ll_layout_yp_current).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_dang_qian_pan_kou).setVisibility(View.VISIBLE);

                String ypDes = today.getYPDes();

                String[] recommends = today.getYPRecommend().split("\\|");
                String[] sp_totals = today.getYPSp().split("\\|");
                if (sp_totals != null) {
                    holder.setText2(R.id.tv_fspfSp_s_yp, sp_totals[0]);
                    holder.setText2(R.id.tv_fspfSp_p_yp, ypDes);
                    holder.setText2(R.id.tv_fspfSp_f_yp, sp_totals[1]);
                }

                if (recommends != null) {
                    bindTodayYpColors(holder, recommends);
                }

                // The current odds are trimmed before splitting and need two fields, read by index
                // below.
                String[] sp_totals1 = today.getCurYPSp().trim().split("\\|");
                holder.setText2(R.id.tv_fspfSp_s_yp_current, sp_totals1[0]);
                holder.setText2(R.id.tv_fspfSp_p_yp_current, today.getCurYPDes());
                holder.setText2(R.id.tv_fspfSp_f_yp_current, sp_totals1[1]);

                // The description cell takes its trend code straight from curlift, while the two
                // odds cells get codes computed below.
                setTrendIcon(holder.getTextView(R.id.tv_fspfSp_p_yp_current), today.getCurlift());

                //水位变化
                if (Double.parseDouble(sp_totals1[0]) == Double.parseDouble(sp_totals[0])) {
                    setTrendIcon(holder.getTextView(R.id.tv_fspfSp_s_yp_current), "0");
                } else if (Double.parseDouble(sp_totals1[0]) > Double.parseDouble(sp_totals[0])) {
                    setTrendIcon(holder.getTextView(R.id.tv_fspfSp_s_yp_current), "1");
                } else {
                    setTrendIcon(holder.getTextView(R.id.tv_fspfSp_s_yp_current), "2");
                }

                if (Double.parseDouble(sp_totals1[1]) == Double.parseDouble(sp_totals[1])) {
                    setTrendIcon(holder.getTextView(R.id.tv_fspfSp_f_yp_current), "0");
                } else if (Double.parseDouble(sp_totals1[1]) > Double.parseDouble(sp_totals[1])) {
                    setTrendIcon(holder.getTextView(R.id.tv_fspfSp_f_yp_current), "1");
                } else {
                    setTrendIcon(holder.getTextView(R.id.tv_fspfSp_f_yp_current), "2");
                }
            }
        } else if ("0".equals(today.getHasBuy())) {
            // Unbought entry: the prompt shows the price with the amount colored, and the button
            // opens the purchase flow only when checkLogin returns non-null.
            holder.getView(R.id.ll_pay_check_layout).setVisibility(View.VISIBLE);
            holder.setText3(R.id.tv_need_pay_msg, HtmlUtil.fromHtml("需支付" + HtmlUtil.colorText(today.getMoney() + "彩豆", "#e94444") + ",不中退,预测有风险,支付需谨慎."));
            // setOnClickListener replaces any listener left from a recycled row, so the click
            // always uses this entry's money and matchFlag; today is final so the anonymous class
            // can capture it.
            holder.getImageView(R.id.iv_pay_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (YPanApplication.getInstance().checkLogin(context) != null) {
                        IntentRouter.openBuyScheme(context, today.getMoney(), today.getMatchFlag());
                    }
                }
            });
        }
        // The reason is set on every bind, whatever the purchase state.
        holder.setText2(R.id.tv_reason, today.getReason());
    }

    /**
     * Codes "0", "1" and "2" put the same, up or down icon at the right of the text; any other
     * code leaves the view's compound drawables as they were. setBounds is required because
     * setCompoundDrawables draws each drawable with its own bounds, which are empty until set.
     */
    private void setTrendIcon(TextView textView, String curlift) {
        switch (curlift) {
            case "0":
                Drawable sp_same = context.getResources().getDrawable(R.drawable.sp_same);
                sp_same.setBounds(0, 0, sp_same.getMinimumWidth(), sp_same.getMinimumHeight());
                textView.setCompoundDrawables(null, null, sp_same, null);
                break;
            case "1":
                Drawable sp_up = context.getResources().getDrawable(R.drawable.sp_up);
                sp_up.setBounds(0, 0, sp_up.getMinimumWidth(), sp_up.getMinimumHeight());
                textView.setCompoundDrawables(null, null, sp_up, null);
                break;
            case "2":
                Drawable sp_down = context.getResources().getDrawable(R.drawable.sp_down);
                sp_down.setBounds(0, 0, sp_down.getMinimumWidth(), sp_down.getMinimumHeight());
                textView.setCompoundDrawables(null, null, sp_down, null);
                break;
            default:
                break;
        }
    }

    // 推荐中，亚盘颜色显示
    private void bindTodayYpColors(CommonViewHolder holder, String[] recommends) {
        // Same styling rule as bindHistoryYpColors, applied to the opening odds row of a today
        // entry.
        if ("1".equals(recommends[0])) {
            holder.getTextView(R.id.tv_fspfSp_s_yp).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_s_yp).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_s_yp).setBackgroundResource(R.drawable.bg_ya_pan_white);
            holder.getTextView(R.id.tv_fspfSp_s_yp).setTextColor(Color.BLACK);
        }

        holder.getTextView(R.id.tv_fspfSp_p_yp).setBackgroundResource(R.drawable.bg_ya_pan_text_border);

        if ("1".equals(recommends[1])) {
            holder.getTextView(R.id.tv_fspfSp_f_yp).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_f_yp).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_f_yp).setBackgroundResource(R.drawable.bg_ya_pan_white);
            holder.getTextView(R.id.tv_fspfSp_f_yp).setTextColor(Color.BLACK);

        }
    }

    /**
     * Prefixes the three odds with their outcome labels in home win, draw, home loss order; needs
     * at least three entries.
     */
    private void bindFspfTotals(CommonViewHolder holder, String[] sp_totals) {
        holder.setText2(R.id.tv_fspfSp_s, "主胜 " + sp_totals[0]);
        holder.setText2(R.id.tv_fspfSp_p, "平局 " + sp_totals[1]);
        holder.setText2(R.id.tv_fspfSp_f, "主负 " + sp_totals[2]);
    }

    /**
     * Same as bindFspfTotals, but writes the second three-way block's cells.
     */
    private void bindSpfTotals(CommonViewHolder holder, String[] sp_totals) {
        holder.setText2(R.id.tv_spfSp_s, "主胜 " + sp_totals[0]);
        holder.setText2(R.id.tv_spfSp_p, "平局 " + sp_totals[1]);
        holder.setText2(R.id.tv_spfSp_f, "主负 " + sp_totals[2]);
    }

    /**
     * Highlights each of the three first-block cells whose flag is "1"; the others get a
     * transparent background and black text, so a recycled row's highlight is always overwritten.
     */
    private void colorFspfCells(CommonViewHolder holder, String[] recommends) {
        if ("1".equals(recommends[0])) {
            holder.getTextView(R.id.tv_fspfSp_s).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.BLACK);
        }
        if ("1".equals(recommends[1])) {
            holder.getTextView(R.id.tv_fspfSp_p).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_p).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tv_fspfSp_p).setTextColor(Color.BLACK);
        }

        if ("1".equals(recommends[2])) {
            holder.getTextView(R.id.tv_fspfSp_f).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.BLACK);
        }
    }

    /**
     * Same per-cell rule as colorFspfCells, applied to the second three-way block.
     */
    private void colorSpfCells(CommonViewHolder holder, String[] recommends) {
        if ("1".equals(recommends[0])) {
            holder.getTextView(R.id.tv_spfSp_s).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_spfSp_s).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tv_spfSp_s).setTextColor(Color.BLACK);
        }
        if ("1".equals(recommends[1])) {
            holder.getTextView(R.id.tv_spfSp_p).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_spfSp_p).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tv_spfSp_p).setTextColor(Color.BLACK);
        }

        if ("1".equals(recommends[2])) {
            holder.getTextView(R.id.tv_spfSp_f).setBackgroundResource(R.drawable.recommend_bg);
            holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_spfSp_f).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tv_spfSp_f).setTextColor(Color.BLACK);
        }
    }
}
