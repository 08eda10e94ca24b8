/*
 * Lets the user pick a recharge amount from preset buttons or type one, then starts a WeChat or
 * UnionPay recharge for it. initData finds the views, builds the amount buttons and reads payType
 * from the Intent. initTitle then attaches a text watcher to the amount field and a click handler
 * to the recharge image, so it needs the views that initData found. The buttons, the watcher and
 * the click handlers share selectedIndex and each button's Boolean tag, which together mark the
 * one highlighted amount. Tapping recharge validates the typed text, checks login and hands the
 * amount string to the manager that payType chooses.
 */
package com.solnotix.community.activity.recharge;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.ToastUtil;

import java.util.ArrayList;

public class RechargeActivity extends BaseActivity {
    /**
     * Buttons of both rows in layout order; a button's position here equals the id set on it,
     * which the click handlers and the watcher use as an index.
     */
    private ArrayList<TextView> valueViews = new ArrayList<TextView>();
    /**
     * Parallel lists: entry i is the label and the number for preset button i.
     */
    private ArrayList<String> valueTexts = new ArrayList<String>();
    private ArrayList<String> valueNumbers = new ArrayList<String>();
    /**
     * Set by checkAmount from the field's text and read by pay; it stays "0" until the first
     * check.
     */
    private String amount = "0";
    /**
     * Index of the last button selected. It starts at 0 although no button is highlighted yet;
     * that button's tag tells whether it is still highlighted.
     */
    private int selectedIndex = 0;
    private EditText rechargeValueEdit;
    private LinearLayout valuesLayout1;
    private LinearLayout valuesLayout2;
    private ImageView rechargeButton;
    private InputMethodManager inputMethodManager;
    private HWUser user;
    /**
     * 0 starts WeChat and 1 starts UnionPay. It defaults to 100 when the Intent has no extra, and
     * pay starts no payment for any value other than 0 or 1.
     */
    private int payType;

    /**
     * Kept in a field, unlike the WeChat manager, which pay creates locally on each tap.
     */
    YinLianRechargeManager yinLianManager = null;

    @Override
    protected void initViews() {
        setContentView(R.layout.recharge_layout);
        initTitleBarSimple(true, "充值", false);

    }

    @Override
    protected void initData() {
        rechargeValueEdit = (EditText) findViewById(R.id.recharge_value);
        valuesLayout1 = (LinearLayout) findViewById(R.id.values_ll1);
        valuesLayout2 = (LinearLayout) findViewById(R.id.values_ll2);
        rechargeButton = (ImageView) findViewById(R.id.iv_chongzhi);
        initValueButtons();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        payType  = getIntent().getIntExtra("payType",100);

    }

