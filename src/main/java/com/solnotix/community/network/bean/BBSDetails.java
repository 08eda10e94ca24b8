/*
 * Holds one whole post for the detail screen: post ID and type, the author's name, rank, avatar
 * and user ID, the time, read count, body HTML, red-packet state and ID, a source code, and lists
 * of images, special jumps and comments. It extends TResultSet, so it also carries what that base
 * type holds. Each BBSComment in the list has its own shuoshuoID field as well.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class BBSDetails extends TResultSet {
    /**
     * rank 在 getUserListDetail  的rank
     * time：发表和更新时间，例如：11-12 12：15
     * userID：用户中心id 跳转到用户主页需要
     * readPeople：阅读量
     * hasRedPacket：是否可以领红包 。1 ：打开红包 0：查看红包
     * redPacketID：红包id
     * source1为帖+球吧，2为iOS，3为Android
     */
    protected Integer shuoshuoID;
    protected String type;
    protected String name;
    protected String rank;
    protected String imgUrl;
    protected String time;
    protected String userID;
    /**
     * Read count as text; parse it before any arithmetic or numeric sort.
     */
    protected String readPeople;

    /**
     * Raw HTML stored as received; nothing here escapes or filters it.
     */
    protected String detailHtml;
    /**
     * The three list fields are private, and their accessors are spelled getiBBSImage and so on,
     * so any name-based mapping must keep the lower-case i prefix.
     */
    private List<BBSImage> iBBSImage;
    private List<BBSSpecialJump> iBBSSpecialJump;
    private List<BBSComment> iBBSComment;
    protected String hasRedPacket;
    protected String redPacketID;
    private String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Integer getShuoshuoID() {
        return shuoshuoID;
    }

    public void setShuoshuoID(Integer shuoshuoID) {
        this.shuoshuoID = shuoshuoID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

	public String getReadPeople() {
		return readPeople;
	}

	public void setReadPeople(String readPeople) {
		this.readPeople = readPeople;
	}

    /**
     * Returns the stored reference, so a list that was never set comes back null; check it before
     * iterating.
     */
    public List<BBSImage> getiBBSImage() {
        return iBBSImage;
    }
    public void setiBBSImage(List<BBSImage> iBBSImage) {
        this.iBBSImage = iBBSImage;
    }
    public List<BBSSpecialJump> getiBBSSpecialJump() {
        return iBBSSpecialJump;
    }
    public void setiBBSSpecialJump(List<BBSSpecialJump> iBBSSpecialJump) {
        this.iBBSSpecialJump = iBBSSpecialJump;
    }

    public List<BBSComment> getiBBSComment() {
        return iBBSComment;
    }
    public void setiBBSComment(List<BBSComment> iBBSComment) {
        this.iBBSComment = iBBSComment;
    }


    public String getDetailHtml() {
        return detailHtml;
    }
    public void setDetailHtml(String detailHtml) {
        this.detailHtml = detailHtml;
    }
	public String getHasRedPacket() {
		return hasRedPacket;
	}
	public void setHasRedPacket(String hasRedPacket) {
		this.hasRedPacket = hasRedPacket;
	}
	public String getRedPacketID() {
		return redPacketID;
	}
	public void setRedPacketID(String redPacketID) {
		this.redPacketID = redPacketID;
	}
}
