/*
 * Feeds a list of mixed rows in which each MoreInfoDetail's numeric type string picks one of five
 * layouts: title, darkhorse, expert, recommend or timely. When the list passes in no view to
 * reuse, getView inflates the layout for that type, looks up its child views once into a matching
 * holder and stores the holder as the view's tag. When a view is reused, getView takes the holder
 * back from the tag. Either way, it then fills the holder from the item at that position.
 * getViewTypeCount and getItemViewType together make the list reuse a row only for an item of the
 * same type, which keeps each tag cast valid.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.MoreInfoDetail;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.view.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoreInfoAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    /**
     * Held by reference, not copied; getCount and every getView read this same list, indexed
     * directly by position.
     */
    private ArrayList<MoreInfoDetail> items;
    ExecutorService executor = Executors.newFixedThreadPool(4);
    public LayoutInflater inflater;

    /**
     * Overwritten with the current item each time a darkhorse row is bound; expertInfo does the
     * same for expert rows.
     */
    private MoreInfoDetail darkhorseInfo;
    private MoreInfoDetail expertInfo;

    public MoreInfoAdapter(Context context, ArrayList<MoreInfoDetail> items)
    {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must equal the number of layouts handled in getView, so every value getItemViewType returns
     * has to lie in 0..4.
     */
    public int getViewTypeCount()
    {
        return 5;
    }

    public int getItemViewType(int position)
    {
        // The item's type string is parsed each call, e.g. "3" gives the recommend layout; a
        // non-numeric type throws NumberFormatException, and a number outside 0..4 breaks the
        // range getViewTypeCount declares.
        return Integer.parseInt(items.get(position).getType());
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        // The position itself serves as the row id, so ids follow list order rather than item
        // identity.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        // After the next two switches, only the holder matching this row's type is non-null; the
        // binding switch uses just that one.
        ExpertHolder expertHolder = null;
        DarkhorseHolder darkhorseHolder = null;
        RecommendHolder recommendHolder = null;
        TimelyHolder timelyHolder = null;
        TitleHolder titleHolder = null;

        int type = getItemViewType(position);

        if (convertView == null)
        {
            switch (type)
            {
                case 0:
                    titleHolder = new TitleHolder();
                    // Inflated with no parent, so the layout's root layout parameters are not
                    // applied from a parent here.
                    convertView = View.inflate(context, R.layout.moreinfo_title_item, null);
                    titleHolder.title = (TextView) convertView.findViewById(R.id.tv_info_title);
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    darkhorseHolder = new DarkhorseHolder();
                    convertView = View.inflate(context, R.layout.moreinfo_darkhorse_item, null);
                    darkhorseHolder.leftImage = (ImageView) convertView.findViewById(R.id.iv_darkhorse_left);
                    darkhorseHolder.hostImage = (ImageView) convertView.findViewById(R.id.iv_darkhorse_host);
                    darkhorseHolder.guestImage = (ImageView) convertView.findViewById(R.id.iv_darkhorse_guest);
                    darkhorseHolder.hostName = (TextView) convertView.findViewById(R.id.tv_darkhorse_matchhost);
                    darkhorseHolder.guestName = (TextView) convertView.findViewById(R.id.tv_darkhorse_matchguest);
                    darkhorseHolder.analysis = (TextView) convertView.findViewById(R.id.tv_dar_fenxi);
                    darkhorseHolder.progressBar = (ColorArcProgressBar) convertView.findViewById(R.id.round_pb_darkhorse);
                    convertView.setTag(darkhorseHolder);
                    break;
                case 2:
                    expertHolder = new ExpertHolder();
                    convertView = View.inflate(context, R.layout.moreinfo_expert_item, null);
                    expertHolder.leftImage = (ImageView) convertView.findViewById(R.id.iv_expert_left);
                    expertHolder.continuousIcon = (ImageView) convertView.findViewById(R.id.iv_continuous_icon); // 连正icon
                    expertHolder.continuousStar = (ImageView) convertView.findViewById(R.id.iv_continuous_star);
                    expertHolder.crown = (ImageView) convertView.findViewById(R.id.iv_huangguan);
                    expertHolder.name = (TextView) convertView.findViewById(R.id.tv_info_expert_name);
                    expertHolder.continuous = (TextView) convertView.findViewById(R.id.tv_expert_continuous);
                    expertHolder.progressBar = (ColorArcProgressBar) convertView.findViewById(R.id.round_pb_expert);
                    convertView.setTag(expertHolder);
                    break;
                case 3:
                    recommendHolder = new RecommendHolder();
                    convertView = View.inflate(context, R.layout.moreinfo_recommend_item, null);
                    recommendHolder.hostImage = (ImageView) convertView.findViewById(R.id.iv_recommend_host);
                    recommendHolder.guestImage = (ImageView) convertView.findViewById(R.id.iv_recommend_guest);
                    recommendHolder.hostName = (TextView) convertView.findViewById(R.id.tv_recommend_host);
                    recommendHolder.guestName = (TextView) convertView.findViewById(R.id.tv_recommend_guest);
                    recommendHolder.session = (TextView) convertView.findViewById(R.id.recommend_session);
                    recommendHolder.time = (TextView) convertView.findViewById(R.id.recommend_time);
                    recommendHolder.expertRecommend = (TextView) convertView.findViewById(R.id.tv_expert_recommend);
                    recommendHolder.expertRecommendWin = (TextView) convertView.findViewById(R.id.tv_expert_recommend_win);
                    recommendHolder.progressBar = (ColorArcProgressBar) convertView.findViewById(R.id.round_pb_rec);
                    convertView.setTag(recommendHolder);
                    break;
                case 4:
                    timelyHolder = new TimelyHolder();
                    convertView = View.inflate(context, R.layout.moreinfo_timely_item, null);
                    timelyHolder.head = (ImageView) convertView.findViewById(R.id.iv_timely_head);
                    timelyHolder.des = (TextView) convertView.findViewById(R.id.tv_timely);

                    convertView.setTag(timelyHolder);
                    break;
            }
        } else
        {
            // Safe to cast because the list only passes back views that were built for the same
            // view type.
            switch (type)
            {
                case 0:
                    titleHolder = (TitleHolder) convertView.getTag();
                    break;
                case 1:
                    darkhorseHolder = (DarkhorseHolder) convertView.getTag();
                    break;
                case 2:
                    expertHolder = (ExpertHolder) convertView.getTag();
                    break;
                case 3:
                    recommendHolder = (RecommendHolder) convertView.getTag();
                    break;
                case 4:
                    timelyHolder = (TimelyHolder) convertView.getTag();
                    break;
            }

        }

        // Fields are written only when the item has a value, so an empty value leaves whatever the
        // reused view already showed.
        switch (type)
        {

            case 0:
                String title = items.get(position).getDes();
                if (!TextUtils.isEmpty(title))
                {
                    titleHolder.title.setText(title);
                }
                break;
            case 1:
                darkhorseInfo = items.get(position);
                // The left image is loaded as a thumbnail, while the host and guest images are
                // loaded in full; load_failed is the fallback drawable for all three.
                ImageLoader2.loadThumbnail(context, darkhorseInfo.getLeftImgUrl(), R.drawable.load_failed,
                        darkhorseHolder.leftImage);
                ImageLoader2.loadImage(context, darkhorseInfo.getImgUrlHost(), R.drawable.load_failed,
                        darkhorseHolder.hostImage);
                ImageLoader2.loadImage(context, darkhorseInfo.getImgUrlGuest(), R.drawable.load_failed,
                        darkhorseHolder.guestImage);
                if (!TextUtils.isEmpty(darkhorseInfo.getMatchHost()))
                {
                    darkhorseHolder.hostName.setText(darkhorseInfo.getMatchHost());
                }
                if (!TextUtils.isEmpty(darkhorseInfo.getMatchGuest()))
                {
                    darkhorseHolder.guestName.setText(darkhorseInfo.getMatchGuest());
                }
                String rateDarkhorse = darkhorseInfo.getRate();
                if (!TextUtils.isEmpty(rateDarkhorse))
                {
                    // The rate is a numeric string, e.g. "72.5" sets the arc to 72.5; any
                    // non-numeric rate throws NumberFormatException.
                    darkhorseHolder.progressBar.setCurrentValues(Float.parseFloat(rateDarkhorse));
                }
                if (!TextUtils.isEmpty(darkhorseInfo.getDes()))
                {
                    darkhorseHolder.analysis.setText(darkhorseInfo.getDes());
                }
                break;
            case 2:
                expertInfo = items.get(position);
                ImageLoader2.loadThumbnail(context, expertInfo.getLeftImgUrl(), R.drawable.load_failed,
                        expertHolder.leftImage);
                // A continuous flag of "1" gives red text, the streak background and icon, and
                // shows the star and the crown; "0" gives grey text, the other background and
                // icon, and hides the crown; any other value only clears the text.
                if ("1".equals(expertInfo.getContinuous()))
                { // 连正
                    // The count from getContinuousNum is placed inside the sentence, e.g. 5 yields
                    // the sentence with 5 in it.
                    expertHolder.continuous.setText("该专家已连中" + expertInfo.getContinuousNum() + "场");
                    expertHolder.continuous.setTextColor(Color.parseColor("#e94444"));
                    expertHolder.continuous.setBackgroundResource(R.drawable.info_lianzh);
                    expertHolder.continuousIcon.setImageResource(R.drawable.info_icon_lianzh);
                    expertHolder.continuousStar.setVisibility(View.VISIBLE);
                    expertHolder.crown.setVisibility(View.VISIBLE);
                } else if ("0".equals(expertInfo.getContinuous()))
                { // 连失
                    expertHolder.continuous.setText("该专家已连失" + expertInfo.getContinuousNum() + "场");
                    expertHolder.continuous.setBackgroundResource(R.drawable.info_lianshi);
                    expertHolder.continuous.setTextColor(Color.parseColor("#494855"));
                    expertHolder.continuousIcon.setImageResource(R.drawable.info_icon_lianshi);
                    expertHolder.crown.setVisibility(View.INVISIBLE);
                } else
                {
                    expertHolder.continuous.setText("");
                }
                if (!TextUtils.isEmpty(expertInfo.getDes()))
                {
                    expertHolder.name.setText(expertInfo.getDes());
                }
                String rateExpert = expertInfo.getRate();
                if (!TextUtils.isEmpty(rateExpert))
                {
                    expertHolder.progressBar.setCurrentValues(Float.parseFloat(rateExpert));
                }
                break;
            case 3:
                MoreInfoDetail recommendInfo = items.get(position);
                ImageLoader2.loadImage(context, recommendInfo.getImgUrlHost(), R.drawable.load_failed,
                        recommendHolder.hostImage);
                ImageLoader2.loadImage(context, recommendInfo.getImgUrlGuest(), R.drawable.load_failed,
                        recommendHolder.guestImage);
                // Unlike the other fields, team names are set even when empty, so a reused row
                // never keeps an earlier match's names.
                recommendHolder.hostName.setText(recommendInfo.getMatchHost());
                recommendHolder.guestName.setText(recommendInfo.getMatchGuest());

                if (!TextUtils.isEmpty(recommendInfo.getRecommendSession()))
                {
                    recommendHolder.session.setText(recommendInfo.getRecommendSession());
                }

                if (!TextUtils.isEmpty(recommendInfo.getRecommendTime()))
                {
                    recommendHolder.time.setText(recommendInfo.getRecommendTime());
                }

                String rattingNumber = recommendInfo.getRecommendPercent();
                String expertRecommendStr = recommendInfo.getExpertRecommend();
                recommendHolder.expertRecommendWin.setText(expertRecommendStr);

                // The prefix "本站" is two characters long, so the colored span starts at index 2
                // and ends at 2 plus the length of rattingNumber. For example, "80%" colors
                // indices 2 to 5, exactly the number. rattingNumber must be non-null, since its
                // length is taken.
                SpannableString sp = new SpannableString("本站" + rattingNumber + "的用户支持:");
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#E64044")), 2, rattingNumber.length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recommendHolder.expertRecommend.setText(sp);

                String rateRec = recommendInfo.getRate();
                if (!TextUtils.isEmpty(rateRec))
                {
                    recommendHolder.progressBar.setCurrentValues(Float.parseFloat(rateRec));
                }
                break;
            case 4:
                MoreInfoDetail info = items.get(position);
                ImageLoader2.loadImage(context, info.getLeftImgUrl(), R.drawable.load_failed, timelyHolder.head);
                // getDes must return non-null here; trim strips leading and trailing whitespace
                // before display.
                String article = info.getDes().toString().trim();

                timelyHolder.des.setText(article);

                break;
        }

        return convertView;
    }

    /**
     * Each holder caches the child views found once at inflation, so binding a reused row needs no
     * further findViewById searches.
     */
    class TitleHolder
    {
        public TextView title;
    }

    /**
     * Views of a darkhorse row: left thumbnail, host and guest images and names, analysis text and
     * rate arc.
     */
    class DarkhorseHolder
    {
        public ImageView leftImage;
        public ImageView hostImage;
        public ImageView guestImage;
        public TextView hostName;
        public TextView guestName;
        public TextView analysis;
        public ColorArcProgressBar progressBar;
    }

    /**
     * Views of an expert row, including the streak text, icon, star and crown switched by the
     * continuous flag.
     */
    class ExpertHolder
    {
        public ImageView leftImage;
        public ImageView continuousIcon;
        public ImageView continuousStar;
        public ImageView crown;
        public TextView name;
        public TextView continuous;
        public ColorArcProgressBar progressBar;

    }

    /**
     * Views of a recommend row: teams, session, time, the two recommendation texts and the rate
     * arc.
     */
    class RecommendHolder
    {
        public ImageView hostImage;
        public ImageView guestImage;
        public TextView hostName;
        public TextView guestName;
        public TextView session;
        public TextView time;
        public TextView expertRecommend;
        public TextView expertRecommendWin;
        public ColorArcProgressBar progressBar;

    }
    /**
     * Views of a timely row: one image and one description text.
     */
    class TimelyHolder
    {
        public ImageView head;

        public TextView des;

    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();

    }

}
