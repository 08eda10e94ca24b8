/*
 * A read-only holder for one post as the server sends it. It carries the author's details,
 * counters and time as text, the body text in letter, and two nested lists: the pictures and the
 * links inside the text. shuoshuoID is the only numeric field and is a boxed Integer, so it is
 * null when the reply omits it.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * One post in a BBS list. type "1" is text (maybe with a red packet, hasRedPacket "1"), "2" has
 * pictures in iBBSImage.
 */
public class BBSListItem {
    protected Integer shuoshuoID;
    protected String userID;
    protected String imgUrl;
    protected String name;
    protected String rank;
    protected String readPeople;
    protected String time;
    protected String hasRedPacket;
    protected String letter;
    protected String type;
    protected List<BBSImage> iBBSImage;
    /**
     * Each entry marks a stretch of letter that is shown as a link.
     */
    protected List<BBSSpecialJump> iBBSSpecialJump;

    public Integer getShuoshuoID() {
        return shuoshuoID;
    }

    public String getUserID() {
        return userID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public String getTime() {
        return time;
    }

    public String getHasRedPacket() {
        return hasRedPacket;
    }

    public String getLetter() {
        return letter;
    }

    public String getType() {
        return type;
    }

    public List<BBSImage> getiBBSImage() {
        return iBBSImage;
    }

    public List<BBSSpecialJump> getiBBSSpecialJump() {
        return iBBSSpecialJump;
    }
}
