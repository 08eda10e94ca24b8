/*
 * Holds a league's shown name and the key used to filter by it. Both are plain strings, which
 * keeps the class serialisable.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

/**
 * One league of a filter list. Serializable because it travels inside AskMatchPage.
 */
public class DataAnalysIndexLeague implements Serializable {
    /**
     * A fixed id, so a serialised instance still reads back after recompiling as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The accessor keeps this spelling, so the JSON name is displayNmae.
     */
    protected String displayNmae;
    protected String key;

    public String getDisplayNmae() {
        return displayNmae;
    }

    public String getKey() {
        return key;
    }
}
