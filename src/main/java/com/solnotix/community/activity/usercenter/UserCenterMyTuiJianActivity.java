/*
 * Lets the user pick a match, write a reason, enter a points amount and publish a recommendation.
 * Picking opens MatchListActivity for a result with request code 100. A reply with result code 1
 * stores the chosen MatchItem and result string in fields and shows them. Submit opens a confirm
 * dialog, and confirming calls publishRecommend, which builds an UploadMatchBet from the stored
 * match and the two text fields. The two middle title tabs only swap the middle background.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.info.MatchListActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.MatchItem;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadMatchBet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ToastUtil;

/**
 * 我的推荐
 */
public class UserCenterMyTuiJianActivity extends BaseActivity {
    private LinearLayout matchSelectLayout;
    private TextView matchTitleText;
    private TextView resultText;
    private EditText reasonEdit;
    private ImageView submitButton;
    private TextView resultCountText;

    private EditText pointsEdit;

    @Override protected void initTitle() {}

    protected void initLayout() {
        setContentView(R.layout.usercenter_my_tuijian);
        initTitleBarWithMiddle(true, true, false, 5.1);
        middleLayout.setBackgroundResource(R.drawable.usercenter_tj_reader);
    }

    @Override
    protected void initViews() {
        initLayout();
        matchTitleText = (TextView) findView(R.id.tv_user_center_tj_ss);
        matchSelectLayout = (LinearLayout) findView(R.id.ll_user_center_tj_ss);
        resultText = (TextView) findView(R.id.tv_usercenter_tj_ss_content);
        reasonEdit = (EditText) findView(R.id.et_my_tj_result_content);
        resultCountText = (TextView) findView(R.id.tv_my_tj_result_counts);
        submitButton = (ImageView) findView(R.id.iv_usercenter_tj_fb);
        pointsEdit = (EditText) findView(R.id.edtCaidou);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        matchSelectLayout.setOnClickListener(this);
    }

    /**
     * onActivityResult fills these and the submit path reads them. matchText and resultValue start
     * empty, so the confirm dialog can open before any match is picked.
     */
    Intent matchIntent = null;
    MatchItem selectedMatch = null;
    String resultValue = "";
    String matchText = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The middle title tabs only change the background image; the content below stays the
            // same.
            case R.id.title_bar_middle_ll_title1:
                middleLayout.setBackgroundResource(R.drawable.usercenter_tj_reader);
                break;
            case R.id.title_bar_middle_ll_title2:
                middleLayout.setBackgroundResource(R.drawable.usercenter_tj_history);
                break;
            case R.id.ll_user_center_tj_ss:
                // 选择比赛
                matchIntent = new Intent(this, MatchListActivity.class);
                matchIntent.putExtra("fromName", "tuijian");
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(matchIntent, 100);
                break;
            case R.id.iv_usercenter_tj_fb:
                //发布
                ToastUtil.showText(mContext, "发布中。。。。。。");
                // The dialog text joins the match and the result; host A and guest B give "AvsB"
                // followed by a space and the result string.
                DialogUtil.showConfirmDialog(mContext, "发布后不可删除或修改请确认后发布", "", true, matchText + " " + resultValue, "确定", "取消", new DialogUtil.DialogClickListener() {
                    @Override
                    public void onClick() {
                        publishRecommend(mContext, selectedMatch);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted. Any other code leaves the earlier selection and text as
        // they were; for code 1, data must carry "matchItem".
        if (requestCode == 100 && resultCode == 1) {
            selectedMatch = (MatchItem) data.getSerializableExtra("matchItem");
            matchText = selectedMatch.getMatchHost() + "vs" + selectedMatch.getMatchGuest();
            resultValue = data.getStringExtra("result");

            matchTitleText.setText(matchText);
            resultText.setText(resultValue);
            resultText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener turns error code 0 into the success dialog, any other code into a failure
     * toast, and a null reply into a server error toast. HTTP-level errors go to showErrorCode
     * instead.
     */
    public void publishRecommend(final Context context, MatchItem item) {
        PersonalCenterManager manager = Requester.createProxyRequester(PersonalCenterManager.class,
                new RequestListener() {
                    @Override
                    public void handlerSuccess(Object o) {
                        TResultSet result = (TResultSet) o;
                        handleResult(result);
                    }

                    @Override
                    public void handlerError(int statusCode) {
                        ToastUtil.showErrorCode(context, statusCode);
                    }

                    public void handleResult(TResultSet tResultSet) {
                        if (tResultSet != null) {
                            // Only error code 0 shows the success dialog; other codes show
                            // a failure message. Its listener finishes this screen.
                            if (tResultSet.getErrCode() == 0) {
                                DialogUtil.showConfirmDialog(context, "", "发布成功", true, "是否继续留在此界面?", "返回", "是", new DialogUtil.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        finish();
                                    }
                                });
                            } else {
                                ToastUtil.showText(context, "发布失败！");
                            }


                        } else {
                            ToastUtil.showText(context, "服务器异常！");
                        }

                    }
                });

        UploadMatchBet upload = new UploadMatchBet();
        // If no match has been picked, nothing is sent and no message appears.
        if (item != null) {
            upload.setMatchID(item.getMatchKey());
            // Both recommendation flags are worked out from the same listKeys of the chosen match.
            upload.setFspfRecommend(item.getFspfFlag(item.getListKeys()));
            upload.setSpfRecommend(item.getSpfFlag(item.getListKeys()));
            upload.setReason(reasonEdit.getText().toString());
            upload.setMoney(pointsEdit.getText().toString());
            upload.setIsExpertUpload("1");

            // The value sent as user token comes from getCookie. An empty value leaves the field
            // unset.
            String userToken = YPanApplication.getInstance().getHWUser().getCookie();
            if (!TextUtils.isEmpty(userToken)) {
                upload.setUserToken(userToken);
            }
            manager._yp_android_publishRecommend(upload);
        }
    }
}
