/*
 * Drives one scrolling home list from four lists, in a fixed order of rows: a button bar, a title,
 * one row per info item, a second title, one row holding two grids, a third title, then one row
 * per hot recommendation. getItemViewType turns a position into one of five row kinds using
 * infoList's size, and getView binds each kind through its own bind method. The adapter is also
 * the click listener for every button: title rows carry their position as a tag so onClick can
 * tell which section's link was tapped. The two recommend tab buttons store the choice in
 * SharedPrefs, restyle themselves and ask the hosting activity to switch lists. The child adapters
 * for the two grids are created on the first bind and then kept in fields.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.AllHotRecommendActivity;
import com.solnotix.community.activity.ExpertListActivity;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.InstantScoreActivity;
import com.solnotix.community.activity.MoreInfoActivity;
import com.solnotix.community.activity.TabHomePageActivity;
import com.solnotix.community.activity.WatchLiveActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.HomeDaka;
import com.solnotix.community.network.bean.HotRecommendV2;
import com.solnotix.community.network.bean.MoreInfoDetail;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.view.ColorArcProgressBar;
import com.solnotix.community.view.ImageLinearLayout;
import com.solnotix.community.view.MyGridView;

import java.util.ArrayList;

/**
 * Every button bound in getView routes to the single onClick below, which dispatches on view id,
 * so context must be of the activity types cast there.
 */
public class HomePageAdapter extends BaseAdapter implements View.OnClickListener {
    // item type: 0.顶部按钮 1.标题共3项 2.独家爆料列表 3.专家列表 4.热门推荐列表
    private static final int[] titleImages = {R.drawable.home_info_title,
            R.drawable.home_exp_title, R.drawable.home_recommend_title};
    /**
     * Its size fixes where every later section starts, so a change in its length moves the titles,
     * the grid row and all hot recommendation rows.
     */
    private ArrayList<MoreInfoDetail> infoList;
    private ArrayList<HotRecommendV2> hotRecommendList;
    private ArrayList<HomeDaka> jcDakaList;
    private ArrayList<HomeDaka> ypDakaList;
    private Context context;
    /**
     * Assigned only when the recommend title row is bound; selectJcTab and selectYpTab dereference
     * both buttons, so they may run only after that binding.
     */
    private RadioButton jcButton;
    private RadioButton ypButton;
    /**
     * Created on the first bindDakaGrids call and kept from then on; later binds only refresh
     * them.
     */
    private HomeDakaAdapter jcDakaAdapter;
    private HomeDakaAdapter ypDakaAdapter;

    /**
     * Handed unchanged to BallImageBinder together with each recent-result string.
     */
    private int[] resultIcons = {R.drawable.yellow_right, R.drawable.wrong,
            R.drawable.yellow_no_result};

    /**
     * Keeps the caller's lists by reference; infoList and hotRecommendList must be non-null
     * because getCount calls size on them.
     */
    public HomePageAdapter(Context context, ArrayList<MoreInfoDetail> infoList,
            ArrayList<HomeDaka> jcDakaList, ArrayList<HomeDaka> ypDakaList,
            ArrayList<HotRecommendV2> hotRecommendList) {
        this.context = context;
        this.infoList = infoList;
        this.jcDakaList = jcDakaList;
        this.ypDakaList = ypDakaList;
        this.hotRecommendList = hotRecommendList;
    }
    
