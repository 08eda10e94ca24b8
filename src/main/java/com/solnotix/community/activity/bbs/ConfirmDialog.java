/*
 * A dialog showing a message with up to two buttons, sized to 80% of the screen width. The setters
 * only store text; onCreate applies it, and Dialog runs onCreate on the first show, so texts must
 * be set beforehand. showWithButtons sets all three texts and a confirm action, then shows the
 * dialog. Pressing OK calls confirmListener and then dismisses; pressing Cancel only dismisses.
 * The confirm action opens UserCenterCardIdActivity or SelectRechargeWayActivity, chosen by the
 * ending of the OK text.
 */
package com.solnotix.community.activity.bbs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.UserCenterCardIdActivity;

/**
 * Dialog组件: 确认后可跳转完善资料页面或充值页面
 */
public class ConfirmDialog extends Dialog {
	/**
	 * Called on OK; it must be set before OK is pressed, which showWithButtons does.
	 */
	private ConfirmListener confirmListener;
	private String cancelText;
	private String okText;
	private String content;
	private Context context;

	public void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_complete);
		adjustWidth();
		Button btnCancle = (Button) findViewById(R.id.btn_cancle);
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		View line = (View) findViewById(R.id.line);
		btnCancle.setText(cancelText);
		btnOk.setText(okText);
		tvContent.setText(content);
		// An empty label hides its button together with the divider line.
		if (TextUtils.isEmpty(cancelText)) {
			btnCancle.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(okText)) {
			btnOk.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmListener.onConfirm();
				ConfirmDialog.this.dismiss();
			}
		});
	}

	private void adjustWidth() {
		Window dialogWindow = this.getWindow();
		Display display = ((WindowManager) this.context
				.getSystemService("window")).getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a display 1080 px wide gives a dialog 864 px wide.
		lp.width = (int) (display.getWidth() * 0.8D);
		dialogWindow.setAttributes(lp);
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The arguments are in the order OK text, cancel text, then message.
	 */
	public void showWithButtons(final String okText, String cancelText, String contents) {
		setCancelText(cancelText);
		setOkText(okText);
		setContent(contents);
		setConfirmListener(new ConfirmListener() {
			@Override
			public void onConfirm() {
				// Only OK texts ending in these two suffixes open a screen; any other OK text just
				// closes the dialog.
				if(okText.endsWith("去完善")){
					Intent intent = new Intent(context, UserCenterCardIdActivity.class);
					context.startActivity(intent);
				}else if(okText.endsWith("去充值")){
					Intent intent = new Intent(context, SelectRechargeWayActivity.class);
					context.startActivity(intent);
				}
			}
		});
		show();
	}

	public static interface ConfirmListener {
		public abstract void onConfirm();
	}
}
