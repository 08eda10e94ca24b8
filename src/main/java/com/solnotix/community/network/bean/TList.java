/*
 * Generic Serializable wrapper holding a className string, an ArrayList of T and an errCode and
 * errString status. Both constructors set the status to InitProperties.ErrCode.ID_OPERATE_SUCCESS
 * and a fixed message, so a new TList reports success until setErrCode or setErrString change it.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TList<T> implements Serializable{
	
	protected String className;
	private ArrayList<T> value;
	
	private Integer errCode;
	private String errString;
	
	public Integer getErrCode() {
		return errCode;
	}
	
	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}
	
	public String getErrString() {
		return errString;
	}
	
	public void setErrString(String errString) {
		this.errString = errString;
	}
	
	/**
	 * The no-arg form leaves className and value null, so getValue returns null until setValue is
	 * called.
	 */
	public TList(){
		this.errCode = InitProperties.ErrCode.ID_OPERATE_SUCCESS;
		this.errString = "\u64cd\u4f5c\u6210\u529f";
	}
	
	public TList(String className,ArrayList<T> value){
		this.className = className;
		// value is stored by reference, so later changes to the caller's ArrayList show through
		// getValue.
		this.value = value;
		this.errCode = InitProperties.ErrCode.ID_OPERATE_SUCCESS;
		this.errString = "\u64cd\u4f5c\u6210\u529f";
	}
	
    public void setValue(ArrayList<T> value) {
        this.value = value;
    }
    
    public ArrayList<T> getValue(){
    	return value;
    }
    
    public void setClassName(String className) {
        this.className = className;
    }
    
    public String getClassName(){
    	return className;
    }
    
}