    @Override
    public int getCount() {
        // Counts three titles, n info rows, one grid row, m hot rows and the top button row: with
        // 3 info items and 2 hot items this gives 3 + 3 + 1 + 2 + 1 = 10.
        return titleImages.length + infoList.size() + 1 + hotRecommendList.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest type getItemViewType returns, which is 4.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows sit at 1, n + 2 and n + 4, where n is infoList.size(), and this test runs
        // first; with n = 3 the titles are at 1, 5 and 7.
        if (position == 1 || position == infoList.size() + 2
                || position == infoList.size() + 1 + 3) {
            return 1;
        } else if (position == 0) {
            return 0;
        } else if (position > 1 && position < infoList.size() + 2) {
            return 2;
        } else if (position > infoList.size() + 2 && position < infoList.size() + 1 + 3) {
            return 3;
        } else if (position > infoList.size() + 1 + 3) {
            return 4;
        }
        // Not reached for positions inside getCount, because every non-negative position matches
        // one branch above.
        return -1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getView reads the lists directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder firstHolder = null;
        CommonViewHolder secondHolder = null;
        CommonViewHolder thirdHolder = null;
        CommonViewHolder fourthHolder = null;
        CommonViewHolder fifthdHolder = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Listeners are attached on every bind, whether or not a convertView was passed
                // in.
                firstHolder = CommonViewHolder.get(context, convertView, parent,
                        R.layout.home_title_btn, position);
                firstHolder.getImageView(R.id.btn_expert).setOnClickListener(this);
                firstHolder.getImageView(R.id.btn_timely).setOnClickListener(this);
                firstHolder.getImageView(R.id.btn_try).setOnClickListener(this);
                firstHolder.getImageView(R.id.btn_plan).setOnClickListener(this);
                convertView = firstHolder.getConvertView();
                break;
            case 1:
                secondHolder = CommonViewHolder.get(context, convertView, parent,
                        R.layout.home_item_title, position);
                secondHolder.getTextView(R.id.tv_title_all).setOnClickListener(this);
                // All three titles share view type 1, so a passed-in view may still carry the
                // recommend title's tabs and paddings; these lines restore the defaults before the
                // position-specific overrides below.
                secondHolder.getView(R.id.ll_btn_tj).setVisibility(View.GONE);
                secondHolder.getView(R.id.ll_blackbg).setBackgroundResource(R.drawable.black_bg);
                secondHolder.getView(R.id.ll_blackbg).setPadding(
                        DensityUtil.dp2px(context, 8.0F), 0, DensityUtil.dp2px(context, 8.0F), 0);
                secondHolder.getView(R.id.ll_padding).setPadding(1, 1, 1, 1);
                secondHolder.getView(R.id.iv_home_title).setPadding(0,
                        DensityUtil.dp2px(context, 10.0F), 0, DensityUtil.dp2px(context, 10.0F));
                secondHolder.getView(R.id.tv_title_all).setPadding(0, DensityUtil.dp2px(context, 5.0F),
                        DensityUtil.dp2px(context, 10.0F), DensityUtil.dp2px(context, 5.0F));
                if (position == 1) {
                    secondHolder.setImageResource2(R.id.iv_home_title, R.drawable.home_info_title);
                } else if (position == infoList.size() + 2) {
                    secondHolder.setImageResource2(R.id.iv_home_title, R.drawable.home_exp_title);
                } else if (position == infoList.size() + 1 + 3) {
                    secondHolder.setImageResource2(R.id.iv_home_title,
                            R.drawable.home_recommend_title);
                    // Only the recommend title drops the black background padding and widens the
                    // right padding of its link to make room for the tabs.
                    secondHolder.getView(R.id.ll_blackbg).setPadding(0, 0, 0, 0);
                    secondHolder.getView(R.id.iv_home_title).setPadding(
                            DensityUtil.dp2px(context, 8.0F), DensityUtil.dp2px(context, 10.0F), 0,
                            DensityUtil.dp2px(context, 10.0F));
                    secondHolder.getView(R.id.tv_title_all).setPadding(0,
                            DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 19.0F),
                            DensityUtil.dp2px(context, 5.0F));
                    // 显示推荐切换按钮
                    secondHolder.getView(R.id.ll_btn_tj).setVisibility(View.VISIBLE);
                    jcButton = (RadioButton) secondHolder.getView(R.id.btn_jc);
                    ypButton = (RadioButton) secondHolder.getView(R.id.btn_yp);
                    // A stored "2" restores the second tab; any other value, including nothing
                    // stored, selects the first.
                    String selected = SharedPrefs.getString(context, "RecommendSelected");
                    if ("2".equals(selected)) {
                        selectYpTab();
                    } else {
                        selectJcTab();
                    }
                    jcButton.setOnClickListener(this);
                    ypButton.setOnClickListener(this);
                }
                // onClick reads this tag back to tell which section's link was tapped.
                secondHolder.getTextView(R.id.tv_title_all).setTag(position);
                convertView = secondHolder.getConvertView();
                break;
            case 2:
                thirdHolder = CommonViewHolder.get(context, convertView, parent,
                        R.layout.home_darkhorse_item, position);
                // One layout holds all four info kinds. All four are hidden first so that a reused
                // view never shows two at once, and a type outside "1" to "4" leaves the row
                // blank.
                thirdHolder.getView(R.id.darkhorse_item).setVisibility(View.GONE);
                thirdHolder.getView(R.id.expert_item).setVisibility(View.GONE);
                thirdHolder.getView(R.id.recommend_item).setVisibility(View.GONE);
                thirdHolder.getView(R.id.timely_item).setVisibility(View.GONE);
                // Subtracts 2 for the button row and the first title.
                MoreInfoDetail info = infoList.get(position - 2);
                String itemType = info.getType();
                if ("1".equals(itemType)) {
                    // "1"独家爆料
                    thirdHolder.getView(R.id.darkhorse_item).setVisibility(View.VISIBLE);
                    bindDarkhorseItem(thirdHolder, info);
                } else if ("2".equals(itemType)) {
                    // "2"精品专家
                    thirdHolder.getView(R.id.expert_item).setVisibility(View.VISIBLE);
                    bindExpertItem(thirdHolder, info);
                } else if ("3".equals(itemType)) {
                    // "3"高手推荐
                    thirdHolder.getView(R.id.recommend_item).setVisibility(View.VISIBLE);
                    bindRecommendItem(thirdHolder, info);
                } else if ("4".equals(itemType)) {
                    // "4"即时赛况
                    thirdHolder.getView(R.id.timely_item).setVisibility(View.VISIBLE);
                    bindTimelyItem(thirdHolder, info);
                }
                convertView = thirdHolder.getConvertView();
                break;
                
