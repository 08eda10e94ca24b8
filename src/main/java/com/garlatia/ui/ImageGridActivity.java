/*
 * Loads JPEG and PNG paths from MediaStore on a background thread into the shared ImageSelection
 * lists, grouped by parent folder name. When loading finishes, the worker sends message 1 to a
 * handler created along with the activity, and the handler adds the grid fragment. If external
 * storage is not mounted, nothing is loaded and no fragment is shown.
 */
package com.garlatia.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.garlatia.data.ImageSelection;
import com.garlatia.model.ImageFolderBean;
import com.solnotix.community.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片网格显示activity
 */
public class ImageGridActivity extends FragmentActivity {

	/** use handler*/
	private final ImageGridHandler handler = new ImageGridHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The detail screen caps new selections at 9 minus this count.
		ImageSelection.preselectedCount = getIntent().getIntExtra("selected_num", 0);
		
		loadImages();
		
	}
	
	/** 加载图片 */
	private void loadImages(){
		// Returns before starting the thread, so in this case no grid fragment is ever added.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
				ContentResolver mContentResolver = ImageGridActivity.this.getContentResolver();
				// Sorted newest first by DATE_ADDED, so the first path in each list and folder is
				// its most recently added image.
				Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg","image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
				ImageSelection.allImages.clear();
				ImageSelection.folderImages.clear();
				ImageSelection.folders.clear();
				// Placeholder at index 0 ahead of the real paths; the detail screen drops it and
				// counts pages from the real images.
				ImageSelection.allImages.add("drawable://" + R.drawable.default_image);
				while (cursor.moveToNext()) {

					String path = "file://"+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					ImageSelection.allImages.add(path);//添加所有图片名
					File parentFile = new File(path).getParentFile();
					String folderName = parentFile.getName();
					
					if(!ImageSelection.folderImages.containsKey(folderName)){//文件夹不包含该键加入
						List<String> images = new ArrayList<String>();
						images.add(path);
						ImageSelection.folderImages.put(folderName, images);//按文件夹名分组保存图片名
					}else{
						ImageSelection.folderImages.get(folderName).add(path);//根据键后加入
					}
				  }
				 cursor.close();
				 
				 // A size above 1 means at least one real image; the count and the cover skip the
				 // placeholder at index 0.
				 if(ImageSelection.allImages.size() > 1){//所有图片
					 ImageFolderBean folder = new ImageFolderBean();
					 folder.setFolderName("所有图片");
					 folder.setImageCounts(ImageSelection.allImages.size() -1);
					 folder.setTopImagePath(ImageSelection.allImages.get(1));
					 folder.setImages(ImageSelection.allImages);
					 ImageSelection.folders.add(folder);
				 }
				 
				 // HashMap order is unspecified, so the folders after the all-images entry come in
				 // no fixed order.
				 for(Map.Entry<String, List<String>> entry : ImageSelection.folderImages.entrySet()){ //遍历所有图片分组
					 String folderName = entry.getKey();//文件夹名
					 List<String> images = entry.getValue();//文件对应所有文件名
					 
					 ImageFolderBean folder = new ImageFolderBean();
					 folder.setFolderName(folderName);
					 folder.setImages(images);
					 folder.setTopImagePath(images.get(0));
					 folder.setImageCounts(images.size());
					 ImageSelection.folders.add(folder);
					 
				 }
				 
				  
				  
				 handler.sendEmptyMessage(1);
				
				 
				 
			}
	    }).start();
		
	}
	
	private void onImagesLoaded(){
		

	}
	
	private void showGridFragment(){
		// Only create a new fragment when there isn't one already in the activity.
		if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
			// The tag check stops a second grid fragment being added when one is already present.
			final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
			fragmentTransaction.commit();
		}
	}
	
	private static class ImageGridHandler extends Handler{
		
		/**
		 * A weak reference, so a pending message does not hold a finished activity; if it has been
		 * collected, the message is ignored.
		 */
		private WeakReference<ImageGridActivity> activityRef;
		
		public ImageGridHandler(ImageGridActivity activity){
			this.activityRef = new WeakReference<ImageGridActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg){
			ImageGridActivity activity = activityRef.get();
			if(activity !=null){
				switch (msg.what) {
				case 1:
					activity.onImagesLoaded();
					activity.showGridFragment();
					break;
				default:
					break;
				}
			}
		}
	}

}
