package com.solnotix.community.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.ConfirmDialog;

/**
 * The app's message and confirm dialogs. In the forms with a DialogClickListener, the listener
 * runs on the confirm button only; the other button just closes the dialog.
 */
public class DialogUtil {

	public interface DialogClickListener {
		void onClick();
	}

	/** The same callback under the name the live module uses. */
	public interface OnDialogClickListener extends DialogClickListener {
	}

	/**
	 * Title (left out when empty), message, and when showDetail is set a second line of text;
	 * buttons okText (runs listener) and cancelText.
	 */
	public static void showDialog(Context context, String title, String message, boolean showDetail,
			String detail, String okText, String cancelText, DialogClickListener listener) {
		String text = message;
		if (showDetail && !TextUtils.isEmpty(detail)) {
			text = TextUtils.isEmpty(message) ? detail : message + "\n" + detail;
		}
		confirm(context, title, text, okText, cancelText, listener);
	}

	public static void showConfirm(Context context, String title, String message, boolean showDetail,
			String detail, String okText, String cancelText, DialogClickListener listener) {
		showDialog(context, title, message, showDetail, detail, okText, cancelText, listener);
	}

	public static void showDeleteConfirm(Context context, String title, String message, boolean showDetail,
			String detail, String okText, String cancelText, DialogClickListener listener) {
		showDialog(context, title, message, showDetail, detail, okText, cancelText, listener);
	}

	public static void showConfirmDialog(Context context, String title, String message, boolean showDetail,
			String detail, String okText, String cancelText, DialogClickListener listener) {
		showDialog(context, title, message, showDetail, detail, okText, cancelText, listener);
	}

	/** The same dialog with coloured text. */
	public static void showSpannableDialog(Context context, String title, SpannableString message,
			boolean showDetail, SpannableString detail, DialogClickListener listener) {
		SpannableStringBuilder text = new SpannableStringBuilder(message);
		if (showDetail && !TextUtils.isEmpty(detail)) {
			text.append("\n").append(detail);
		}
		confirm(context, title, text, "确定", "取消", listener);
	}

	/**
	 * An HTML message with two buttons, leftText on the left and rightText on the right, each with
	 * its own listener; either closes the dialog.
	 */
	public static void showConfirmDialog(Context context, String htmlMessage, String leftText, String rightText,
			final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
		new AlertDialog.Builder(context)
				.setMessage(Html.fromHtml(htmlMessage))
				.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						leftListener.onClick(((AlertDialog) dialog).getButton(which));
					}
				})
				.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rightListener.onClick(((AlertDialog) dialog).getButton(which));
					}
				})
				.show();
	}

	/** Asks for the login password; the typed text is not passed on. */
	public static void showDialog(Context context, String title, final DialogClickListener listener) {
		EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/** A message with one close button. */
	public static void showDialog(Context context, String title, String message) {
		showAlert(context, title, "确定", message);
	}

	public static void showMessage(Context context, String title, String message) {
		showDialog(context, title, message);
	}

	public static void showMessageDialog(Context context, String title, String message) {
		showDialog(context, title, message);
	}

	public static void showAlert(Context context, String title, String buttonText, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(buttonText, null);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.show();
	}

	/**
	 * ConfirmDialog with okText and cancelText; its confirm routes by okText until the caller sets
	 * its own listener.
	 */
	public static ConfirmDialog showConfirm(Activity activity, String okText, String cancelText, String content) {
		ConfirmDialog dialog = new ConfirmDialog(activity, R.style.MySelectPhotoDialogStyleBottom);
		dialog.showWithButtons(okText, cancelText, content);
		return dialog;
	}

	public static void showChoiceDialog(Context context, int iconId, String title, String message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(context)
				.setIcon(iconId)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.show();
	}

	/** Sizes a dialog that has its own layout to 80% of the screen width, as ConfirmDialog does. */
	public static void styleDialog(Dialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8D);
		dialog.getWindow().setAttributes(lp);
	}

	private static void confirm(Context context, String title, CharSequence message, String okText,
			String cancelText, final DialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick();
					}
				})
				.setNegativeButton(cancelText, null);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.show();
	}
}
