/*
 * Value object for one gift. It has no setters, so its fields are fixed once constructed. Identity
 * rests on id alone, both for equals and hashCode and for the serialized recent-gift list.
 */
package com.velroren.ycloudlive.gift;

import java.io.Serializable;

/**
 * One gift of the gift panel: id sent to the server, name (content), price in 彩豆 and picture.
 * Saved in the recent list, so it is Serializable; two gifts are the same when their ids are.
 */
public class Gift implements Serializable {
    /**
     * A fixed serialVersionUID means a list written earlier can still be read after changes that
     * keep the fields compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String content;
    private double money;
    private int imageUri;

    public Gift(int id, String content, double money, int imageUri) {
        this.id = id;
        this.content = content;
        this.money = money;
        this.imageUri = imageUri;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Drawable resource id of the picture.
     */
    public int getImageUri() {
        return imageUri;
    }

    @Override
    public boolean equals(Object o) {
        // Name, price and picture are ignored. Two Gift objects with id 3 are equal even if their
        // other fields differ, so contains and remove on the recent list match by id.
        return o instanceof Gift && ((Gift) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id so that equal gifts hash alike, as HashMap and HashSet need.
        return id;
    }
}
