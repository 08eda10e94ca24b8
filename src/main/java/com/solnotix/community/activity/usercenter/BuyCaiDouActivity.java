/*
 * Lets a logged-in user pick or type an amount of 彩豆 to buy, then starts payment through the
 * channel set by the launching intent. initViews reads the payType extra. initData finds the views
 * and builds the preset amount tiles. initTitle then adds a text watcher and fills in the amount
 * from the money extra, so it relies on the views initData found. The edit field holds the amount:
 * tapping a tile writes its value there, and the watcher clears the tile highlight and turns the
 * pay line and buy button on or off. Pressing buy checks the text and the login, then hands the
 * amount to the matching recharge manager.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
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
import com.solnotix.community.activity.recharge.AlipayRechargeManager;
import com.solnotix.community.activity.recharge.WXEntryRechargeManager;
import com.solnotix.community.activity.recharge.YinLianRechargeManager;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ToastUtil;

import java.util.ArrayList;

public class BuyCaiDouActivity extends BaseActivity {

    private EditText            rechargeValueEdit;
    private LinearLayout        valuesLayout1;
    private LinearLayout        valuesLayout2;
    private ArrayList<LinearLayout> valueItems = new ArrayList<>();
    /**
     * Labels and tags by position: the n-th tile collected across both rows (first row, then
     * second) gets the n-th value.
     */
    private String[] valueOptions = {"50", "100", "200", "300", "500", "800", "1000", "2000"};
    private ImageView buyButton;
    private TextView payTextView;
    /**
     * Last amount read by checkAmount; recharge passes this text on to the chosen manager.
     */
    private String    amount    = "0";
    /**
     * Index of the highlighted tile, or -1 when none is highlighted; the text watcher uses it to
     * undo the highlight.
     */
    private int selectedIndex = -1;
    /**
     * Picks the manager in recharge: 0, 1 and 2 choose the WX entry, YinLian and Alipay managers.
     * The default 100 matches none of them, so buying then only runs the amount and login checks.
     */
    private int payType;
    private HWUser user;
    private InputMethodManager inputMethodManager;
    /**
     * Kept as a field, unlike the other two managers, so that onActivityResult can pass the
     * payment result on to it.
     */
    private YinLianRechargeManager yinLianRechargeManager;

    @Override
    protected void initViews() {
        setContentView(R.layout.buycaidou_layout);
        initTitleBarSimple(true, "购买彩豆", false);
        payType = getIntent().getIntExtra("payType", 100);
    }

    @Override
    protected void initData() {
        rechargeValueEdit = (EditText) findViewById(R.id.recharge_value);
        valuesLayout1 = (LinearLayout) findViewById(R.id.values_ll1);
        valuesLayout2 = (LinearLayout) findViewById(R.id.values_ll2);
        buyButton = (ImageView) findViewById(R.id.iv_buy);
        payTextView = (TextView) findViewById(R.id.tv_pay);
        setupValueItems();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // Collects the amount items from both rows and sets up their labels and click handling
    private void setupValueItems() {
        for (int i = 0; i < valuesLayout1.getChildCount(); i++) {
            LinearLayout titleLinear = (LinearLayout) valuesLayout1.getChildAt(i);
            valueItems.add(titleLinear);
        }
        for (int i = 0; i < valuesLayout2.getChildCount(); i++) {
            LinearLayout titleLinear = (LinearLayout) valuesLayout2.getChildAt(i);
            valueItems.add(titleLinear);
        }
        // Each tile's id is set to its index, so a click can record selectedIndex from the tile
        // itself.
        for (int i = 0; i < valueItems.size(); i++) {
            final LinearLayout item = valueItems.get(i);
            final ImageView icon = (ImageView) item.getChildAt(0);
            final TextView label = (TextView) item.getChildAt(1);
            icon.setImageResource(R.drawable.red_caidou);
            label.setText(valueOptions[i]);
            label.setTextColor(Color.RED);
            item.setTag(valueOptions[i]);
            item.setId(i);
            item.setSelected(false);
            if (i != valueItems.size()) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard in case the amount field had focus.
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // A tile that is already highlighted ignores further taps.
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            icon.setImageResource(R.drawable.white_caidou);
                            label.setTextColor(Color.WHITE);
                            // Setting the text fires the watcher, which resets the old tile while
                            // selectedIndex still points at it. The new index is stored only after
                            // that, so the new tile stays highlighted.
                            rechargeValueEdit.setText((String) item.getTag());
                            selectedIndex = item.getId();
                        }
                    }

                });
            }
        }
    }

    /**
     * Returns one tile to the unselected look, with a red icon and a red label.
     */
    private void resetItemSelection(int selectedIndex) {
        LinearLayout item = valueItems.get(selectedIndex);
        item.setSelected(false);
        ImageView icon = (ImageView) item.getChildAt(0);
        TextView label = (TextView) item.getChildAt(1);
        icon.setImageResource(R.drawable.red_caidou);
        label.setTextColor(Color.RED);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitle() {
        rechargeValueEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, whether typed or from a tile, clears the current highlight; on a tile
                // click, the new selection is recorded after this runs.
                if (selectedIndex != -1) {
                    resetItemSelection(selectedIndex);
                    selectedIndex = -1;
                }
                if (s != null) {
                    String amount = s.toString().trim();
                    // The pay line shows and the buy button is marked selected only for non-empty
                    // text that does not start with 0. For example, 50 shows 需支付50元, while 050 or
                    // empty text hides the line.
                    if (!"".equals(amount) && !"0".equals(amount) && !amount.startsWith("0")) {
                        payTextView.setText(Html.fromHtml("需支付<font color='#ff0000'>" + amount + "</font>元"));
                        payTextView.setVisibility(View.VISIBLE);
                        buyButton.setSelected(true);
                    } else {
                        payTextView.setVisibility(View.GONE);
                        buyButton.setSelected(false);
                    }
                }
            }
        });
        buyButton.setOnClickListener(this);
        // Fills in the amount from the money extra, which also runs the watcher once.
        rechargeValueEdit.setText(getIntent().getStringExtra("money"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_buy:
                recharge(payType);
                break;
        }
    }

    // Reads the entered amount and checks that it is at least one
    private boolean checkAmount() {
        // Saves the trimmed text in the amount field for recharge to send.
        amount = rechargeValueEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(this, "请输入兑换个数");
        }else if(Integer.valueOf(amount)<1){
            ToastUtil.show(this, "最少充值一元");
        }else{
            return true;
        }
        return false;
    }

    private void recharge(int payType) {
        if (checkAmount()) {
            // A null user ends the flow here, so no payment manager is created.
            user = YPanApplication.getInstance().checkLoginForResult(mContext);
            if (user != null) {
                if (payType == 0) {
                    WXEntryRechargeManager wxEntryRechargeManager = new WXEntryRechargeManager(this);
                    wxEntryRechargeManager.getDataFromServer((BaseActivity)mContext, amount, false, user);
                }
                if (payType == 1) {
                    yinLianRechargeManager = new YinLianRechargeManager(this);
                    yinLianRechargeManager.getDataFromServer((BaseActivity)mContext, amount, false, user);
                }
                if (payType == 2) {
                    AlipayRechargeManager alipayRechargeManager = new AlipayRechargeManager(this);
                    alipayRechargeManager.getDataFromServer((BaseActivity)mContext, amount, false, user);
                }
            }
        }

    }

    DialogUtil.DialogClickListener payClickListener = new DialogUtil.DialogClickListener() {
        @Override
        public void onClick() {
            recharge(payType);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the YinLian flow keeps its manager, so the result is passed on and the screen
        // closed only after that channel has been started.
        if(yinLianRechargeManager!=null){
            yinLianRechargeManager.doResultBack(this,requestCode,resultCode,data);
            finish();
        }
    }
}
