/*
 * Holds the detail response for one question-and-answer solution: state codes, the asker's and
 * answerer's identity, times and page addresses, onlooker totals and the AskPeep onlooker list,
 * expert fields and four share fields. It extends TResultSet and so also carries what that base
 * type holds. Codes arrive as strings and have to be compared as text; expertID is the only int.
 * solutionID lets this detail be matched to the AskSolution entry with the same ID.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class AskSchemeDetails extends TResultSet {
    /**
     * solutionState方案状态	 1:已回答；2：悬赏中；3：失败 ；
     * askFollowState是否关注	1:已关注；2:未关注;顶上提问方案没有此字段	
     * hasCancelAskScheme是否支持立即撤销求购	3:支持;0:不支持	
     * hasEnd是否已经结束	1:是;0:置灰
     * solutionID方案ID	标识同一篇方案
     * askUserNick提问者昵称	方案标题
     * askUserImg提问者图像访问地址	
     * askUserToken提问者token	
     * askTime方案提问时间	格式如下2015-06-01 16:04
     * htmlAsk请求地址（提问方案）	
     * answerNick解决者昵称	
     * answerImg解决者图像访问地址	
     * answerTime方案解答时间	格式如下2015-06-01 16:04
     * htmlAnswer请求地址（解决方案）	
     * seeMoney围观金额	
     * seePeople围观人数	
     * askPeopleState是否关注	1:已围观 0:未围观
     * expertType专家系统、客服	1：专家；2：客服 0：无效
     * expertDesUrl专家简介地址	专家数据为空改字段特殊说明
     */

    protected String solutionState;
    /**
     * This field can be missing, as noted above, which leaves it null; use "1".equals(value) so a
     * null does not throw.
     */
    protected String askFollowState;
    /**
     * Support is coded "3", not "1", so a check for "1" never matches here.
     */
    protected String hasCancelAskScheme;
    protected String hasEnd;
    protected String answerNick;
    protected String answerImg;
    protected String answerTime;
    protected String askUserNick;
    protected String askUserImg;
    protected String askUserToken;
    protected String askTime;
    protected String htmlAsk;
    protected String htmlAnswer;
    /**
     * Amount and count are text; parse them before summing or sorting, or "10" will sort before
     * "9".
     */
    protected String seeMoney;
    protected String seePeople;
    //购买者列表
    protected List<AskPeep> list;
    /**
     * Separate from askFollowState: this code tells whether the user has already watched the
     * solution, not whether they follow it.
     */
    protected String askPeopleState;
    protected String expertType;
    protected String expertDesUrl;
    /**
     * An int, so an unset ID reads 0 and cannot be told apart from a real ID of 0.
     */
    protected int expertID;
    protected String yuyinResult;
    protected String solutionID;
    
    /**
     * The four shareWx fields are plain text stored as received with no checks, so each may be
     * null when it was not sent.
     */
    protected String shareWxUrl;
    protected String shareWxTitle;
    protected String shareWxContent;
    protected String shareWxImage;

	
    
    
    public String getSolutionID() {
		return solutionID;
	}
	public void setSolutionID(String solutionID) {
		this.solutionID = solutionID;
	}
	public String getAskPeopleState() {
        return askPeopleState;
    }
    public void setAskPeopleState(String askPeopleState) {
        this.askPeopleState = askPeopleState;
    }
    public String getAskUserNick() {
        return askUserNick;
    }
    public void setAskUserNick(String askUserNick) {
        this.askUserNick = askUserNick;
    }
    public String getAskUserImg() {
        return askUserImg;
    }
    public void setAskUserImg(String askUserImg) {
        this.askUserImg = askUserImg;
    }
    public String getAskUserToken() {
        return askUserToken;
    }
    public void setAskUserToken(String askUserToken) {
        this.askUserToken = askUserToken;
    }
    public String getAskTime() {
        return askTime;
    }
    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }
    public String getSolutionState() {
        return solutionState;
    }
    public void setSolutionState(String solutionState) {
        this.solutionState = solutionState;
    }
    public String getHtmlAsk() {
        return htmlAsk;
    }
    public void setHtmlAsk(String htmlAsk) {
        this.htmlAsk = htmlAsk;
    }
    public String getHtmlAnswer() {
        return htmlAnswer;
    }
    public void setHtmlAnswer(String htmlAnswer) {
        this.htmlAnswer = htmlAnswer;
    }
    public String getAnswerNick() {
        return answerNick;
    }
    public void setAnswerNick(String answerNick) {
        this.answerNick = answerNick;
    }
    public String getAnswerImg() {
        return answerImg;
    }
    public void setAnswerImg(String answerImg) {
        this.answerImg = answerImg;
    }
    public String getAnswerTime() {
        return answerTime;
    }
    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
    public String getSeeMoney() {
        return seeMoney;
    }
    public void setSeeMoney(String seeMoney) {
        this.seeMoney = seeMoney;
    }
    public String getSeePeople() {
        return seePeople;
    }
    public void setSeePeople(String seePeople) {
        this.seePeople = seePeople;
    }
    /**
     * Returns the stored list reference, so callers that modify it change this object's onlooker
     * list; null until set.
     */
    public List<AskPeep> getList() {
        return list;
    }
    public void setList(List<AskPeep> list) {
        this.list = list;
    }
    public int getExpertID() {
        return expertID;
    }
    public void setExpertID(int expertID) {
        this.expertID = expertID;
    }
    public String getAskFollowState() {
        return askFollowState;
    }
    public void setAskFollowState(String askFollowState) {
        this.askFollowState = askFollowState;
    }
	public String getHasCancelAskScheme() {
		return hasCancelAskScheme;
	}
	public void setHasCancelAskScheme(String hasCancelAskScheme) {
		this.hasCancelAskScheme = hasCancelAskScheme;
	}
	public String getYuyinResult() {
		return yuyinResult;
	}
	public void setYuyinResult(String yuyinResult) {
		this.yuyinResult = yuyinResult;
	}
	public String getHasEnd() {
		return hasEnd;
	}
	public void setHasEnd(String hasEnd) {
		this.hasEnd = hasEnd;
	}
	public String getExpertType() {
        return expertType;
    }
    public void setExpertType(String expertType) {
        this.expertType = expertType;
    }
    public String getExpertDesUrl() {
        return expertDesUrl;
    }
    public void setExpertDesUrl(String expertDesUrl) {
        this.expertDesUrl = expertDesUrl;
    }
	public String getShareWxImage() {
		return shareWxImage;
	}
	public void setShareWxImage(String shareWxImage) {
		this.shareWxImage = shareWxImage;
	}
	public String getShareWxUrl() {
		return shareWxUrl;
	}
	public void setShareWxUrl(String shareWxUrl) {
		this.shareWxUrl = shareWxUrl;
	}
	public String getShareWxTitle() {
		return shareWxTitle;
	}
	public void setShareWxTitle(String shareWxTitle) {
		this.shareWxTitle = shareWxTitle;
	}
	public String getShareWxContent() {
		return shareWxContent;
	}
	public void setShareWxContent(String shareWxContent) {
		this.shareWxContent = shareWxContent;
	}
}
