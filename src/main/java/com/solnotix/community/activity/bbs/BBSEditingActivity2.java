/*
 * Lets a logged-in user compose a forum post: text limited to 500 characters, @mentions drawn as
 * inline text images, match tags written into the text as #...#, up to nine pictures and an
 * optional red packet. The pickers for pictures, friends, matches and the red packet report back
 * through onActivityResult under request codes 1, 2, 3 and 4. Those results update the shared
 * state in imagePaths, kanqiuEntities, atNames and atUserTokens. While a red packet is attached,
 * its placeholder picture sits at index 0 of imagePaths, so picture counts and upload sizes
 * subtract one for it. Sending validates the text and, with a red packet, first asks for a
 * verification code. It then uploads the pictures through BatchLoader, and publish turns
 * everything into a PublishNote and sends it.
 */
package com.solnotix.community.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.data.ImageSelection;
import com.garlatia.ui.ImageGridActivity;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.RedPacketActivity;
import com.solnotix.community.activity.info.MatchListActivity;
import com.solnotix.community.adapter.ImageGridAdapter2;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.bean.KanQiuBookEntity;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.MatchItem;
import com.solnotix.community.network.bean.PublishNote;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.AppState;
import com.solnotix.community.util.BatchLoader;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.FaceRelativeLayout;
import com.solnotix.community.view.MyGridView;
import com.solnotix.community.view.TextLengthWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BBSEditingActivity2 extends BaseActivity {
    private RelativeLayout backButtonLayout;
    private EditText editContent;
    private TextView remainCountText;
    private TextView kanqiuText;
    private ImageView atIcon;
    private ImageView faceIcon;
    private ImageView photoIcon;
    private ImageView redPacketIcon;
    private TextView redPacketText;

    private FaceRelativeLayout facePanel;
    private MyGridView imageGrid;
    private ImageGridAdapter2 imageAdapter;
    /**
     * Local paths of the chosen pictures in grid order; initListeners resets it to an empty list.
     * With a red packet attached, its cached placeholder image is at index 0, so it counts toward
     * the nine-picture limit but not toward the uploaded picture count.
     */
    private ArrayList<String> imagePaths = null;
    /**
     * One entry per match tag appended to the text, holding the match key and the exact "#...#"
     * text that the delete and click handlers search for and buildMatchJump sends.
     */
    private ArrayList<KanQiuBookEntity> kanqiuEntities = new ArrayList<KanQiuBookEntity>();
    private HWUser currentUser;
    private InputMethodManager inputMethodManager;
    /**
     * Upper bound on the raw text length accepted by submitContent; set to 500 in initViews,
     * matching the watcher limit and the toast text.
     */
    private int maxLength;

    private Map<String, String> atUserTokens = new TreeMap<String, String>();

    private String targetName;
    private String targetToken;

    private ArrayList<BBSFuns> selectedFuns;

    /**
     * True while a red packet is attached, which is exactly while imagePaths holds its placeholder
     * at index 0; resetAtState clears it.
     */
    private boolean hasRedPacket = false;
    /**
     * Details returned by the red packet page; the verification code is stored on it just before
     * sending.
     */
    private RedPacketBean redPacket;
    private SecurityCodePopup verifyDialog;
    private String contentText;
    /**
     * Reused by buildPublishNote across send attempts, so a field set in an earlier attempt stays
     * unless it is overwritten.
     */
    private PublishNote publishNote;

    protected LinearLayout otherBtnBar;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.bbs_editing_activity);
        maxLength = 500;
    }

    /**
     * Looks up every view that the listeners in initTitle use, so it must have run before that
     * method; the face panel is given the editor to work with.
     */
    @Override
    protected void initData() {
        otherBtnBar = (LinearLayout) findViewById(R.id.ll_bar_other_btn);
        backButtonLayout = (RelativeLayout) findViewById(R.id.title_bar_back_btn_rl);
        editContent = (EditText) findViewById(R.id.et_content);
        remainCountText = (TextView) findViewById(R.id.remain_text_count);
        kanqiuText = (TextView) findViewById(R.id.tv_bbs_edit_kanqiu);
        photoIcon = (ImageView) findViewById(R.id.iv_photo);
        atIcon = (ImageView) findViewById(R.id.iv_at);
        redPacketIcon = (ImageView) findViewById(R.id.iv_hongbao);
        redPacketText = (TextView) findViewById(R.id.tv_red_packet);
        faceIcon = (ImageView) findViewById(R.id.iv_face);
        imageGrid = (MyGridView) findViewById(R.id.gv_imagesContent);
        facePanel = (FaceRelativeLayout) findViewById(R.id.ll_facechoose_panel);
        facePanel.setEditText(editContent);

    }

    /**
     * Wires every click handler plus the editor's touch, key and click behaviour, relying on the
     * views found in initData.
     */
    @Override
    protected void initTitle() {
        backButtonLayout.setOnClickListener(this);
        otherBtnBar.setOnClickListener(this);
        // Keeps remainCountText updated against a 500-character limit as the user types.
        editContent.addTextChangedListener(new TextLengthWatcher(mContext, editContent, 500,
                remainCountText));
        kanqiuText.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        redPacketIcon.setOnClickListener(this);
        atIcon.setOnClickListener(this);
        redPacketText.setOnClickListener(this);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a red packet attached, cell 0 is its placeholder, so tapping it shows a
                // popup to cancel or edit the packet. The popup is centred horizontally over the
                // editor at its vertical midpoint.
                if(position == 0 && hasRedPacket){
                    final EditRedPacketPopup popup = new EditRedPacketPopup(BBSEditingActivity2.this);
                    int[] location = new int[2];
                    editContent.getLocationOnScreen(location);
                    popup.showAtLocation(editContent, Gravity.NO_GRAVITY, location[0]+(editContent
                            .getWidth() - popup.getWidth())/ 2, location[1] + editContent.getHeight() / 2);
                    popup.setCancelListener(new EditRedPacketPopup.CancelListener() {
                        @Override
                        public void onCancel() {
                            // resetAtState removes the placeholder from imagePaths and clears the
                            // stored packet as well as the flag.
                            hasRedPacket = false;
                            resetAtState();
                            popup.dismiss();
                        }
                    });
                    popup.setEditListener(new EditRedPacketPopup.EditListener() {
                        @Override
                        public void onEdit() {
                            popup.dismiss();
                            openRedPacketPage();
                        }
                    });
                } else if(position == imagePaths.size()){
                    if(imagePaths.size() < 9){
                        if (canAddImage())
                            openImagePicker();
                    }
                }
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the soft keyboard are requested after a 500 ms delay rather than immediately,
        // so the editor opens ready for typing.
        editContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                editContent.setFocusableInTouchMode(true);
                editContent.requestFocus();
                inputMethodManager.showSoftInput(editContent, 0);
            }
        }, 500);

        editContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the editor closes the face panel and asks for the keyboard; returning
                // false lets the EditText still handle the touch itself.
                if (facePanel.isPanelShowing()) {
                    facePanel.hidePanel();
                }
                inputMethodManager.showSoftInputFromInputMethod(v.getWindowToken(), 0);
                return false;
            }
        });

        editContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting inside a match tag removes the whole tag and its entity at once.
                // Example: "Hi #AvsB 2:1#" has the tag at 3 with length 10. With the cursor at 13,
                // 13 > 3 and 13 <= 13 hold, so the text becomes "Hi ", the cursor goes to 3 and
                // the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int index = editContent.getSelectionStart();
                        int end = 0;
                        for (int i = 0; i < kanqiuEntities.size(); i++) {

                            // Each search starts from where the previous tag was found, so tags
                            // are matched in the order they were added.
                            end = editContent.getText().toString()
                                    .indexOf(kanqiuEntities.get(i).getResult(), end);
                            if (end != -1) {
                                if (index > end
                                        && index <= end + kanqiuEntities.get(i).getResult().length()) {
                                    StringBuilder str = new StringBuilder();
                                    str.append(editContent.getText().toString());
                                    String newContent = str.substring(0, end)
                                            + str.substring(
                                            end + kanqiuEntities.get(i).getResult().length());

                                    // setText drops all spans, which is why the mention images are
                                    // rebuilt right after.
                                    editContent.setText(newContent);

                                    if(atNames != null) {
                                        applyAtSpans(atNames);
                                    }
                                    // The entity is removed after the text change, and the method
                                    // returns at once, so the loop never continues over the
                                    // shortened list.
                                    kanqiuEntities.remove(i);

                                    editContent.setSelection(end);
                                    return true;
                                }
                                continue;
                            }
                            end += ("#" + kanqiuEntities.get(i).getResult() + "#").length();
                        }

                    }

                }

                return false;
            }
        });

        editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facePanel.hidePanel();
                // A tap inside a match tag moves the cursor to the tag's end, so a tag isn't
                // edited in the middle. Example: a tag at 3 with length 10 and a tap at 5 puts the
                // cursor at 13.
                int index = ((EditText) v).getSelectionStart();

                int end = 0;
                for (int i = 0; i < kanqiuEntities.size(); i++) {

                    end = editContent.getText().toString()
                            .indexOf(kanqiuEntities.get(i).getResult(), end);

                    if (end != -1) {
                        if (index >= end && index <= end + kanqiuEntities.get(i).getResult().length()) {
                            editContent.setSelection(kanqiuEntities.get(i).getResult().length() + end);

                        }

                    } else {
                        end += ("#" + kanqiuEntities.get(i).getResult() + "#").length();
                    }
                }
            }
        });

    }

    /**
     * Requires at least two characters after trimming, and returns false with a message dialog
     * otherwise. With a red packet attached it always passes, so a packet can be sent with empty
     * text.
     */
    protected boolean validateContent() {
        boolean ret = true;
        String str = editContent.getText().toString().trim();
        if ((TextUtils.isEmpty(str) || str.equals("") || str.length() < 2)
                && hasRedPacket == false) {
            DialogUtil.showMessage(mContext, "提示", "发表内容不能少于2个字符！");
            ret = false;
        }
        return ret;
    }

    /**
     * Guards the @, face and match buttons: once the trimmed text reaches 500 characters it shows
     * a toast and returns false, so nothing more is inserted.
     */
    protected boolean checkContentLength() {
        boolean ret = true;
        String str = editContent.getText().toString().trim();
        if (str.length() >= 500) {
            ToastUtil.show(mContext, "你输入的字数已经超过了限制！");
            ret = false;
        }
        return ret;
    }

    @Override
    protected void initListeners() {
        // A null user closes the page at once, before any extras are read.
        currentUser = YPanApplication.getInstance().checkLogin(mContext);
        if (currentUser != null) {
            // A launch carrying both "aTaName" and "aTaToken" extras starts the post with a
            // mention of that user.
            targetName = getIntent().getStringExtra("aTaName");
            targetToken = getIntent().getStringExtra("aTaToken");
            // imagePaths always ends up as an empty list here, so the picker and red packet
            // results can add to it.
            if (imagePaths == null) {
                imagePaths = new ArrayList<String>();
            }
            if (imagePaths != null) {
                imagePaths.clear();
            }

            if (targetName != null && targetToken != null) {
                selectedFuns = new ArrayList<BBSFuns>();
                BBSFuns bbsFuns = new BBSFuns();
                bbsFuns.setName(targetName);
                bbsFuns.setUserToken(targetToken);
                selectedFuns.add(bbsFuns);
                insertAtNames(selectedFuns);

            }
        } else {
            finish();
        }
    }

    /**
     * Detaches the red packet by dropping the placeholder at index 0 and telling the adapter that
     * cell 0 is no longer special. Needs imageAdapter, which exists whenever a red packet has been
     * attached.
     */
    public void resetAtState() {
            if(imagePaths != null && imagePaths.size() > 0) {
                imagePaths.remove(0);
            }
            hasRedPacket = false;
            redPacket = null;
            imageAdapter.setFirstIsAddButton(hasRedPacket);
            imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back_btn_rl:
                if (facePanel.isPanelShowing()) {
                    facePanel.hidePanel();
                }
                // Back asks for confirmation when there is any text or any path, the red packet
                // placeholder included; otherwise it closes directly.
                if (editContent.getText().toString().length() > 0 || (imagePaths != null && imagePaths.size() > 0)) {
                    confirmDiscard();
                } else {
                    finish();
                }
                break;
            case R.id.ll_bar_other_btn:
                if (facePanel.isPanelShowing()) {
                    facePanel.hidePanel();
                }
                // Hides the keyboard before any dialog or upload starts.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (validateContent()) {
                    // With a red packet, sending waits for the verification code: the popup
                    // requests one, and only its submit callback stores the code on the bean and
                    // sends.
                    if(hasRedPacket){
                        verifyDialog = new SecurityCodePopup(BBSEditingActivity2.this);
                        verifyDialog.requestVerifyCode();
                        verifyDialog.setListener(new SecurityCodePopup.OnCodeSubmitListener() {
                            @Override
                            public void onSubmit(String code) {
                                if(redPacket != null){
                                    redPacket.setVerifyCode(code);
                                }
                                submitContent();
                            }
                        });
                        verifyDialog.showAtLocation((View) findViewById(R.id.fl_ll), Gravity.BOTTOM, 0, 0);
                    }else{
                        submitContent();
                    }
                }
                break;
            case R.id.tv_bbs_edit_kanqiu:
                if (checkContentLength()) {
                    if (facePanel.isPanelShowing()) {
                        facePanel.hidePanel();
                    }
                    Intent intent = new Intent(BBSEditingActivity2.this, MatchListActivity.class);
                    intent.putExtra("fromName", "kanqiu");
                    // Request code 3; the result is handled only when the match list returns
                    // result code 1.
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.tv_red_packet:
            case R.id.iv_hongbao:
                if (facePanel.isPanelShowing()) {
                    facePanel.hidePanel();
                }
                // A user whose identity flag is "0" is asked to complete identity details first,
                // and the red packet page isn't opened.
                if("0".equals(currentUser.getHasIdentity())){
                    ConfirmDialog dialog = new ConfirmDialog(this , R.style.MySelectPhotoDialogStyleBottom);
                    dialog.showWithButtons("去完善", "稍后", "为了您的账户安全，发红包请先完善身份信息");
                }else{
                    openRedPacketPage();
                }
                break;
            case R.id.iv_photo:

                if (facePanel.isPanelShowing()) {
                    facePanel.hidePanel();
                }
                if (canAddImage())
                    openImagePicker();

                break;
            case R.id.iv_at:
                if (checkContentLength()) {
                    if (facePanel.isPanelShowing()) {
                        facePanel.hidePanel();
                    }
                    Intent intent = new Intent(mContext, BBSFunsActivity.class);
                    // Request code 2; the chosen users come back inside the "checkedFuns" bundle.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.iv_face:
                // The face button toggles the panel, and showing the panel also hides the
                // keyboard.
                if (checkContentLength()) {
                    if (facePanel.isPanelShowing()) {
                        facePanel.hidePanel();
                    } else {
                        facePanel.showPanel();
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the red packet page in mode 1 under request code 4; an attached packet is passed along
     * as "bean".
     */
    private void openRedPacketPage() {
        Intent intent = new Intent(BBSEditingActivity2.this, RedPacketActivity.class);
        intent.putExtra("mode", 1);
        if(hasRedPacket) {
            intent.putExtra("bean", redPacket);
        }
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void submitContent() {
        // Checks the untrimmed length, while validateContent and the sent letter use trimmed text;
        // more than 500 characters stops here with a toast.
        contentText = editContent.getText().toString();
        if (contentText.length() > maxLength) {
            ToastUtil.show(BBSEditingActivity2.this, "内容不能多于500个字符");
            otherBtnBar.setClickable(true);
            return;

        }
        // 没图片直接发布，如果只有图片和红包 ，也不用上传，直接发布
        if (imagePaths != null && imagePaths.size() > 0) {
            // When paths are held, the list is replaced by the one stored in CacheManager under
            // AppState.IMAGE_LIST_KEY; a null from the cache leads straight to publish.
            imagePaths = CacheManager.getInstance().getObject(AppState.IMAGE_LIST_KEY, ArrayList.class);
        }

        if (imagePaths == null || imagePaths.size() <= 0) {
            publish();
        } else {
            // A single path with a red packet attached is just the placeholder.
            if (imagePaths.size() == 1 && hasRedPacket) {
                publish();
                return;
            }
            showProgress("上传图片中...");
            LogUtil.d("IMAGE", imagePaths.size() + "---");
            BatchLoader loader = new BatchLoader(this);
            loader.setResultListener(uploadCallback);
            // Resets the counter that uploadCallback uses, so every send counts from zero; the red
            // packet flag goes to the loader along with the paths.
            uploadedCount = 0;
            loader.requestStrings(imagePaths, currentUser.getUserToken(), hasRedPacket);
            otherBtnBar.setClickable(true);
        }

    }

    private void publish() {
        // Sends the post through a proxy BBSManager whose listener handles the reply and the
        // progress indicator.
        BBSManager publishManager = Requester.createProxyRequester(BBSManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object o) {
                handleResult((TResultSet) o);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showError(mContext, errorCode);
                hideProgress();
            }

            public void handleResult(TResultSet result) {
                if (result != null) {
                    // On error code 0 the picture list is dropped and the page closes. A nonzero
                    // code shows the server's message and keeps the draft for another try. A null
                    // result shows a failure toast and closes the page.
                    if (result.getErrCode() == 0) {
                        if (imagePaths != null) {
                            imagePaths.clear();
                            imagePaths = null;
                        }
                        ToastUtil.show(BBSEditingActivity2.this.mContext, "发布成功");
                        hideProgress();
                        finish();
                    } else {
                        ToastUtil.show(BBSEditingActivity2.this.mContext, result.getErrString());
                        hideProgress();
                    }
                } else {
                    ToastUtil.show(BBSEditingActivity2.this.mContext, "发送失败");
                    hideProgress();
                    finish();
                }
            }

        });
        // buildPublishNote reads imageUrls, so when there are pictures this runs only after
        // uploadCallback has collected every result.
        publishNote = buildPublishNote();

        publishManager._yp_android_bbsPublishWithRedPacket(publishNote);

        // 转菊花圈
        showProgress("加载中...");
    }

    /**
     * The nine-picture limit counts the red packet placeholder too, since it sits in imagePaths.
     */
    private boolean canAddImage() {
        if (imagePaths != null && imagePaths.size() >= 9) {
            ToastUtil.show(this, "最多9张图片");
            return false;
        }
        return true;
    }

    private void openImagePicker() {
        Intent intent = new Intent(BBSEditingActivity2.this, ImageGridActivity.class);
        // Tells the picker how many paths are already held, placeholder included.
        int selectedNum = imagePaths == null ? 0 : imagePaths.size();
        intent.putExtra("selected_num", selectedNum);
        startActivityForResult(intent, 1);
    }

    int uploadedCount = 0;

    /**
     * Collects upload results into imageUrls and publishes once every real picture is done.
     * Example: three pictures plus a red packet give size 4 - 1 = 3. The results "u1", "u2" and
     * "u3" build "u1|u2|u3", and the third call publishes.
     */
    BatchLoader.ResultListener uploadCallback = new BatchLoader.ResultListener() {
        @Override
        public void onItemLoaded(String resultString, int position, boolean end) {
            // A null result becomes an empty entry, so there is still one entry per result between
            // the separators.
            if (resultString == null)
                resultString = "";
            resultString = resultString.trim();
            uploadedCount++;
            int size = imagePaths.size();
            if(hasRedPacket){
                size --;
            }
            // Results past size are counted but not added to imageUrls.
            if (uploadedCount <= size) {
                if (uploadedCount == 1) {
                    imageUrls = resultString;
                } else {
                    imageUrls += "|" + resultString;
                }
            }
            if (uploadedCount == size) {
                hideProgress();
                publish();
            }
        }

        @Override
        public void onError(int errorCode) {
            // An upload error shows a message and hides the progress; nothing is published.
            ToastUtil.showError(BBSEditingActivity2.this, "请重新上传图片");
            hideProgress();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 1 && resultCode == RESULT_OK) {

            if (hasRoomForImages((ArrayList<String>) ImageSelection.selectedImages)) {
                for (String str : ImageSelection.selectedImages) {
                    imagePaths.add(str.replace("file://", ""));// 缺少..
                                                               // 存在槽点。。验证是否是图片类型。
                }

                if (imagePaths != null) {
                    imageGrid.setVisibility(View.VISIBLE);
                }
                if (imageAdapter == null) {
                    imageAdapter = new ImageGridAdapter2(mContext, imagePaths);
                    imageGrid.setAdapter(imageAdapter);
                } else {
                    imageAdapter.notifyDataSetChanged();
                }
            }

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request code 2: the picked users arrive as a serializable list under "BBSFuns"
            // inside the "checkedFuns" bundle.
            if (data != null) {
                selectedFuns = (ArrayList<BBSFuns>) data.getBundleExtra("checkedFuns").getSerializable(
                        "BBSFuns");
                insertAtNames(selectedFuns);
            }
        } else if (requestCode == 3 && resultCode == 1) {
            // Request code 3 with result code 1 appends the tag "#<host>vs<guest> <result>#" to
            // the end of the text, not at the cursor; host A, guest B and result "2:1" give "#AvsB
            // 2:1#". The full tag text is kept in kanqiuEntities for deletion and for
            // buildMatchJump.
            MatchItem matchItem = (MatchItem) data.getSerializableExtra("matchItem");

            String result = data.getStringExtra("result");
            String matchName = matchItem.getMatchHost() + "vs" + matchItem.getMatchGuest();
            String originContent = editContent.getText().toString();
            String kanqiuContent = "#" + matchName + " " + result + "#";
            editContent.setText(originContent + kanqiuContent);

            // setText dropped the mention spans, so they are applied again.
            if (atNames != null) {
                applyAtSpans(atNames);
            }
            kanqiuEntities.add(new KanQiuBookEntity(matchItem.getMatchKey(), kanqiuContent));

        }else if (requestCode == 4 && data != null
                && resultCode == 200) {
            // Request code 4 with result code 200 always replaces the bean. The placeholder
            // picture is added only on the first attach, at index 0, so the grid shows it first.
            redPacket = (RedPacketBean) data.getSerializableExtra("RedPacketBean");
            if(!hasRedPacket){
                String filePath = copyAssetToCache(mContext,"red_packet_pic.png");
                imagePaths.add(0, filePath);
                LogUtil.i("BBSEditingActivity2", redPacket.getMoney() + "===" + redPacket.getPeople() + "===" + filePath);

                if (imagePaths != null) {
                    imageGrid.setVisibility(View.VISIBLE);
                }
                if (imageAdapter == null) {
                    imageAdapter = new ImageGridAdapter2(BBSEditingActivity2.this, imagePaths);
                } else {
                    imageAdapter.notifyDataSetChanged();
                }
                imageGrid.setAdapter(imageAdapter);
                hasRedPacket = true;
                // Marks cell 0 of the adapter as the red packet once the flag is set.
                imageAdapter.setFirstIsAddButton(hasRedPacket);
            }
        }

    }

    /**
     * Copies an asset into the app cache directory in 1 KB chunks and returns the target path.
     * Both streams are closed in finally blocks. An IOException is only printed, and the path is
     * returned either way.
     */
    public String copyAssetToCache(Context context, String assetName) {
        File file = new File(context.getCacheDir(), assetName);
        try {
            InputStream is = context.getAssets().open(assetName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    // 确认是否有空余位置放数据
    private boolean hasRoomForImages(ArrayList<String> paths) {
        // The count includes the red packet placeholder when one is attached.
        if (imagePaths.size() + paths.size() > 9) {
            ToastUtil.show(mContext, "最多选择9张图片！" + "请重新选择。");
            return false;
        } else {
            return true;
        }
    }

    /**
     * "|"-joined upload results filled by uploadCallback and read by buildPublishNote.
     */
    private String imageUrls = "";
    private String atSpecialJump = "";
    private String atNames = "";
    /**
     * Holds the mention text until it is inserted and is emptied right after.
     */
    private String pendingAtNames = "";

    private void insertAtNames(ArrayList<BBSFuns> list) {
        StringBuffer mAtNames = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            atUserTokens.put("@" + list.get(i).getName(), list.get(i).getUserToken());
        }
        for (int i = 0; i < list.size(); i++) {
            mAtNames.append("@").append(list.get(i).getName()).append(" ");
        }
        atNames = atNames + mAtNames.toString();

        pendingAtNames = pendingAtNames + mAtNames.toString();

        int index = editContent.getSelectionStart();
        editContent.getText().insert(index, pendingAtNames);
        pendingAtNames = "";
        // Both the ASCII "@" and the full-width "＠" count as the typed trigger.
        if (index >= 1 && (editContent.getText().charAt(index - 1) == '@'
                || editContent.getText().charAt(index - 1) == '＠')) {
            // Removes the '@' typed just before the insertion point.
            editContent.getText().replace(index - 1, index, "");
        }
        // Reapplies the image spans over the changed text.
        applyAtSpans(atNames);
    }

    private void applyAtSpans(String atNames) {
        String originContent = String.valueOf(editContent.getText());
        // A trailing "@" or "＠" is left out of the rebuilt text.
        if (originContent.endsWith("@") || originContent.endsWith("＠")) {
            originContent = originContent.substring(0, originContent.length() - 1);
        }
        SpannableString sp = new SpannableString(originContent);

        if (atNames != null) {
            String[] mAtNames = atNames.split(" ");

            if (mAtNames != null && mAtNames.length > 0) {
                for (final String atName : mAtNames) {
                    if (atName != null && atName.trim().length() > 0) {
                        final Bitmap bitmap = createTextBitmap(atName);
                        // Only the first occurrence of each name gets the image, since indexOf
                        // gives both bounds.
                        if (originContent.indexOf(atName) >= 0
                                && originContent.indexOf(atName) + atName.length() <= originContent.length()) {

                            DynamicDrawableSpan imgspan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                                @Override
                                public Drawable getDrawable() {
                                    Drawable drawable = null;
                                    drawable = new BitmapDrawable(getResources(), bitmap);
                                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                    return drawable;
                                }
                            };
                            sp.setSpan(imgspan, originContent.indexOf(atName), originContent.indexOf(atName)
                                    + atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }
                }
            }
        }

        // setTextKeepState replaces the text while keeping the cursor and selection.
        editContent.setTextKeepState(sp);

    }

    /**
     * Draws the text into a bitmap sized to fit it: width from measureText and height from the
     * text bounds, in blue_b8 at DensityUtil.toPx(mContext, 13). Drawing at y = height - bottom
     * puts the glyph tops at 0 and the descenders at the bottom edge.
     */
    private Bitmap createTextBitmap(String string) {
        String targetString = "" + string;
        int line = 1;
        Bitmap bm = null;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.blue_b8));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.toPx(mContext, 13));
        float strWid = paint.measureText(targetString);
        Rect rect = new Rect();
        paint.getTextBounds(targetString, 0, targetString.length(), rect);
        bm = Bitmap.createBitmap((int) strWid, rect.height() * line, Bitmap.Config.ARGB_8888);
        Canvas bmCanvas = new Canvas(bm);
        bmCanvas.drawText(targetString, rect.left, rect.height() - rect.bottom, paint);
        return bm;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the face panel. Otherwise it asks before discarding a draft with text
        // or pictures, and only an empty draft falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (facePanel.isPanelShowing()) {
                facePanel.hidePanel();
                return true;
            }
            if (editContent.getText().toString().length() > 0 || (imagePaths != null && imagePaths.size() > 0)) {
                confirmDiscard();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    private void confirmDiscard() {
        // The listener closes the page without sending.
        DialogUtil.showConfirm(mContext, "提示", "是否取消发布当前内容？", false, "", "确认", "取消",
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    /**
     * Fills the reused PublishNote from the current state. The picture count excludes the
     * placeholder, and when it is zero imageUrls is cleared so no earlier URLs are sent.
     */
    protected PublishNote buildPublishNote(){

        if(publishNote == null) {
            publishNote = new PublishNote();
        }
        publishNote.setUserToken(currentUser.getUserToken());
        String content = editContent.getText().toString().trim();

        publishNote.setLetter(content);



        publishNote.setAtSpecialJump(buildAtSpecialJump());
        if(imagePaths != null) {
            int size = imagePaths.size();
            if(hasRedPacket){
                size --;
            }
            if(size == 0){
                imageUrls = "";
            }
            publishNote.setPostImageNum(size);
            publishNote.setImgPostUrl(imageUrls);
        }
        publishNote.setMatchSpecialJump(buildMatchJump());
        publishNote.setPlat("Android");
        publishNote.setPhoneModel(android.os.Build.MODEL);
        if(redPacket != null){
            publishNote.setIsRedPackageNote("1");
            String peopleSizeStr = redPacket.getPeople();
            if ("所有人".equals(peopleSizeStr)) {
                publishNote.setRedtype("0");
            } else if ("我关注的".equals(peopleSizeStr)) {
                publishNote.setRedtype("1");
            } else if ("我的粉丝".equals(peopleSizeStr)) {
                publishNote.setRedtype("2");
            }
            publishNote.setVerifycode(redPacket.getVerifyCode());
            publishNote.setTotalMoney(redPacket.getMoney());
            publishNote.setPeopleSize(redPacket.getCount());
        }else{
            publishNote.setIsRedPackageNote("0");
        }
        return publishNote;
    }
    private String buildAtSpecialJump(){
        StringBuffer atSpecialJumpTemp = new StringBuffer();
        if (!atNames.equals("")) {
            String[] mAtNames = atNames.split(" ");
            for (int i = 0; i < mAtNames.length; i++) {
                // A name missing from atUserTokens yields null, which StringBuffer appends as the
                // text "null".
                String token = atUserTokens.get(mAtNames[i]);
                if (i == 0) {
                    atSpecialJumpTemp.append(token);
                } else {
                    atSpecialJumpTemp.append("$").append(token);
                }
                atSpecialJumpTemp.append("|").append(mAtNames[i]);
            }
            atSpecialJump = atSpecialJumpTemp.toString();
        }
        return atSpecialJump;
    }
    /**
     * Lists each match tag as "matchKey|#tag#", joined with "$" in the order the tags were added,
     * such as "k1|#AvsB 2:1#$k2|#CvsD 0:0#". It is empty when there are no tags.
     */
    private String buildMatchJump(){
        StringBuffer kanqiuBuffer = new StringBuffer();

        for (int i = 0; i < kanqiuEntities.size(); i++) {
            if (i == 0) {
                kanqiuBuffer.append(kanqiuEntities.get(i).getMatchKey());
            } else {
                kanqiuBuffer.append("$").append(kanqiuEntities.get(i).getMatchKey());
            }
            kanqiuBuffer.append("|").append(kanqiuEntities.get(i).getResult());
        }
        return kanqiuBuffer.toString();
    }
}
