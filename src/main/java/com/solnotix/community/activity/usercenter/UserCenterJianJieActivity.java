/*
 * Loads the user's introduction from the server into an edit box, shows an "n/30" count, and
 * uploads the trimmed text when the title bar's 完成 button is tapped. loadIntro and submitIntro
 * each check the login first and close the screen when there is none. showIntro sets the
 * 30-character limit and attaches the text watcher. The watcher then keeps the count label current
 * and removes a character typed past the limit.
 */
package com.solnotix.community.activity.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.ToastUtil;

/**
 * 用于实现用户个人信息中更多信息——简介界面
 *
 */

public class UserCenterJianJieActivity extends BaseActivity {
	private EditText notesEdit;
	private TextView countText;
	/**
	 * Set by isIntroNotEmpty just before submitIntro sends it.
	 */
	private String introText;
	/**
	 * maxLength stays 0 until showIntro sets it to 30. The watcher that reads it is attached only
	 * there.
	 */
	private int maxLength,currentLength;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_jian_jie);
		initTitleBarRight(true, "简介", true, true);
		// This is the right-hand title button, whose clicks arrive in onClick as
		// title_bar_other_btn.
		otherBtnText.setText("完成");
	}

	@Override
	protected void initData() {
		notesEdit = (EditText) findView(R.id.et_jianjie_notes);
		countText = (TextView) findView(R.id.tv_notes_number);
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initListeners() {
		loadIntro();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_other_btn:
			// isIntroNotEmpty must run first because it fills introText from the edit box.
			if (isIntroNotEmpty())
				submitIntro(introText);

			break;
		}
	}

	// 判断是否输入内容
	private boolean isIntroNotEmpty() {
		boolean isNotEmpty = false;
		introText = notesEdit.getText().toString().trim();
		if (TextUtils.isEmpty(introText)) {
			ToastUtil.showToast(mContext, "请输入简介内容");
		} else {
			isNotEmpty = true;
		}
		return isNotEmpty;
	}

	private void loadIntro() {
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showError(mContext, errorCode);
				hideLoadingAnim();
			}

			// The intro text arrives in errString. A null result leaves the box empty and the
			// watcher unattached.
			public void onResult(TResultSet res) {
				if (res != null) {
					ToastUtil.showToast(mContext, "获取成功");
					showIntro(res.getErrString());
				}
			}

		};
		HWUser user = YPanApplication.getInstance().checkLogin(mContext);
		if (user == null) {
			finish();
			return;
		}
		MineManager proxy = Requester.createProxyRequester(MineManager.class,
				listener);
		proxy.getIntroduce(user.getUserToken());
	}

	protected void showIntro(String errString) {
		// The watcher is removed around setText so the loaded text is not counted or trimmed as
		// typing. Removing it before adding it again also keeps it from being attached twice if
		// showIntro runs again.
		if (!errString.equals("")) {// 判空
			notesEdit.removeTextChangedListener(textWatcher);
			notesEdit.setText(errString);
			notesEdit.addTextChangedListener(textWatcher);
			// For example, a loaded 12-character intro shows "12/30". A longer loaded text is not
			// cut, so 35 characters shows "35/30".
			currentLength = errString.length();
		} else {
			currentLength = 0;
			notesEdit.removeTextChangedListener(textWatcher);
			notesEdit.addTextChangedListener(textWatcher);
		}
		maxLength = 30;
		countText.setText(currentLength + "/" + maxLength);
	}

	private void submitIntro(String introText) {
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showError(mContext, errorCode);
				hideLoadingAnim();
			}

			// Any non-null result counts as done and closes the screen; errCode is not checked.
			public void onResult(TResultSet res) {
				if (res != null) {
					ToastUtil.showToast(mContext, "完成提交");
					finish();
				}
			}

		};
		HWUser user = YPanApplication.getInstance().checkLogin(mContext);
		if (user == null) {
			finish();
			return;
		}
		MineManager proxy = Requester.createProxyRequester(MineManager.class,
				listener);
		proxy.introduce(user.getUserToken(), introText);

	}

	private int selectionStart, selectionEnd;
	private CharSequence	lastText;
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			countText.setText(s.length() + "/" + maxLength);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Saved for afterTextChanged, which compares its length with maxLength.
			lastText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = notesEdit.getSelectionStart();
			selectionEnd = notesEdit.getSelectionEnd();
			// When the limit is exceeded, the character just before the cursor is deleted and the
			// cursor moves back one. For example, a 31st character typed at position 31 is
			// removed, leaving 30 characters with the cursor at 30.
			if (maxLength - lastText.length() < 0) {
				ToastUtil.showToast(mContext, "你输入的字数已经超过了限制！");
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart - 1;
				notesEdit.setText(s);
				notesEdit.setSelection(tempSelection);
			}
			countText.setText(s.length() + "/" + maxLength);
		}
	};
}
