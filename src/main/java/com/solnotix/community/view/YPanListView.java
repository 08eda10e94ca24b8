/*
 * Extends ListView with an optional pull-down refresh header and an optional load-more footer,
 * each turned on by setting its listener. onTouchEvent drives the header's state number and top
 * padding while the finger moves. On finger up it either collapses the header or calls
 * beginRefresh, and onScrollStateChanged calls loadMore when scrolling stops with the last row
 * fully on screen. Both paths share one loading flag, so only one refresh or page load runs at a
 * time, and the caller ends each one with completeRefresh, onRefreshError or completeLoadMore,
 * usually through the listener's onComplete or onError. It also reports taps that did not move as
 * item clicks with header rows subtracted, and takes over mostly vertical scrolls from its
 * children.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 对ListView滚动到底部的操作进行监听，并对其进行后续处理（如从网络中加载新的数据等）
 */
public class YPanListView extends ListView implements AbsListView.OnScrollListener {
    // 正在加载这个状态变量来指明当前ListView是否正处于加载新数据的过程中，防止ListView处于等待加载新数据的过程中还要进行加载的情况
    private boolean loading;
    /**
     * Null until setOnUpLoadDataListener runs; some methods below use it without a null check and
     * so depend on that setter having been called.
     */
    private FooterHolder footHolder;
    private int lastItemCount = 0;
    private int pageNumber = 0;
    /**
     * Set from the isAll argument of completeRefresh and completeLoadMore; while true, loadMore
     * returns early and the footer shows one of the alert texts instead of loading.
     */
    private boolean noMoreData = false;
    /**
     * Footer alert used when the adapter has no rows at the time all data is reported loaded;
     * allLoadedText is used otherwise.
     */
    private String emptyText = "";
    private String allLoadedText = "已加载所有数据";
    private String loadErrorText = "加载数据出错";
    private String pullUpHint = "上拉显示更多";
    /**
     * Stored only by setAdapter(BaseAdapter) for the getCount checks that choose between the alert
     * texts; code that calls adapter.getCount without a null check needs that overload to have
     * been called.
     */
    private BaseAdapter adapter;

    /**
     * Both start false in init and become true only in the matching setter, which also creates
     * headHolder or footHolder, so a true flag means that holder exists.
     */
    private boolean downRefreshEnabled;
    private boolean loadMoreEnabled;

    // 下拉刷新
    public HeaderHolder headHolder;
    private UpLoadDataListener onUpLoadDataListener;
    /**
     * First visible position, counting the header row, as last reported to onScroll; onTouchEvent
     * starts a pull drag only while it is 0.
     */
    private int firstVisible;
    private ScrollListener myScrollListener;
    private SlideView focusedItemView;
    private Context context;

    private DownRefreshListener onDownRefreshListener;
    /**
     * lastY is the Y of the previous touch event and startY the Y where the current pull began;
     * all pull distances are measured from startY.
     */
    private int lastY;
    private int startY;
    /**
     * Set when the header enters the release state, so that the next switch to the pull state
     * plays the arrow's flip-back animation; updateView and finger up clear it.
     */
    private boolean flipped;
    /**
     * True from the moment a touch starts or moves while the first row is visible, until the
     * finger lifts.
     */
    private boolean dragging;
    /**
     * Y change of the latest move event, positive when the finger moves down. It is only updated
     * while pull-to-refresh is enabled, so otherwise it stays 0 and never blocks the load-more
     * check.
     */
    private int deltaY;

    private ItemClickListener changeListener;

    /**
     * Passed to setSelection during a pull so the list stays scrolled to the header row at
     * position 0.
     */
    public final int headerPosition = 0;

