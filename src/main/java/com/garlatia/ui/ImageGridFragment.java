package com.garlatia.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatia.model.ImageFolderBean;
import com.garlatia.data.ImageSelection;
import com.garlatia.ui.listener.OnSelectionCountChangedListener;
import com.garlatia.util.ImageCache;
import com.garlatia.util.ImageFetcher;
import com.garlatia.util.ImageFileUtils;
import com.garlatia.util.Utils;
import com.solnotix.community.R;
import com.solnotix.community.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Grid of images from which the user selects photos or launches the camera.
 */
public class ImageGridFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, FolderPopupWindow.OnFolderSelectedListener, OnSelectionCountChangedListener {

	/**
	 * Selection state lives in static ImageSelection fields shared with the detail and preview
	 * screens. The picker allows at most 9 images minus ImageSelection.preselectedCount.
	 */
	private static final String TAG = "ImageGridFragment";
	private ImageFetcher imageFetcher;
	private int thumbnailSize;
	private int thumbnailSpacing;
	private ImageGridAdapter gridAdapter;
	private TextView folderNameView;
	private FolderPopupWindow folderPopup;
	private Button finishButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		
		// Created before the views so onCreateView can attach it. It reports no items until the
		// column count is known.
		gridAdapter = new ImageGridAdapter(getActivity());

		ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(getActivity(),
				"thumbs");
		// Set memory cache to 25% of mem class
		cacheParams.setMemCacheSizePercent(0.25f);

