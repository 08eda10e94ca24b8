/*
 * Plain holder with no logic: nothing ties imageCounts to the size of images, or topImagePath to
 * an entry of it, so whoever fills it keeps them consistent. The list is stored and returned as
 * passed, so changes through either reference show in both.
 */
package com.garlatia.model;

import java.util.List;

/**
 * 图片文件夹: one entry of the folder popup, with its cover image and the paths it holds.
 */
public class ImageFolderBean {
	private String folderName;
	private int imageCounts;
	private String topImagePath;
	private List<String> images;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
