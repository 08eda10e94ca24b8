/*
 * Supplies the icons for the share grid, with one cell per entry in shareIcons. Cell positions
 * match SharePopupWindow.shareTo, where 0 is the first icon and 1 the second. getItem and
 * getItemId carry no data, so cells are told apart by position alone.
 */
package com.solnotix.community.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnotix.community.R;

/**
 * @description 微信分享图片适配器
 */
public class ShareAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private static String[] shareNames = { "微信好友", "朋友圈"};

    private int[] shareIcons = new int[] {R.drawable.share_wechat, R.drawable.share_pyq };

    public ShareAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from shareIcons, so adding a platform means adding an icon here and a
        // branch in shareTo.
        return shareIcons.length;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup parent) {
        // A recycled cell is reused as is, and only its icon is reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.share_item, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
        icon.setImageResource(shareIcons[position]);
        return convertView;
    }
}
