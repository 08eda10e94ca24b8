package com.solnotix.community.util;

/**
 * Process-wide state: the once-per-start update check, cache keys for image lists passed between
 * screens, and the measured size of image cells.
 */
public class AppState {

	/** TabMainActivity checks for an update while this is set, then clears it. */
	public static boolean needCheckUpdate = true;
	public static boolean updating = false;

	/** Key of the image list handed to BBSImageShowActivity (both names are used). */
	public static final String BBS_IMAGE_LIST = "bbs_image_list";
	public static final String imageListKey = BBS_IMAGE_LIST;

	/** Key of the image paths the compose grid (ImageGridAdapter2) keeps for BBSEditingActivity2. */
	public static final String IMAGE_PATHS = "image_paths";
	public static final String IMAGE_LIST_KEY = IMAGE_PATHS;

	/** Cell height of BBSImageAdapter, 0 until measureImageHeight lets the first cell set it. */
	public static int imageHeight = 0;
	public static boolean measureImageHeight = true;

	/** Cell size of ImageGridAdapter, 0 until needMeasureImage lets the first cell set it. */
	public static int imageSize = 0;
	public static boolean needMeasureImage = true;
}