    /**
     * All three constructors do the same setup: the detector used by onInterceptTouchEvent, the
     * context kept for inflating holder views and showing toasts, and init.
     */
    public YPanListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        this.context = context;
        init(context);
    }

    public YPanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        this.context = context;
        init(context);
    }

    public YPanListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        this.context = context;
        init(context);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super still runs so ListView keeps its own touch state, but its answer is dropped; only
        // the gesture detector decides interception, and it returns true once onScroll sees a
        // mostly vertical move.
        super.onInterceptTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * For distanceY 9 and distanceX 3 the ratio is 3, so the list takes the gesture; 6 and 3
         * give exactly 2, which is not enough. A zero distanceX makes the ratio infinite and
         * intercepts, while both zero gives NaN and does not.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 只有以纵向为主的滑动才拦截
            return Math.abs(distanceY) / Math.abs(distanceX) > 2;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The external listener sees every state change, even while loading.
        if (myScrollListener != null) {
            myScrollListener.onStateChanged(view, scrollState);
        }
        // No load-more check runs while a refresh or page load is in flight.
        if (loading) {
            return;
        }
        // Fast scroll is turned on once the list has more than 100 rows, and it is not turned off
        // here.
        if (view.getCount() > 100) {
            view.setFastScrollEnabled(true);
        }

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Needs the last position, which is the footer when one was added, to be the last
                // visible one, and the last finger move not to have been downward (deltaY at most
                // 0).
                if (view.getLastVisiblePosition() == view.getCount() - 1 && deltaY <= 0) {
                    // 如果整个footer可见，则加载下一页
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    int locationX = locations[0];
                    int locationY = locations[1];
                    int listViewHeight = view.getHeight();
                    // Screen Y of the list's bottom edge, found from its top location plus its
                    // height.
                    int listViewBottom = locationY + listViewHeight;

                    // getChildAt counts from the first visible child, so the index is the visible
                    // offset: first visible 10 and last visible 14 gives child 4.
                    int visibleLastViewIndex = view.getLastVisiblePosition() - view.getFirstVisiblePosition();
                    View lastItemView = this.getChildAt(visibleLastViewIndex);
                    // If no child is found, locationY and the height stay the list's own, so the
                    // check below compares the list with itself and passes.
                    if (lastItemView != null) {
                        lastItemView.getLocationOnScreen(locations);
                        locationX = locations[0];
                        locationY = locations[1];
                        listViewHeight = lastItemView.getHeight();
                    }
                    // The last child counts as fully visible when the space from its top to the
                    // list bottom is at least its height. With the list top at 100 and height 800
                    // the bottom is 900; a child at 840 with height 60 gives 60 >= 60 and passes,
                    // while one at 850 gives 50 and fails.
                    boolean isFooterVisible = (listViewBottom - locationY) >= listViewHeight;
                    if (isFooterVisible) {
                        Log.d("", "true");
                        // With everything loaded no request is made; the footer shows the empty or
                        // all-loaded text instead, which needs adapter to be set.
                        if (noMoreData) {
                            if (footHolder != null) {

                                if (adapter.getCount() == 0) {
                                    footHolder.showAlert(emptyText);
                                } else {
                                    footHolder.showAlert(allLoadedText);
                                }
                            }
                            return;
                        }
                        lastItemCount = view.getCount();
                        // loadMore checks the flags again and sets loading before calling the
                        // listener.
                        loadMore();
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 在滚动时执行，记住当前可见的第一项。
     *
     * @param view             指定的ListView
     * @param firstVisibleItem 当前能看到的第一个项号
     * @param visibleItemCount 当前一页显示的总项数
     * @param totalItemCount   ListView项的总数。
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (myScrollListener != null) {
            myScrollListener.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Read by onTouchEvent, which only starts a pull while position 0, the header row, is the
        // first visible.
        firstVisible = firstVisibleItem;
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        setCacheColorHint(0); // 防止拖动时背景闪烁
        setOnScrollListener(this); // 监听滚动消息
        downRefreshEnabled = false;
        loadMoreEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs before, and in addition to, the click tracking below; headHolder is
        // non-null here because the flag and the holder are set together.
        if (downRefreshEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull only begins with the first row visible; startY then stays the
                    // reference for pull distances until the finger lifts.
                    lastY = (int) ev.getY();
                    if (firstVisible == 0) {
                        if (!dragging) {
                            dragging = true;
                            startY = (int) ev.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int action_down_y = (int) ev.getY();
                    // Lifting while refreshing or in the done state leaves the header as it is.
                    if (headHolder.getState() == headHolder.refreshingState) {
                    } else if (headHolder.getState() == headHolder.doneState) {

                    } else {
                        headHolder.getState();
                        // Lifting in the pull state, before the threshold was reached, collapses
                        // the header.
                        if (headHolder.getState() == headHolder.pullState) {
                            headHolder.state = 3;
                            headHolder.updateView();
                        }
                        // Lifting in the release state shows the spinner and starts a refresh.
                        if (headHolder.state == headHolder.releaseState) {
                            // While a page is loading beginRefresh does nothing, so the header
                            // collapses.
                            headHolder.state = loading ? 3 : headHolder.refreshingState;
                            headHolder.updateView();
                            beginRefresh();
                        }
                    }
                    // Every finger up ends the drag, so the next pull must begin again with the
                    // first row visible.
                    dragging = false;
                    flipped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int action_move_y = (int) ev.getY();
                    // deltaY also feeds the load-more check in onScrollStateChanged.
                    deltaY = action_move_y - lastY; // 本次移动的距离
                    lastY = action_move_y;
                    // A drag that started lower in the list becomes a pull once it scrolls back to
                    // the top, with startY reset to that point so the distance starts from zero.
                    if (!dragging) {
                        if (firstVisible == 0) {
                            dragging = true;
                            startY = action_move_y;
                        }
                    }
                    // While refreshing, moves do not change the header.
                    if (headHolder.state != headHolder.refreshingState) {
                        if (dragging) {
                            // 可以处理滚动
                            if (headHolder.state != headHolder.doneState) {
                                if (headHolder.state == headHolder.releaseState) {
                                    setSelection(headerPosition);
                                    // 可以进行泄放或者准备刷新的状态
                                    if ((action_move_y - startY) / 3 < headHolder.headerHeight && action_move_y - startY > 0) {
                                        headHolder.state = headHolder.pullState;
                                        headHolder.updateView();
                                    } else if (action_move_y - startY <= 0) {
                                        headHolder.state = 3;
                                        headHolder.updateView();
                                    }
                                }
                                if (headHolder.state == headHolder.pullState) {
                                    // 当前状态正在为下拉刷新状态
                                    setSelection(headerPosition);
                                    // Example with headerHeight 60: 150 px of travel gives 50, so
                                    // the state stays pull; 180 px gives 60, which switches to
                                    // release and sets flipped so the arrow flips back if the user
                                    // pulls up again.
                                    if ((action_move_y - startY) / 3 >= headHolder.headerHeight) {
                                        headHolder.state = headHolder.releaseState;
                                        flipped = true;
                                        headHolder.updateView();
                                    } else if (action_move_y - startY <= 0) {
                                        headHolder.state = 3;
                                        headHolder.updateView();
                                    }
                                }

                                // 头部收起时向下拉，进入下拉刷新状态
                                if (headHolder.state == 3) {
                                    // A collapsed header starts a new pull as soon as the finger
                                    // is below startY.
                                    if (action_move_y - startY > 0) {
                                        headHolder.state = headHolder.pullState;
                                        headHolder.updateView();
                                    }
                                }
                                if (headHolder.state == headHolder.pullState) {
                                    // 设置刷新layout的上边距
                                    headHolder.headerView.setPadding(0, -1 * headHolder.headerHeight + (action_move_y - startY) / 3, 0, 0);
                                }
                                if (headHolder.state == headHolder.releaseState) {
                                    // In the release state the padding keeps growing past 0, so
                                    // the header moves down with the finger.
                                    headHolder.headerView.setPadding(0, (action_move_y - startY) / 3 - headHolder.headerHeight, 0, 0);
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // Click and drag tracking runs for every event, whether or not pull-to-refresh is on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取当前点所在的项，找寻其对应的SlideView对象
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // pointToPosition gives a list position that counts header rows, or
                // INVALID_POSITION when no row is under the point.
                int position = pointToPosition(x, y);
                LogUtil.d("listview", "postion=" + position);
                if (position != INVALID_POSITION) {
                    // Rows with no item behind them, such as the header and footer that were added
                    // with null data, clear the focused row and get plain ListView handling at
                    // once.
                    if (getItemAtPosition(position) == null) {
                        focusedItemView = null;
                        return super.onTouchEvent(ev);
                    }
                    LogUtil.i("", "postion=" + position);
                    LogUtil.d("listview", "FocusedItemView=" + focusedItemView);
                }
                // The down point is kept to tell a tap from a drag.
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                int position2 = pointToPosition((int) ev.getX(), (int) ev.getY());
                LogUtil.d("listview", "postion=" + position2);
                // A tap is reported only if no move went past the threshold. Subtracting the
                // header count gives the adapter index, so with the refresh header a tap on list
                // position 3 reports 2.
                if (position2 != INVALID_POSITION && !moved && changeListener != null) {
                    changeListener.onItemClick(position2 - getHeaderViewsCount());
                }
                // Reset for the next gesture.
                moved = false;
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // ey holds the X coordinate and ex the Y; each is compared with the matching down
                // coordinate.
                int ey = (int) ev.getX();
                int ex = (int) ev.getY();
                // A move of more than 5 on either axis, scaled by DensityUtil.dip2px, marks the
                // gesture as moved. Zeroing downX and downY afterwards has no effect on the
                // result, since moved stays true until finger up.
                if (Math.abs(ey - downX) > DensityUtil.dip2px(context, 5.0f) || Math.abs(ex - downY) > DensityUtil.dip2px(context, 5.0f)) {
                    moved = true;
                    downX = 0;
                    downY = 0;
                }
                break;
        }
        // A focused row, when set, also receives every event after the list's own handling.
        if (focusedItemView != null) {
            focusedItemView.handleTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private boolean moved;
    private int downX;
    private int downY;

    /**
     * Starts a refresh only when nothing is loading and pull-to-refresh is on, so calling it
     * during a page load does nothing. It sets loading, shows the header spinner, resets the
     * footer to its hint and then calls onDownRefresh; completeRefresh or onRefreshError must
     * follow to clear loading.
     */
    public void beginRefresh() {
        if (!loading && downRefreshEnabled && !loading) {
            loading = true;
            headHolder.setState(headHolder.refreshingState);
            headHolder.updateView();
            if (footHolder != null) {
                footHolder.setState(0);
            }
            if (onDownRefreshListener != null) {
                onDownRefreshListener.onDownRefresh();
            }
        }
    }

    /**
     * Ends a refresh: it records whether all data is loaded, clears loading, sets the footer to an
     * alert or back to the hint, collapses the header and stamps it with the current time. With
     * isAll true it reads adapter.getCount, so the adapter must be set.
     */
    public void completeRefresh(boolean isAll) {
        noMoreData = isAll;
        loading = false;
        if (isAll) {
            if (loadMoreEnabled) {
                if (adapter.getCount() == 0) {
                    footHolder.showAlert(emptyText);
                } else {
                    footHolder.showAlert(allLoadedText);
                }
            }
        } else if (footHolder != null) {
            footHolder.setState(0);
        }
        headHolder.state = 3;
        // The pattern gives year, month, day and time with Chinese unit characters, the same
        // format setAdapter uses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        Date date = new Date();
        headHolder.setLastUpdated("" + sdf.format(date));
        headHolder.updateView();
    }

    /**
     * Ends a failed refresh: it collapses the header, clears loading and shows a toast; status is
     * not read here.
     */
    public void onRefreshError(int status) {
        headHolder.state = 3;
        headHolder.updateView();
        loading = false;
        ToastUtil.show(context, "");
    }

    /**
     * Starts a page load only when load-more is on, nothing is loading and more data remains. It
     * shows the footer spinner and sets loading before calling the listener, so a second trigger
     * while the load runs is ignored.
     */
    public void loadMore() {
        if (loadMoreEnabled && !loading && !noMoreData) {
            footHolder.setState(1);
            loading = true;
            if (onUpLoadDataListener != null) {
                onUpLoadDataListener.loadMore();
            }
        }
    }

    /**
     * Ends a page load. It reads footHolder and adapter without null checks, so it must only run
     * after setOnUpLoadDataListener and setAdapter(BaseAdapter).
     */
    public void completeLoadMore(boolean isAll) {
        loading = false;
        noMoreData = isAll;
        if (noMoreData) {
            if (adapter.getCount() == 0) {
                footHolder.showAlert(emptyText);
            } else {
                footHolder.showAlert(allLoadedText);
            }
        } else {
            footHolder.setState(0);
        }
    }

    public DownRefreshListener getOnDownRefreshListener() {
        return onDownRefreshListener;
    }

    /**
     * Builds the header and adds it as a non-selectable row with null data, starts it collapsed
     * (state 3) and links the listener back to this list so its onComplete and onError work. Each
     * call adds another header. On older Android releases ListView accepts header views only
     * before setAdapter.
     */
    public void setOnDownRefreshListener(DownRefreshListener onDownRefreshListener) {
        headHolder = new HeaderHolder();
        addHeaderView(headHolder.createView(context), null, false);
        headHolder.setState(3);
        onDownRefreshListener.setListView(this);
        this.onDownRefreshListener = onDownRefreshListener;
        downRefreshEnabled = true;
    }

    public UpLoadDataListener getOnUpLoadDataListener() {
        return onUpLoadDataListener;
    }

    /**
     * Links the listener back to this list, then builds the footer and adds it as a non-selectable
     * row with null data; each call adds another footer.
     */
    public void setOnUpLoadDataListener(UpLoadDataListener onUpLoadDataListener) {
        onUpLoadDataListener.setListView(this);
        this.onUpLoadDataListener = onUpLoadDataListener;
        footHolder = new FooterHolder();
        footHolder.createView(context);
        addFooterView(footHolder.getView(), null, false);
        loadMoreEnabled = true;
    }

    /**
     * 测量View尺寸
     *
     * @param child
     */
    private void measureView(View child) {
        // Measures a view that is not laid out yet so createView can read its height; when layout
        // params are missing, it uses match-parent width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; match-parent or wrap-content heights are
        // measured unspecified, so the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 下拉刷新监听器
     */
    public static abstract class DownRefreshListener {
        /**
         * Set by setOnDownRefreshListener; onComplete and onError use it without a check, so they
         * only work after the listener is attached.
         */
        private YPanListView customListView = null;

        public DownRefreshListener() {
        }

        public abstract void onDownRefresh();

        /**
         * The subclass calls this when its refresh finishes; it forwards isAll to completeRefresh.
         */
        public final void onComplete(boolean isAll) {
            customListView.completeRefresh(isAll);
        }

        public final void onError(int status) {
            customListView.onRefreshError(status);
        }

        public void setListView(YPanListView listView) {
            this.customListView = listView;
        }
    }

    /**
     * 底部上拉加载更多监听器
     */
    public static abstract class UpLoadDataListener {
        private YPanListView listView = null;

        public UpLoadDataListener() {
        }

        public abstract void loadMore();

        /**
         * Unlike the refresh listener, this does nothing when it is not attached to a list.
         */
        public final void onComplete(boolean isAll) {
            LogUtil.d("listview", "onComplete");
            if (listView != null) {
                listView.completeLoadMore(isAll);
            }
        }

        public void setListView(YPanListView listView) {
            this.listView = listView;
        }
    }

    /**
     * 头部下拉界面
     */
    public class HeaderHolder {
        private View headerView;
        private ImageView arrowImage;
        private TextView statusText;
        private TextView timeText;
        private ImageView loadingImage;
        private RotateAnimation flipUpAnimation;
        private RotateAnimation flipDownAnimation;
        private AnimationDrawable loadingAnimation;
        /**
         * Measured header height. The hidden position is a top padding of -headerHeight, and the
         * pull threshold is headerHeight of damped travel.
         */
        private int headerHeight;
        // state 为 3 时表示头部收起的空闲状态
        public int state;
        /**
         * State codes: 0 release, 1 pull, 2 refreshing, 3 collapsed (written as a literal
         * elsewhere), 4 done.
         */
        public final int releaseState = 0;
        public final int pullState = 1;
        public final int refreshingState = 2;
        public final int doneState = 4;

        public View createView(Context activity) {
            headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.listview_head, null);
            arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
            arrowImage.setMinimumWidth(70);
            arrowImage.setMinimumHeight(50);
            statusText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
            timeText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

            loadingImage = (ImageView) headerView.findViewById(R.id.iv_refresh_anim);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

            // Measuring here makes the height known before the first layout, so the header can be
            // hidden at once by a negative top padding of the same size.
            measureView(headerView);
            headerHeight = headerView.getMeasuredHeight();
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
            LogUtil.i(YPanListView.class.getSimpleName(), "__________________________" + getDividerHeight());
            headerView.invalidate();
            // The arrow turns 180 degrees around its centre, over 250 ms going up and 200 ms
            // coming back; fill-after keeps it at the end angle after each animation.
            flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipUpAnimation.setInterpolator(new LinearInterpolator());
            flipUpAnimation.setDuration(250);
            flipUpAnimation.setFillAfter(true);
            flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipDownAnimation.setInterpolator(new LinearInterpolator());
            flipDownAnimation.setDuration(200);
            flipDownAnimation.setFillAfter(true);
            return headerView;
        }

        /**
         * Applies state to the header's views; callers set state first and then call this. Values
         * with no case leave the views unchanged.
         */
        private void updateView() {
            switch (state) {
                case releaseState:
                    arrowImage.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    statusText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);

                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipUpAnimation);
                    statusText.setText("");
                    break;
                case pullState:
                    loadingImage.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    statusText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.VISIBLE);
                    // flipped marks a return from release, so the arrow animates back; otherwise
                    // its animation is only cleared.
                    if (flipped) {
                        flipped = false;
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(flipDownAnimation);
                        statusText.setText(R.string.pull_to_refresh);
                    } else {
                        statusText.setText(R.string.pull_to_refresh);
                    }
                    break;
                // Collapsed: hidden again by negative padding, with the arrow image reset.
                case 3:
                    // 收起头部
                    headerView.setPadding(0, -1 * headerHeight, 0, 0);
                    loadingImage.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    arrowImage.clearAnimation();
                    arrowImage.setImageResource(R.drawable.icon_refresh_down);
                    statusText.setText(R.string.pull_to_refresh);
                    timeText.setVisibility(View.VISIBLE);
                    break;
                case refreshingState:
                    // Refreshing: zero padding shows the whole header, with the spinner in place
                    // of the arrow.
                    headerView.setPadding(0, 0, 0, 0);
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.GONE);
                    statusText.setText("");
                    timeText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setLastUpdated(String text) {
            timeText.setText(text);
        }

        public String getLastUpdated() {
            return timeText.getText().toString();
        }
    }

    /**
     * 底部加载更多界面
     */
    private class FooterHolder {
        private View footView;
        private LinearLayout loadingLayout;
        private ImageView loadingImage;
        private AnimationDrawable loadingAnimation;
        private TextView alertText;
        private TextView loadMoreText;

        public View createView(Context activity) {
            footView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.listview_foot, null);
            loadingLayout = (LinearLayout) footView.findViewById(R.id.foot_loading_ll);
            alertText = (TextView) footView.findViewById(R.id.foot_alert_tv);
            loadMoreText = (TextView) footView.findViewById(R.id.foot_loadMore_bt);

            loadingLayout.setVisibility(View.GONE);
            loadingImage = (ImageView) footView.findViewById(R.id.iv_refresh_anim);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            return footView;
        }

        /**
         * 0 shows the pull-up hint, 1 the loading spinner and 2 the alert text; other values do
         * nothing.
         */
        public void setState(int state) {
            switch (state) {
                case 0:
                    showOnly(loadMoreText);
                    // The hint text is set only when the adapter has rows, so an empty list keeps
                    // whatever text the view already had.
                    if (adapter != null && adapter.getCount() != 0) {
                        loadMoreText.setText("" + pullUpHint);
                    }
                    break;
                case 1:
                    showOnly(loadingLayout);
                    loadingAnimation.start();
                    break;
                case 2:
                    showOnly(alertText);
                    loadingAnimation.stop();
                    break;
            }
        }

        /**
         * Hides all three parts and then shows one, so exactly one is visible after each state
         * change.
         */
        private void showOnly(View view) {
            loadingLayout.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }

        public View getView() {
            return footView;
        }

        /**
         * Switches to the alert state and shows the given text.
         */
        public void showAlert(String emptyInfo) {
            setState(2);
            alertText.setText("" + emptyInfo);
        }
    }

    /**
     * Keeps the adapter for row counts and stamps the header time if pull-to-refresh is already
     * on. If setOnDownRefreshListener is called later, the stamp stays unset until the first
     * completeRefresh.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (downRefreshEnabled) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
            Date date = new Date();
            headHolder.setLastUpdated("" + sdf.format(date));
        }
        super.setAdapter(this.adapter);
    }

    /**
     * Needs the header, so it only works after setOnDownRefreshListener.
     */
    public String getTime() {
        return headHolder.getLastUpdated();
    }

    /**
     * 设置FootView隐藏、可见
     *
     * @param isVisibility
     */
    public void setFootViewVisibility(boolean isVisibility) {
        // Does nothing when load-more was never set up. Hiding only sets the footer view to GONE;
        // the view stays in the list.
        if (footHolder != null) {
            if (isVisibility) {
                footHolder.getView().setVisibility(View.VISIBLE);
            } else {
                footHolder.getView().setVisibility(View.GONE);
            }
        }
    }

    public ItemClickListener getChangeListener() {
        return changeListener;
    }

    /**
     * Receives tap positions relative to the adapter, as computed in onTouchEvent.
     */
    public void setOnYPanListViewItemClickListener(ItemClickListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Optional observer fed by onScrollStateChanged and onScroll. init registers the list as its
     * own scroll listener, and ListView keeps one scroll listener, so a further
     * setOnScrollListener call would replace it.
     */
    public interface ScrollListener {
        public void onStateChanged(AbsListView view, int scrollState);

        public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    }

    public void setOnMyScrollListener(ScrollListener scrollListener) {
        this.myScrollListener = scrollListener;
    }

    public boolean isDownRefreshEnabled() {
        return downRefreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }
}