		// The ImageFetcher takes care of loading images into our ImageView children asynchronously
		imageFetcher = new ImageFetcher(getActivity(), thumbnailSize);
		imageFetcher.setLoadingImage(R.drawable.empty_photo);
		imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_grid_fragment, container, false);

		final GridView gridView = (GridView) v.findViewById(R.id.gridView);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		
		v.findViewById(R.id.back_text).setOnClickListener(this);
		
		finishButton = (Button) v.findViewById(R.id.finish_button);
		// Initial label only. onResume replaces it with the formatted count. With 3 preselected
		// the limit is 9 - 3 = 6.
		finishButton.setText("完成(0/"+(9-ImageSelection.preselectedCount)+")");
		finishButton.setOnClickListener(this);


		folderNameView = (TextView) v.findViewById(R.id.tv_change_folder);
		folderNameView.setOnClickListener(this);

		gridAdapter.setSelectionListener(this);
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Pause fetcher to ensure smoother scrolling when flinging
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// On low-end devices loading continues during a fling. Any other scroll state
					// resumes paused work.
					if (!Utils.isLowEndDevice()) {
						imageFetcher.setPauseWork(true);
					}
				} else {
					imageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		// This listener is used to get the final width of the GridView and then calculate the
		// number of columns and the width of each column. The column width is used to set the
		// height of each view so we get nice square thumbnails.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				// Columns are computed once, from the first layout with a usable width. Example:
				// width 1080, thumbnail 200, spacing 10 gives 1080 / 210 = 5 columns (integer
				// division) and 1080 / 5 - 10 = 206 px per item.
				if (gridAdapter.getColumnCount() == 0) {
					final int numColumns = (int) Math.floor(
							gridView.getWidth() / (thumbnailSize + thumbnailSpacing));
					// Zero while the grid is unmeasured or narrower than one thumbnail. The
					// listener stays registered and retries on the next layout.
					if (numColumns > 0) {
						final int columnWidth = (gridView.getWidth() / numColumns) - thumbnailSpacing;
						// The column count must be set first. setColumnCount does not refresh the
						// grid; the notify inside setItemHeight does.
						gridAdapter.setColumnCount(numColumns);
						gridAdapter.setItemHeight(columnWidth);
						if (Utils.hasJellyBean()) {
							gridView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							gridView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					}
				}
			}
		});

		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Selection may have changed in the detail or preview screen, so cells and the counter are
		// redrawn.
		imageFetcher.setExitTasksEarly(false);
		gridAdapter.notifyDataSetChanged();
		onSelectionCountChanged(ImageSelection.selectedImages.size());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused work is released before tasks are told to exit early, so no task stays waiting.
		imageFetcher.setPauseWork(false);
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
		// The static selection would otherwise outlive this grid.
		ImageSelection.reset();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		if(gridAdapter.getImagePath(position) != null && gridAdapter.getImagePath(position).startsWith("drawable://")) {
			
			if(ImageSelection.selectedImages.size() < (9-ImageSelection.preselectedCount)){
				launchCamera();
			}else {
				Toast.makeText(getActivity(), "已选择"+(9-ImageSelection.preselectedCount) +"张图片", 0).show();
			}
		}else {
			final Intent i = new Intent(getActivity(), ImageDetailActivity.class);
			// id is the index into ImageSelection.allImages, i.e. the position minus the spacer
			// row.
			i.putExtra("extra_image", (int) id);
			if (Utils.hasJellyBean()) {
				ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
			}
			// Request code 4 is the detail screen. RESULT_OK from it ends the picker in
			// onActivityResult.
			startActivityForResult(i,4);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			getActivity().finish();

			break;

		case R.id.finish_button:
			finishWithResult();
			break;
		case R.id.tv_change_folder:
			// Built on first use and reused afterwards. Tapping the folder name again closes it.
			if (folderPopup == null) {
				folderPopup = new FolderPopupWindow();
				folderPopup.setUp(getActivity(), imageFetcher, this);
			}
			if (folderPopup.isShowing()) {
				folderPopup.dismiss();
			} else {
				// Offset from the bottom by the footer height.
				int top = getResources().getDimensionPixelSize(R.dimen.image_grid_footer_size);
				folderPopup.showAtLocation(folderNameView, Gravity.BOTTOM, 10, top);
			}
			break;
		default:
			break;
		}

	}
	
    @Override
    public void onSelectionCountChanged(int count) {
    	
    	// The format takes the selected count, then the limit.
    	String okString = String.format(getResources().getString(R.string.selector_action_done),
                count, (9-ImageSelection.preselectedCount));

        finishButton.setText(okString);
     
    }

	@Override
	public void onFolderSelected(ImageFolderBean folder) {
		// The adapter reads allImages directly, so swapping the list and notifying is enough.
		// Selections from other folders stay in selectedImages.
		ImageSelection.allImages = folder.getImages();
		folderNameView.setText(folder.getFolderName());
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * The main adapter that backs the GridView. This is fairly standard except the number of
	 * columns in the GridView is used to create a fake top row of empty views as we use a
	 * transparent ActionBar and don't want the real top row of images to start off behind the
	 * ActionBar.
	 */
	private class ImageGridAdapter extends BaseAdapter {

		private final Context mContext;
		/**
		 * mNumColumns is also the number of spacer cells in the first row. With 4 columns,
		 * position 4 is image 0.
		 */
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private int headerSize = 0;
		private FrameLayout.LayoutParams itemLayoutParams;
	
		private OnSelectionCountChangedListener selectionListener;
		
		private class ThumbnailHolder{
			public RecyclingImageView image;
			public ImageView checkBox;
		}

		public ImageGridAdapter(Context context) {
			super();
			mContext = context;

			itemLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
			// Calculate the size of an ActionBar.
			TypedValue tv = new TypedValue();
			if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				headerSize = TypedValue.complexToDimensionPixelSize(
						tv.data, context.getResources().getDisplayMetrics());
			}
		}

		@Override
		public int getCount() {
			// Zero until columns are known. After that it is all images plus one spacer row, e.g.
			// 10 images and 4 columns gives 14.
			return (mNumColumns == 0) ? 0 : ImageSelection.allImages.size() + mNumColumns;
		}

		public String getImagePath(int position){
			return (position < mNumColumns) ? null : ImageSelection.allImages.get(position-mNumColumns);
		}
		
		@Override
		public Object getItem(int i) {
			return getImagePath(i);
		}

		@Override
		public long getItemId(int i) {
			return i < mNumColumns ? 0 : i - mNumColumns;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two types of views, the normal ImageView and the top row of empty views
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Spacers get their own type so a plain spacer View is never handed back as a
			// thumbnail without a holder tag.
			return (position < mNumColumns) ? 1 : 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup container) {


			// First check if this is the top row
			if (position < mNumColumns) {
				if (convertView == null) {
					convertView = new View(mContext);
				}
				// Set empty view with height of ActionBar
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerSize));
				return convertView;
			}

			// Now handle the main ImageView thumbnails
			final ThumbnailHolder holder;
			if (convertView == null) { // if it's not recycled, instantiate and initialize
				holder = new ThumbnailHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid,null);
					
				holder.image = (RecyclingImageView) convertView.findViewById(R.id.image);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

				holder.image.setLayoutParams(itemLayoutParams);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.checkImg);
				convertView.setTag(holder);
	
			} else { // Otherwise re-use the converted view
				holder = (ThumbnailHolder)convertView.getTag();
			}

			// Check the height matches our calculated column width
			if (holder.image.getLayoutParams().height != mItemHeight) {
				holder.image.setLayoutParams(itemLayoutParams);
			}

			// Finally load the image asynchronously into the ImageView, this also takes care of
			// setting a placeholder image while the background thread runs
			imageFetcher.loadImage(ImageSelection.allImages.get(position - mNumColumns), holder.image);

			
			// Toggle the selection of this image when its check box is tapped
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is replaced on every bind because it captures this position and
					// holder. Adding is refused at the limit; removal is always allowed. The count
					// listener hears the new size either way.
					if (!ImageSelection.selectedImages.contains(getImagePath(position))) {
						if(ImageSelection.selectedImages.size()<(9-ImageSelection.preselectedCount) ){
							ImageSelection.selectedImages.add(getImagePath(position));
							holder.checkBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
						}else {
							ToastUtil.showToast(getActivity(), "选择图片数量已达上限");
						}
					} else {
						ImageSelection.selectedImages.remove(getImagePath(position));
						holder.checkBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
					}

					if (selectionListener != null) {
						selectionListener.onSelectionCountChanged(ImageSelection.selectedImages.size());
					}
				}
			});
			
			// The camera tile has no checkbox.
			if(ImageSelection.allImages.get(position-mNumColumns).startsWith("drawable://")) {
				holder.checkBox.setVisibility(View.GONE);
		
			}else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			
			// Check state is re-derived on each bind, since recycled cells keep the last icon.
			if (ImageSelection.selectedImages.contains(getImagePath(position))) {
				holder.checkBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
			} else {
				holder.checkBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
			}
			return convertView;
		}

		/**
		 * Sets the item height. Useful for when we know the column width so the height can be set
		 * to match.
		 *
		 * @param height the new item height in pixels
		 */
		public void setItemHeight(int height) {
			// An unchanged height skips the rebuild and refresh. New params are a new object, so
			// getView's height check spots stale cells.
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			itemLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight);
			imageFetcher.setImageSize(height);
			notifyDataSetChanged();
		}

		/**
		 * Does not refresh the grid by itself.
		 */
		public void setColumnCount(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getColumnCount() {
			return mNumColumns;
		}
		
		public void setSelectionListener(OnSelectionCountChangedListener selectionListener){
			this.selectionListener = selectionListener;
		}
	}
	
	private File cameraImageFile;
    /**
     * The capture is written to a file created beforehand and passed as EXTRA_OUTPUT. The field
     * keeps it for onActivityResult. Request code 2 is the camera.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                cameraImageFile = ImageFileUtils.createImageFile(getActivity());
            } catch (IOException ex) {
                Log.e(TAG, "launchCamera: ", ex);
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (cameraImageFile != null && cameraImageFile.exists()) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                startActivityForResult(takePictureIntent, 2);
            } else {
            	Toast.makeText(getActivity(), "图片错误", 0).show();
            }

        }else {
			Toast.makeText(getActivity(), "无法启动相机!", Toast.LENGTH_SHORT).show();
		}
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "req code:" + requestCode);

        // Request codes: 2 is camera capture, 3 is the photo preview, 4 is the image detail.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraImageFile != null) {
                    // Need to notify Media Scanner when create a new file via camera
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(cameraImageFile)));

                    if (cameraImageFile.getAbsolutePath() != null || !"".equals(cameraImageFile.getAbsolutePath())) {
                        Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
                        intent.putExtra("photo_path", cameraImageFile.getAbsolutePath());
                        startActivityForResult(intent, 3);
                    }
                }
            } else {
                // A cancelled capture leaves the file created in launchCamera, so it is deleted
                // and the field cleared.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    boolean success = cameraImageFile.delete();
                    if (success) {
                        cameraImageFile = null;
                    }
                }
            }
        }
		// OK from the preview or detail screen ends the picker.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			finishWithResult();
		}
	    Log.d("TAG", "requestCode:"+requestCode);

	    if(requestCode == 4 && resultCode == Activity.RESULT_OK){

			finishWithResult();
		}
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * The result intent carries no data. Callers read ImageSelection.selectedImages.
	 */
	private void finishWithResult(){

		Log.i(TAG, "ImageGridFragment:setResult()");

		for (String path : ImageSelection.selectedImages){
			Log.i(TAG, path);
		}
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}
}
