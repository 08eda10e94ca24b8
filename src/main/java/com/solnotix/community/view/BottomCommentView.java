/*
 * A bottom bar for writing a comment or a reply, built from an inflated layout with a text field,
 * a send button, a face button and a face panel tied to that field. replyTo remembers the item
 * being answered and shows its heading as the hint. The send button checks the trimmed text and,
 * when a submit listener is set, hands it the target and text, then resets the bar. Touching the
 * field closes the face panel and passes the touch on.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnotix.community.R;

public class BottomCommentView extends LinearLayout implements View.OnClickListener,View.OnTouchListener{
	private EditText commentInput;
	private ImageView commentButton;
	private ImageView faceButton;
	
	private FaceRelativeLayout facePanel;
	private OnCommentTouchListener touchListener;
	private String hint = "";
	private Object replyTarget = null;
	private OnCommentSubmitListener commentListener;
	private InputMethodManager inputMethodManager;
	
	public BottomCommentView(Context context) {
		this(context, null);
	}
	
	public BottomCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attaching to this view makes the layout's children its own, which the findViewById calls
		// in initViews rely on.
		LayoutInflater.from(context).inflate(R.layout.layout_comment_bottom, this, true);
		
		initViews();

		inputMethodManager = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE); 
		bindListeners();
	}
	
	private void initViews() {
		View bottomView = findViewById(R.id.bottom_view);
		
		commentInput = (EditText)bottomView.findViewById(R.id.et_content);
		commentButton = (ImageView)bottomView.findViewById(R.id.bt_comment);
		// Keeps the button height at half its measured width, e.g. 80 → 40, checked on every
		// pre-draw; new params only when it differs, since each set lays out and draws again.
		// Returning true lets drawing proceed.
		commentButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				int height = commentButton.getMeasuredWidth() / 2;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)commentButton.getLayoutParams();
				if (params.height != height) {
					params.height = height;
					commentButton.setLayoutParams(params);
				}
				return true;
			}
		});
		
		faceButton = (ImageView)bottomView.findViewById(R.id.bt_face);
		
		facePanel = (FaceRelativeLayout)findViewById(R.id.ll_facechoose_panel);
		facePanel.setEditText(commentInput);
	}



	private void bindListeners() {
		commentButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		commentInput.setOnTouchListener(this);
	}
	
	public OnCommentTouchListener getTouchListener() {
		return touchListener;
	}

	public void setTouchListener(OnCommentTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public OnCommentSubmitListener getCommentListener() {
		return commentListener;
	}

	public void setCommentListener(OnCommentSubmitListener commentListener) {
		this.commentListener = commentListener;
	}

	public void replyTo(Object toCommentItem, String replyHead) {
		// Ignores the call unless both the item and its heading are given, leaving any earlier
		// target in place.
		if(toCommentItem == null || replyHead == null) return ;
		
		replyTarget = toCommentItem;
		// Flag 2 is InputMethodManager.SHOW_FORCED; a toggle shows the keyboard when hidden and
		// hides it when shown.
		inputMethodManager.toggleSoftInput(2,inputMethodManager.HIDE_NOT_ALWAYS);//自动show,获取焦点
		
		hint = replyHead;
		commentInput.setHint(hint);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_face:
			if(facePanel.isPanelShowing()) {
				facePanel.hidePanel();
			} else {
				// Opening the panel hides the keyboard so the two don't stack; closing it leaves
				// the keyboard as it is.
				facePanel.showPanel();
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;

		case R.id.bt_comment:
			String content = commentInput.getText().toString().trim();
			if(TextUtils.isEmpty(content)) {
				Toast.makeText(getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The 150-character limit counts the trimmed text, so 152 characters ending in two
			// spaces pass.
			if(content.length() > 150) {
				Toast.makeText(getContext(), "最多150个字符", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Without a submit listener, the text, target and hint stay as they were.
			if(commentListener != null) {
				commentListener.onCommentSubmit(replyTarget,content);
				replyTarget = null;
				hint = "";
				
				//隐藏面板
				facePanel.hidePanel();
				
				// Toggles rather than hides, so the keyboard closes only if it was showing.
				inputMethodManager.toggleSoftInput(2, 0);//切换软键盘
				commentInput.setText("");
				commentInput.setHint("说点什么……");
			}
			

			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(facePanel.isPanelShowing())
			facePanel.hidePanel();
		
		if(touchListener != null) {
			touchListener.onCommentTouch(v,event);
		}
		// Returns false so the field still handles the touch itself, placing the cursor and taking
		// focus; the listener's own return value is ignored.
		return false;
	}
	
	public interface OnCommentTouchListener {
		public boolean onCommentTouch(View v, MotionEvent event) ;
	}
	
	public interface OnCommentSubmitListener {
		public void onCommentSubmit(Object toItem,String text);
	}
}
