package com.garlatia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.util.ImageFetcher;
import com.garlatia.util.ImageWorker;
import com.garlatia.util.Utils;
import com.solnotix.community.R;

/**
 * ImageView中显示图片
 * This fragment will populate the children of the ViewPager from {@link ImageDetailActivity}.
 * 这个fragment将填充孩子的viewpager image文本详细信息
 */
public class ImageDetailFragment extends Fragment {


	private ImageView imageView;
	private ImageFetcher imageFetcher;
	private String imageUrl;

	/**
	 * Factory method to generate a new instance of the fragment given an image url.
	 *
	 * @param imageUrl The image url to load
	 * @return A new instance of ImageDetailFragment with the image url in its arguments
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// The path travels in the arguments Bundle, so it is still there when the fragment is
		// recreated from saved state.
		args.putString("extra_image_data", imageUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor, required as per Fragment docs
	 */
	public ImageDetailFragment() {}

	/**
	 * Called to do initial creation of a fragment.
	 * 读取要显示的图片地址
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments() != null ? getArguments().getString("extra_image_data") : null;
	}
	/**
	 * Inflates the view of the fragment
	 * 创建Fragment布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// image_detail_fragment.xml contains just an ImageView
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		return v;
	}

	/** 所依附的Activity创建完成后调用 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		/** 判断所依附的Activity是否为ImageDetailActivity */
		if (ImageDetailActivity.class.isInstance(getActivity())) {//获取 Fragment所依附的 Activity
			imageFetcher = ((ImageDetailActivity) getActivity()).getImageFetcher();
			imageFetcher.loadImage(imageUrl, imageView);  //为imageView设置图片
		} 
		
		/**单击图片由所依附的Activity做出响应 */
		if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasHoneycomb()) {
			imageView.setOnClickListener((View.OnClickListener) getActivity());
		}
		 
		
	}
	
	

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageView != null) {//终止任何待机任务
			// Cancel any pending image work  
			ImageWorker.cancelWork(imageView);
			imageView.setImageDrawable(null);
		}
	}
	 
}
