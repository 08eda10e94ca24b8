/*
 * Feeds a grid from the HomeDaka list passed in, one home_daka_gvitem cell per entry, showing a
 * thumbnail head image, name and description, and switching the cell's background and badge on the
 * entry's hasBill flag.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.HomeDaka;
import com.solnotix.community.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 首页大咖网格的适配器
 */
public class HomeDakaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeDaka> dakaList;

    public HomeDakaAdapter(Context context, ArrayList<HomeDaka> dakaList) {
        this.context = context;
        this.dakaList = dakaList;
    }

    @Override
	public int getCount() {
		return dakaList.size();
	}

	@Override
	public Object getItem(int position) {
		return dakaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(context,convertView, parent, R.layout.home_daka_gvitem,position);
		HomeDaka daka = dakaList.get(position);
		ImageLoader2.loadThumbnail(context, daka.getImgUrl(), R.drawable.default_head, holder.getImageView(R.id.iv_daka_head));
		holder.setText2(R.id.tv_daka_name, daka.getName());
		holder.setText2(R.id.tv_daka_des, daka.getDes());
		// Constant-first equals lets a null hasBill take the else branch; only "1" shows the bill
		// background and the iv_has_bill badge, anything else shows bg_daka and hides the badge.
		if("1".equals(daka.getHasBill())){
			holder.setImageResource2(R.id.iv_daka_bill,R.drawable.bg_daka_bill);
			holder.getView(R.id.iv_has_bill).setVisibility(View.VISIBLE);
		}else{
			holder.setImageResource2(R.id.iv_daka_bill,R.drawable.bg_daka);
			holder.getView(R.id.iv_has_bill).setVisibility(View.GONE);
		}
		return holder.getConvertView();
	}

    
}
