/*
 * A popup window with cancel and edit buttons, 70% of the screen wide and as tall as its content.
 * The view is inflated and the buttons are wired in the constructor. Each button only forwards to
 * the listener the caller sets, so both listeners must be set before the popup is shown. Pressing
 * back or touching outside the popup dismisses it.
 */
package com.solnotix.community.activity.bbs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solnotix.community.R;

/**
 * 完善红包弹窗
 */
public class EditRedPacketPopup extends PopupWindow {

	private Context context;
	private View contentView;
	private EditListener editListener;
	private CancelListener cancelListener;
	
	public void setEditListener(EditListener editListener) {
		this.editListener = editListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Inflation must come before bindButtons, which looks the buttons up in contentView.
	 */
	public EditRedPacketPopup(Context context) {
		this.context = context;
		initView();
		bindButtons();
	}

	private void bindButtons() {
		Button btn_cancle = (Button) contentView.findViewById(R.id.btn_edit_cancle);
		Button btn_edit = (Button) contentView.findViewById(R.id.btn_edit);
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelListener.onCancel();
			}
		});
		
		btn_edit.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				editListener.onEdit();
			}
		});
	}

	/** 初始化PopupWindow的显示*/
	private void initView() {
		contentView = View.inflate(context, R.layout.layout_edit_redpacket, null);
        setContentView(contentView);

        initWidth();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the layout.
        setHeight((-2));
        contentView.setFocusable(true);
        // Making the popup focusable lets the back key reach the key listener on contentView
        // below.
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(-1342177280);
        setBackgroundDrawable(dw);
        // Back closes the popup and consumes the key; other keys pass through.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // A touch landing outside the window dismisses the popup and is consumed.
        setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
					return true;
				}
				return false;
			}
		});
	}

	private void initWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// For example, a display 1080 px wide gives a popup 756 px wide.
		setWidth((int) (width * 0.7));
	}
	
	public interface CancelListener {
		public void onCancel();
	}
	
	public interface EditListener {
		public void onEdit();
	}
}
