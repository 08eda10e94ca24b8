/*
 * Shows one recommended match with two rows of three win/draw/lose checkboxes, prefilled from a
 * selection string. The user can either save the picks to the server or open a betting web page.
 * onCreate binds the views and calls fillContent, which loads team images, names, time and odds
 * and checks the boxes. getFspfSelection and getSpfSelection turn the two rows back into strings
 * such as 1|0|0. onClick needs at least one checked box, then either calls uploadBet or writes the
 * picks into detail and calls openScheme, and both paths end by dismissing.
 */
package com.solnotix.community.activity.info;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.RecommendMatchDetail;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadMatchBet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MatchManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.RequestParams;
import com.solnotix.community.util.WebLoader;
import com.solnotix.community.util.LogUtil;

/**
 * 提交推荐投注
 * 
 */
public class RecommendBetDialog extends WindowDialog implements OnClickListener {

    private Context context3;
    private RecommendMatchDetail detail;
    private String selection;

    // 标签
    private ImageView closeButton, hostImage, guestImage;// 关闭按钮
    private TextView hostName, guestName, dateView;
    private Button saveButton, betButton;
    /**
     * Indexes 0 to 2 are the fspf row and 3 to 5 the spf row, and the selection strings follow the
     * same order.
     */
    private CheckBox[] checkBoxes;

    public RecommendBetDialog(Context context, int theme,
            RecommendMatchDetail detail, String selection) {
        super(context, theme);
        setSize(0.9f, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        this.context3 = context;
        this.detail = detail;
        this.selection = selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context3).inflate(R.layout.cun_dan,
                null);
        setContentView(view);
        closeButton = (ImageView) view.findViewById(R.id.ivDismiss);
        hostImage = (ImageView) view.findViewById(R.id.iv_host);
        guestImage = (ImageView) view.findViewById(R.id.iv_guest);
        hostName = (TextView) view.findViewById(R.id.tv_match_host);
        guestName = (TextView) view.findViewById(R.id.tv_match_guest);
        saveButton = (Button) view.findViewById(R.id.btnCunDan);
        betButton = (Button) view.findViewById(R.id.btnTouZhu);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        betButton.setOnClickListener(this);
        dateView = (TextView) view.findViewById(R.id.tvDate);
        checkBoxes = new CheckBox[6];
        // The six ids are listed in checkbox order, so checkBoxes[i] matches position i of the
        // selection strings.
        int[] checkBoxIds = new int[] { R.id.ball_0, R.id.ball_1, R.id.ball_2,
                R.id.ball_3, R.id.ball_4, R.id.ball_5 };
        for (int i = 0; i < checkBoxIds.length; i++) {
            checkBoxes[i] = (CheckBox) view.findViewById(checkBoxIds[i]);
        }
        fillContent();
    }

