/*
 * Shows a dialog for picking outcomes of one match, then either saves the pick to the server or
 * opens a web page with it. The header comes from the DataAnalysMatch, and six check boxes are
 * labelled with odds split from two pipe-separated strings. Both buttons encode the boxes as two
 * strings of 0/1 flags joined by "|". When no box is checked, they only show a toast. The save
 * button sends an UploadMatchBet through a MatchManager proxy and reports the outcome by toast.
 * The other button builds a URL under AppConfig.userWebPageUrl and hands it to WebLoader.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.DataAnalysMatch;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadMatchBet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MatchManager;

import java.util.HashMap;
import java.util.Map;

public class BetDialog {

    /**
     * The mat argument supplies the display fields, both odds strings and the match key that both
     * actions send. cookieToken is sent only with the save request.
     */
    public static void showBetDialog(final Context context, final DataAnalysMatch mat, final String cookieToken) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.cun_dan , null);
        ImageView ivDismiss = (ImageView) dialogView.findViewById(R.id.ivDismiss);
        TextView tvDate = (TextView) dialogView.findViewById(R.id.tvDate);
        final ImageView ivHost = (ImageView) dialogView.findViewById(R.id.iv_host);
        final ImageView ivGuest = (ImageView) dialogView.findViewById(R.id.iv_guest);
        final TextView tvHost = (TextView) dialogView.findViewById(R.id.tv_match_host);
        final TextView tvGuest = (TextView) dialogView.findViewById(R.id.tv_match_guest);
        Button btnCunDan = (Button) dialogView.findViewById(R.id.btnCunDan);
        Button btnTouZhu = (Button) dialogView.findViewById(R.id.btnTouZhu);
        // Boxes 0 to 2 belong to the first odds string (fspf) and boxes 3 to 5 to the second
        // (spf). Both click handlers rely on this index split.
        int[] radioIds = new int[]{R.id.ball_0,R.id.ball_1,
                R.id.ball_2, R.id.ball_3, R.id.ball_4, R.id.ball_5};
        final CheckBox[] boxes = new CheckBox[6];
        for(int i=0;i<6;i++){
            boxes[i] = (CheckBox) dialogView.findViewById(radioIds[i]);
        }
        tvDate.setText(mat.getRecommendTime());
        ImageLoader2.loadImage(context, mat.getImgUrlHost(), R.drawable.ic_launcher, ivHost);
        ImageLoader2.loadImage(context,mat.getImgUrlGuest(), R.drawable.ic_launcher,ivGuest);
        tvHost.setText(mat.getMatchHost());
        tvGuest.setText(mat.getMatchGuest());
        // Each odds string must contain at least three "|"-separated parts, or the indexing below
        // throws ArrayIndexOutOfBoundsException. For example, "1.85|3.20|4.10" labels the boxes
        // 胜1.85, 平3.20 and 负4.10.
        String s0[] = mat.getFspfSp().split("\\|");
        String s[] = mat.getSpfSp().split("\\|");
        boxes[0].setText("胜" + s0[0]);
        boxes[1].setText("平" + s0[1]);
        boxes[2].setText("负" + s0[2]);
        boxes[3].setText("胜" + s[0]);
        boxes[4].setText("平" + s[1]);
        boxes[5].setText("负" + s[2]);


        // The listeners below capture this dialog so that they can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogView);
        dialog.show();
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCunDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked box appends "1" and each unchecked box "0", followed by "|". The
                // trailing "|" is cut off afterwards, so checking the first and third boxes gives
                // "1|0|1".
                String str="";
                for(int i=0;i<3;i++){


                    if(boxes[i].isChecked()) {
                        str += "1";
                    } else {
                        str += "0";
                    }
                    str +="|";
                }
                String fspf = str.substring(0, str.length() - 1);
                str = "";
                for(int i=3;i<6;i++) {
                    if(boxes[i].isChecked()) {
                        str += "1";
                    } else {
                        str += "0";
                    }
                    str += "|";
                }
                String spf = str.substring(0, str.length() - 1);
                // The two flag strings are joined only to test for any "1"; fspf and spf are sent
                // separately. For example, "0|0|0" plus "0|0|0" contains no "1", so the toast
                // branch runs.
                str=fspf + spf;

                if (str.contains("1")) {

                    UploadMatchBet up = new UploadMatchBet();
                    up.setMatchID(mat.getMatchKey());

                    up.setFspfRecommend(fspf);
                    up.setSpfRecommend(spf);
                    // "0" marks the upload as not coming from an expert.
                    up.setIsExpertUpload("0");
                    up.setUserToken(cookieToken);
                    // On success the listener receives a TResultSet. errCode 0 shows the saved
                    // toast, while a null result or any other code shows the server-error toast.
                    // Transport errors pass their code to ToastUtil.
                    MatchManager mm = Requester.createProxyRequester(MatchManager.class, new RequestListener() {
                        @Override
                        public void handlerSuccess(Object data) {
                            showResult((TResultSet) data);

                        }

                        @Override
                        public void handlerError(int errorCode) {
                            ToastUtil.showMessage(context,errorCode);
                        }
                        public void showResult(TResultSet rs){
                            if(rs != null && rs.getErrCode() == 0){
                                ToastUtil.showToast(context, "已存单！");
                            } else {
                                ToastUtil.showToast(context, "服务器异常！");
                            }
                        }
                    });
                    mm._yp_android_saveUploadMatchBet(up);
                    // The dialog closes right after the proxy method is called, without waiting
                    // for the listener, so the result toast is the only feedback.
                    dialog.dismiss();
                } else {
                    ToastUtil.showMessage(context,"你尚未选择方案");
                }
            }
        });

        btnTouZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same flag encoding as the save button.
                String str="";
                for(int i=0;i<3;i++){
                    if(boxes[i].isChecked()){
                        str+="1";
                    }else{
                        str+="0";
                    }
                    str+="|";
                }
                String fspf = str.substring(0, str.length() - 1);
                str = "";
                for(int i=3;i<6;i++) {
                    if(boxes[i].isChecked()){
                        str += "1";
                    } else {
                        str += "0";
                    }
                    str+="|";
                }
                String spf = str.substring(0, str.length() - 1);
                str=fspf+spf;
                if(str.contains("1")){
                    Map<String , Object> params = new HashMap<String, Object>();
                    params.put("fspfRecommend", fspf);
                    params.put("spfRecommend", spf);
                    // Here the match key is sent as matchFlag, and expertId is fixed at "0".
                    params.put("matchFlag", mat.getMatchKey());
                    params.put("expertId", "0");
                    // hasInstallCPBao is 1 when the named package is installed on the device and 0
                    // otherwise.
                    if(SignUtil.isPackageInstalled(context,"com.cpbao.lottery")){
                        params.put("hasInstallCPBao", 1);
                    } else {
                        params.put("hasInstallCPBao", 0);
                    }
                    //动态加载参数
                    String reqParam = RequestParams.encodeOtherMap(params);
                    // RequestParams.encodeOtherMap encodes the parameters, and the result is
                    // URI-encoded as the data query value of proxyScheme.jsp.
                    String url = AppConfig.userWebPageUrl +"proxyScheme.jsp?data="+Uri.encode(reqParam);
                    LogUtil.debug("TAG", "URL:" + url);
                    WebLoader.with(context).load(url);
                    dialog.dismiss();
                } else {
                    ToastUtil.showMessage(context,"你尚未选择方案");
                }

            }
        });


    }
}
