/*
 * Summarises one question for a list view: its ID, the asker's identity, question time, state
 * code, deadline, onlooker money and count, titles and ask money. Everything is text except the
 * SolutionTitle list. Its documented states include 0 (awaiting an answer), which AskSchemeDetails
 * does not document, so code shared by list and detail views must allow for that extra value.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class AskSolution {
    /**
     * askUserNick提问者昵称	
     * askUserImg提问者图像访问地址	
     * askUserToken提问者token	
     * askTime提问时间	
     * solutionState方案状态	0：待回答；1:已回答；2:悬赏中；3：已失败
     * seeMoney围观金额	
     * seePeople围观人数	
     * deadline解决截止时间	
     */
    protected String solutionID;
    protected String askUserNick;
    protected String askUserImg;
    protected String askUserToken;
    protected String askTime;
    protected String solutionState;
    protected String deadline;
    protected String seeMoney;
    protected String seePeople;
    protected List<SolutionTitle> titleArray;
    /**
     * Outside the documented list; text like the other money fields, so parse it before any
     * arithmetic.
     */
    protected String askMoney;

    public String getSolutionID() {
        return solutionID;
    }

    public void setSolutionID(String solutionID) {
        this.solutionID = solutionID;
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

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Returns the stored list itself; null until set, so check it before iterating.
     */
    public List<SolutionTitle> getTitleArray() {
        return titleArray;
    }

    public void setTitleArray(List<SolutionTitle> titleArray) {
        this.titleArray = titleArray;
    }

    public String getAskMoney() {
        return askMoney;
    }

    public void setAskMoney(String askMoney) {
        this.askMoney = askMoney;
    }
}