    private void fillContent() {
        ImageLoader2.loadImage(context3, detail.getImgUrlHost(),
                R.drawable.ic_launcher, hostImage);
        ImageLoader2.loadImage(context3, detail.getImgUrlGuest(),
                R.drawable.ic_launcher, guestImage);
        hostName.setText(detail.getMatchHost());
        guestName.setText(detail.getMatchGuest());
        dateView.setText(detail.getRecommendTime());
        // Each odds string is split on a literal bar and needs at least three parts;
        // 1.50|3.20|5.00 labels the row 胜1.50, 平3.20 and 负5.00.
        String[] fspf = detail.getFspfSp().split("\\|");
        String[] spf = detail.getSpfSp().split("\\|");
        checkBoxes[0].setText("胜" + fspf[0]);
        checkBoxes[1].setText("平" + fspf[1]);
        checkBoxes[2].setText("负" + fspf[2]);
        checkBoxes[3].setText("胜" + spf[0]);
        checkBoxes[4].setText("平" + spf[1]);
        checkBoxes[5].setText("负" + spf[2]);

        // selection holds flags in checkbox order; 1|0|0|0|1|0 checks the fspf win and the spf
        // draw, and any part other than 1 leaves its box unchecked.
        String[] items = selection.split("\\|");

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals("1")) {
                checkBoxes[i].setChecked(true);
            } else {
                checkBoxes[i].setChecked(false);
            }
        }
    }

    /**
     * 提交投注
     */
    public void uploadBet(final Context context, RecommendMatchDetail detail) {
        // The server reply shows a toast for success or failure, and both the reply and an error
        // dismiss the dialog.
        MatchManager manager = Requester.createProxyRequester(
                MatchManager.class, new RequestListener() {

                    @Override
                    public void handlerSuccess(Object retObj) {
                        handleResult((TResultSet) retObj);
                    }

                    @Override
                    public void handlerError(int msqid) {
                        dismiss();
                        ToastUtil.showMessage(context, msqid);
                    }

                    public void handleResult(TResultSet resultBean) {
                        if (resultBean != null
                                && resultBean.getErrCode() == 0) {
                            ToastUtil.showToast(context, "已存单！");
                        } else {
                            ToastUtil.showToast(context, "服务器异常！");
                        }
                        dismiss();
                    }
                });
        UploadMatchBet bet = new UploadMatchBet();
        // Nothing is sent when detail is null.
        if (detail != null) {
            bet.setMatchID(detail.getMatchFlag());
            bet.setFspfRecommend(getFspfSelection());
            bet.setSpfRecommend(getSpfSelection());
            // The expert id is sent as text, and the money and reason fields are sent empty.
            bet.setIsExpertUpload("" + detail.getExpertId());
            bet.setMoney("");
            bet.setReason("");
            String token = YPanApplication.getInstance().getHWUser()
                    .getUserToken();
            // The token is attached only when it is non-empty.
            if (!TextUtils.isEmpty(token)) {
                bet.setUserToken(token);
            }
            manager._yp_android_saveUploadMatchBet(bet);
        }
    }

    /**
     * Appends one flag and a bar for each of boxes 0 to 2, then drops the last bar: checked,
     * unchecked, unchecked gives 1|0|0.
     */
    public String getFspfSelection() {
        String selection = "";
        for (int i = 0; i < 3; i++) {
            if (checkBoxes[i].isChecked()) {
                selection += "1";
            } else {
                selection += "0";
            }
            selection += "|";
        }
        return selection.substring(0, selection.length() - 1);
    }

    /**
     * Same as above for boxes 3 to 5.
     */
    public String getSpfSelection() {
        String selection = "";
        for (int i = 3; i < 6; i++) {
            if (checkBoxes[i].isChecked()) {
                selection += "1";
            } else {
                selection += "0";
            }
            selection += "|";
        }
        return selection.substring(0, selection.length() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivDismiss:
            dismiss();
            break;
        case R.id.btnCunDan:
            // Joining both rows gives text such as 0|0|01|0|0, which is only scanned for a 1, so
            // the missing separator between the rows does not matter.
            String s = getFspfSelection() + getSpfSelection();
            if (!s.contains("1")) {
                ToastUtil.showMessage(context3, "你尚未选择方案");
                return;
            }
            uploadBet(context3, detail);
            break;
        case R.id.btnTouZhu:
            String s2 = getFspfSelection() + getSpfSelection();
            if (!s2.contains("1")) {
                ToastUtil.showMessage(context3, "你尚未选择方案");
                return;
            }
            // The picks are written into detail so that the encoded data sent to the page carries
            // them.
            detail.setFspfRecommend(getFspfSelection());
            detail.setSpfRecommend(getSpfSelection());
            /* 打开投注界面 */
            openScheme(detail);
            break;
        }
    }

    /**
     * 打开方案详情投注
     * 
     * @param detail
     */
    private void openScheme(RecommendMatchDetail detail) {
        // RequestParams encodes the detail, and Uri.encode then escapes it for use as the data
        // query parameter.
        String encodeData = RequestParams.encodeRecommendDetail(context3,
                detail);
        String url = AppConfig.userWebPageUrl + "proxyScheme.jsp?data="
                + Uri.encode(encodeData);
        LogUtil.logInfo("TAG", "URL:" + url);
        WebLoader.with(context3).load(url);
        dismiss();
    }

}
