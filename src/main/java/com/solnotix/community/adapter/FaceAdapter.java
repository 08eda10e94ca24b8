/*
 * Feeds an emoji grid from a list of FaceItem, inflating item_face only when no recycled view is
 * given and caching its ImageView in a FaceViewHolder tag. Each cell takes one of three states:
 * the delete icon, a blank cell for an item with an empty name, or the face image with its
 * FaceItem attached as the ImageView's tag.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.util.face.FaceItem;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FaceItem> faces;
	/**
	 * Captured once in the constructor, so getCount keeps reporting the size at construction even
	 * if the list changes later.
	 */
	private int count = 0;

	public FaceAdapter(Context context, List<FaceItem> faces) {
		inflater = LayoutInflater.from(context);
		this.faces = faces;
		this.count = faces.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceItem face= faces.get(position);
		FaceViewHolder holder = null;
		if(null == convertView) {
			holder = new FaceViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.faceImage = (ImageView)convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder)convertView.getTag();
		}
		
		// The delete entry is recognized by its drawable id and shows its icon whatever its name
		// is.
		if(face.getResId() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.faceImage.setImageResource(face.getResId());
		} else if (TextUtils.isEmpty(face.getName())) {
			convertView.setBackgroundDrawable(null);
			holder.faceImage.setImageDrawable(null);
		} else {
			// Tagging the ImageView with its FaceItem lets code holding the view recover which
			// face it shows.
			holder.faceImage.setTag(face);
			holder.faceImage.setImageResource(face.getResId());
		}
		return convertView;
	}

	class FaceViewHolder {
		public ImageView faceImage;
	}

}
