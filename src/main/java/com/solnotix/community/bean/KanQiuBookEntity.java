/*
 * Serializable holder that pairs a match key string with a result string; the constructor sets
 * both, and the setters can replace either later.
 */
package com.solnotix.community.bean;

import java.io.Serializable;

/**
 * 看球－订阅，
 *
 */
public class KanQiuBookEntity implements Serializable {
    /**
     * Fixed id for Java serialization.
     */
    private static final long serialVersionUID = 1L;
    private String matchKey;
    private String result;


    public KanQiuBookEntity(String matchKey,String result) {
        this.matchKey=matchKey;
        this.result=result;
    }

    public String getMatchKey() {
        return matchKey;
    }
    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
}
