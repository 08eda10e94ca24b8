/*
 * An ExpandableListView that adds optional pull-down refresh through a header row, load-more
 * through a footer row, and its own tap detection. Registering a DownRefreshListener inflates a
 * hidden header and enables the pull state machine in onTouchEvent; releasing far enough calls
 * startRefresh, which calls onRefresh. Registering an UpLoadDataListener adds a footer, and
 * onScrollStateChanged calls loadMore when scrolling stops at the last row. Both paths share one
 * loading flag, and each load must end with refreshComplete (directly or through
 * DownRefreshListener.refreshComplete), which clears the flag, records whether all data is loaded
 * and collapses the header.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The list registers itself as its own scroll listener in initView, so outside code that needs
 * scroll events should use setOnMyScrollListener; a later setOnScrollListener call would replace
 * this list's listener and stop load-more from triggering.
 */
public class YPanExpandListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

    /**
     * Only the BaseAdapter overload of setAdapter sets this; while it is null, the empty or
     * all-loaded decision falls back to the group count of getExpandableListAdapter().
     */
    private BaseAdapter adapter;
    public final int defaultValue = 0;
    // 触发加载更多时列表的条目数
    private int lastLoadedCount = 0;
    private Context context;
    /**
     * Set once the finger moves more than 5dp from the down point; while true the matching up
     * event fires no item click, and every up event clears it.
     */
    private boolean isMoved;
    private int startX, startY;
    // 数据是否已全部加载
    private boolean loadComplete = false;

    /**
     * Once loadComplete is true, refreshComplete and onScrollStateChanged pick the first hint when
     * the list has no rows and the second otherwise; loadMoreHint is the footer text in state 0,
     * but only when the adapter has rows.
     */
    private String emptyHint = "暂无数据";
    private String allLoadedHint = "已加载所有数据";
    private String loadErrorHint = "加载数据出错";
    private String loadMoreHint = "上拉显示更多";
    /**
     * When non-null it receives every touch event after this list has handled it; a down over a
     * row whose item is null clears it.
     */
    private SlideView focusuedItemView;

    /**
     * Kept current by onScroll; a pull gesture can only start while this is 0, that is, while the
     * list is scrolled to its top.
     */
    private int firstVisibleItem;
    /**
     * Set when the header moves from PULL to RELEASE, so that going back to PULL plays the
     * flip-down animation once; each up event clears it.
     */
    private boolean needArrowFlip;
    private boolean isPulling;
    /**
     * The Y position at which the pull began; every header offset below is computed from y -
     * pullStartY divided by 3.
     */
    private int pullStartY;
    /**
     * deltaY is only updated while pull-down refresh is enabled; otherwise it stays 0, which never
     * blocks the load-more check in onScrollStateChanged.
     */
    private int lastY, deltaY; // 值为正的时候代表拉动方向为下
    /**
     * Receives every scroll callback before this list's own handling, including while a load is
     * running.
     */
    private MyScrollListener scrollListener;

    /**
     * All three constructors end in initView, so both refresh and load-more stay disabled until
     * their listeners are registered.
     */
    public YPanExpandListView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public YPanExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public YPanExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private int savedPosition = defaultValue;

    /**
     * The list is injected by setOnDownRefreshListener, so refreshComplete on this object works
     * only after the listener has been registered, because listView is null until then.
     */
    public static abstract class DownRefreshListener {

        private YPanExpandListView listView = null;

        /**
         * Final so that subclasses always end the load through the list, which clears the shared
         * loading flag.
         */
        final public void refreshComplete(boolean complete) {
            listView.refreshComplete(complete);
        }

        public void setListView(YPanExpandListView listView) {
            this.listView = listView;
        }

        // 刷新数据的逻辑
        abstract public void onRefresh();
    }

    /**
     * Holds the list but has no completion method of its own, so the loader ends each load by
     * calling refreshComplete on the list.
     */
    public static abstract class UpLoadDataListener {

        private YPanExpandListView listView = null;

        public void setListView(YPanExpandListView listView) {
            this.listView = listView;
        }

        // 加载更多数据的逻辑
        abstract public void onLoadMore();
    }

    /**
     * Footer with three children that showOnly keeps exclusive: state 0 shows the load-more text,
     * 1 shows the loading animation, and 2 shows the alert text.
     */
    private class FootView {

        private View rootView;
        private TextView loadMoreText;
        private LinearLayout loadingLayout;
        private TextView alertText;
        private ImageView animImage;
        private AnimationDrawable loadingAnimation;

        /**
         * Inflated with a null parent, so the root has no layout params yet. The cast of the image
         * background needs that view's background to be an AnimationDrawable, and the loading
         * layout starts hidden.
         */
        public View createView(Context context) {

            rootView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.listview_foot, null);

            loadingLayout = (LinearLayout) rootView
                    .findViewById(R.id.foot_loading_ll);
            alertText = (TextView) rootView.findViewById(R.id.foot_alert_tv);
            loadMoreText = (TextView) rootView.findViewById(R.id.foot_loadMore_bt);
            loadingLayout.setVisibility(View.GONE);
            animImage = (ImageView) rootView
                    .findViewById(R.id.iv_refresh_anim);
            loadingAnimation = (AnimationDrawable) animImage.getBackground();
            return rootView;
        }

        public void setState(int state) {
            switch (state) {
                case 0:

                    showOnly(loadMoreText);
                    // With no BaseAdapter or no rows, the text is not replaced, so the footer
                    // shows the text from the layout or the hint set earlier.
                    if (adapter == null || adapter.getCount() == 0)
                        break;

                    loadMoreText.setText("" + loadMoreHint);
                    break;
                case 1:
                    showOnly(loadingLayout);
                    // Starts the frame animation that the background drawable holds; state 2 stops
                    // it again.
                    loadingAnimation.start();
                    break;
                case 2:
                    showOnly(alertText);
                    loadingAnimation.stop();
                    break;
            }
        }

        /**
         * Hides all three children first and then shows v, so exactly one is visible whatever the
         * previous state was.
         */
        private void showOnly(View v) {
            loadingLayout.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
        }

        public View getView() {
            return rootView;
        }

        /**
         * Switches to the alert view, which also stops the loading animation, before putting the
         * message in it.
         */
        public void showError(String alertStr) {
            setState(2);
            alertText.setText("" + alertStr);
        }

    }

    /**
     * Header that slides down above the first row. Its height is hidden through negative top
     * padding, and its look is driven by the state field plus updateState.
     */
    private class HeaderView {

        private View rootView;
        private ImageView arrowImage;
        private TextView tipsText;
        private TextView updatedText;
        private RotateAnimation flipUpAnimation;
        private RotateAnimation flipDownAnimation;
        /**
         * Measured once in createView; it is both the hidden offset and the pull distance (after
         * dividing by 3) needed to reach RELEASE.
         */
        private int headerHeight;
        private ImageView refreshAnimImage;
        private AnimationDrawable refreshAnimation;

        // state
        public final int STATE_RELEASE = 0; // release for refresh
        /**
         * Value 3, used without a constant, is the collapsed idle state; while the state is
         * STATE_DONE, onTouchEvent ignores pull gestures and up events.
         */
        public final int STATE_PULL = 1; // pull down to refresh
        public final int STATE_REFRESHING = 2; // refreshing...
        /**
         * Written directly by the outer class as well as through setState; neither path redraws,
         * so each change is followed by updateState.
         */
        public int state;
        public final int STATE_DONE = 4;

        /**
         * The header is measured before any layout pass so its height is known; top padding of
         * minus that height, e.g. -60 for a 60px header, pushes it fully out of view.
         */
        public View createView(Context context) {
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.listview_head, null);
            arrowImage = (ImageView) rootView
                    .findViewById(R.id.head_arrowImageView);
            arrowImage.setMinimumWidth(70);
            arrowImage.setMinimumHeight(50);
            refreshAnimImage = (ImageView) rootView
                    .findViewById(R.id.iv_refresh_anim);
            refreshAnimation = (AnimationDrawable) refreshAnimImage
                    .getBackground();
            tipsText = (TextView) rootView.findViewById(R.id.head_tipsTextView);
            updatedText = (TextView) rootView
                    .findViewById(R.id.head_lastUpdatedTextView);

            measureView(rootView);
            headerHeight = rootView.getMeasuredHeight();
            rootView.setPadding(0, -1 * headerHeight, 0, 0);
            rootView.invalidate();
            // flipUpAnimation turns the arrow from 0 to -180 degrees around its centre in 250ms,
            // and flipDownAnimation turns it back in 200ms; fillAfter keeps each final angle until
            // the animation is cleared.
            flipUpAnimation = new RotateAnimation(0, -180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipUpAnimation.setInterpolator(new LinearInterpolator());
            flipUpAnimation.setDuration(250);
            flipUpAnimation.setFillAfter(true);
            flipDownAnimation = new RotateAnimation(-180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipDownAnimation.setInterpolator(new LinearInterpolator());
            flipDownAnimation.setDuration(200);
            flipDownAnimation.setFillAfter(true);

            return rootView;
        }

        /**
         * Renders the current state only; callers must set state first.
         */
        private void updateState() {
            switch (state) {
                case STATE_RELEASE:
                    arrowImage.setVisibility(View.VISIBLE);
                    refreshAnimImage.setVisibility(View.GONE);
                    refreshAnimation.stop();
                    tipsText.setVisibility(View.VISIBLE);
                    updatedText.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    // The arrow is cleared first so the flip always starts from the unrotated
                    // image.
                    arrowImage.startAnimation(flipUpAnimation);
                    tipsText.setText("松开刷新");
                    break;
                case STATE_PULL:
                    refreshAnimImage.setVisibility(View.GONE);
                    refreshAnimation.stop();
                    tipsText.setVisibility(View.VISIBLE);
                    updatedText.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.VISIBLE);
                    // The flip back only plays when coming from RELEASE; otherwise clearAnimation
                    // above already leaves the arrow pointing down.
                    if (needArrowFlip) {
                        needArrowFlip = false;
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(flipDownAnimation);
                        tipsText.setText(R.string.pull_to_refresh);
                    } else {
                        tipsText.setText(R.string.pull_to_refresh);
                    }
                    break;
                case STATE_REFRESHING:
                    // Zero padding pins the whole header in view while the refresh runs, whatever
                    // the finger offset was.
                    rootView.setPadding(0, 0, 0, 0);
                    refreshAnimImage.setVisibility(View.VISIBLE);
                    refreshAnimation.start();
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.GONE);
                    tipsText.setText("正在刷新...");
                    updatedText.setVisibility(View.VISIBLE);
                    break;
                // Collapses the header and resets the arrow image and rotation, so the next pull
                // starts from the default look.
                case 3: // 收起头部
                    rootView.setPadding(0, -1 * headerHeight, 0, 0);
                    refreshAnimImage.setVisibility(View.GONE);
                    refreshAnimation.stop();
                    arrowImage.clearAnimation();
                    arrowImage.setImageResource(R.drawable.icon_refresh_down);
                    tipsText.setText(R.string.pull_to_refresh);
                    updatedText.setVisibility(View.VISIBLE);

                    break;
            }
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdatedText(String text) {
            updatedText.setText(text);
        }
    }

    /**
     * Uses defaultValue (0) as the cache color hint and registers this list as its own scroll
     * listener.
     */
    private void initView(Context context) {
        setCacheColorHint(defaultValue);
        setOnScrollListener(this);
        downRefreshEnabled = false;
        upLoadEnabled = false;
    }

    /**
     * 当listview开始滑动时，若FocusedItemView不为null，通知他处理touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pull state machine runs only when a refresh listener is set, which is also what
        // guarantees that headerView is non-null here.
        if (downRefreshEnabled)
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getY();
                    // A pull can begin on the down event only when the list is already at its top;
                    // otherwise the move handler starts it once scrolling reaches the top.
                    if (firstVisibleItem == 0 && !isPulling) {
                        isPulling = true;
                        pullStartY = (int) event.getY();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    int y = (int) event.getY();
                    // On release, PULL means the header was not pulled far enough, so it
                    // collapses; RELEASE starts a refresh, or collapses if a load is already
                    // running.
                    if (headerView.getState() != headerView.STATE_REFRESHING
                            && headerView.getState() != headerView.STATE_DONE) {
                        if (headerView.getState() == headerView.STATE_PULL) {
                            headerView.state = 3;
                            headerView.updateState();
                        }
                        // Because PULL was just changed to 3 above, at most one of these two
                        // branches runs per up event.
                        if (headerView.state == headerView.STATE_RELEASE) {
                            headerView.setState(loading ? 3 : headerView.STATE_REFRESHING);
                            headerView.updateState();
                            // startRefresh repeats the state change, but it returns early when
                            // another load is running, which is why the header then collapses.
                            startRefresh();
                        }
                    }

                    isPulling = false;
                    needArrowFlip = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int) event.getY();
                    // A positive deltaY means the finger moved down since the previous move event.
                    deltaY = y - lastY;
                    lastY = y;
                    if (!isPulling && firstVisibleItem == 0) {
                        isPulling = true;
                        pullStartY = y;
                    }
                    if (headerView.state != headerView.STATE_REFRESHING
                            && isPulling) {
                        if (headerView.state != headerView.STATE_DONE) {
                            // 下拉刷新
                            if (headerView.state == headerView.STATE_RELEASE) {
                                // Keeps the list at its first row while the header is being
                                // dragged.
                                setSelection(0);
                                // 往上推了，推到了屏幕足够掩盖head的程度
                                if (((y - pullStartY) / 3) < headerView.headerHeight
                                        && y - pullStartY > 0) {
                                    headerView.state = headerView.STATE_PULL;
                                    headerView.updateState();
                                }
                                // 一下子推到顶了
                                else if (y - pullStartY <= 0) {
                                    headerView.state = 3;
                                    headerView.updateState();
                                }
                            }
                            // Threshold check: with a 60px header, a 150px drag gives 150/3 = 50,
                            // which stays in PULL; a 180px drag gives 60 and switches to RELEASE.
                            if (headerView.state == headerView.STATE_PULL) {
                                setSelection(0);
                                // 往下拉了，下拉的距离大于header的高
                                if ((y - pullStartY) / 3 >= headerView.headerHeight) {
                                    headerView.state = headerView.STATE_RELEASE;
                                    needArrowFlip = true;
                                    headerView.updateState();
                                }
                                // 一下子推到顶了
                                else if (y - pullStartY <= 0) {
                                    headerView.state = 3;
                                    headerView.updateState();
                                }
                            }
                            // From the collapsed state, any downward offset from pullStartY starts
                            // a new PULL.
                            if (headerView.state == 3
                                    && y - pullStartY > 0) {
                                headerView.state = headerView.STATE_PULL;
                                headerView.updateState();
                            }
                            // 更新headView的size
                            if (headerView.state == headerView.STATE_PULL) {
                                // The header shows in proportion to the drag: a 60px header
                                // dragged 150px gets padding -60 + 50 = -10.
                                headerView.rootView.setPadding(0, -1
                                        * headerView.headerHeight
                                        + (y - pullStartY) / 3, 0, 0);
                            }
                            // 更新headView的paddingTop
                            if (headerView.state == headerView.STATE_RELEASE) {
                                // Past the threshold, the padding turns positive so the header
                                // stretches: a 240px drag gives 80 - 60 = 20.
                                headerView.rootView.setPadding(0,
                                        (y - pullStartY) / 3
                                                - headerView.headerHeight, 0, 0);
                            }
                        }
                    }
                    break;
            }
        // Tap detection runs whether or not refresh is enabled and works on flat list positions,
        // header rows included.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();

                int position = pointToPosition(x, y);
                LogUtil.debug("listview", "postion=" + position);
                if (position != INVALID_POSITION) {
                    // On a row with no item, the focus is cleared and the event goes straight to
                    // the superclass, so the start point is not recorded.
                    if (getItemAtPosition(position) == null) {
                        focusuedItemView = null;
                        return super.onTouchEvent(event);
                    }

                    LogUtil.info("LHF", "postion=" + position);
                    LogUtil.debug("listview", "FocusedItemView=" + focusuedItemView);
                }
                startX = x;
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                y = (int) event.getY();
                // Movement threshold of 5dp converted to pixels for this screen; smaller jitter
                // still counts as a tap.
                int distance = DensityUtil.dpToPx(context, 5);
                if (Math.abs(x - startX) > distance
                        ||
                        Math.abs(y - startY) > distance)
                    isMoved = true;
                else
                    break;
                // Once the move is detected, the start point is reset; isMoved stays true until
                // the up event.
                startX = 0;
                startY = 0;
                break;
            case MotionEvent.ACTION_UP:
                position = pointToPosition((int) event.getX(),
                        (int) event.getY());
                LogUtil.debug("listview", "postion=" + position);
                if (position != INVALID_POSITION && !isMoved
                        && itemClickListener != null)
                    itemClickListener
                            .onItemClick(position - getHeaderViewsCount());
                isMoved = false;
                startX = 0;
                startY = 0;
                break;
        }
        // 如果有SlideView焦点，则将事件传递给SlideView
        if (focusuedItemView != null)
            focusuedItemView.handleTouchEvent(event);
        // The superclass always gets the event as well, so scrolling and expanding groups keep
        // working.
        return super.onTouchEvent(event);
    }

    /**
     * 刷新列表，刷新开始会调用setOnDownRefreshListener里设置的onRefresh方法
     */
    public void startRefresh() {
        // Does nothing while a refresh or load-more is running or when no refresh listener is set.
        if (loading || !downRefreshEnabled)
            return;
        if (!loading) {
            loading = true;
            headerView.setState(headerView.STATE_REFRESHING);
            headerView.updateState();
            // Resets the footer to its load-more look so an earlier all-loaded or empty hint
            // disappears during the refresh.
            if (footView != null)
                footView.setState(0);
            if (downRefreshListener != null) {
                // Called synchronously; the listener must later call refreshComplete, or loading
                // stays true and both refresh and load-more stay blocked.
                downRefreshListener.onRefresh();
            }
        }
    }

    /**
     * 刷新或加载完毕，必须调用这个函数更新listview需要显示的状态！
     *
     * @param complete true 代表数据全部加载完毕，false代表还有未加载的数据
     */
    public void refreshComplete(boolean complete) {
        // Ends both kinds of load. complete true marks all data loaded, which stops further
        // loadMore calls until a later call passes false.
        loadComplete = complete;
        loading = false;
        if (complete) {
            // With load-more enabled, the hint depends on the row count: 0 rows shows emptyHint,
            // and any other count shows allLoadedHint.
            if (upLoadEnabled)
                if ((adapter != null ? adapter.getCount()
                        : getExpandableListAdapter().getGroupCount()) == 0)
                    footView.showError(emptyHint);
                else
                    footView.showError(allLoadedHint);
        } else if (footView != null)
            footView.setState(0);
        // The header always collapses to state 3 and stamps the current time, even after a
        // load-more.
        if (headerView != null) {
            headerView.state = 3;
            headerView.setUpdatedText("最近更新:"
                    + new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")
                    .format(new Date()));
            headerView.updateState();
        }
    }

    /**
     * 加载更多数据，在ListView底部会自动调用这个函数，如果想要主动加载数据，那么可以自己调用这个函数！
     */
    public void loadMore() {

        // Guards against overlapping loads and against loading after refreshComplete(true).
        if (upLoadEnabled && !loading && !loadComplete) {
            // The spinner shows and loading is set before the callback, so repeat calls made
            // during onLoadMore are ignored.
            footView.setState(1);
            loading = true;
            if (upLoadDataListener != null) {
                upLoadDataListener.onLoadMore();
            }
        }

    }

    /**
     * Shared by refresh and load-more: set by startRefresh or loadMore and cleared only by
     * refreshComplete.
     */
    private boolean loading;

    /**
     * 获取下拉刷新的监听器
     */

    public DownRefreshListener getOnDownRefreshListener() {
        return downRefreshListener;
    }

    /**
     * 设置下拉刷新监听器，功能：下拉刷新的逻辑
     */
    public void setOnDownRefreshListener(DownRefreshListener downRefreshListener) {
        // The header is added as a non-selectable row and marked collapsed; no redraw is needed
        // because createView already hid it with padding.
        headerView = new HeaderView();
        addHeaderView(headerView.createView(context), null, false);
        headerView.setState(3);
        downRefreshListener.setListView(this);
        this.downRefreshListener = downRefreshListener;
        downRefreshEnabled = true;
    }

    /**
     * 获取上拉加载更多的监听器
     */
    public UpLoadDataListener getOnUpLoadDataListener() {
        return upLoadDataListener;
    }

    /**
     * 设置上拉加载更多监听器，功能：上拉加载更多的逻辑
     */
    public void setOnUpLoadDataListener(UpLoadDataListener upLoadDataListener) {
        // The list is handed to the listener before the footer is created and appended as a
        // non-selectable row; only then is load-more enabled.
        upLoadDataListener.setListView(this);
        this.upLoadDataListener = upLoadDataListener;
        footView = new FootView();
        footView.createView(context);
        addFooterView(footView.getView(), null, false);
        upLoadEnabled = true;
    }

    private HeaderView headerView;
    private FootView footView;
    private boolean upLoadEnabled, downRefreshEnabled;
    private DownRefreshListener downRefreshListener;
    private UpLoadDataListener upLoadDataListener;

    /**
     * 获取View的尺寸
     */
    private void measureView(View child) {
        // Without layout params the view is measured as match-parent by wrap-content.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED, so the width is not constrained by a real parent.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; otherwise UNSPECIFIED lets the view report
        // its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Keeps the BaseAdapter for the row counts used by the footer hints, and stamps the update
     * time when the header exists.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (downRefreshEnabled)
            headerView.setUpdatedText("最近更新:"
                    + new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")
                    .format(new Date()));
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll3(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        // Stored after the forward; onTouchEvent reads it to decide whether a pull may begin.
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * The scroll listener is told about every state change first; after that nothing happens while
     * a load is running.
     */
    @Override
    public void onScrollStateChanged(AbsListView lv, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged2(lv, scrollState);
        }
        if (loading)
            return;
        // Fast scrolling is turned on once the list has more than 100 rows and is not turned off
        // here.
        if (lv.getCount() > 100)
            lv.setFastScrollEnabled(true);
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Load-more is checked only when scrolling stops with the last row visible and the
                // last finger move was not downward.
                if (lv.getLastVisiblePosition() == lv.getCount() - 1
                        && deltaY <= 0) {
                    final int location[] = new int[2];
                    lv.getLocationOnScreen(location);
                    int top = location[1];
                    int height = lv.getHeight();
                    int listBottom = top + height;
                    // 本页面最后一个View
                    View lastView = getChildAt(lv.getLastVisiblePosition()
                            - lv.getFirstVisiblePosition());

                    // If the last child cannot be found, top and height keep the list's own
                    // values, so listBottom - top equals height and the check below passes.
                    if (lastView != null) {

                        lastView.getLocationOnScreen(location);
                        top = location[1];
                        height = lastView.getHeight();
                    }
                    // 本页面最后一个元素在listview的底部
                    if (listBottom - top >= height) {
                        Log.d("滑动到底部", "true");
                        // With all data loaded, reaching the bottom only shows the empty or
                        // all-loaded hint again.
                        if (loadComplete) {
                            if (footView != null)
                                if ((adapter != null ? adapter.getCount()
                                        : getExpandableListAdapter().getGroupCount()) == 0)
                                    footView.showError(emptyHint);
                                else
                                    footView.showError(allLoadedHint);
                        } else {
                            // Records the row count at the moment load-more fired, then starts the
                            // load.
                            lastLoadedCount = lv.getCount();
                            loadMore();
                        }
                    }

                }
                break;

        }
    }

    /**
     * Does nothing when no load-more listener has been registered.
     */
    public void setFootViewVisibility(boolean visibility) {
        if (footView != null) {
            if (visibility)
                footView.getView().setVisibility(View.VISIBLE);
            else
                footView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Returns the tap listener set through setOnYPanListViewItemClickListener.
     */
    public ItemClickListener getChangeListener() {
        return itemClickListener;
    }

    public void setOnYPanListViewItemClickListener(
            ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Lets outside code follow scrolling without replacing this list's own scroll listener.
     */
    public interface MyScrollListener {

        void onScrollStateChanged2(AbsListView lv, int scrollState);

        void onScroll3(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    }

    public void setOnMyScrollListener(MyScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private ItemClickListener itemClickListener;

    /**
     * Receives taps that did not move beyond 5dp, with the position counted after the header rows.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
