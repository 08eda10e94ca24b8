/*
 * Describes one comment in a post thread: the commenter's ID, avatar, nickname and text, a second
 * nickname and text for the person being replied to, two floor numbers, type and rank codes, the
 * post ID, the time and a red-packet flag. Floors and codes are strings, while shuoshuoID is a
 * boxed Integer. BBSDetails keeps a list of these.
 */
package com.solnotix.community.network.bean;

public class BBSComment {
    /**
     * des2 祈统原评论作者对
     * commentUserID当前评论的用户id
     * commentUserImg评论用户的头像
     * des当前评论内容
     * nick2 被评论的祈统原作者或普通留
     * floor被评论者的楼层
     * curFloor当前评论楼层
     * nick祈统原作者或普通留言者昵称
     * type10：代表祈统原，20：代表普通
     * rank20：头像右下角是v20：代表金牌专家；4
     * shuoshuoID
     * isRedPacketMoney 是否点红包 0：未点击，1：已点击 没有则不显示  
     * time：评论时间，如：11-25 10：23
     */
    protected String des2;
    protected String commentUserID;
    protected String commentUserImg;
    protected String des;
    protected String nick2;
    /**
     * floor is the floor being replied to and curFloor is this comment's own floor; both are text,
     * so ordering needs a numeric parse, because "10" sorts before "9" as a string.
     */
    protected String floor;
    protected String curFloor;
    protected String nick;
    protected String type;
    protected String rank;
    /**
     * Boxed Integer: it may be null, and unboxing a null into an int throws NullPointerException;
     * compare with equals, since == on Integer only matches reliably within the cached range -128
     * to 127.
     */
    protected Integer shuoshuoID;
    //评论时间
    protected String time;
    //是否点红包0:未点击，1：已点击，没有则不显示
    protected String isRedPacketMoney;

    public String getDes2() {
        return des2;
    }
    public void setDes2(String des2) {
        this.des2 = des2;
    }
    public String getNick() {
        return nick;
    }
    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getCommentUserID() {
        return commentUserID;
    }
    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
    }
    public String getCommentUserImg() {
        return commentUserImg;
    }
    public void setCommentUserImg(String commentUserImg) {
        this.commentUserImg = commentUserImg;
    }
    public String getDes() {
        return des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public String getNick2() {
        return nick2;
    }
    public void setNick2(String nick2) {
        this.nick2 = nick2;
    }
    public String getFloor() {
        return floor;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }
    public String getCurFloor() {
        return curFloor;
    }
    public void setCurFloor(String curFloor) {
        this.curFloor = curFloor;
    }
    public String getRank() {
        return rank;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }
	public Integer getShuoshuoID() {
		return shuoshuoID;
	}
	public void setShuoshuoID(Integer shuoshuoID) {
		this.shuoshuoID = shuoshuoID;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getIsRedPacketMoney() {
		return isRedPacketMoney;
	}
	public void setIsRedPacketMoney(String isRedPacketMoney) {
		this.isRedPacketMoney = isRedPacketMoney;
	}
	
    
}
