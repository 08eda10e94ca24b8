package com.garlatia.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlatia.data.ImageSelection;
import com.garlatia.util.ImageCache;
import com.garlatia.util.ImageFetcher;
import com.garlatia.util.Utils;
import com.solnotix.community.R;
import com.solnotix.community.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image on the screen
 */
public class ImageDetailActivity extends FragmentActivity implements View.OnClickListener {

	private ImagePagerAdapter2 pagerAdapter;
	private ViewPager viewPager;
	private ImageFetcher imageFetcher;
	
	/** 标题栏 */
	private View titleBar;
	/** 发布栏 */
	private View bottomBar;
	
	
	private TextView indexText;
	private Button finishButton;
	private CheckBox selectBox;

	@Override
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		// Fetch screen height and width, to use as our max size when loading images as this
		// activity runs full screen  
		// 获取屏幕  高度  宽度
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int height = displayMetrics.heightPixels;
		final int width = displayMetrics.widthPixels;

		// Use half of the longest side as the target size for loaded images.
		final int longest = (height > width ? height : width) / 2;

		ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory --设置内存缓存到25% of app memory
		imageFetcher = new ImageFetcher(this, longest);
		imageFetcher.init(getSupportFragmentManager(), cacheParams);
		imageFetcher.setImageFadeIn(false);//设置图片淡入动画

		initViews();

		// Set up ViewPager and backing adapter  
		pagerAdapter = new ImagePagerAdapter2(getSupportFragmentManager(), ImageSelection.allImages);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setPageMargin((int) getResources().getDimension(R.dimen.horizontal_page_margin));
		//ViewPager在默认情况下呢，他只会缓存当前页面的俩侧各一个，也就是说当你滑到第N页时，N-1和N+1就已经被缓存了。 
		//setOffscreenPageLimit 设置了这个，则N-2和N+2也会被缓存
		viewPager.setOffscreenPageLimit(2);

		// Set up activity to go full screen 全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Enable some additional newer visibility and ActionBar features to create a more
		// immersive photo viewing experience
		//创建一个更沉浸式的照片查看体验,启用一些新的附加可视性和ActionBar功能
		if (Utils.hasHoneycomb()) {
			final ActionBar actionBar = getActionBar();

			// Hide title text and set home as up
			if (actionBar != null) {
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
			
			// Hide and show the ActionBar as the visibility changes
			viewPager.setOnSystemUiVisibilityChangeListener(
					new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int vis) {
							if (actionBar != null) {
								// The low-profile flag is toggled in the default branch of
								// onClick; the action bar follows it here.
								if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
									actionBar.hide();
								} else {
									actionBar.show();
								}
							}
						}
					});
			if (actionBar != null) {
				actionBar.hide();
			}
		}

		 

		// Set the current item based on the extra passed in to this activity
		int extraCurrentItem = getIntent().getIntExtra("extra_image", -1);
		if (extraCurrentItem != -1) {
			// get(0) requires allImages to be non-empty whenever extra_image is passed.
			if(ImageSelection.allImages.get(0) != null && ImageSelection.allImages.get(0).startsWith("drawable://")){
				indexText.setText(extraCurrentItem + "/" + (ImageSelection.allImages.size()-1));
			}else{
				// Without the placeholder, the index is raised for the 1-based label and lowered
				// again below, leaving the pager position unchanged.
				extraCurrentItem++;
				indexText.setText(extraCurrentItem + "/" + ImageSelection.allImages.size());
			}

			extraCurrentItem--;
			viewPager.setCurrentItem(extraCurrentItem);
			updateCheckState(extraCurrentItem);
		}
		setListeners();
		updateFinishButton();
	}


	private void initViews(){
		titleBar = findViewById(R.id.rl_title);
		bottomBar = findViewById(R.id.rl_bottom);
		viewPager = (ViewPager) findViewById(R.id.pager);
		indexText = (TextView) findViewById(R.id.back_text);
		finishButton = (Button) findViewById(R.id.finish_button);
		selectBox = (CheckBox) findViewById(R.id.cb_selected);
	}

	private void setListeners(){
		
		indexText.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		selectBox.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is 0-based; the label shows it 1-based over the adapter count.
				updateIndex(position + 1 , pagerAdapter.getCount());
				updateCheckState(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause: background image tasks may run again. The cache is flushed on pause
		// and closed only on destroy.
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
	}

	/**
	 * 获取Fetcher
	 * @return
	 */
	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}
	 
	@Override
	@TargetApi(11)
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back_text://返回选择
			finish();
			
			
			break;
			
		case R.id.finish_button://完成
			// With nothing selected, the button does nothing and the activity stays open.
			if(ImageSelection.selectedImages.size() > 0){
				setResult(RESULT_OK);
				finish();
			}
			
			break;
			
		case R.id.cb_selected://选择
			boolean selected = selectBox.isChecked();
			Log.d("TAG", "checked:"+selected);
			if(selected){
				// The total is capped at 9, including images already chosen before this screen.
				// For example, 3 preselected allows 6 more.
				if(ImageSelection.selectedImages.size() < 9 - ImageSelection.preselectedCount){
					ImageSelection.selectedImages.add(pagerAdapter.getPath(viewPager.getCurrentItem()));
				}else{
					ToastUtil.show(ImageDetailActivity.this, "选择图片数量已达上限");
					// Over the cap, the tick the user just made is undone so the box matches the
					// selection.
					selectBox.setChecked(false);
				}
			}else{
				// Removes the first entry equal to this page's path.
				ImageSelection.selectedImages.remove(pagerAdapter.getPath(viewPager.getCurrentItem()));
				
			}
			
			
			updateFinishButton();
			break;
			
		default:
			
			// Taps on the image land here, because each fragment sets this activity as its click
			// listener. They toggle low profile and the title and bottom bars together.
			if ((viewPager.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
				viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				showBars();
			} else {
				viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				hideBars();
			} 
			
			break;
		}
	
	}

	/** 更新 */
	private void updateFinishButton(){
		// Shows "done(selected/limit)", with the same limit of 9 minus preselectedCount used in
		// onClick.
		finishButton.setText("完成("+ImageSelection.selectedImages.size()+"/"+(9 -ImageSelection.preselectedCount )+")");
	}
	
	private void updateIndex(int i,int count){
		indexText.setText(i+"/"+count);
	}
	
	private void updateCheckState(int index){
		selectBox.setChecked(isImageSelected(index));
	}
	
	 
	private boolean isImageSelected(int index){
		return ImageSelection.selectedImages.contains(pagerAdapter.getPath(index));
	}
	
	private void hideBars() {
		titleBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}
	
	private void showBars() {
		titleBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The main adapter that backs the ViewPager. A subclass of FragmentStatePagerAdapter as there
	 * could be a large number of items in the ViewPager and we don't want to retain them all in
	 * memory at once but create/destroy them on the fly.
	 */
	private class ImagePagerAdapter2 extends FragmentStatePagerAdapter {
		private List<String> paths = new ArrayList<String>();

		public ImagePagerAdapter2(FragmentManager fm,List<String> paths) {
			super(fm);
			this.paths.addAll(paths);
			// get(0) requires a non-empty list; only the first element is checked for null.
			if(this.paths.get(0) != null &&this.paths.get(0).startsWith("drawable://")){
				this.paths.remove(0);
			}
			
		}

		@Override
		public int getCount() {//fragment 个数 
			return paths.size();
			 
		}
		
		public String getPath(int index){
			return paths.get(index);
			 
		}

		@Override
		public Fragment getItem(int position) {//加载fragment
			return ImageDetailFragment.newInstance(paths.get(position));
			 
		}
	}




}
