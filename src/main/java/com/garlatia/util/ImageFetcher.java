/*
 * Implements processBitmap for local images by picking a decoder from the data's prefix. It then
 * decodes in two passes: the first reads only the bounds, and the second decodes with the
 * power-of-two inSampleSize that calculateInSampleSize picks. The one target size applies to both
 * width and height.
 */
package com.garlatia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads local images scaled down to about the requested size. It takes plain file paths,
 * "file://" paths and "drawable://" + resource id.
 */
public class ImageFetcher extends ImageWorker {

	private static final String FILE_PREFIX = "file://";
	private static final String DRAWABLE_PREFIX = "drawable://";

	private int imageWidth;
	private int imageHeight;

	public ImageFetcher(Context context, int imageSize) {
		super(context);
		setImageSize(imageSize);
	}

	/** Target width and height, in pixels, of the images loaded from now on. */
	public void setImageSize(int size) {
		imageWidth = size;
		imageHeight = size;
	}

	@Override
	protected Bitmap processBitmap(String data) {
		if (data.startsWith(DRAWABLE_PREFIX)) {
			// The rest must be a decimal number; anything else makes parseInt throw
			// NumberFormatException, which is not caught here.
			final int resId = Integer.parseInt(data.substring(DRAWABLE_PREFIX.length()));
			return decodeSampledBitmapFromResource(resources, resId, imageWidth, imageHeight);
		}
		final String path = data.startsWith(FILE_PREFIX) ? data.substring(FILE_PREFIX.length()) : data;
		return decodeSampledBitmapFromFile(path, imageWidth, imageHeight);
	}

	private static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		// The first pass reads only the size.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight. An unreadable file leaves them at -1, so the sample size stays 1 and the
		// second pass returns null.
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * The largest power of two that keeps both sides at or above the request. Example: 4000x3000
	 * for 200x200 gives 8 (500x375); 16 would give 250x187, below 200.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			// Each doubling halves both sides of the decode.
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
