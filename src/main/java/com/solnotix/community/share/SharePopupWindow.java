/*
 * Shows a full-width share panel as a PopupWindow. initView builds the icon grid and the close
 * button. setShareInfo must be called before a cell is tapped, since shareTo reads shareInfo.
 * Tapping cell 0 or 1 picks a platform, the code from getImageUrl picks the content, and the popup
 * then closes. Codes "0" to "3" go through ShareUtil.shareResource with no drawable or with a
 * fixed one, and "4" goes through shareBitmap with the held bitmap.
 */
package com.solnotix.community.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solnotix.community.R;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ShareUtil;

public class SharePopupWindow extends PopupWindow {

    private Context context;
    private ShareInfo shareInfo;

    public SharePopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Must run before the popup is shown, since the constructor sets no content or size.
     */
    public void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_layout,
                null);
        GridView gv = (GridView) inflate.findViewById(R.id.share_gridview);
        gv.setAdapter(new ShareAdapter(context));
        Button close = (Button) inflate.findViewById(R.id.tv_xq_cancle);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(inflate);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 获取焦点后其他地方不可点击
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        gv.setOnItemClickListener(new ShareItemClickListener(this));
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Holds the popup it belongs to so the click can close it after sharing.
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private PopupWindow popup;

        public ShareItemClickListener(PopupWindow popupWindow) {
            this.popup = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            shareTo(position);
            popup.dismiss();
        }
    }

    /**
     * Positions other than 0 and 1 share nothing, though the popup still closes.
     */
    private void shareTo(int position) {
        String string = shareInfo.getImageUrl();
        if (position == 0) {
            shareByType(string, Wechat.NAME);
        } else if (position == 1) {
            shareByType(string, WechatMoments.NAME);
        }
    }

    private void shareByType(String type, String platform) {
        // The type must be non-null, since a switch on a null String throws; a code outside "0" to
        // "4" shares nothing.
        switch (type) {
        case "0":
            // Code "0" passes no share type and no drawable.
            doShare(platform, null, null);
            break;
        case "1":
            doShare(platform, "coupon", R.drawable.askshare1);
            break;
        case "2":
            doShare(platform, "coupon", R.drawable.askshare2);
            break;
        case "3":
            doShare(platform, "coupon", R.drawable.askshare3);
            break;
        case "4":
            LogUtil.info("SharePopupWindow",shareInfo.getImageUrl()+"================"+shareInfo.getImage());
            ShareUtil.getInstance(context).shareBitmap(platform, shareInfo.getTitle(), shareInfo.getText(), shareInfo.getUrl(), "coupon", shareInfo.getImage());
            break;
        }
    }

    /**
     * resourceID is an Integer so that code "0" can pass null.
     */
    private void doShare(String platform, String shareType, Integer resourceID) {
        ShareUtil.getInstance(context).shareResource(platform, shareInfo.getTitle(), shareInfo.getText(), shareInfo.getUrl(), shareType, resourceID);
    }
}