    /**
     * The children of both rows must be TextViews and total at most seven. Indexes 0 to 5 become
     * the presets 10 to 500 and index 6 becomes the free-entry button; a higher index would read
     * past the end of valueTexts.
     */
    private void initValueButtons() {

        valueTexts.add("10元");
        valueTexts.add("30元");
        valueTexts.add("50元");
        valueTexts.add("100元");
        valueTexts.add("300元");
        valueTexts.add("500元");
        valueNumbers.add("10");
        valueNumbers.add("30");
        valueNumbers.add("50");
        valueNumbers.add("100");
        valueNumbers.add("300");
        valueNumbers.add("500");


        // Row one is read first, so its buttons get the lowest indexes.
        for (int i = 0; i < valuesLayout1.getChildCount(); i++) {
            TextView item = (TextView) valuesLayout1.getChildAt(i);
            valueViews.add(item);
        }
        for (int i = 0; i < valuesLayout2.getChildCount(); i++) {
            TextView item = (TextView) valuesLayout2.getChildAt(i);
            valueViews.add(item);
        }
        for (int i = 0; i < valueViews.size(); i++) {
            final TextView btn = valueViews.get(i);
            // 设置默认自身文本颜色
            btn.setTextColor(Color.parseColor("#ffffffff"));
            // 设置默认未选择
            btn.setTag(false);
            // 设置按钮id
            btn.setId(i);
            String text;
            // The slot right after the last preset is the free-entry button: it clears the field
            // and opens the keyboard instead of filling in a number.
            if (i == valueTexts.size()) {
                text = "500";
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rechargeValueEdit.requestFocus();
                        // Clearing the field fires the watcher while selectedIndex still names the
                        // old button, so a highlighted preset is already reset there, before the
                        // explicit reset below.
                        rechargeValueEdit.setText("");
                        rechargeValueEdit.setSelection(rechargeValueEdit.getText().length());
                        resetValueButton(selectedIndex);
                        selectValueButton(v.getId());
                        selectedIndex = v.getId();
                        // Toggles rather than shows, so a keyboard that is already open is closed
                        // by this tap.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } else {
                text = valueTexts.get(i);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A preset needs no typing, so the keyboard is hidden first.
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        boolean selected = (Boolean) v.getTag();
                        // The old button is reset before selectedIndex moves, so only one preset
                        // stays highlighted. Example: with 10 (index 0) selected, tapping 30
                        // resets index 0, highlights index 1 and sets selectedIndex to 1.
                        if (!selected) {
                            resetValueButton(selectedIndex);
                            selectValueButton(v.getId());
                            selectedIndex = v.getId();
                        }
                        // Copies the label's number, for example "10" for "10元". The watcher compares
                        // against that same number, so the preset stays selected after this setText.
                        rechargeValueEdit.setText(valueNumbers.get(v.getId()));

                    }
                });
            }
            btn.setText(text);
        }
    }


    /**
     * 取消当前选中按钮的选中状态
     */
    private void resetValueButton(int id) {

        // Ignores id and resets the button at selectedIndex; every caller passes selectedIndex, so
        // the two are the same. The false tag is what the watcher and the preset handlers read as
        // not selected.
        TextView btn = valueViews.get(selectedIndex);
        btn.setTextColor(Color.parseColor("#ffffffff"));
        btn.setBackgroundResource(R.drawable.usercenter_chongzhi__choose_normal);
        btn.setSelected(false);
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        btn.setTag(false);
    }

    /**
     * 将指定按钮设为选中状态
     */
    private void selectValueButton(int id) {
        // id is the index assigned by setId in initValueButtons.
        TextView btn = valueViews.get(id);
        btn.setTextColor(Color.parseColor("#ffffffff"));
        // The background and setSelected carry the highlight. The text stays white in both states,
        // and the true tag is what the watcher and the click handlers check.
        btn.setBackgroundResource(R.drawable.usercenter_chongzhi_choose_selected);
        btn.setSelected(true);
        // 设置按钮选择状态
        btn.setTag(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitle() {
        // Uses rechargeValueEdit and rechargeButton found in initData, so initData must run first.
        rechargeValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 30 (index 1) selected, typing 305 no longer matches 30, so button
                // 1 is reset. selectedIndex stays 1 and its tag is now false, so typing 30 again
                // does not re-highlight it.
                String inputValue = s.toString();
                TextView selectedValueButton = valueViews.get(selectedIndex);
                // The free-entry slot, past the presets, is never cleared by typing.
                if (selectedIndex < valueNumbers.size() && !inputValue.equals(valueNumbers.get(selectedIndex))) {
                    if ((Boolean) selectedValueButton.getTag()) {
                        resetValueButton(selectedIndex);
                    }
                }
            }
        });

        // The activity itself handles the tap, through onClick below.
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_chongzhi://充值按钮

                pay(payType);
                break;
            default:
                break;
        }
    }

    private void pay(int payType) {
        // Validation runs before the login check, so an empty amount or one below 1 never reaches
        // it.
        if (!checkAmount()) {
            return;
        }
        // Only a non-null user continues; otherwise no payment starts.
        user = YPanApplication.getInstance().checkLoginForResult(mContext);
        if(user != null){
            if (payType == 0) {
                WXEntryRechargeManager wxEntryRechargeManager = new WXEntryRechargeManager(RechargeActivity.this);
                // The amount string is passed as typed; each manager parses it to an int itself.
                wxEntryRechargeManager.getDataFromServer((BaseActivity) mContext, amount, false, user);
            }
            if (payType == 1) {
                yinLianManager = new YinLianRechargeManager(RechargeActivity.this);
                yinLianManager.getDataFromServer((BaseActivity) mContext, amount, false, user);
            }
        }



    }

    private boolean checkAmount() {
        // Stores the text in amount for pay. Example: "0" parses to 0 and is rejected with a
        // toast, while "30" passes. Text that is not a decimal integer within int range makes
        // Integer.valueOf throw NumberFormatException.
        amount = rechargeValueEdit.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(this, "请输入充值金额");
            return false;
        }
        int money = Integer.valueOf(amount);
        if (money < 1) {
            ToastUtil.showToast(this, "最少充值一元");
            return false;
        }
        return true;
    }

}
