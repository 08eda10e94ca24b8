/*
 * Backs an image grid for choosing up to nine pictures: each path in the list is loaded through an
 * ImageFetcher with a delete button, and while fewer than nine are held an extra last cell shows
 * the add image. Deleting removes the path from the same list and redraws, and each getView stores
 * that list in CacheManager under AppState.IMAGE_PATHS. With setFirstIsAddButton(true) the first
 * cell hides its delete button, and its delete tap calls resetAtState on the hosting
 * BBSEditingActivity2 instead.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlatia.util.ImageFetcher;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.util.AppState;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.DensityUtil;

import java.util.ArrayList;

/**
 * 显示图片的GridView的Adapter
 */
public class ImageGridAdapter2 extends BaseAdapter {
	private ArrayList<String> imagePaths;
	private Context context;
	private ImageFetcher imageLoader;
	//为true时第一张图片不显示删除按钮
	private boolean firstIsAddButton = false;
	
	
	
	/**
	 * @param context
	 * @param imagePaths 要显示的图片List
	 */
	public ImageGridAdapter2(Context context, ArrayList<String> imagePaths) {
		this.imageLoader = new ImageFetcher(context, DensityUtil.dip2px(context, 45.0F));
		this.context = context;
		this.imagePaths = imagePaths;
		// A null list becomes an empty one, which shows just the add cell.
		if(this.imagePaths==null)
			this.imagePaths = new ArrayList<String>();
	}

	/**
	 * 返回图片数量，不足9张时多一个添加按钮
	 */
	@Override
	public int getCount() {
		// Three paths give 4 cells, the last being the add button; nine paths give exactly 9 cells
		// and no add button.
		if(imagePaths != null){
			if(imagePaths.size() < 9)
				return imagePaths.size()+1;
			else
				return imagePaths.size();
		}
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	/**
	 * 显示图片本身，不足9张时末尾显示添加按钮
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder;
		if (convertView == null) {
			holder=new ImageGridHolder();
			convertView = View.inflate(context, R.layout.item_images, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_wisheImages_item);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_bbs_edit_pic_delete);
			convertView.setTag(holder);
		}else{
			holder = (ImageGridHolder) convertView.getTag();
		}
		
		if(imagePaths != null){
			if(imagePaths.size() < 9){	//如果小于9张显示图片本身及添加按钮
				// True for positions 0 to size-1; the single position equal to size is the add
				// cell.
				if(imagePaths.size()-1 >= position){
					if(position == 0 && firstIsAddButton){
						holder.deleteView.setVisibility(View.GONE);
					}else{
						holder.deleteView.setVisibility(View.VISIBLE);
					}
					imageLoader.loadImage(imagePaths.get(position), holder.imageView);
				}else{
					holder.imageView.setImageResource(R.drawable.add_normal);
					holder.deleteView.setVisibility(View.GONE);
				}
			
			}else{	//达到9张只显示图片本身
				imageLoader.loadImage(imagePaths.get(position), holder.imageView);
				if(position == 0 && firstIsAddButton){
					holder.deleteView.setVisibility(View.GONE);
				}else{
					holder.deleteView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		// The position is captured when the cell is bound, so a removal must be followed by
		// notifyDataSetChanged to rebind every cell with its new position. The position 0 branch
		// requires the adapter's context to be a BBSEditingActivity2.
		holder.deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(position == 0 && firstIsAddButton){
					((BBSEditingActivity2)context).resetAtState();
				}else{
					imagePaths.remove(position);
					notifyDataSetChanged();
				}
			}
		});
		
		/**
		 * 存储图片地址list
		 */
		CacheManager.getInstance().put(AppState.IMAGE_PATHS, imagePaths);
		return convertView;
	}
	
	public void setFirstIsAddButton(boolean firstIsAddButton){
		this.firstIsAddButton = firstIsAddButton;
	}
	
	/**
	 * 显示图片的Grid控件
	 */
	static class ImageGridHolder {
		/**
		 * Found once per inflated cell and kept in the cell's tag, so a reused convertView skips
		 * findViewById.
		 */
		ImageView imageView;
		ImageView deleteView;
	}
}
