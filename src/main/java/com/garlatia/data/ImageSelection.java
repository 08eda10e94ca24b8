/*
 * Holds image picker state in static fields shared by the grid loader and the detail screen, so it
 * lasts for the process rather than for one activity.
 */
package com.garlatia.data;

import com.garlatia.model.ImageFolderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 选择的图片
 *
 */
public class ImageSelection {
	/** 已选图片*/
	public static List<String> selectedImages = new ArrayList<String>();
	/** 所有图片 */
	public static List<String> allImages = new ArrayList<String>();
	/** 所有图片 文件夹*/
	public static List<ImageFolderBean> folders = new ArrayList<ImageFolderBean>();
	/** 文件夹 相关内容*/
	public static Map<String, List<String>> folderImages = new HashMap<String, List<String>>();
	public static int imageCount = 0;
	/** 预加载图片数量*/
	public static int preselectedCount = 0;
	
	/**
	 * Clears the four collections and imageCount but leaves preselectedCount as it is.
	 */
	public static void reset(){
		allImages.clear();
		folders.clear();
		folderImages.clear();
		imageCount = 0;
		selectedImages.clear();
	}
}
