package com.solnotix.community.util.face;

/**
 * One face of the face panel: the text it stands for in a post, e.g. "[微笑]", and its image.
 */
public class FaceItem {

	private String name;
	private int resId;

	public FaceItem(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}
}
