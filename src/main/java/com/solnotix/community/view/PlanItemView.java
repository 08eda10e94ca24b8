/*
 * A coloured cell for one period of a plan, built in code: a state label and background colour, a
 * time line at the bottom, and an optional 起 badge in the top-left corner. Callers fill it through
 * the setters, and setProjectInfo supplies the context and ids that a click needs. onClick does
 * nothing until setProjectInfo has run, or while the state is 0. Otherwise the paid flag decides
 * between a scheme dialog and a purchase page opened for a result.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnotix.community.activity.ProfitSchemeDialog;
import com.solnotix.community.util.IntentRouter;

/**
 * 盈利计划里的一期：中间是这一期的状态，下面是时间，左上角可标“起”（从这一期开始购买）。
 * 点击时已支付打开该期方案，未支付打开支付页，支付页以10010返回
 */
public class PlanItemView extends FrameLayout implements View.OnClickListener {

    /** Labels and colours by type, the cell's state from everyPlanState. */
    private static final String[] TYPE_LABELS = {"未开始", "进行中", "红", "黑", "走", "待开奖"};
    /**
     * Indexed in step with TYPE_LABELS, so both arrays must keep six entries in the same order.
     */
    private static final int[] TYPE_COLORS = {
            Color.parseColor("#BBBBBB"), Color.parseColor("#FF9329"), Color.parseColor("#E94444"),
            Color.parseColor("#555555"), Color.parseColor("#7A8B9A"), Color.parseColor("#FF9329")};

    private final TextView stateText;
    private final TextView timeText;
    private final TextView startMark;

    /**
     * The context comes from setProjectInfo and is used on click. When the paid path is taken, it
     * must be a FragmentActivity for the cast to succeed.
     */
    private Context context;
    private String planId;
    private int index;
    /**
     * Compared with "1" on click; null or any other value counts as unpaid.
     */
    private String paid;
    private boolean myPlan;
    private int type;

    public PlanItemView(Context context) {
        this(context, null);
    }

    public PlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (2 * getResources().getDisplayMetrics().density);

        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        timeText.setPadding(0, 0, 0, pad);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        startMark = new TextView(context);
        startMark.setText("起");
        startMark.setTextColor(Color.WHITE);
        startMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        startMark.setBackgroundColor(Color.parseColor("#E94444"));
        startMark.setPadding(pad, 0, pad, 0);
        startMark.setVisibility(GONE);
        addView(startMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));

        // Starts in state 0, the grey 未开始 look, in which clicks are ignored.
        setType(0);
        setOnClickListener(this);
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    /**
     * @param paid "1"为已支付
     */
    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * @param planId 计划id
     * @param index  这一期在计划里的位置，从0开始
     */
    public void setProjectInfo(Context context, String planId, int index) {
        this.context = context;
        this.planId = planId;
        this.index = index;
    }

    /**
     * @param type 0到5，见TYPE_LABELS
     */
    public void setType(int type) {
        this.type = type;
        // A type outside 0 to 5 throws ArrayIndexOutOfBoundsException here, after the field has
        // already been set.
        stateText.setText(TYPE_LABELS[type]);
        setBackgroundColor(TYPE_COLORS[type]);
    }

    /** Kept only: what a click opens follows the paid flag (MyPlanAdapter passes "1" for one's own plans). */
    public void setMyPlan(boolean myPlan) {
        this.myPlan = myPlan;
    }

    public void setStartVisible(boolean visible) {
        // Because the badge is overlaid in a FrameLayout, hiding it does not move the other views.
        startMark.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // A cell not yet started has no scheme to show.
        if (planId == null || type == 0) {
            return;
        }
        // Paid periods open the scheme dialog. Otherwise the purchase page gets the id and index
        // joined by '|', so plan "p7" at index 2 is sent as "p7|2".
        if ("1".equals(paid)) {
            // The dialog is shown through the activity's support fragment manager under a fixed
            // tag.
            ProfitSchemeDialog.newInstance(planId, index)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "ProfitSchemeDialogTag");
        } else {
            // The page reports the paid plan back as "profitid" and "index" (GeneralWebView
            // ypsj2profitpage), which the hosts handle under request 10010.
            IntentRouter.openUrlForResult(context, "projectInfoId", planId + "|" + index,
                    "buyYingliProject.jsp");
        }
    }
}
