/*
 * A read-only holder for one expert cell. expertId is a boxed Integer, so it is null when missing;
 * the picture, name, description and bill flag are all text.
 */
package com.solnotix.community.network.bean;

/**
 * One expert ("daka") cell of the home page. hasBill "1" means the expert has a bill today.
 */
public class HomeDaka {
    protected Integer expertId;
    protected String imgUrl;
    protected String name;
    protected String des;
    protected String hasBill;

    public Integer getExpertId() {
        return expertId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getHasBill() {
        return hasBill;
    }
}
