/*
 * Shows gifts as swipeable pages of grid cells, four columns by two rows, lets the user check one
 * cell and sends the checked gift to the server. onAttach gets the RecentGiftManager, onCreate
 * loads the full gift list and the saved recent list, and onCreateView builds the pager. The two
 * tab views rebuild the pages from either list. On send, the gift checked on the visible page is
 * posted from a worker thread. On success it is moved to the front of the recent list, and the
 * result JSON is passed to the handler given at construction.
 */
package com.velroren.ycloudlive.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.RequestParams;
import com.velroren.ycloudlive.http.HttpClietHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 礼物模块
 */
@SuppressLint("ValidFragment")
public class GiftFaceFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds one GridView per page; its adapter is replaced each time initViewPager rebuilds the
     * pages.
     */
    ViewPager faceViewPager;
    GiftIndicatorView faceIndicator;
    /**
     * Full catalog from GiftUtil; the pages built from it are rebuilt whenever its tab is chosen
     * again.
     */
    ArrayList<Gift> emojiList;
    /**
     * Saved under "recentFace"; when it holds exactly seven gifts, insertToRecentList drops the
     * last before adding, so it stays at seven.
     */
    ArrayList<Gift> recentlyEmojiList;
    TextView faceRecentTv;
    TextView faceFirstSetTv;
    TextView gift_recharge_tv;
    TextView gift_send_tv;
    /**
     * The same list object is handed to FaceVPAdapter, so clearing and refilling it here changes
     * what an older adapter would see.
     */
    ArrayList<View> ViewPagerItems = new ArrayList<View>();

    private RecentGiftManager recentManager;

    private FaceVPAdapter mVpAdapter;

    private OnGiftClickListener listener;

    /**
     * Gets results from giftCheck: what 0 with the enriched server JSON, what 2 when errCode is
     * nonzero.
     */
    private Handler handler;
    /**
     * Sent as the channelid query parameter and copied into the result JSON.
     */
    private int mSid;

    /**
     * columns*rows gives 8 gifts per page; paging, page slicing and the recent-list cap all derive
     * from it.
     */
    private int columns = 4;
    private int rows = 2;

    /**
     * Built with no looper argument, so it runs on the thread that creates the fragment;
     * giftCheck's worker posts what 0 here so the recent list is changed on that thread.
     */
    Handler UIHanlder = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    insertToRecentList((Gift)msg.obj);
                    break;
            }
        }
    };

    /** For the fragment manager, which rebuilds a restored fragment through this constructor. */
    public GiftFaceFragment() {
    }

    /**
     * handler and sid live only in fields; Instance passes an empty arguments bundle.
     */
    public GiftFaceFragment(Handler handler, int sid) {
        this.handler = handler;
        this.mSid = sid;
    }


    public static GiftFaceFragment Instance(Handler handler, int sid) {
        GiftFaceFragment fragment = new GiftFaceFragment(handler, sid);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        // An activity that implements the interface replaces any listener set earlier through
        // setListener.
        if (activity instanceof OnGiftClickListener) {
            listener = (OnGiftClickListener) activity;
        }
        // Must run before onCreate, which reads the recent list through this manager.
        recentManager = RecentGiftManager.make(activity);
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        emojiList = GiftUtil.getEmojiList();
        try {
            // The key "recentFace" must match the one used in insertToRecentList to save the list.
            if (recentManager.getCollection("recentFace") != null) {
                recentlyEmojiList = (ArrayList<Gift>) recentManager.getCollection("recentFace");
            } else {
                recentlyEmojiList = new ArrayList<Gift>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Covers the IOException and ClassNotFoundException paths, where the field is left null.
        if (recentlyEmojiList == null) recentlyEmojiList = new ArrayList<Gift>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gift, container, false);
        faceViewPager = (ViewPager) root.findViewById(R.id.gift_viewPager);
        faceIndicator = (GiftIndicatorView) root.findViewById(R.id.gift_indicator);
        faceRecentTv = (TextView) root.findViewById(R.id.gift_recent);
        faceFirstSetTv = (TextView) root.findViewById(R.id.gift_first_set);
        gift_recharge_tv=(TextView) root.findViewById(R.id.gift_recharge_tv);
        gift_send_tv=(TextView) root.findViewById(R.id.gift_send_tv);

        initViews();
        return root;
    }

    /**
     * One false flag per gift in the full catalog, not per page. With 20 gifts, every page's
     * adapter gets 20 flags and uses only its own positions.
     */
    private ArrayList<Boolean> initCheckedList() {
        ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
        for(int i = 0; i < emojiList.size(); i++) {
            checkedList.add(i, false);
        }
        return checkedList;
    }
    private void initViews() {
        initViewPager(emojiList);
        // The full catalog tab starts selected; onClick only rebuilds pages when the chosen tab
        // was not already selected.
        faceFirstSetTv.setSelected(true);
        faceFirstSetTv.setOnClickListener(this);
        faceRecentTv.setOnClickListener(this);
        gift_recharge_tv.setOnClickListener(this);
        gift_send_tv.setOnClickListener(this);

    }

    /**
     * Sizes the indicator first, then builds one grid page per group of 8 gifts and installs a new
     * adapter.
     */
    private void initViewPager(ArrayList<Gift> emojiList) {
        intiIndicator(emojiList);
        ViewPagerItems.clear();
        for(int i = 0; i < getPagerCount(emojiList); i++) {
            ViewPagerItems.add(getViewPagerItem(i, emojiList));
        }

        mVpAdapter = new FaceVPAdapter(ViewPagerItems);
        faceViewPager.setAdapter(mVpAdapter);
        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Per listener, so it restarts at 0 after each rebuild; the indicator uses it to move
            // from the old page to the new one.
            int oldPosition = 0;
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
            // Clears the check on the page that is current while a swipe is in progress, so a
            // swipe drops the selection.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                ((FaceGVAdapter)((GridView) mVpAdapter.getCurrentView(faceViewPager.getCurrentItem())).
                        getAdapter()).clearPreBackground();
            }
            @Override
            public void onPageSelected(int position) {
                faceIndicator.playBy(oldPosition, position);
                oldPosition = position;
            }
        });
    }


    private void intiIndicator(ArrayList<Gift> emojiList) {
        faceIndicator.init(getPagerCount(emojiList));

    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.gift_first_set) {
            if(faceIndicator.getVisibility() == View.GONE) {
                faceIndicator.setVisibility(View.VISIBLE);
            }
            // Avoids rebuilding pages and losing the current check when the tab is tapped again.
            if(!faceFirstSetTv.isSelected()) {
                faceFirstSetTv.setSelected(true);
                initViewPager(emojiList);
            }
            faceRecentTv.setSelected(false);
        }else if(v.getId() == R.id.gift_recent) {
            // The recent tab hides the indicator; the full tab's branch shows it again.
            if(faceIndicator.getVisibility() == View.VISIBLE) {
                faceIndicator.setVisibility(View.GONE);
            }
            if(!faceRecentTv.isSelected()) {
                faceRecentTv.setSelected(true);
                initViewPager(recentlyEmojiList);
            }
            faceFirstSetTv.setSelected(false);
        }else if(v.getId()==R.id.gift_recharge_tv){
            Intent intent=new Intent(getContext(), SelectRechargeWayActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.gift_send_tv){
        	// an empty list (e.g. no recent gifts) has no page to read a selection from
        	if(mVpAdapter.getCount() == 0){
        		return;
        	}

        	// Reads only the page currently shown. The cast to GridView holds because
        	// getViewPagerItem returns the grid itself.
        	Gift gift = ((FaceGVAdapter)((GridView) mVpAdapter.getCurrentView(faceViewPager.getCurrentItem())).
        			getAdapter()).getCheckedGift();
        	
        	// No cell checked gives null, so no request is made.
        	if(gift!=null){		    				
        		giftCheck(gift);				    				
        	}					
        }
    }

    /**
     * Ceiling division by 8. For example, 20 gifts give 20%8=4, so 2+1=3 pages; 16 gifts give 2; 0
     * gifts give 0.
     */
    private int getPagerCount(ArrayList<Gift> emojiList) {
        int count = emojiList.size();
        return count%(columns*rows) == 0 ? count / (columns*rows) : count / (columns*rows) + 1;
    }

    /**
     * Slices the list for one page. For position 2 of 20 gifts, the range is 16 to min(24, 20)=20,
     * so the last page holds 4 gifts.
     */
    private View getViewPagerItem(int position, ArrayList<Gift> emojiList) {
        LayoutInflater inflater = (LayoutInflater)getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_gift_grid, null);//表情布局
        GridView gv = (GridView) layout.findViewById(R.id.chart_gift_gv);
        List<Gift> subList = new ArrayList<Gift>();
        subList.addAll(emojiList.subList(position*(columns*rows),
                (columns*rows) * (position+1) > emojiList.size() ? emojiList.size() : (columns*rows) * (position+1)));

        // Declared final so the click listener below can reach this page's adapter.
        final FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList,getActivity(), initCheckedList());
        gv.setAdapter(mGvAdapter);
        gv.setNumColumns(columns);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Clearing before setting keeps at most one checked cell per page.
                mGvAdapter.clearPreBackground();
                mGvAdapter.setLinearBackground(position);
            }

        });

        return gv;
    }

    /**
     * Serves prebuilt page views: instantiateItem adds the stored view to the pager, and
     * destroyItem removes it.
     */
    class FaceVPAdapter extends PagerAdapter {


        //界面列表
        private List<View> views;
        public FaceVPAdapter(List<View> views){
            this.views = views;

        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity test works because instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        /**
         * Lets callers reach the grid for an index without going through the pager's children.
         */
        public View getCurrentView(int position) {
            return views.get(position);
        }

    }

    /**
     * Grid adapter for one page; checkedList is indexed by cell position and drives each cell's
     * highlight.
     */
    class FaceGVAdapter extends BaseAdapter {
        private List<Gift> list;
        private Context mContext;
        private List<Boolean> checkedList;
        public FaceGVAdapter(List<Gift> list, Context mContext, List<Boolean> checkedList) {
            this.list = list;
            this.mContext = mContext;
            this.checkedList = checkedList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses a recycled cell's holder to avoid repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.live_item_gift, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.gift_image);
                holder.tv = (TextView) convertView.findViewById(R.id.gift_money);
                holder.gift_ll_conent=(LinearLayout) convertView.findViewById(R.id.gift_ll_conent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            //取得每个礼物数据
            Gift gift = list.get(position);

            // A null gift leaves a recycled cell showing whatever it held before.
            if(gift != null) {
                holder.iv.setImageBitmap(
                        GiftUtil.decodeSampledBitmapFromResource(
                                getActivity().getResources(),list.get(position).getImageUri(),
                                GiftUtil.dip2px(getActivity(), 32),
                                GiftUtil.dip2px(getActivity(), 32)
                        ));
                // The amount is cast to int before the "彩豆" suffix is added, so any fraction is
                // dropped.
                holder.tv.setText((int) list.get(position).getMoney()+"彩豆");

                // The background is set in both branches because recycled cells may carry an
                // earlier highlight.
                if(checkedList.get(position)) {
                	holder.gift_ll_conent.setBackgroundResource(R.drawable.live_gift_bg);
                }else {
                	holder.gift_ll_conent.setBackgroundResource(0) ;
                }

            }

            return convertView;
        }

        public void setLinearBackground(int position) {
            // Only sets a flag; callers clear the others first to keep the selection single.
            checkedList.set(position, true);
            this.notifyDataSetChanged();
        }

        public void clearPreBackground() {
            for(int i = 0; i < checkedList.size(); i++) {
                checkedList.set(i, false);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Returns the first checked index, or -1 when no flag is set.
         */
        public int getCheckedPosition() {
            for(int i = 0; i < checkedList.size(); i++) {
                if(checkedList.get(i)) {
                    return i;
                }
            }
            return -1;
        }

        public Gift getCheckedGift() {
            // Maps the checked position back to this page's gift list.
            return getCheckedPosition() == -1 ? null : list.get(getCheckedPosition());
        }
        class ViewHolder {
            ImageView iv;
            TextView tv;
            LinearLayout gift_ll_conent;
        }
    }


    public interface OnGiftClickListener { //礼物被点击时的回调方法
        public void onGiftClick(Gift gift);
    }

    /**
     * Moves a sent gift to the front and saves the list. A repeat swaps places with the front
     * entry: [A,B,C] sending C gives [C,B,A]. Matching uses contains/indexOf, so it depends on
     * Gift's equality.
     */
    private void insertToRecentList(Gift gift) {
        // insert
        if(gift != null) {
            if(recentlyEmojiList.contains(gift)) {
                int position = recentlyEmojiList.indexOf(gift);
                Gift recentGift = recentlyEmojiList.get(0);
                recentlyEmojiList.set(position, recentGift);
                recentlyEmojiList.set(0, gift);
            }else {
                // At seven entries the last one (index 6) is removed, so adding at the front keeps
                // the size at seven.
                if(recentlyEmojiList.size() == (rows*columns) - 1) {
                    recentlyEmojiList.remove((rows*columns) - 2);
                }
                recentlyEmojiList.add(0, gift);
            }
            try {
                // Saved at once, so a fragment made for the next opening reads this send.
                recentManager.putCollection("recentFace", recentlyEmojiList);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the network call on a new thread so the caller's thread is not blocked; results come
     * back only through the two handlers.
     */
    public void giftCheck(final Gift gift){
    	
    	new Thread() {
    		@SuppressWarnings("deprecation")
    		public void run() {

    			HWUser user = YPanApplication.getInstance().getHWUser();

    			try {
    				// The common params, user token and cookie are URL-encoded; money, giftid and
    				// channelid are appended as they stand.
    				String data = URLEncoder.encode(RequestParams.encodeCommonParams(), "utf-8");

    				String usertoken = URLEncoder.encode(user.getUserToken(), "utf-8");
    				String cookie = URLEncoder.encode(user.getCookie(), "utf-8");

    				String resultStr = HttpClietHelper.getServer(AppConfig.siteUrl
    						+ "/webView/videoLive/hwgift.jsp?data=" + data 
    						+ "&usertoken=" + usertoken
    						+ "&cookie=" + cookie 
    						+ "&money=" + gift.getMoney()
    						+ "&giftid=" + gift.getId()
    						+ "&channelid=" + mSid);

    				JSONObject resultJson = new JSONObject(resultStr);

    				// Only errCode 0 counts as success; the remaining fields are not checked here.
    				if (resultJson.getInt("errCode") == 0) {
    					
    					// Adds the gift, channel and user fields to the server reply, so the
    					// handler gets everything needed to show the send.
    					resultJson.put("money", gift.getMoney());
    					resultJson.put("giftid", gift.getId());
    					resultJson.put("content", gift.getContent());
    					resultJson.put("imageuri", gift.getImageUri());
    					resultJson.put("channelid", mSid);
    					resultJson.put("usertoken", user.getUserToken());
    					resultJson.put("cookie", user.getCookie());

    					// The recent list is updated only after a successful send, and through
    					// UIHanlder rather than from this worker thread.
    					UIHanlder.sendMessage(UIHanlder.obtainMessage(0, gift));
    					handler.sendMessage(handler.obtainMessage(0, resultJson));
    					
    				} else {

    					// A failure message carries no object; the receiver sees only what 2.
    					handler.sendMessage(handler.obtainMessage(2, null));

    				}

    			} catch (Exception e) {
    				e.printStackTrace();
    			}

    		}
    	}.start();
    
    }
}
