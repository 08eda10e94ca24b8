/*
 * Lets the user pick how many beans to exchange, either by tapping one of the preset tiles laid
 * out in two rows or by typing a number, and then confirm it. initValueViews gathers the tiles of
 * both rows into valueViews, where each tile's list position doubles as its view id and its tag
 * holds a Boolean selected flag, while selectedIndex points at the current tile. A text watcher
 * drops a preset's selected look once the typed text stops matching it. Tapping the charge icon
 * opens a colored confirmation dialog, and confirming starts SelectRechargeWayActivity with the
 * typed amount. initTitle uses views that initData finds, so initData must run first.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.SpannableUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 彩豆兑换
 */
public class CaiDouRechargeActivity extends BaseActivity {

    private EditText rechargeInput;

    private TextView tipView;

    private LinearLayout valuesLayoutTop;

    private LinearLayout valuesLayoutBottom;

    private ImageView chargeIcon;

    private InputMethodManager inputMethodManager;

    /**
     * Tiles of the top row, then the bottom row, in layout order; a tile's index here is also the
     * id it is given.
     */
    private ArrayList<TextView> valueViews = new ArrayList<TextView>();

    /**
     * Preset labels with the 个 unit; the tile whose index equals this list's size becomes the
     * custom-amount tile.
     */
    private ArrayList<String> valueLabels = new ArrayList<String>();

    private ArrayList<String> pendingValues = new ArrayList<String>();

    private String currentAmount = "0";

    /**
     * Index into valueViews of the last tile picked; it starts at 0 although no tile shows the
     * selected look until one is tapped.
     */
    private int selectedIndex = 0;

    /**
     * 确认按钮
     *
     */
    private void showConfirmDialog(String money) {

        // The typed amount is stripped of its unit and shown twice, as bean count and as yuan, in
        // line with the 1 to 1 rate on the tip line; for example 100个 becomes 100 in both places.
        String m = money;

        // 判断获取到的是哪一个值，去掉最后的 个字
        m = stripUnit(m);

        // LinkedHashMap keeps insertion order, so the colored pieces are joined in the order they
        // are put; a plain HashMap would scramble the sentence.
        LinkedHashMap<String, Integer> titleMap = new LinkedHashMap<String, Integer>();
        titleMap.put("您兑换彩豆数量", getResources().getColor(R.color.gray_666666));
        titleMap.put(m, getResources().getColor(R.color.red_e94444));
        titleMap.put("个,需要", getResources().getColor(R.color.gray_666666));
        SpannableString title = SpannableUtil
                .buildColoredText(titleMap);

        LinkedHashMap<String, Integer> messageMap = new LinkedHashMap<String, Integer>();
        messageMap.put("扣除您余额", getResources().getColor(R.color.gray_666666));
        messageMap.put(m, getResources().getColor(R.color.red_e94444));
        messageMap.put("元!", getResources().getColor(R.color.gray_666666));
        SpannableString message = SpannableUtil
                .buildColoredText(messageMap);

        // confirmListener is handed to the dialog as its click callback.
        DialogUtil.showSpannableDialog(mContext, "提示", title, true,
                message, confirmListener);

    }

    DialogUtil.DialogClickListener confirmListener = new DialogUtil.DialogClickListener() {
        @Override
        public void onClick() {
            // 选择支付方式
            Intent changeIntent = new Intent(CaiDouRechargeActivity.this, SelectRechargeWayActivity.class);
            // The input is read again when the click happens rather than reusing the stripped
            // amount, so the extra carries the trimmed text as it stands then.
            changeIntent.putExtra("money", rechargeInput.getText().toString().trim());
            startActivity(changeIntent);
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.recharge_layout);
        initTitleBarSimple(true, "换彩豆", false);
    }

    @Override
    protected void initData() {

        // Views must be found before showRechargeHint and initValueViews, which both use them.
        rechargeInput = (EditText) findViewById(R.id.recharge_value);
        tipView = (TextView) findViewById(R.id.tv_zhushi);
        valuesLayoutTop = (LinearLayout) findViewById(R.id.values_ll1);
        valuesLayoutBottom = (LinearLayout) findViewById(R.id.values_ll2);
        chargeIcon = (ImageView) findViewById(R.id.iv_chongzhi);
        showRechargeHint();
        initValueViews();

        // Only the tile click handlers use this, and they cannot run before initData has returned.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void showRechargeHint() {
        rechargeInput.setHint("请输入兑换数量");
        tipView.setText(Html
                .fromHtml("<font color=\"#e94444\">1</font><font color=\"#666666\">元兑换</font><font color=\"#e94444\">1</font><font color=\"#666666\">彩豆</font>"));

    }

