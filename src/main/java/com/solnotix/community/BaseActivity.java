/*
 * Abstract base screen for the app. onCreate registers the activity in ActivityStack, then runs
 * initViews, initData, initTitle and initListeners in that order. Several methods set up the
 * shared title bar: each looks up views by id into protected fields and routes their clicks to
 * this activity's onClick, where the back buttons finish the screen, optionally after a confirm
 * dialog. The class also manages a lazily created progress dialog, a loading overlay that can be
 * deferred until onResume, and login checks against the application's current HWUser. It applies
 * slide transitions to every launch and finish, and finishing the last stacked screen reopens
 * TabMainActivity.
 */
package com.solnotix.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.view.CircularImage;

import java.util.Observable;
import java.util.Observer;

/**
 * This class is the click listener for every title-bar view it wires up, and its switch ignores
 * any id other than the two back ids, so a subclass that needs its own ids must override onClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, Observer{
    /**
     * Set to this in onCreate and null before then.
     */
    protected Context mContext;
    /**
     * Created by the first showProgress or showProcessing call and reused afterwards; hideProgress
     * dismisses it but keeps the instance.
     */
    private ProgressDialog progressDialog;

    // title bar
    private AnimationDrawable titleBarAnim = null;
    protected View titleBar;
    protected RelativeLayout backBtnLayout;
    protected ImageView backBtn;
    public CircularImage circleOutBtn;    //返回按钮外圈
    protected CircularImage circleBackBtn;    //返回按钮圆圈
    protected LinearLayout middleLayout;
    protected Button middleBtn1;
    protected Button middleBtn2;
    protected TextView middleTitle;
    protected LinearLayout otherBtnLayout;
    protected TextView otherBtnText;
    protected ImageView rightIcon;
    protected ImageView rightIcon2;

    // back confirm
    private boolean confirmOnBack = false;
    /**
     * Message for the back-confirm dialog in onClick.
     */
    private String backConfirmText = "";

    private String logTag = "BaseActivity";

    private FrameLayout contentFrame;        //用于空白处添加加载动画
    private ViewGroup loadingView;             //添加加载动画的视图
    private AnimationDrawable loadingAnim;    //加载动画显示
    /**
     * Set by setLoadingPending, consumed by showLoadingAnim and cleared in onPause.
     */
    private boolean loadingPending;            //是否动画显示等待中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(logTag, this.getClass().getName());

        // A window feature must be requested before any content is added, which is why this comes
        // before initComponents, whose initViews may add content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = this;
        // Removal from ActivityStack happens in finish(), and in onDestroy for screens the system
        // destroys without finish(), so the stack counts screens that are still live.
        ActivityStack.getInstance().push(this);

        // 初始化组件
        initComponents();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        restartTitleAnim();
        // A request made before the first resume, for example during initComponents in onCreate,
        // is honoured here. A request made while the screen is in front is cleared by the next
        // onPause without ever being shown.
        if (loadingPending) {
            showLoadingAnim();
        }
    }

    // 恢复页面时重新启动标题栏动画
    private void restartTitleAnim() {
        // Posting defers the restart to a later pass of the main looper, after onResume has
        // returned. AnimationDrawable.start does nothing while the animation is running, so
        // stopping it first makes the animation replay from its first frame.
        new Handler().post(new Runnable() {
            public void run() {
                if (titleBarAnim != null) {
                    if (titleBarAnim.isRunning())
                        titleBarAnim.stop();
                    titleBarAnim.start();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (titleBarAnim != null)
            titleBarAnim.stop();
        // A deferred loading overlay that hasn't been shown yet is cancelled once the screen
        // leaves the foreground.
        loadingPending = false;
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token covers the whole window, so the keyboard is hidden
        // whichever view in this window holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示标题栏左右两个切换标签
     *
     * @param showBack  是否显示返回键
     * @param textLeft  左标签文字
     * @param textRight 右标签文字
     * @param showRound 是否显示右边按钮
     */
    public void showTitleTabs(boolean showBack, String textLeft, String textRight, boolean showRound) {
        // The order matters here. hideTitleBarViews and setTitleBarListeners dereference the
        // fields this lookup fills, and hiding everything first means only the parts requested
        // below end up visible.
        findTitleBarViews();
        hideTitleBarViews();
        setTitleBarListeners();
        leftTabText.setText(textLeft);
        rightTabText.setText(textRight);
        titleTabLayout.setVisibility(View.VISIBLE);
        leftTabText.setVisibility(View.VISIBLE);
        rightTabText.setVisibility(View.VISIBLE);
        // When showBack is false, the back layout stays INVISIBLE from hideTitleBarViews and keeps
        // its space.
        if (showBack) {
            backBtnLayout.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
        }
        if (showRound) {
            otherBtnLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selected tab gets a white background with red text and the other tab a red background
     * with white text; selectRightTab is the mirror image of this method.
     */
    public void selectLeftTab() {
        leftTabText.setBackgroundResource(R.drawable.left_white_bg);
        rightTabText.setBackgroundResource(R.drawable.right_red_bg);
        leftTabText.setTextColor(Color.parseColor("#e94444"));
        rightTabText.setTextColor(Color.WHITE);
    }

    public void selectRightTab() {
        rightTabText.setBackgroundResource(R.drawable.right_white_bg);
        leftTabText.setBackgroundResource(R.drawable.left_red_bg);
        leftTabText.setTextColor(Color.WHITE);
        rightTabText.setTextColor(Color.parseColor("#e94444"));
    }

    /**
     * 显示中间标题和返回按钮
     *
     * @param title 标题
     */
    public void showMiddleTitle(String title) {
        // Uses the same find, hide and wire sequence as showTitleTabs. Here the back button is
        // always shown and its image is reset to back_icon.
        findTitleBarViews();
        hideTitleBarViews();
        setTitleBarListeners();
        middleTitle.setText(title);
        middleTitle.setVisibility(View.VISIBLE);
        backBtnLayout.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(R.drawable.back_icon);
    }

    /**
     * These fields are filled only by initTabTitles. setTabStyles dereferences them, so it throws
     * a NullPointerException if it is called first.
     */
    protected RelativeLayout titleBackLayout;
    protected RelativeLayout titleImgLayout;
    protected RelativeLayout tabLeftLayout;
    protected RelativeLayout tabMiddleLayout;
    protected RelativeLayout tabRightLayout;
    protected TextView tabLeftText;
    protected TextView tabMiddleText;
    protected TextView tabRightText;

    /**
     * 初始化标题栏左中右三个切换标签
     *
     * @param showBack   是否显示返回键
     * @param textLeft   左标签文字
     * @param textMiddle 中间标签文字
     * @param textRight  右标签文字
     * @param showImg    是否显示右边图片
     */
    public void initTabTitles(boolean showBack, String textLeft, String textMiddle, String textRight, boolean showImg) {
        // These ids are separate from the title_bar views used by the other initialisers and are
        // searched across the whole activity.
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleImgLayout = (RelativeLayout) findViewById(R.id.rl_title_img);
        tabLeftLayout = (RelativeLayout) findViewById(R.id.rl_tab_left_title);
        tabMiddleLayout = (RelativeLayout) findViewById(R.id.rl_tab_middle_title);
        tabRightLayout = (RelativeLayout) findViewById(R.id.rl_tab_right_title);
        tabLeftText = (TextView) findViewById(R.id.tab_left_title);
        tabMiddleText = (TextView) findViewById(R.id.tab_middle_title);
        tabRightText = (TextView) findViewById(R.id.tab_right_title);

        // Both views start hidden and are shown below only on request; INVISIBLE keeps their space
        // in the layout.
        titleBackLayout.setVisibility(View.INVISIBLE);
        titleImgLayout.setVisibility(View.INVISIBLE);

        // A click on rl_title_back finishes the screen in onClick. The tab layouts and the image
        // layout also reach onClick, but they fall to its default case unless a subclass handles
        // them.
        titleBackLayout.setOnClickListener(this);
        titleImgLayout.setOnClickListener(this);
        tabLeftLayout.setOnClickListener(this);
        tabMiddleLayout.setOnClickListener(this);
        tabRightLayout.setOnClickListener(this);

        tabLeftText.setText(textLeft);
        tabMiddleText.setText(textMiddle);
        tabRightText.setText(textRight);

        if (showBack) {
            titleBackLayout.setVisibility(View.VISIBLE);
        }

        if (showImg) {
            titleImgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each flag is applied on its own, so any mix of tabs can be highlighted. For example, (false,
     * true, false) gives the middle tab a white background with red text and both side tabs a red
     * background with white text.
     */
    public void setTabStyles(boolean left, boolean middle, boolean right) {
        if (left) {
            tabLeftLayout.setBackgroundResource(R.drawable.left_white_bg);
            tabLeftText.setTextColor(Color.parseColor("#e94444"));
        } else {
            tabLeftLayout.setBackgroundResource(R.drawable.left_red_bg);
            tabLeftText.setTextColor(Color.WHITE);
        }
        if (right) {
            tabRightLayout.setBackgroundResource(R.drawable.right_white_bg);
            tabRightText.setTextColor(Color.parseColor("#e94444"));
        } else {
            tabRightLayout.setBackgroundResource(R.drawable.right_red_bg);
            tabRightText.setTextColor(Color.WHITE);
        }
        if (middle) {
            tabMiddleLayout.setBackgroundResource(R.drawable.middle_white_bg);
            tabMiddleText.setTextColor(Color.parseColor("#e94444"));
        } else {
            tabMiddleLayout.setBackgroundResource(R.drawable.middle_red_bg);
            tabMiddleText.setTextColor(Color.WHITE);
        }
    }

    /**
     * 右边一个图标切换页面
     *
     * @param isShowBack  是否显示返回键
     * @param titleName   标题名称
     * @param isShowRight 是否显示右边图标
     */
    protected void initTitleBarSimple(boolean isShowBack, String titleName, boolean isShowRight) {
        // init title bar
        titleBar = this.findViewById(R.id.title_bar);
        // Views are searched only inside titleBar, and they overwrite the fields shared with the
        // other initialisers. Unlike showMiddleTitle, nothing is hidden first, so each view keeps
        // its layout-defined visibility unless it is set here.
        backBtn = (ImageView) titleBar.findViewById(R.id.title_bar_back_btn);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_right_iv);
        middleTitle = (TextView) titleBar.findViewById(R.id.title_bar_middle_tv);
        otherBtnText = (TextView) titleBar.findViewById(R.id.title_bar_other_btn);
        otherBtnLayout = (LinearLayout) titleBar.findViewById(R.id.ll_bar_other_btn);

        if (isShowBack) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        }
        middleTitle.setText(titleName);
        if (isShowRight) {
            // In this variant the right side shows only the icon; the text view gets a listener
            // but stays GONE.
            otherBtnText.setVisibility(View.GONE);
            otherBtnText.setOnClickListener(this);
            otherBtnLayout.setVisibility(View.VISIBLE);
            otherBtnLayout.setOnClickListener(this);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE, so the right slot keeps its space.
            otherBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 右边一個按鈕進入其它頁面
     *
     * @param isShowBack  是否顯示返回鍵
     * @param titleName   標題名稱
     * @param isShowRight 是否顯示右邊按鈕
     */
    protected void initTitleBarWithOther(boolean isShowBack, String titleName, boolean isShowRight, boolean isShowRightIcon) {
        // init title bar
        titleBar = this.findViewById(R.id.title_bar);
        // This is the only variant that hides the back button explicitly when isShowBack is false.
        // isShowRightIcon then picks the icon or the text for the right slot, and only
        // otherBtnLayout gets a click listener.
        backBtn = (ImageView) titleBar.findViewById(R.id.title_bar_back_btn);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_right_iv);
        middleTitle = (TextView) titleBar.findViewById(R.id.title_bar_middle_tv);
        otherBtnText = (TextView) titleBar.findViewById(R.id.title_bar_other_btn);
        otherBtnLayout = (LinearLayout) titleBar.findViewById(R.id.ll_bar_other_btn);

        if (isShowBack) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
        }

        middleTitle.setText(titleName);
        if (isShowRight) {
            otherBtnLayout.setVisibility(View.VISIBLE);
            otherBtnLayout.setOnClickListener(this);
            if (isShowRightIcon) {
                rightIcon.setVisibility(View.VISIBLE);
                otherBtnText.setVisibility(View.GONE);
            } else {
                rightIcon.setVisibility(View.GONE);
                otherBtnText.setVisibility(View.VISIBLE);
            }
        } else {
            otherBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 标题中间图片切换页面
     *
     * @param isShowBack   是否显示返回图标
     * @param isShowMiddle 是否显示中间图标
     * @param isShowRight  是否显示右边
     * @param scalePercent 标题中间框等比例放大
     */
    protected void initTitleBarWithMiddle(boolean isShowBack, boolean isShowMiddle, boolean isShowRight, double scalePercent) {
        // init title bar
        titleBar = this.findViewById(R.id.title_bar);
        backBtn = (ImageView) titleBar.findViewById(R.id.title_bar_back_btn);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_right_iv);
        middleTitle = (TextView) titleBar.findViewById(R.id.title_bar_middle_tv);
        middleLayout = (LinearLayout) titleBar.findViewById(R.id.title_bar_middle_ll);
        middleBtn1 = (Button) titleBar.findViewById(R.id.title_bar_middle_ll_title1);
        middleBtn2 = (Button) titleBar.findViewById(R.id.title_bar_middle_ll_title2);

        otherBtnText = (TextView) titleBar.findViewById(R.id.title_bar_other_btn);
        otherBtnLayout = (LinearLayout) titleBar.findViewById(R.id.ll_bar_other_btn);

        // The middle box is as wide as its height times scalePercent, truncated to int; for
        // example, a 30 px height with scalePercent 3.5 gives 105 px. The cast needs
        // middleLayout's layout params to be LinearLayout.LayoutParams.
        int height = (int) getResources().getDimension(R.dimen.title_middle_bg_height);
        LinearLayout.LayoutParams head = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
        head.height = height;
        head.width = (int) (height * scalePercent);
        middleLayout.setLayoutParams(head);

        if (isShowBack) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        }
        // When shown, the two middle buttons replace the plain text title, which is set GONE; this
        // variant never sets the title text.
        if (isShowMiddle) {
            middleTitle.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
            middleBtn1.setOnClickListener(this);
            middleBtn2.setOnClickListener(this);
        }
        // Unlike the other variants, this one makes the text and the icon visible together on the
        // right.
        if (isShowRight) {
            otherBtnText.setVisibility(View.VISIBLE);
            otherBtnText.setOnClickListener(this);
            otherBtnLayout.setVisibility(View.VISIBLE);
            otherBtnLayout.setOnClickListener(this);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
        } else {
            otherBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 标题右边一部分图标切换页面
     *
     * @param isShowBack   是否显示返回图标
     * @param titleName    标题名称
     * @param isShowRight  是否显示标题右边部分
     * @param isShowString 是否显示字符串
     */
    protected void initTitleBarRight(boolean isShowBack, String titleName, boolean isShowRight, boolean isShowString) {
        // init title bar
        titleBar = this.findViewById(R.id.title_bar);
        backBtn = (ImageView) titleBar.findViewById(R.id.title_bar_back_btn);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_right_iv);
        middleTitle = (TextView) titleBar.findViewById(R.id.title_bar_middle_tv);
        otherBtnText = (TextView) titleBar.findViewById(R.id.title_bar_other_btn);
        otherBtnLayout = (LinearLayout) titleBar.findViewById(R.id.ll_bar_other_btn);

        if (isShowBack) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        }
        middleTitle.setText(titleName);
        if (isShowRight) {
            otherBtnLayout.setVisibility(View.VISIBLE);
            otherBtnLayout.setOnClickListener(this);
            // isShowString chooses between the text and the icon. Both get a click listener, but
            // the one set GONE receives no clicks.
            if (isShowString) {
                otherBtnText.setVisibility(View.VISIBLE);
                otherBtnText.setOnClickListener(this);
                rightIcon.setVisibility(View.GONE);
                rightIcon.setOnClickListener(this);
            } else {
                otherBtnText.setVisibility(View.GONE);
                otherBtnText.setOnClickListener(this);
                rightIcon.setVisibility(View.VISIBLE);
                rightIcon.setOnClickListener(this);
            }
        } else {
            otherBtnLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Filled by findTitleBarViews; selectLeftTab and selectRightTab dereference these fields, so
     * they need showTitleTabs to have run first.
     */
    protected TextView leftTabText;
    protected TextView rightTabText;
    protected LinearLayout titleTabLayout;

    /**
     * 得到Title中的所有View
     */
    private void findTitleBarViews() {
        // init title bar
        titleBar = this.findViewById(R.id.title_bar);
        // Looks up every title-bar id across the whole activity. Any id missing from the layout
        // leaves its field null, and hideTitleBarViews or setTitleBarListeners then throw.
        backBtnLayout = (RelativeLayout) this.findViewById(R.id.title_bar_back_btn_rl);
        backBtn = (ImageView) this.findViewById(R.id.title_bar_back_btn);
        circleOutBtn = (CircularImage) this.findViewById(R.id.title_bar_back_btn_circle_out);
        circleBackBtn = (CircularImage) this.findViewById(R.id.title_bar_back_btn_circle);
        middleTitle = (TextView) this.findViewById(R.id.title_bar_middle_tv);
        titleTabLayout = (LinearLayout) this.findViewById(R.id.ll_title_tab_layout);
        leftTabText = (TextView) this.findViewById(R.id.tv_left_title_tab);
        rightTabText = (TextView) this.findViewById(R.id.tv_right_title_tab);
        middleLayout = (LinearLayout) this.findViewById(R.id.title_bar_middle_ll);
        middleBtn1 = (Button) this.findViewById(R.id.title_bar_middle_ll_title1);
        middleBtn2 = (Button) this.findViewById(R.id.title_bar_middle_ll_title2);
        otherBtnLayout = (LinearLayout) this.findViewById(R.id.ll_bar_other_btn);
        otherBtnText = (TextView) this.findViewById(R.id.title_bar_other_btn);
        rightIcon = (ImageView) this.findViewById(R.id.title_bar_right_iv);
        rightIcon2 = (ImageView) this.findViewById(R.id.title_bar_right_iv_2);
    }

    /**
     * 隐藏所有View
     */
    private void hideTitleBarViews() {
        // backBtnLayout and otherBtnLayout go INVISIBLE so they keep their space; every other view
        // goes GONE.
        backBtnLayout.setVisibility(View.INVISIBLE);
        backBtn.setVisibility(View.GONE);
        circleOutBtn.setVisibility(View.GONE);
        circleBackBtn.setVisibility(View.GONE);
        middleTitle.setVisibility(View.GONE);
        titleTabLayout.setVisibility(View.GONE);
        leftTabText.setVisibility(View.GONE);
        rightTabText.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        middleBtn1.setVisibility(View.GONE);
        middleBtn2.setVisibility(View.GONE);
        otherBtnLayout.setVisibility(View.INVISIBLE);
        otherBtnText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightIcon2.setVisibility(View.GONE);
    }

    /**
     * 为所有的View添加监听事件
     */
    private void setTitleBarListeners() {
        // Every title view, containers included, routes its clicks to this activity's onClick.
        backBtnLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        circleOutBtn.setOnClickListener(this);
        circleBackBtn.setOnClickListener(this);
        middleTitle.setOnClickListener(this);
        titleTabLayout.setOnClickListener(this);
        leftTabText.setOnClickListener(this);
        rightTabText.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        middleBtn1.setOnClickListener(this);
        middleBtn2.setOnClickListener(this);
        otherBtnLayout.setOnClickListener(this);
        otherBtnText.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightIcon2.setOnClickListener(this);
    }

    /**
     * 得到用户token
     *
     * @return token
     */
    public String getUserToken() {
        // Returns an empty string rather than null both when nobody is logged in and when the user
        // has no token. Each call re-reads the user from the application.
        if (getCurrentUser() == null)
            return "";

        return getCurrentUser().getUserToken() == null ? "" : getCurrentUser().getUserToken();
    }

    /**
     * 返回当前用户
     *
     * @return 用户
     */
    public HWUser getCurrentUser() {
        // The user is held by the application singleton, so every screen sees the same one; null
        // means nobody is logged in.
        YPanApplication appcontext = YPanApplication.getInstance();
        return appcontext.getHWUser();
    }

    /**
     * 判断当前是否为登陆状态
     *
     * @param needLogin 是否进行登录
     */
    public boolean checkLogin(Context context, boolean needLogin) {
        // UserLoginActivity opens only when needLogin is set, but the result is false either way,
        // so callers must stop their action themselves. The launch goes through the given context,
        // so the slide transition applies only when that context is a BaseActivity.
        if (getCurrentUser() == null) {
            if (needLogin) {
                context.startActivity(new Intent(context, UserLoginActivity.class));
            }
            return false;
        }

        return true;
    }

    public void showToast(String action, String value) {
        // Shows nothing itself; it forwards action and value to IntentRouter.navigate with this
        // screen as the context.
        IntentRouter.navigate(mContext, action, value);
    }

    @Override
    public void onClick(View v) {
        // Only the two back ids are handled here; any other id falls to the default case.
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                if (confirmOnBack) {
                    // An empty text selects the default message. Both dialog buttons clear the
                    // text afterwards, so a custom message is used for one dialog only, and the
                    // screen finishes only if the user confirms.
                    if (TextUtils.isEmpty(backConfirmText))
                        backConfirmText = "返回将丢失您填写的信息\n是否确认返回？";
                    DialogUtil.showConfirmDialog(this, backConfirmText, "确认返回", "留在此页", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backConfirmText = "";
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backConfirmText = "";
                        }
                    });
                } else {
                    finish();
                }
                break;
            // The back layout of the three-tab bar finishes the screen at once, without the
            // confirm dialog.
            case R.id.rl_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every launch from this screen, including openActivity and jumpToActivity,
        // which both go through this override.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }

    public void openActivity(Context context, Class<?> clazz) {
        // The context only supplies the package for the Intent; the launch itself always goes
        // through this activity.
        Intent intent = new Intent(context, clazz);
        this.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Result launches get the same slide-in transition as plain launches.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }

    @Override
    public void finish() {
        super.finish();
        // The removal happens before the size check below, so this screen isn't counted.
        ActivityStack.getInstance().remove(this);

        overridePendingTransition(R.anim.base_stay_orig, R.anim.base_slide_right_out);

        // If this was the last tracked screen, finishing it opens TabMainActivity instead of
        // leaving the app. That call goes through the overridden startActivity, whose slide-in
        // transition is requested after the exit transition above.
        if (ActivityStack.getInstance().getActivities().size() == 0) {
            this.startActivity(new Intent(mContext, TabMainActivity.class));
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initTitle();

    protected abstract void initListeners();

    /**
     * Called from onCreate. initTitle runs after initViews and initData, so title setup can rely
     * on whatever those two prepared; a subclass that overrides this method changes the order.
     */
    protected void initComponents() {
        initViews();
        initData();
        initTitle();
        initListeners();
    }

    /**
     * 打开一个进度条
     *
     * @param title 提示文字，为空时使用默认文字
     */
    protected void showProgress(String title) {
        // The dialog is created only while the screen isn't finishing; if it is finishing and no
        // dialog exists yet, nothing is shown. An existing dialog is reused, and its message is
        // updated even when it is already showing.
        if (!this.isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog == null) {
            return;
        }

        // Only null selects the default text.
        if (title == null) {
            title = "请稍侯.....";
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(title);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Uses the same lazy creation and reuse as showProgress, but with a fixed message. Both
     * methods share one dialog, so the message of the later call wins.
     */
    public void showProcessing() {
        if (!this.isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog == null) {
            return;
        }
        progressDialog.setMessage("处理中.....");
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing if no dialog was ever created. The dismissed instance is kept, so the next
        // show reuses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException e) {
            LogUtil.error(logTag, "Could not cast View to concrete class. " + e);
            throw e;
        }
    }

    private void showLoadingAnim() {
        // The overlay is added last to the android.R.id.content frame, so it draws over the
        // screen's own views. Its top margin of 44 dp (converted by DensityUtil.dip2px) leaves
        // that top strip uncovered.
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        loadingView = (ViewGroup) View.inflate(mContext, R.layout.base_loaddata_anim, null);
        FrameLayout.LayoutParams framelayout_lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        framelayout_lp.setMargins(0, DensityUtil.dip2px(mContext, 44.0F), 0, 0);
        loadingView.setLayoutParams(framelayout_lp);
        // Each call adds a new overlay and replaces loadingView, so hideLoadingAnim removes only
        // the latest one.
        contentFrame.addView(loadingView);

        ImageView iv = (ImageView) loadingView.findViewById(R.id.iv_refresh_anim);
        // The background of iv_refresh_anim in base_loaddata_anim must be an AnimationDrawable, or
        // this cast throws.
        loadingAnim = (AnimationDrawable) iv.getBackground();
        loadingAnim.start();
        loadingPending = false;
    }

    public void hideLoadingAnim() {
        // Does nothing until showLoadingAnim has run at least once.
        if (loadingAnim != null) {
            loadingAnim.stop();
            contentFrame.removeView(loadingView);
        }
    }

    public void setLoadingPending() {
        // Shows nothing now; the overlay appears at the next onResume, and the request is dropped
        // if onPause comes first.
        loadingPending = true;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observer callback; the base version only logs arg, so subclasses must override it to
        // react to changes.
        LogUtil.debug("DEV", "BaseActivity.update:" + arg);
    }

    @SuppressWarnings("unchecked")
    public <A extends View> A findViewTyped(int id) {
        // Unchecked cast to the type the caller expects; because of erasure, a mismatch shows up
        // as a ClassCastException at the call site.
        return (A) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <A extends View> A findViewIn(View view, int id) {
        // Searches only inside the given view, such as an inflated item layout, rather than the
        // whole window.
        return (A) view.findViewById(id);
    }

    public void jumpToActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
