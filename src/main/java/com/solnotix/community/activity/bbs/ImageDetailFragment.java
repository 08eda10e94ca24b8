/*
 * Shows one image from a URL as a zoomable photo; tapping the photo closes the hosting activity.
 * newInstance stores the URL in the arguments, onCreate reads it, and onActivityCreated starts the
 * load once onCreateView has built the views. The progress bar is visible while loading and hidden
 * on completion or failure. A failure also shows a toast naming its type.
 */
package com.solnotix.community.activity.bbs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnotix.community.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览
 */
public class ImageDetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher photoAttacher;
	
	/**
	 * Keeping the URL in the arguments lets it be read back when the fragment is recreated.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the URL is null and passed to the loader as such.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bbs_image_detail_fragment, container, false);
		imageView = (ImageView)v.findViewById(R.id.image);
		photoAttacher = new PhotoViewAttacher(imageView);
		
		photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A tap anywhere on the photo finishes the whole activity, not just this fragment.
				getActivity().finish();
			}
		});
		
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}
	
  	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so imageView, progressBar and photoAttacher already exist.
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// A failure type not listed here leaves message null.
						switch (failReason.getType()) {
							case IO_ERROR:
								message = "下载错误";
								break;
							case DECODING_ERROR:
								message = "图片无法显示";
								break;
							case NETWORK_DENIED:
								message = "网络有问题，无法下载";
								break;
							case OUT_OF_MEMORY:
								message = "图片太大无法显示";
								break;
							case UNKNOWN:
								message = "未知的错误";
								break;
						}
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// Recomputes zoom and pan for the newly set bitmap.
						photoAttacher.update();
					}
				});
	}

  	
}
