/*
 * Shows a full-width popup listing the image folders held in the shared ImageSelection.folders
 * list, with a cover thumbnail, name and image count for each folder. setUp must run before the
 * popup is shown, because it builds the list, its adapter and the popup's size. Tapping a row
 * stores that row's index in ImageSelection.imageCount, hands the folder to the listener and
 * closes the popup. The adapter reads imageCount to mark the selected folder, and it reads folders
 * live, so any change to either shows on the next redraw.
 */
package com.garlatia.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlatia.model.ImageFolderBean;
import com.garlatia.data.ImageSelection;
import com.garlatia.util.ImageFetcher;
import com.solnotix.community.R;

public class FolderPopupWindow extends PopupWindow{

	private Context context;
	private ListView folderListView;
	/**
	 * When this is null, row taps do nothing: the index is not recorded and the popup stays open.
	 */
	private OnFolderSelectedListener listener = null;
	private FolderAdapter adapter;
	private ImageFetcher imageFetcher;
	private View popupView;
	
	public void setUp(final Activity activity, ImageFetcher imageFetcher,OnFolderSelectedListener listener) {
		this.context = activity;
		this.listener = listener;
		final int size = activity.getResources().getDimensionPixelSize(R.dimen.folder_cover_size);
		// This fetcher, sized to the folder cover dimension, loads every row cover and shows
		// empty_photo until each cover arrives.
		this.imageFetcher = new ImageFetcher(activity, size);
		this.imageFetcher.setLoadingImage(R.drawable.empty_photo);
		
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		popupView = inflater.inflate(R.layout.popup_folder_listview, null, false);
		
		folderListView = (ListView) popupView.findViewById(R.id.folder_listview);
		adapter = new FolderAdapter();
		folderListView.setAdapter(adapter);
		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(FolderPopupWindow.this.listener != null){
					// Stored as a position within folders, so getView shows the selected indicator
					// on that one row.
					ImageSelection.imageCount = i;
					FolderPopupWindow.this.listener.onFolderSelected(adapter.getFolder(i));
					dismiss();
				}
			}
		});
				
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Point outPoint = new Point();
		outPoint.set(metrics.widthPixels, metrics.heightPixels);

		setContentView(popupView);
		setWidth(outPoint.x);
		// The height is 0.618 of the screen height, truncated to an int; for example, 1920 px
		// gives 1186.
		setHeight((int)(outPoint.y*0.618));
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_background));
		// With a background drawable set, these let a touch outside the popup dismiss it and let
		// the list take key focus.
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.AnimationPreview);
	}

	public class FolderAdapter extends BaseAdapter {

		class FolderItemHolder {
			ImageView coverImage;
			TextView nameView;
			TextView sizeView;
			TextView pathView;
			ImageView selectedIndicator;
		}
		
		@Override
		public Object getItem(int i) {
			return getFolder(i);
		}

		@Override
		public int getCount() {
			// The count follows the shared list live, so an empty list shows no rows.
			return ImageSelection.folders.size();
		}

		public ImageFolderBean getFolder(int position){
			return ImageSelection.folders.get(position);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FolderItemHolder holder;
			// A recycled row reuses the holder stored in its tag, which avoids repeating
			// findViewById on every bind.
			if (convertView == null) {
				holder = new FolderItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.popup_folder_item,null);

				holder.coverImage = (ImageView) convertView.findViewById(R.id.folder_cover_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.folder_name);
				holder.sizeView = (TextView) convertView.findViewById(R.id.folder_size);
				holder.pathView = (TextView) convertView.findViewById(R.id.folder_path);
				holder.selectedIndicator = (ImageView) convertView.findViewById(R.id.folder_selected_indicator);

				convertView.setTag(holder);
			} else {
				holder = (FolderItemHolder) convertView.getTag();
			}

			final ImageFolderBean folder = getFolder(position);

			imageFetcher.loadImage(folder.getTopImagePath(), holder.coverImage);
			holder.nameView.setText(folder.getFolderName());
			// The count is concatenated into a String, because setText(int) would treat the number
			// as a resource id.
			holder.sizeView.setText(""+folder.getImageCounts());

			// Both branches are needed because recycled rows keep the previous row's state, and
			// INVISIBLE keeps the indicator's space in the layout.
			if (ImageSelection.imageCount == position) {
				holder.selectedIndicator.setVisibility(View.VISIBLE);
			}else {
				holder.selectedIndicator.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
	
	public interface OnFolderSelectedListener {
		void onFolderSelected(ImageFolderBean imageFolder);
	}

}
