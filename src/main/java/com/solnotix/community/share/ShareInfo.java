/*
 * Plain holder for share content: a link, a title, a text, imageUrl and a bitmap. SharePopupWindow
 * reads imageUrl as a selector code "0" to "4" that picks what is shared, and it reads image only
 * for code "4".
 */
package com.solnotix.community.share;

import android.graphics.Bitmap;

public class ShareInfo {
    private String url;
    private String title;
    private String text;
    private String imageUrl;
    private Bitmap image;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
