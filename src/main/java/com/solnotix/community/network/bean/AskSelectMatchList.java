/*
 * Groups AskMatchItem rows under one label such as a weekday, forming one section of
 * AskMatchPage's list; serialization carries the rows along when the list type is serializable.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;
import java.util.List;

public class AskSelectMatchList implements Serializable {
    /**
     * des描述	如周一
     * item集合	/
     */
    protected String des;
    protected List<AskMatchItem> item;

    public String getDes() {
        return des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public List<AskMatchItem> getItem() {
        return item;
    }
    public void setItem(List<AskMatchItem> item) {
        this.item = item;
    }
}
