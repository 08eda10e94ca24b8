/*
 * Shows a full-screen dialog for one profit plan: a title with the issue number and planned
 * profit, the plan's entries in a swipeable pager, and a confirm button. onCreate reads the page
 * position and plan id from the arguments that newInstance stores. onActivityCreated picks one of
 * two requests based on the host activity type. Both requests pass a successful page to showPlan,
 * which fills the views and builds the YourPlanBean later handed to YourPlanDialog. The confirm
 * button dismisses this dialog and opens YourPlanDialog, whose action opens a fresh instance with
 * the same plan id and position.
 */
package com.solnotix.community.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.ProfitSchemePagerAdapter;
import com.solnotix.community.bean.YourPlanBean;
import com.solnotix.community.dialog.YourPlanDialog;
import com.solnotix.community.network.bean.ProfitPlanLottery;
import com.solnotix.community.network.bean.ProfitPlanLotteryPage;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ProfitManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ProfitSchemeDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Pager index to select once data arrives. It defaults to 0 and is replaced by the "position"
     * argument.
     */
    private int position = 0;
    private List<ProfitPlanLottery> planList;
    private ViewPager viewPager;
    private ProfitSchemePagerAdapter pagerAdapter;
    private ImageView cancelButton, okButton;
    private ProgressBar progressBar;
    private LinearLayout layoutRoot, buttonLayout;
    private TextView titleView;
    /**
     * Replaced by the "plan_id" argument in onCreate, and sent with both plan requests.
     */
    private String planId = "";
    private ProfitPlanLotteryPage planPage;
    /**
     * Built in showPlan from the loaded page and passed to YourPlanDialog. It stays null until a
     * load succeeds.
     */
    private YourPlanBean yourPlan;
    /**
     * Captured in onCreate. The instanceof checks use it to choose the request and the confirm
     * image, and it is the context for the follow-up dialogs.
     */
    private Activity activity;

    /**
     * The values go into the arguments Bundle rather than fields, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static ProfitSchemeDialog newInstance(String planId, int position) {
        ProfitSchemeDialog fragment = new ProfitSchemeDialog();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("plan_id", planId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set here, not in onCreateView, because the dialog window has to exist before
        // setLayout can take effect.
        setWindowSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (null != bundle) {
            position = bundle.getInt("position");
            planId = bundle.getString("plan_id");
        }
        planList = new ArrayList<>();
    }

    /**
     * Stretches the dialog window to the full display width and height in pixels.
     */
    private void setWindowSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        // A ColorDrawable with color 0 is fully transparent, so the default dialog frame
        // background is replaced and only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content view is installed; requesting a window feature
        // after that point throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_profit_scheme, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutRoot = (LinearLayout) view.findViewById(R.id.ll_layout);
        buttonLayout = (LinearLayout) view.findViewById(R.id.ll_btn);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_plan);
        cancelButton = (ImageView) view.findViewById(R.id.btn_plan_cancle);
        okButton = (ImageView) view.findViewById(R.id.btn_plan_ok);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to five pages on each side of the current one built, so neighbouring pages stay
        // alive for the zoom transformer instead of being recreated while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(false, new ZoomOutPageTransformer());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In YingliJiHuaWoDeActivity the user's own plan page is requested; every other host gets
        // the general plan page. Both paths end in showPlan.
        if (activity instanceof YingliJiHuaWoDeActivity) {
            loadUserPlan();
        } else {
            loadProfitPlan();
        }
    }

    /**
     * Casts the host to BaseActivity to get the user token, so the host must be a BaseActivity. An
     * error code of 0 leads to showPlan. Any other code shows the server message, or a generic
     * message if there is none. A null page is ignored without any message.
     */
    private void loadProfitPlan() {
        Requester.createProxyRequester(ProfitManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object model) {
                ProfitPlanLotteryPage profitPlanLotteryPage = (ProfitPlanLotteryPage) model;
                handlePage(profitPlanLotteryPage);
            }

            @Override
            public void handlerError(int code) {
                ToastUtil.showErrorToast(getActivity(), code);
            }

            public void handlePage(ProfitPlanLotteryPage profitPlanLotteryPage) {
                if (null != profitPlanLotteryPage) {
                    if (profitPlanLotteryPage.getErrCode() == 0) {
                        showPlan(profitPlanLotteryPage);
                    } else {
                        if (null != profitPlanLotteryPage.getErrString()) {
                            ToastUtil.showToast(getActivity(), profitPlanLotteryPage.getErrString());
                        } else {
                            // Generic fallback text, used when the server sends a nonzero code
                            // with no message.
                            ToastUtil.showToast(getActivity(), "网络返回数据错误");
                        }
                    }
                }
            }
        }).getProfitPlanLotteryPage(((BaseActivity) getActivity()).getUserToken(), planId);
    }

    /**
     * Same handling as loadProfitPlan, except that it calls getUserPlanLotteryPage.
     */
    private void loadUserPlan() {
        Requester.createProxyRequester(ProfitManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object model) {
                ProfitPlanLotteryPage profitPlanLotteryPage = (ProfitPlanLotteryPage) model;
                handlePage(profitPlanLotteryPage);
            }

            @Override
            public void handlerError(int code) {
                ToastUtil.showErrorToast(getActivity(), code);
            }

            public void handlePage(ProfitPlanLotteryPage profitPlanLotteryPage) {
                if (null != profitPlanLotteryPage) {
                    if (profitPlanLotteryPage.getErrCode() == 0) {
                        showPlan(profitPlanLotteryPage);
                    } else {
                        if (null != profitPlanLotteryPage.getErrString()) {
                            ToastUtil.showToast(getActivity(), profitPlanLotteryPage.getErrString());
                        } else {
                            ToastUtil.showToast(getActivity(), "网络返回数据错误");
                        }
                    }
                }
            }
        }).getUserPlanLotteryPage(((BaseActivity) getActivity()).getUserToken(), planId);
    }

    protected void showPlan(ProfitPlanLotteryPage profitPlanLotteryPage) {
        yourPlan = new YourPlanBean();
        planPage = profitPlanLotteryPage;
        fillPlanBean(yourPlan, planPage);
        titleView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        // For example, issue 12 with money 500 produces "12期 计划盈利<font
        // color='#d13535'>500</font>元", so only the amount is drawn in red.
        Spanned spanned = Html.fromHtml(profitPlanLotteryPage.getIssue() + "期 计划盈利" + "<font color='#d13535'>" + profitPlanLotteryPage.getMoney() + "</font>元");
        titleView.setText(spanned);
        String hasPart = profitPlanLotteryPage.getHasParticipate();
        // "1" hides the confirm button and "2" shows the join image. With "3", the image depends
        // on the host activity; a host outside the listed classes keeps the layout's image. Any
        // other value leaves the button as the layout defines it.
        if ("1".equals(hasPart)) {
            okButton.setVisibility(View.GONE);
        } else if ("2".equals(hasPart)) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setImageResource(R.drawable.btn_join_plan);
        } else if ("3".equals(hasPart)) {
            okButton.setVisibility(View.VISIBLE);
            if (activity instanceof YingliJiHuaActivity || activity instanceof YingliJiHistoryActivity) {
                okButton.setImageResource(R.drawable.btn_my_plan);
            } else if (activity instanceof YingliJiHuaWoDeActivity) {
                okButton.setImageResource(R.drawable.btn_pay_plan);
            }
        }
        // Entries are appended, not replaced, so a second load would add its entries after those
        // already shown.
        planList.addAll(profitPlanLotteryPage.getProfitPlanLotteryList());
        // The adapter is created on the first load and only notified afterwards, so the pager
        // keeps the same adapter over planList.
        if (null == pagerAdapter) {
            pagerAdapter = new ProfitSchemePagerAdapter(getActivity(), planList);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Selected only after the adapter has items, so the requested index can exist. ViewPager
        // clamps an index beyond the last page.
        viewPager.setCurrentItem(position);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Copies the page's fields into the bean used by YourPlanDialog. The warning text comes from
     * the page's error string.
     */
    private void fillPlanBean(YourPlanBean profit, ProfitPlanLotteryPage profitPlanLotteryPage) {
        profit.setSetted(profitPlanLotteryPage.getSetted());
        profit.setEnded(profitPlanLotteryPage.getEnded());
        profit.setSaved(profitPlanLotteryPage.getSaved());
        profit.setLast(profitPlanLotteryPage.getLast());
        profit.setMoney(profitPlanLotteryPage.getMoney());
        profit.setUserMoney(profitPlanLotteryPage.getUserMoney());
        profit.setReward(profitPlanLotteryPage.getReward());
        profit.setDevotion(profitPlanLotteryPage.getDevotion());
        profit.setWarningTv(profitPlanLotteryPage.getErrString());
        profit.setProfitPlanID(profitPlanLotteryPage.getProfitPlanID());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 4.4以下系统滑动时手动重绘布局
            layoutRoot.invalidate();
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_plan_cancle:
                dismiss();
                break;
            case R.id.btn_plan_ok:
                // The fragment is dismissed first, so the confirm dialog uses the saved activity
                // as its context instead of this fragment's.
                dismiss();
                showConfirmDialog(1);
                break;
        }
    }

    private void showConfirmDialog(int counts) {
        YourPlanDialog dialog = new YourPlanDialog(activity, R.style.MySelectPhotoDialogStyleBottom, yourPlan);
        dialog.setActionListener(new YourPlanDialog.PlanActionListener() {

            @Override
            public void onAction() {
                // Reopens the plan dialog through the host's support fragment manager, so the host
                // must be a FragmentActivity.
                ProfitSchemeDialog.newInstance(planId, position).show(((FragmentActivity) activity).getSupportFragmentManager(), "ProfitSchemeDialogTag");
            }
        });
        dialog.show();
    }
}
