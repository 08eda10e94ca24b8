/*
 * Carries one page of the match picker: league entries for filtering, a list of match groups (each
 * an AskSelectMatchList of AskMatchItem rows) and two money values kept as text. It extends
 * TResultSet, so it also holds whatever that base type carries.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;
import java.util.List;

public class AskMatchPage extends TResultSet implements Serializable {
    /**
     * An int, so it reads 0 whenever it was never set.
     */
    protected int timeBuckets;
    protected String baseMoney;
    protected String moneyPerMatch;

    protected List<DataAnalysIndexLeague> league;
    protected List <AskSelectMatchList> list;
    
    public int getTimeBuckets() {
		return timeBuckets;
	}
	public void setTimeBuckets(int timeBuckets) {
		this.timeBuckets = timeBuckets;
	}
	public String getBaseMoney() {
        return baseMoney;
    }
    public void setBaseMoney(String baseMoney) {
        this.baseMoney = baseMoney;
    }
    public String getMoneyPerMatch() {
        return moneyPerMatch;
    }
    public void setMoneyPerMatch(String moneyPerMatch) {
        this.moneyPerMatch = moneyPerMatch;
    }
    public List<DataAnalysIndexLeague> getLeague() {
        return league;
    }
    public void setLeague(List<DataAnalysIndexLeague> league) {
        this.league = league;
    }
    public List <AskSelectMatchList> getList() {
		return list;
	}
	public void setList(List <AskSelectMatchList> list) {
		this.list = list;
	}
}
