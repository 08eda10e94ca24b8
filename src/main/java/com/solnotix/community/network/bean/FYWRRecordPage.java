/*
 * Pairs two identified entries, each an ID and a name, with one shared list of FYWRBelleScheme
 * items, under the TResultSet base type.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * @Filename com.solnotix.community.network.bean.FYWRRecordPage.java
 */
public class FYWRRecordPage extends TResultSet {

    //记录1
    protected String belle1ID;
    protected String belle1Name;
    //记录2
    protected String belle2ID;
    protected String belle2Name;
    /**
     * One list serves both entries; nothing here tags which item belongs to which ID, and the list
     * starts null and is stored and returned by reference.
     */
    protected List<FYWRBelleScheme> fywrBelleScheme;

    public String getBelle1ID() {
        return belle1ID;
    }

    public void setBelle1ID(String belle1ID) {
        this.belle1ID = belle1ID;
    }

    public String getBelle1Name() {
        return belle1Name;
    }

    public void setBelle1Name(String belle1Name) {
        this.belle1Name = belle1Name;
    }

    public String getBelle2ID() {
        return belle2ID;
    }

    public void setBelle2ID(String belle2ID) {
        this.belle2ID = belle2ID;
    }

    public String getBelle2Name() {
        return belle2Name;
    }

    public void setBelle2Name(String belle2Name) {
        this.belle2Name = belle2Name;
    }

    public List<FYWRBelleScheme> getFywrBelleScheme() {
        return fywrBelleScheme;
    }

    public void setFywrBelleScheme(List<FYWRBelleScheme> fywrBelleScheme) {
        this.fywrBelleScheme = fywrBelleScheme;
    }

}
