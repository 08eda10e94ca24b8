/*
 * A plain holder for one picture's two addresses. It has setters, so the app can build or change
 * an entry itself instead of only reading one from a reply.
 */
package com.solnotix.community.network.bean;

/**
 * One picture of a post: the full image and its thumbnail, both as URLs.
 */
public class BBSImage {
    protected String imgID;
    protected String thumbnailID;

    public String getImgID() {
        return imgID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public String getThumbnailID() {
        return thumbnailID;
    }

    public void setThumbnailID(String thumbnailID) {
        this.thumbnailID = thumbnailID;
    }
}
