/*
 * Page result on top of TResultSet that pairs a list of DataAnalysIndexLeague with a list of
 * SelectMatchList groups, each carrying its own des and MatchItem list.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class SelectMatchPage extends TResultSet {
	protected List<DataAnalysIndexLeague> league;
	protected List<SelectMatchList> list;
	
	public List<DataAnalysIndexLeague> getLeague(){
		return league;
	}
	
	public void setLeague(List<DataAnalysIndexLeague> league){
		this.league = league;
	}
	
	public List<SelectMatchList> getList(){
		return list;
	}
	
	public void setList(List<SelectMatchList> list){
		this.list = list;
	}
}
