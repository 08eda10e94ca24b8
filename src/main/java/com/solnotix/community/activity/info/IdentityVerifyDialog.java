/*
 * Shows a centred prompt offering an amount of 彩豆 for completing identity verification, using
 * WindowDialog for size and placement. The constructor fixes the size and gravity, blocks closing
 * by outside touch and stores the amount. onCreate inflates the layout, routes all three buttons
 * to this dialog and writes the amount into two views. onClick either just closes the dialog or
 * opens the ID-card screen and then closes it.
 */
package com.solnotix.community.activity.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.usercenter.UserCenterCardIdActivity;

/**
 * 身份验证Dialog
 * 
 */
public class IdentityVerifyDialog extends WindowDialog implements
        OnClickListener {

    private Context context2;
    private String amount;
    private TextView tvStr, tvCaidou, tvDismiss, tvCancel, tvOk;

    public IdentityVerifyDialog(Context context, int theme, String sum) {
        super(context, theme);
        // 0.9 is a fraction of the screen width, so on a 1080-pixel-wide display the dialog is 972
        // pixels wide, and its height follows the content.
        setSize(0.9f, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        context2 = context;
        amount = sum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context2).inflate(
                R.layout.song_caidou, null);
        setContentView(view);
        tvStr = (TextView) view.findViewById(R.id.tvStr);
        tvCaidou = (TextView) view.findViewById(R.id.tvCaidou);
        tvDismiss = (TextView) view.findViewById(R.id.tvDismiss);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvOk = (TextView) view.findViewById(R.id.tvOk);
        tvDismiss.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // Html.fromHtml turns the font tag into a white span that covers only the amount.
        String str = "完善身份验证即送<font color='#ffffff'>" + amount + "</font>彩豆";
        tvStr.setText(Html.fromHtml(str));
        tvCaidou.setText(amount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The dismiss and cancel views share one branch and only close the dialog.
        case R.id.tvDismiss:
        case R.id.tvCancel:
            dismiss();
            break;
        case R.id.tvOk:
            // Confirm starts the ID-card activity from the dialog's own context and then dismisses
            // the dialog.
            Intent intent = new Intent(context2,
                    UserCenterCardIdActivity.class);
            context2.startActivity(intent);
            dismiss();
            break;
        default:
            break;
        }

    }

}
