/*
 * Three text fields with getters only. How jumpID is used depends on type, so a reader must switch
 * on type before treating jumpID as either a token or a match key.
 */
package com.solnotix.community.network.bean;

/**
 * A link inside a post's text: letter is the linked text, type "1" jumps to a user (jumpID is the
 * user token), "2" to a match (jumpID is the match key).
 */
public class BBSSpecialJump {
    protected String letter;
    protected String type;
    protected String jumpID;

    public String getLetter() {
        return letter;
    }

    public String getType() {
        return type;
    }

    public String getJumpID() {
        return jumpID;
    }
}
