/*
 * Collects a red packet's total amount, count and audience, checks the amount and count together
 * against tiered limits read from shared preferences, and then either returns the packet to the
 * caller or publishes a post carrying it. The two text watchers share the activity's money, count,
 * send button and warning text, and each reads the other field's current value before its own
 * field changes, so the pair is checked together. The send click branches on the mode passed in
 * the intent. Mode 1 checks the cash balance and returns a RedPacketBean. Mode 3 also checks
 * identity, then opens a security code popup whose submit builds a PublishNote and sends it
 * through a proxy BBSManager, with the popup showing progress until the callback arrives.
 */
package com.solnotix.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.ConfirmDialog;
import com.solnotix.community.activity.bbs.RedPacketBean;
import com.solnotix.community.activity.bbs.SecurityCodePopup;
import com.solnotix.community.activity.bbs.SelectPresonPopup;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.PublishNote;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RedPacketActivity extends BaseActivity {
    /**
     * Last parsed total amount; the money watcher sets it to -1 when the field is empty or holds
     * only ".".
     */
    private double money;
    /**
     * Last parsed packet count; set to -1 when the count field is cleared.
     */
    private int count;
    private RelativeLayout selectPersonLayout;
    private EditText contentInput;
    private Button sendButton;
    private EditText moneyInput;
    private EditText countInput;
    private TextView moneyLabel;
    private TextView personText;
    private TextView warningText;
    private TextView explainText;
    /**
     * Read from the "mode" extra and defaults to 0. Mode 1 returns the packet to the caller, mode
     * 3 publishes it, and any other value only builds the bean on send.
     */
    private int mode;
    /**
     * Prefilled from the "bean" extra, then replaced by a new instance on every send click.
     */
    private RedPacketBean redPacketBean;
    private SecurityCodePopup verifyPopup;
    private String helpUrl = "http://www.community-site.example/wap/helpcenter/hongbaoDescription.jsp";
    /**
     * Used only to run the delayed re-check when the amount equals 1.
     */
    private static Handler handler = new Handler();
    /**
     * Upper amount of each of the four tiers parsed from the preference; index 3 is also the
     * overall maximum used in the hint and the upper-limit check.
     */
    private int[] amountLimits;
    /**
     * Largest count allowed in the tier with the same index in amountLimits.
     */
    private int[] countLimits;
    /**
     * Kept after the first build, so buildPublishNote overwrites the fields of the same object on
     * each publish.
     */
    private PublishNote publishNote;

    public static void start(Context paramContext, int paramInt) {
        Intent localIntent = new Intent(paramContext, RedPacketActivity.class);
        localIntent.putExtra("mode", paramInt);
        paramContext.startActivity(localIntent);
    }

    /**
     * Hands the packet back under the key "RedPacketBean" with result code 200, then closes the
     * screen.
     */
    public void finishWithResult(RedPacketBean paramRedPacketBean) {
        Intent localIntent = new Intent();
        localIntent.putExtra("RedPacketBean", paramRedPacketBean);
        setResult(200, localIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing, so its window is not left attached after the
        // activity is gone.
        if ((this.verifyPopup != null) && (this.verifyPopup.isShowing()))
            this.verifyPopup.dismiss();
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Any returned intent updates the label, whatever the request or result code. The label
        // text is later mapped to a red-packet type, so it must be one of the exact strings
        // checked in buildPublishNote.
        if (paramIntent != null) {
            String str = paramIntent.getStringExtra("person");
            this.personText.setText(str);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.redpacket_share_fragment);
        initTitleBarRight(true, "发红包", false, false);
    }

    @Override
    protected void initData() {
        this.selectPersonLayout = ((RelativeLayout) findViewById(R.id.rl_selsect_per));
        this.contentInput = ((EditText) findViewById(R.id.et_content));
        this.sendButton = ((Button) findViewById(R.id.btn_send));
        this.moneyInput = ((EditText) findViewById(R.id.et_money_amount));
        this.countInput = ((EditText) findViewById(R.id.et_amount));
        this.moneyLabel = ((TextView) findViewById(R.id.tv_money));
        this.personText = ((TextView) findViewById(R.id.tv_per));
        this.moneyLabel = ((TextView) findViewById(R.id.tv_money));
        this.warningText = ((TextView) findViewById(R.id.tv_warning));
        this.explainText = ((TextView) findViewById(R.id.tv_explain));
        // Default audience label; buildPublishNote maps this exact text to red type "0".
        this.personText.setText("所有人");
    }

    @Override
    protected void initListeners() {
        // Uses moneyInput, so it depends on initData having already looked up the views.
        String str1 = SharedPrefs.getString(this.mContext, "redPacketControll");
        this.amountLimits = new int[4];
        this.countLimits = new int[4];
        // When the preference is empty, both limit arrays stay all zero, and every amount of 2 or
        // more then counts as over the upper limit.
        if (!TextUtils.isEmpty(str1)) {
            // Entries are "amount_count" separated by '|'
            String[] arrayOfString = str1.split("\\|");
            for (int i = 0; i < arrayOfString.length; i++) {
                // For example, the entry "100_20" gives amountLimits[i] = 100 and countLimits[i] =
                // 20.
                String[] arrayOfString2 = arrayOfString[i].split("\\_");
                this.amountLimits[i] = Integer.parseInt(arrayOfString2[0]);
                this.countLimits[i] = Integer.parseInt(arrayOfString2[1]);
            }
            LogUtil.log("RedPacketActivity", "红包金额:" + this.amountLimits[3] + "==个数:" + this.countLimits[3]);
        }

        this.moneyInput.setHint("总金额2-" + this.amountLimits[3] + "元之间");
        Intent localIntent = getIntent();
        if (localIntent != null) {
            this.mode = localIntent.getIntExtra("mode", 0);
            this.redPacketBean = ((RedPacketBean) localIntent.getSerializableExtra("bean"));
            if (this.redPacketBean != null) {
                // The count may be stored with a fraction, so it goes through Float and is
                // truncated, so "5.0" becomes 5.
                this.money = Float.parseFloat((this.redPacketBean.getMoney()));
                this.count = ((int) Float.parseFloat(this.redPacketBean.getCount()));
                this.moneyInput.setText(this.redPacketBean.getMoney());
                this.countInput.setText(this.redPacketBean.getCount());
                this.moneyLabel.setText("¥" + this.redPacketBean.getMoney());
                this.personText.setText(this.redPacketBean.getPeople());
                // A prefilled packet already holds a valid pair, so the button starts out enabled.
                this.sendButton.setClickable(true);
                this.sendButton.setSelected(true);
            }
        }
        // Mode 1 only returns the packet to the caller and posts no text, so the content field is
        // hidden.
        if (this.mode == 1) {
            this.contentInput.setVisibility(View.GONE);
            this.sendButton.setText("确定");
        } else {
            this.contentInput.setVisibility(View.VISIBLE);
            this.sendButton.setText("发红包");
        }
    }

    @Override
    protected void initTitle() {
        this.sendButton.setOnClickListener(this);
        this.selectPersonLayout.setOnClickListener(this);
        this.explainText.setOnClickListener(this);
        // Starts disabled; after this only the watchers enable it, once both the amount and the
        // count pass their checks.
        this.sendButton.setClickable(false);
        this.sendButton.setSelected(false);
        this.moneyInput.addTextChangedListener(new RedPacketActivity.MoneyWatcher());
        this.countInput.addTextChangedListener(new RedPacketActivity.CountWatcher());
    }

    @Override
    public void onClick(View paramView) {
        super.onClick(paramView);
        switch (paramView.getId()) {
            case R.id.tv_explain:
                // Opens the red-packet help page in an in-app web view titled with the given text.
                IntentRouter.navigateWithTitle(this.mContext, "Neiqian1", this.helpUrl, "红包说明");
                break;
            case R.id.btn_send:
                HWUser localHWUser = YPanApplication.getInstance().getHWUser();
                double d = Double.parseDouble(localHWUser.getCash());
                // The formatter uses Locale.US so the decimal separator is always '.', which
                // Float.parseFloat below can read. For example, a balance of "8.5" becomes "8.50".
                String str = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(d);;
                LogUtil.log("现金余额：", str);
                String strMoney = this.moneyInput.getText().toString().trim();
                String strcount = this.countInput.getText().toString().trim();
                String strPer = this.personText.getText().toString().trim();
                // Each click rebuilds the bean from the current field texts, so whatever the
                // watchers last accepted is what gets sent or returned.
                this.redPacketBean = new RedPacketBean();
                this.redPacketBean.setPeople(strPer);
                this.redPacketBean.setMoney(strMoney);
                this.redPacketBean.setCount(strcount);
                if (this.mode == 1) {
                    // With a balance of "8.50" and an amount of "10", 8.50 < 10, so the recharge
                    // dialog appears and nothing is returned.
                    if (Float.parseFloat(str) < Float.parseFloat(strMoney))
                        new ConfirmDialog(this, R.style.MySelectPhotoDialogStyleBottom).showWithButtons("去充值", "取消", "您的现金账户余额为" + str + "元,不足支付本次发红包,请充值再继续操作");
                    else
                        finishWithResult(this.redPacketBean);
                    return;
                }

                // Publishing requires completed identity details and enough cash before a
                // verification code is requested.
                if (this.mode == 3) {
                    if ("0".equals(localHWUser.getHasIdentity())) {
                        new ConfirmDialog(this, R.style.MySelectPhotoDialogStyleBottom).showWithButtons("去完善", "稍后", "为了您的账户安全，发红包请先完善身份信息");
                        return;
                    }
                    if (Float.parseFloat(str) < Float.parseFloat(strMoney)) {
                        new ConfirmDialog(this, R.style.MySelectPhotoDialogStyleBottom).showWithButtons("去充值", "取消", "您的现金账户余额为" + str + "元,不足支付本次发红包,请充值再继续操作");
                        return;
                    } else {
                        // The popup is created and stored before publishRedPacket can run, because
                        // that method and its callbacks use verifyPopup for progress and the
                        // keyboard.
                        this.verifyPopup = new SecurityCodePopup(this);
                        this.verifyPopup.requestVerifyCode();
                        this.verifyPopup.setListener(new SecurityCodePopup.OnCodeSubmitListener() {
                            @Override
                            public void onSubmit(final String strCode) {
                                // The code is attached to the bean that this click built, and
                                // buildPublishNote copies it into the note.
                                if (RedPacketActivity.this.redPacketBean != null) {
                                    RedPacketActivity.this.redPacketBean.setVerifyCode(strCode);
                                }
                                RedPacketActivity.this.publishRedPacket();
                            }
                        });
                        this.verifyPopup.showAtLocation((View) findViewById(R.id.llayout_rp_share), Gravity.BOTTOM, 0, 0);
                    }
                }
                // For any mode other than 1 or 3, the click only builds the bean.
                break;
            case R.id.rl_selsect_per:
                // The chosen audience label comes back through onActivityResult.
                startActivityForResult(new Intent(this, SelectPresonPopup.class), 0);
                break;
        }
    }

    /**
     * Called only from the security code submit, so verifyPopup is non-null here.
     */
    private void publishRedPacket() {
        BBSManager bm = Requester.createProxyRequester(BBSManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                TResultSet res = (TResultSet) object;
                handleResult(res);
            }

            @Override
            public void handlerError(int errCode) {
                ToastUtil.showError(mContext, errCode);
                // Stops the progress indicator while leaving the popup open, so the user can
                // submit again.
                RedPacketActivity.this.verifyPopup.dismissProgress();
            }

            public void handleResult(TResultSet result) {
                if (result != null) {
                    // Error code 0 means the post was accepted. The activity then finishes without
                    // setting a result, unlike finishWithResult.
                    if (result.getErrCode() == 0) {
                        ToastUtil.show(RedPacketActivity.this.mContext, "发布成功");
                        RedPacketActivity.this.verifyPopup.hideKeyboard();
                        RedPacketActivity.this.verifyPopup.dismissProgress();
                        RedPacketActivity.this.finish();
                    } else {
                        // On any other code the server's error text is shown and the popup stays
                        // open.
                        ToastUtil.show(RedPacketActivity.this.mContext, result.getErrString());
                        RedPacketActivity.this.verifyPopup.dismissProgress();
                    }
                }
            }
        });
        // The listener is attached when the proxy is created, so the note is built and sent
        // afterwards, and the progress indicator is shown once the request has been issued.
        this.publishNote = buildPublishNote();
        bm._yp_android_bbsPublishWithRedPacket(this.publishNote);
        RedPacketActivity.this.verifyPopup.showProgress("加载中...");
    }

    /**
     * Fills in the token, text, platform and device model every time. The red-packet fields are
     * set only when a bean exists.
     */
    protected PublishNote buildPublishNote() {
        if (this.publishNote == null) {
            this.publishNote = new PublishNote();
        }
        this.publishNote.setUserToken(YPanApplication.getInstance().getHWUser().getUserToken());
        String content = this.contentInput.getText().toString().trim();
        this.publishNote.setLetter(content);
        this.publishNote.setPlat("Android");
        this.publishNote.setPhoneModel(Build.MODEL);
        if (this.redPacketBean != null) {
            this.publishNote.setIsRedPackageNote("1");
            String people = this.redPacketBean.getPeople();
            // An audience label that matches none of the three strings leaves the red type at its
            // previous value.
            if ("所有人".equals(people)) {
                this.publishNote.setRedtype("0");
            } else if ("我关注的".equals(people)) {
                this.publishNote.setRedtype("1");
            } else if ("我的粉丝".equals(people)) {
                this.publishNote.setRedtype("2");
            }
            this.publishNote.setVerifycode(redPacketBean.getVerifyCode());
            this.publishNote.setTotalMoney(redPacketBean.getMoney());
            this.publishNote.setPeopleSize(redPacketBean.getCount());
        }
        return this.publishNote;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean bool;
        // Action 0 is ACTION_DOWN, so the keyboard check runs only once per gesture, at its start.
        if (paramMotionEvent.getAction() == 0) {
            View localView = getCurrentFocus();
            // Only a focused EditText counts. Tapping another field is inside that field's own
            // bounds only if it already has focus, so the keyboard hides before the new field
            // takes focus.
            if (isTouchOutsideEditText(localView, paramMotionEvent)) {
                InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (localInputMethodManager != null)
                    localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
            bool = super.dispatchTouchEvent(paramMotionEvent);
        } else if (getWindow().superDispatchTouchEvent(paramMotionEvent)) {
            bool = true;
        } else {
            bool = onTouchEvent(paramMotionEvent);
        }

        return bool;
    }

    /**
     * Returns true only when the view is an EditText and the event falls outside its on-window
     * rectangle; a null or non-EditText view returns false.
     */
    public boolean isTouchOutsideEditText(View paramView, MotionEvent paramMotionEvent) {
        boolean result = false;

        if ((paramView != null) && ((paramView instanceof EditText))) {
            int[] arrayOfInt = new int[2];
            arrayOfInt[0] = 0;
            arrayOfInt[1] = 0;
            paramView.getLocationInWindow(arrayOfInt);
            int i = arrayOfInt[0];
            int j = arrayOfInt[1];
            int k = j + paramView.getHeight();
            int m = i + paramView.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // a field at (40, 300) sized 200x50 contains only 40 < x < 240 and 300 < y < 350.
            if (!((paramMotionEvent.getX() > i) && (paramMotionEvent.getX() < m) && (paramMotionEvent.getY() > j) && (paramMotionEvent.getY() < k)))
                result = true;
        }
        return result;
    }

    /**
     * Validates the count field as it changes, against the amount read from the money field just
     * before each edit.
     */
    class CountWatcher implements TextWatcher {
        private double moneyValue;

        @Override
        public void afterTextChanged(Editable paramEditable) {

        }

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                      int paramInt3) {
            // Resets the field colour before each edit, so it stays red only if this edit fails a
            // check again.
            RedPacketActivity.this.countInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.text_black));
            String str = RedPacketActivity.this.moneyInput.getText().toString().trim();
            // An empty amount or a lone "." becomes -1, which the range check below treats as out
            // of range.
            if ((str.length() == 0) || (str.equals(".")))
                this.moneyValue = -1.0D;
            else
                this.moneyValue = Double.valueOf(str).doubleValue();
        }

        @Override
        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                  int paramInt3) {
            // While the amount is outside 2 to amountLimits[3], only the count colour changes. The
            // button and warning are left to the money watcher.
            if ((moneyValue < 2.0D) || (moneyValue > RedPacketActivity.this.amountLimits[3]))
                RedPacketActivity.this.countInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.money_red_light));
            else if (paramCharSequence.length() == 0) {
                // An empty count disables sending and hides the warning; the count is not
                // considered an error yet.
                RedPacketActivity.this.count = -1;
                RedPacketActivity.this.sendButton.setClickable(false);
                RedPacketActivity.this.sendButton.setSelected(false);
                RedPacketActivity.this.warningText.setVisibility(View.GONE);
            } else {
                RedPacketActivity.this.count = Integer.parseInt(paramCharSequence.toString().trim());
                if (RedPacketActivity.this.count == 0) {
                    RedPacketActivity.this.warningText.setText("至少需要设置1个红包");
                    disableSend();
                } else if ((moneyValue >= 2.0D) && (moneyValue <= RedPacketActivity.this.amountLimits[0]) && (RedPacketActivity.this.count > RedPacketActivity.this.countLimits[0])) {
                    showMaxWarning(RedPacketActivity.this.countLimits[0]);
                    disableSend();
                } else if ((moneyValue > RedPacketActivity.this.amountLimits[0]) && (moneyValue <= RedPacketActivity.this.amountLimits[1]) && (RedPacketActivity.this.count > RedPacketActivity.this.countLimits[1])) {
                    showMaxWarning(RedPacketActivity.this.countLimits[1]);
                    disableSend();
                } else if ((moneyValue > RedPacketActivity.this.amountLimits[1]) && (moneyValue <= RedPacketActivity.this.amountLimits[2]) && (RedPacketActivity.this.count > RedPacketActivity.this.countLimits[2])) {
                    showMaxWarning(RedPacketActivity.this.countLimits[2]);
                    disableSend();
                } else if (RedPacketActivity.this.count > RedPacketActivity.this.countLimits[3]) {
                    showMaxWarning(RedPacketActivity.this.countLimits[3]);
                    disableSend();
                } else {
                    RedPacketActivity.this.warningText.setVisibility(View.GONE);
                    // Clearing the warning alone is not enough; the button is enabled only if the
                    // amount is also within 2 to amountLimits[3].
                    if ((moneyValue >= 2.0D) && (moneyValue <= RedPacketActivity.this.amountLimits[3])) {
                        RedPacketActivity.this.sendButton.setClickable(true);
                        RedPacketActivity.this.sendButton.setSelected(true);
                    }
                }
            }

        }

        /**
         * Shows the largest count allowed for the amount's tier.
         */
        private void showMaxWarning(int count) {
            RedPacketActivity.this.warningText.setText("该红包总额最多可发" + count + "个红包");
        }

        /**
         * Marks the count red, disables sending and shows whatever warning text was set last.
         */
        private void disableSend() {
            RedPacketActivity.this.countInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.money_red_light));
            RedPacketActivity.this.sendButton.setClickable(false);
            RedPacketActivity.this.sendButton.setSelected(false);
            RedPacketActivity.this.warningText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the amount field as it changes, keeps the yuan label in step with it, and checks
     * the count read just before each edit against the amount's tier.
     */
    class MoneyWatcher implements TextWatcher {
        private int countValue;

        @Override
        public void afterTextChanged(Editable paramEditable) {
            // No leading dot, at most two decimal places
            String str = paramEditable.toString();
            // Editing the Editable here runs the watchers again. For "12.345" the dot is at index
            // 2 and three decimals follow, so delete(5, 6) drops the last digit and leaves
            // "12.34".
            int i = str.indexOf(".");
            if (i == 0)
                paramEditable.clear();
            else if ((i > 0) && (str.length() - i - 1 > 2))
                paramEditable.delete(i + 2 + 1, i + 3 + 1);
        }

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                      int paramInt3) {
            RedPacketActivity.this.moneyInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.text_black));
            String str = RedPacketActivity.this.countInput.getText().toString().trim();
            // An empty count becomes -1, which passes every tier check below and never enables the
            // button.
            if (str.length() == 0)
                this.countValue = -1;
            else
                this.countValue = Integer.parseInt(str);

        }

        @Override
        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                  int paramInt3) {

            // An empty field or a lone "." resets the label, disables sending and hides the
            // warning, without colouring the field.
            if ((paramCharSequence.length() == 0) || (paramCharSequence.toString().trim().equals("."))) {
                RedPacketActivity.this.money = -1.0D;
                RedPacketActivity.this.moneyLabel.setText("¥0.00");
                RedPacketActivity.this.sendButton.setClickable(false);
                RedPacketActivity.this.sendButton.setSelected(false);
                RedPacketActivity.this.warningText.setVisibility(View.GONE);
            } else {
                RedPacketActivity.this.money = Double.valueOf(paramCharSequence.toString().trim());
                // An amount of exactly 1 is marked red and disabled at once, but the warning text
                // waits a second, so typing "1" on the way to "10" or "15" does not flash it.
                if (RedPacketActivity.this.money == 1.0D) {
                    RedPacketActivity.this.moneyLabel.setText("¥0.00");
                    RedPacketActivity.this.moneyInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.money_red_light));
                    RedPacketActivity.this.sendButton.setClickable(false);
                    RedPacketActivity.this.sendButton.setSelected(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check is repeated against the current amount. If it is no longer
                            // 1 by then, the warning is skipped.
                            if (RedPacketActivity.this.money == 1.0D) {
                                RedPacketActivity.this.moneyLabel.setText("¥0.00");
                                RedPacketActivity.this.warningText.setVisibility(View.VISIBLE);
                                RedPacketActivity.this.warningText.setText("总金额下限不能低于2元");
                                RedPacketActivity.this.sendButton.setClickable(false);
                                RedPacketActivity.this.sendButton.setSelected(false);
                            } else {
                                handler.removeCallbacks(this);
                            }
                        }
                    }, 1000L);
                } else if ((RedPacketActivity.this.money >= 0) && (RedPacketActivity.this.money < 2.0D)) {

                    // Amounts from 0 up to, but not including, 2 are rejected at once with the
                    // lower-limit warning.
                    RedPacketActivity.this.moneyLabel.setText("¥0.00");
                    RedPacketActivity.this.moneyInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.money_red_light));
                    RedPacketActivity.this.sendButton.setClickable(false);
                    RedPacketActivity.this.sendButton.setSelected(false);
                    RedPacketActivity.this.warningText.setVisibility(View.VISIBLE);
                    RedPacketActivity.this.warningText.setText("总金额下限不能低于2元");

                } else if (RedPacketActivity.this.money > RedPacketActivity.this.amountLimits[3]) {
                    // Amounts above the overall maximum show the upper-limit warning, using
                    // amountLimits[3].
                    RedPacketActivity.this.moneyLabel.setText("¥0.00");
                    RedPacketActivity.this.moneyInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.money_red_light));
                    RedPacketActivity.this.sendButton.setClickable(false);
                    RedPacketActivity.this.sendButton.setSelected(false);
                    RedPacketActivity.this.warningText.setVisibility(View.VISIBLE);
                    RedPacketActivity.this.warningText.setText("总金额上限" + RedPacketActivity.this.amountLimits[3] + "元");
                } else {
                    // The label shows the parsed double, so "2.50" is displayed as "¥2.5".
                    RedPacketActivity.this.moneyLabel.setText("¥" + RedPacketActivity.this.money);
                    RedPacketActivity.this.warningText.setVisibility(View.GONE);
                    // These are the same tier rules as in CountWatcher, applied with the count
                    // snapshot taken before this edit.
                    if ((RedPacketActivity.this.money >= 2.0D) && (RedPacketActivity.this.money <= RedPacketActivity.this.amountLimits[0]) && (this.countValue > RedPacketActivity.this.countLimits[0])) {
                        showMaxWarning(RedPacketActivity.this.countLimits[0]);
                        disableSend();
                    } else if ((RedPacketActivity.this.money > RedPacketActivity.this.amountLimits[0]) && (RedPacketActivity.this.money <= RedPacketActivity.this.amountLimits[1]) && (this.countValue > RedPacketActivity.this.countLimits[1])) {
                        showMaxWarning(RedPacketActivity.this.countLimits[1]);
                        disableSend();
                    } else if ((RedPacketActivity.this.money > RedPacketActivity.this.amountLimits[1]) && (RedPacketActivity.this.money <= RedPacketActivity.this.amountLimits[2]) && (this.countValue > RedPacketActivity.this.countLimits[2])) {
                        showMaxWarning(RedPacketActivity.this.countLimits[2]);
                        disableSend();
                    } else if (this.countValue > RedPacketActivity.this.countLimits[3]) {
                        showMaxWarning(RedPacketActivity.this.countLimits[3]);
                        disableSend();
                    } else if ((this.countValue > 0) && (this.countValue <= RedPacketActivity.this.countLimits[3])) {
                        RedPacketActivity.this.countInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.text_black));
                        RedPacketActivity.this.sendButton.setClickable(true);
                        RedPacketActivity.this.sendButton.setSelected(true);
                    }
                }
            }
        }

        private void showMaxWarning(int count) {
            RedPacketActivity.this.warningText.setText("该红包总额最多可发" + count + "个红包");
        }

        /**
         * Colours the count field rather than the amount field, because it is the count that
         * exceeds the tier for this amount.
         */
        private void disableSend() {
            RedPacketActivity.this.countInput.setTextColor(RedPacketActivity.this.getResources().getColor(R.color.money_red_light));
            RedPacketActivity.this.warningText.setVisibility(View.VISIBLE);
            RedPacketActivity.this.sendButton.setClickable(false);
            RedPacketActivity.this.sendButton.setSelected(false);
        }
    }
}