    private void initValueViews() {

        valueLabels.add("10个");
        valueLabels.add("30个");
        valueLabels.add("50个");
        valueLabels.add("100个");
        valueLabels.add("300个");
        valueLabels.add("500个");

        // Every child of both rows is cast to TextView, so any other kind of child throws
        // ClassCastException.
        for (int i = 0; i < valuesLayoutTop.getChildCount(); i++) {

            TextView view = (TextView) valuesLayoutTop.getChildAt(i);
            valueViews.add(view);

        }

        for (int j = 0; j < valuesLayoutBottom.getChildCount(); j++) {

            TextView view = (TextView) valuesLayoutBottom.getChildAt(j);
            valueViews.add(view);

        }

        for (int i = 0; i < valueViews.size(); i++) {

            TextView view = valueViews.get(i);
            // setId replaces the layout id with the tile's position, so the click handlers can use
            // getId directly as an index into valueViews; every tag starts false, meaning not
            // selected.
            view.setTextColor(Color.parseColor("#ffffffff"));
            view.setTag(false);
            view.setId(i);

            String textlabel;
            // Indices 0 to 5 get a preset label and a preset handler, and index 6, equal to the
            // label count, becomes the custom-amount tile.
            if (i != valueLabels.size()) {
                textlabel = valueLabels.get(i);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 收起软键盘
                        inputMethodManager
                                .hideSoftInputFromWindow(
                                        v.getWindowToken(), 0);

                        TextView view = (TextView) v;
                        // A tile that is already selected skips the reset and reselect, but the
                        // input is still refilled; for example tapping 30个 writes 30.
                        if (!(Boolean) view.getTag()) {
                            resetSelection(selectedIndex);
                            selectValue(view.getId());
                            // selectedIndex changes before setText below, so the watcher compares
                            // the new text with this tile's own label and leaves it selected.
                            selectedIndex = view.getId();
                        }
                        rechargeInput.setText(stripUnit(view.getText()
                                .toString()));

                    }
                });
            } else {
                textlabel = "500";
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rechargeInput.requestFocus();
                        // Clearing the input fires the watcher while selectedIndex still points at
                        // the previous preset, whose text no longer matches, so that tile is reset
                        // there before resetSelection runs.
                        rechargeInput.setText("");
                        rechargeInput.setSelection(rechargeInput.getText()
                                .length());

                        resetSelection(selectedIndex);
                        selectValue(v.getId());
                        selectedIndex = v.getId();

                        // 弹键盘
                        inputMethodManager.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
            view.setText(textlabel);
        }
    }

    /**
     * Restores the normal background and drawables of the tile at selectedIndex and sets its tag
     * back to false.
     */
    private void resetSelection(int index) {
        TextView view = valueViews.get(selectedIndex);
        view.setTextColor(Color.parseColor("#ffffffff"));
        view.setBackgroundResource(R.drawable.usercenter_chongzhi__choose_normal);
        view.setSelected(false);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        view.setTag(false);
    }

    /**
     * Marks the tile at index as chosen through its background, selected state and a true tag, the
     * flag that the click handler and the watcher read.
     */
    private void selectValue(int index) {
        TextView view = valueViews.get(index);
        view.setTextColor(Color.parseColor("#ffffffff"));
        view.setBackgroundResource(R.drawable.usercenter_chongzhi_choose_selected);
        view.setSelected(true);
        view.setTag(true);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initTitle() {

        rechargeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当前输入框中的值
                String currentValue = s.toString();
                // The custom tile's index equals valueLabels.size(), so the check fails and that
                // tile stays selected while the user types; a preset such as 50个 is reset as soon
                // as the text is anything other than 50.
                TextView view = valueViews.get(selectedIndex);
                if (selectedIndex < valueLabels.size()
                        && !currentValue.equals(stripUnit(valueLabels.get(selectedIndex)))) {
                    if ((Boolean) view.getTag()) {
                        resetSelection(selectedIndex);
                    }

                }

            }
        });

        // The icon click arrives in onClick below, which opens the confirmation dialog.
        chargeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_chongzhi:// 确认兑换
                showConfirmDialog(rechargeInput.getText().toString().trim());
                break;

            default:
                break;
        }

    }

    /**
     * 判断获取到的是哪一个值，去掉最后的 个字
     *
     */
    private String stripUnit(String str) {
        // Only the exact preset labels are converted, for example 300个 to 300; any other string,
        // such as a typed 75, is returned unchanged.
        if (str.equals("10个")) {
            str = "10";

        } else if (str.equals("30个")) {
            str = "30";

        } else if (str.equals("30个")) {
            str = "30";

        } else if (str.equals("50个")) {
            str = "50";

        } else if (str.equals("100个")) {
            str = "100";

        } else if (str.equals("300个")) {
            str = "300";

        } else if (str.equals("500个")) {
            str = "500";

        }
        return str;
    }
}
