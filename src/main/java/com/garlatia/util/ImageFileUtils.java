/*
 * Static helper with a private constructor, so it has no instances.
 */
package com.garlatia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for photos taken with the camera.
 */
public class ImageFileUtils {

	private ImageFileUtils() {}

	/**
	 * Creates an empty JPEG file, named after the current time, in the app's pictures folder on
	 * external storage, e.g. JPEG_20160305_093000_123.jpg. The camera writes the capture into it.
	 */
	public static File createImageFile(Context context) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir can return null when external storage is unavailable, and
		// createTempFile then uses the default temporary directory. It also inserts random digits
		// before the suffix, so names stay distinct within one second.
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
	}
}
