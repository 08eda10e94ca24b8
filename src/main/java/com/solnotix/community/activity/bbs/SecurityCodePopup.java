/*
 * Shows a bottom-style popup where the user enters a six-character SMS verification code, with a
 * 60-second resend countdown and an optional progress dialog. Building the popup inflates the
 * layout, schedules the keyboard, wires the buttons and starts the countdown at once, so the
 * resend button stays hidden until the first countdown ends. Tapping resend requests a new code
 * through the BBS requester and restarts the same timer. Showing the popup dims the host Activity
 * window, and every dismiss path cancels the timer and restores the window's opacity. A valid code
 * is passed to the registered OnCodeSubmitListener.
 */
package com.solnotix.community.activity.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.ToastUtil;

public class SecurityCodePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity for the dimming code and a BaseActivity for the code request, because
     * both cast it without a check.
     */
    private Context context;
    private TextView desText;
    private EditText codeInput;
    private InputMethodManager imm;
    private Button getCodeButton;
    private TextView timerText;
    private AlertDialog progressDialog;

    /**
     * One timer is shared by bindViews, the resend click and dismiss, so a restart reuses the same
     * countdown instance.
     */
    private SendCodeTimer timer;
    /**
     * Has to be set through setListener before the user confirms a well-formed code, since onClick
     * calls it directly.
     */
    private OnCodeSubmitListener listener;

    public void setListener(OnCodeSubmitListener listener) {
        this.listener = listener;
    }

    public SecurityCodePopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the width and height are set on the popup below rather
        // than taken from the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_rp_send_message, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An outside touch dismisses through the overridden dismiss, so the timer is cancelled and
        // the background restored there too.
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
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Looked up before showKeyboard because the delayed runnable reads this field.
        codeInput = (EditText) view.findViewById(R.id.et_code);
        showKeyboard();
        bindViews(view);
    }

    private void bindViews(View view) {
        desText = (TextView) view.findViewById(R.id.tv_des);
        ImageView closeBut = (ImageView) view.findViewById(R.id.iv_close);
        getCodeButton = (Button) view.findViewById(R.id.btn_get_securitycode);
        Button okButton = (Button) view.findViewById(R.id.btn_rp_ok);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        closeBut.setOnClickListener(this);
        // 60000 ms total with 1000 ms ticks; started right away, so the timer text is what shows
        // first.
        timer = new SendCodeTimer(60000, 1000);
        getCodeButton.setVisibility(View.GONE);
        timerText.setVisibility(View.VISIBLE);
        timer.start();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims only after the superclass has shown the window, so a failed show leaves the
        // Activity undimmed.
        dimBackground();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops onFinish from later showing the resend button on a popup that is
        // already closed.
        if (timer != null) {
            timer.cancel();
        }
        restoreBackground();
    }


    private void showKeyboard() {
        // Delayed by 200 ms so that focus and the keyboard request run after the popup has had
        // time to appear.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                imm.showSoftInput(codeInput, 0);
            }
        }, 200);
    }

    private void dimBackground() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // Setting alpha to 0.3 on the Activity window fades the whole screen behind the popup;
        // restoreBackground sets it back to 1.
        params.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void restoreBackground() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_get_securitycode:
                // The button is hidden before the request so it can't be pressed again until
                // onFinish shows it.
                getCodeButton.setVisibility(View.GONE);
                timerText.setVisibility(View.VISIBLE);
                requestVerifyCode();
                //重复倒计时
                timer.start();
                break;
            case R.id.btn_rp_ok:
                String code = codeInput.getText().toString().trim();
                // The trimmed text must be exactly six characters: " 123456 " passes, "12345"
                // shows the error toast instead.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    listener.onSubmit(code);
                } else {
                    ToastUtil.showToast(context, "验证码错误");
                }
                break;
        }
    }

    public void hideKeyboard() {
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    }

    public void showProgress(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Custom_Progress);
        View v = View.inflate(context, R.layout.progress_custom, null);
        ImageView spinnerImageView = (ImageView) v.findViewById(R.id.spinnerImageView);
        TextView text = (TextView) v.findViewById(R.id.message);
        text.setText(message);
        // The spinner layout's background has to be an AnimationDrawable, or this cast fails.
        AnimationDrawable spinner = (AnimationDrawable) spinnerImageView.getBackground();
        // An existing dialog is reused; dismissProgress clears the field so the next call builds a
        // fresh one.
        if (progressDialog == null) {
            progressDialog = builder.create();
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        spinner.start();
        // Set after show because the dialog sets up its own content during show and would replace
        // a view set earlier.
        progressDialog.getWindow().setContentView(v);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Only a dialog that is showing is dismissed and cleared; otherwise the field keeps
            // its dialog.
            progressDialog = null;
        }
    }

    public void requestVerifyCode() {
        RequestListener listener = new RequestListener() {
            @Override
            public void handlerSuccess(Object response) {
                TResultSet result = (TResultSet) response;
                showSentResult(result);
            }

            @Override
            public void handlerError(int code) {
                ToastUtil.showErrorCode(context, code);
            }

            public void showSentResult(TResultSet result) {
                // The server's error string is placed inside the sentence that says where the code
                // was sent.
                desText.setText("验证码已下发到您绑定" + result.getErrString() + "的手机号");
                ToastUtil.showToast(context, "验证码已发送到您的手机，请注意查收!");
            }
        };
        // The user token comes from the host BaseActivity; success updates the description and
        // error codes go to a toast.
        Requester.createProxyRequester(BBSManager.class, listener).redPacketVerifyCode(((BaseActivity) context).getUserToken());
    }


    private class SendCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start()} until the countdown is done and {#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {
         * #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division, so 59999 ms left shows as 59 s.
            timerText.setText("倒计时(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Shows the resend button again and hides the countdown text once the 60 seconds end.
            getCodeButton.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
        }
    }

    public interface OnCodeSubmitListener {
        public void onSubmit(String code);
    }

}