            case 3:
                fourthHolder = CommonViewHolder.get(context, convertView, parent,
                        R.layout.daka_item_gridview, position);
                bindDakaGrids(fourthHolder);
                convertView = fourthHolder.getConvertView();
                break;
            case 4:
                fifthdHolder = CommonViewHolder.get(context, convertView, parent,
                        R.layout.home_hot_recommend_item, position);
                // Subtracts n + 5, counting the button row, three titles, n info rows and the grid
                // row; with n = 3, position 8 gives index 0.
                bindHotRecommendItem(fifthdHolder, hotRecommendList.get(position
                        - infoList.size() - 1 - 4));
                convertView = fifthdHolder.getConvertView();
            default:
                break;
        }

        return convertView;
    }

    private void bindDakaGrids(CommonViewHolder holder) {
        MyGridView mGvJc = (MyGridView) holder.getView(R.id.gv_jcdaka);
        MyGridView mGvYp = (MyGridView) holder.getView(R.id.gv_ypdaka);
        // 绑定数据
        if (jcDakaAdapter == null) {
            jcDakaAdapter = new HomeDakaAdapter(context, jcDakaList);
            mGvJc.setAdapter(jcDakaAdapter);
        } else {
            jcDakaAdapter.notifyDataSetChanged();
        }
        if (ypDakaAdapter == null) {
            ypDakaAdapter = new HomeDakaAdapter(context, ypDakaList);
            mGvYp.setAdapter(ypDakaAdapter);
        } else {
            ypDakaAdapter.notifyDataSetChanged();
        }
        // 设置item点击事件
        mGvJc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position为 集合的索引
                HomeDaka mDakaBean = jcDakaList.get(position);
                openExpertRecommend(mDakaBean.getExpertId(), "1");
            }
        });

        mGvYp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position为 集合的索引
                HomeDaka mDakaBean = ypDakaList.get(position);
                openExpertRecommend(mDakaBean.getExpertId(), "2");
            }
        });
    }

    private void bindDarkhorseItem(CommonViewHolder holder, MoreInfoDetail mInfo) {
        // 左上角头像图片
        loadImage(mInfo.getLeftImgUrl(), holder.getImageView(R.id.iv_darkhorse_left));
        // 主队头像图片
        loadImage(mInfo.getImgUrlHost(), holder.getImageView(R.id.iv_darkhorse_host));
        // 客队头像图片
        loadImage(mInfo.getImgUrlGuest(), holder.getImageView(R.id.iv_darkhorse_guest));
        // An empty team name or description leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(mInfo.getMatchHost())) {
            // 主队名称
            holder.setText2(R.id.tv_darkhorse_matchhost, mInfo.getMatchHost());
        }
        if (!TextUtils.isEmpty(mInfo.getMatchGuest())) {
            // 客队名称
            holder.setText2(R.id.tv_darkhorse_matchguest, mInfo.getMatchGuest());
        }

        String darkhorserate = mInfo.getRate();
        if (!TextUtils.isEmpty(darkhorserate)) {
            ColorArcProgressBar bar = (ColorArcProgressBar) holder.getView(R.id.round_pb_darkhorse);
            // The rate must parse as a float; a non-numeric string throws NumberFormatException
            // here.
            bar.setCurrentValues(Float.parseFloat(darkhorserate));
        }
        if (!TextUtils.isEmpty(mInfo.getDes())) {
            // 爆料分析
            holder.setText2(R.id.tv_dar_fenxi, mInfo.getDes());
        }
    }

    private void loadImage(String url, ImageView iv) {
        // A null or empty URL skips the loader and shows default_head at once; otherwise
        // default_head is passed to ImageLoader2 along with the URL.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadThumbnail(context, url, R.drawable.default_head, iv);
        } else {
            iv.setImageResource(R.drawable.default_head);
        }
    }

    private void bindExpertItem(CommonViewHolder holder, MoreInfoDetail mInfo) {

        // 左上角头像图片
        loadImage(mInfo.getLeftImgUrl(), holder.getImageView(R.id.iv_expert_left));
        TextView continuousText = holder.getTextView(R.id.tv_expert_continuous);
        // 专家连中0 或 1
        String isLx = mInfo.getContinuous();
        // Only "1" and "0" style the streak; with a count of 7, "1" shows 该专家已连中7场 and makes the
        // star and crown visible. "0" also sets a grey text colour and hides the crown but does
        // not touch the star; any other value only blanks the text.
        if ("1".equals(isLx)) {
            // 该专家已连中xx场
            continuousText.setText("该专家已连中" + mInfo.getContinuousNum() + "场");
            // 连中的背景 粉色
            continuousText.setBackgroundResource(R.drawable.info_lianzh);
            // 图标
            holder.setImageResource2(R.id.iv_continuous_icon, R.drawable.info_icon_lianzh);
            holder.getImageView(R.id.iv_continuous_star).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_huangguan).setVisibility(View.VISIBLE);
        } else if ("0".equals(isLx)) {
            // 该专家已连失xx场
            continuousText.setText("该专家已连失" + mInfo.getContinuousNum() + "场");
            // 连失的背景 灰色
            continuousText.setBackgroundResource(R.drawable.info_lianshi);
            // 文字颜色
            continuousText.setTextColor(Color.parseColor("#494855"));
            // 图标
            holder.setImageResource2(R.id.iv_continuous_icon, R.drawable.info_icon_lianshi);
            holder.getImageView(R.id.iv_huangguan).setVisibility(View.INVISIBLE);
        } else {
            continuousText.setText("");
        }
        if (!TextUtils.isEmpty(mInfo.getDes())) {
            // 专家简介
            holder.setText2(R.id.tv_info_expert_name, mInfo.getDes());
        }
        String rate = mInfo.getRate();
        if (!TextUtils.isEmpty(rate)) {
            ColorArcProgressBar bar = (ColorArcProgressBar) holder.getView(R.id.round_pb_expert);
            // Same parsing rule as the other rate bars: non-numeric text throws.
            bar.setCurrentValues(Float.parseFloat(rate));
        }
    }

    private void bindRecommendItem(CommonViewHolder holder, MoreInfoDetail mInfo) {
        // 主队头像图片
        loadImage(mInfo.getImgUrlHost(), holder.getImageView(R.id.iv_recommend_host));
        // 客队头像图片
        loadImage(mInfo.getImgUrlGuest(), holder.getImageView(R.id.iv_recommend_guest));

        // 主队名
        holder.setText2(R.id.tv_recommend_host, mInfo.getMatchHost());

        // 客队名
        holder.setText2(R.id.tv_recommend_guest, mInfo.getMatchGuest());
        if (!TextUtils.isEmpty(mInfo.getRecommendSession())) {
            // 期数
            holder.setText2(R.id.recommend_session, mInfo.getRecommendSession());
        }
        if (!TextUtils.isEmpty(mInfo.getRecommendTime())) {
            // 时间
            holder.setText2(R.id.recommend_time, mInfo.getRecommendTime());
        }

        // percentStr must be non-null, since its length bounds the colour span below.
        String percentStr = mInfo.getRecommendPercent();
        // 所有用户中推荐(赢)
        holder.setText2(R.id.tv_expert_recommend_win, mInfo.getExpertRecommend());
        SpannableString sStr = new SpannableString("本站" + percentStr + "的用户支持:");
        // The span starts after the two-character prefix and covers exactly the percent text: with
        // "65%" the string is 本站65%的用户支持: and indices 2 to 5 are coloured.
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E64044")), 2,
                percentStr.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText3(R.id.tv_expert_recommend, sStr);
        String rate = mInfo.getRate();
        if (!TextUtils.isEmpty(rate)) {
            ColorArcProgressBar bar = (ColorArcProgressBar) holder.getView(R.id.round_pb_rec);
            bar.setCurrentValues(Float.parseFloat(rate));
        }
    }

    /**
     * Uses load_failed as the fallback image and ImageLoader2.loadImage instead of loadThumbnail.
     */
    private void bindTimelyItem(CommonViewHolder holder, MoreInfoDetail mInfo) {
        // 左上角头像图片
        ImageLoader2.loadImage(context, mInfo.getLeftImgUrl(), R.drawable.load_failed,
                holder.getImageView(R.id.iv_timely_head));
        // getDes must be non-null here, because this binder does not check it for empty first as
        // the others do; the text is trimmed before display.
        holder.setText2(R.id.tv_timely, mInfo.getDes().toString().trim());
    }

    // 按钮监听
    @Override
    public void onClick(View v) {
        HWUser user = null;
        switch (v.getId()) {
            case R.id.tv_title_all:
                // 根据标签设置点击的事件 1.独家爆料 2.精品选择 3. 高手推荐
                int tag = Integer.parseInt(v.getTag().toString());

                if (tag == 1) {
                    Intent intent = new Intent(context, MoreInfoActivity.class);
                    context.startActivity(intent);
                }
                if (tag == infoList.size() + 2) {
                    openExpertList();
                }
                if (tag == infoList.size() + 1 + 3) {
                    Intent intent = new Intent(context, AllHotRecommendActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_jc:
                // getView reads this stored value to restore the tab when the title row is bound
                // again; the cast below needs context to be a TabHomePageActivity, or it throws
                // ClassCastException.
                SharedPrefs.putString(context, "RecommendSelected", "1");
                selectJcTab();
                ((TabHomePageActivity) context).switchToNormalRecommends();
                // Rebinds the rows after the activity has switched lists.
                notifyDataSetChanged();
                break;
            case R.id.btn_yp:
                SharedPrefs.putString(context, "RecommendSelected", "2");
                selectYpTab();
                ((TabHomePageActivity) context).switchToYpRecommends();
                notifyDataSetChanged();
                break;
            case R.id.btn_expert:
                openExpertList();
                break;
            case R.id.btn_timely:
                InstantScoreActivity.start(context, 1, "-1");
                break;
            case R.id.btn_try:
                // When no HWUser is returned, the login flow starts instead of the live screen.
                user = YPanApplication.getInstance().getHWUser();
                if (null == user || "".equals(user)) {
                    YPanApplication.getInstance().checkLoginForResult(context);
                } else {
                    Intent intent = new Intent(context, WatchLiveActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_plan:
                // context must be a BaseActivity; the plan screen opens only when checkLogin
                // returns true.
                if (((BaseActivity) context).checkLogin(context, true)) {
                    Intent intentplan = new Intent(context, YingliJiHuaActivity.class);
                    context.startActivity(intentplan);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets both the selected state and the text colour explicitly, red for the chosen tab and grey
     * for the other.
     */
    private void selectYpTab() {
        ypButton.setSelected(true);
        jcButton.setSelected(false);

        ypButton.setTextColor(Color.parseColor("#e54044"));
        jcButton.setTextColor(Color.parseColor("#6d6c76"));
    }

    private void selectJcTab() {
        jcButton.setSelected(true);
        ypButton.setSelected(false);
        jcButton.setTextColor(Color.parseColor("#e54044"));
        ypButton.setTextColor(Color.parseColor("#6d6c76"));
    }

    /**
     * 打开推介方案列表
     */
    public void openExpertRecommend(Integer expertId, String mode) {
        // Called from both grid click listeners with the tapped expert's id.
        Intent intent = new Intent(context, ExpertRecommendActivity.class);
        intent.putExtra("expertID", expertId);
        intent.putExtra("mode", mode);// 1-竞彩，2-亚盘
        context.startActivity(intent);
    }

    private void openExpertList() {
        Intent mExpertListIntent = new Intent(context, ExpertListActivity.class);
        context.startActivity(mExpertListIntent);
    }

    private void bindHotRecommendItem(CommonViewHolder holder, HotRecommendV2 info) {
        holder.setText2(R.id.tv_leagueMatches, info.getLeagueMatches());
        holder.setText2(R.id.tv_recommendSession, info.getRecommendSession());
        holder.setText2(R.id.tv_recommendTime, info.getRecommendTime());

        // 头像
        ImageView imgView1 = holder.getImageView(R.id.iv_daka_head1);
        loadImage(info.getImgUrl(), imgView1);

        // 用户昵称
        holder.setText2(R.id.tv_hot_name, info.getExpertName());
        // 连中率
        String rate = info.getRate() + "%";
        // The size span covers only the last character, the appended percent sign: for a rate of
        // 80 the text is "80%", and the range 2 to 3 goes to TextViewUtil with size 12.
        holder.setText3(R.id.tv_home_rate,
                TextViewUtil.setSizeSpan(context, rate, rate.length() - 1, rate.length(), 12));

        ImageLinearLayout hilHost = (ImageLinearLayout) holder.getView(R.id.ill_home_icon);
        // 近期赛果
        String recentlyResultStr = info.getRecentlyResult();
        // A null result string leaves the ball row untouched; otherwise it is trimmed before
        // BallImageBinder reads it.
        if (recentlyResultStr != null) {
            BallImageBinder.setBallImages(hilHost, recentlyResultStr.trim(), resultIcons);
        }
        // 近期赢场
        String recentlyWinImgTag = info.getRecentlyWinImgFlag();
        // A switch on a String throws NullPointerException if the flag is null; flag0 to flag10
        // pick right_00 to right_10, and any other value keeps the current image.
        switch (recentlyWinImgTag) {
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
            default:
                break;
        }

        // 彩豆
        TextView caidouView = (TextView) holder.getView(R.id.tv_caidou);
        // Made visible on every bind; a null or empty amount shows as 0彩豆.
        caidouView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.getMoney())) {
            caidouView.setText(info.getMoney() + "彩豆");
        } else {
            caidouView.setText("0彩豆");
        }
        // 参与数
        holder.setText2(R.id.tv_home_comment, info.getCommentPeople());

        // 主队头像图片
        ImageLoader2.loadImage(context, info.getImgUrlHost(), R.drawable.load_failed,
                holder.getImageView(R.id.iv_host));
        // 客队头像图片
        ImageLoader2.loadImage(context, info.getImgUrlGuest(), R.drawable.load_failed,
                holder.getImageView(R.id.iv_guest));
        // 主队名
        holder.setText2(R.id.tv_match_host, info.getMatchHost());
        // 客队名
        holder.setText2(R.id.tv_match_guest, info.getMatchGuest());

        // A null reason shows as an empty string; otherwise the text is trimmed.
        holder.setText2(R.id.tv_reason, info.getReason() == null ? "" : info.getReason().trim());
    }

    public ArrayList<HotRecommendV2> getHotRecommendList() {
        // Returns the held list itself, the same one getView indexes, so changes made to it change
        // what later binds show.
        return hotRecommendList;
    }

}
