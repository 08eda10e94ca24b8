/*
 * Holds one match row read under short JSON keys, and only the favourite flag can be changed in
 * place. equals and hashCode use just the match key and the two goal counts. So in a set, or when
 * comparing old and new lists, a change of state, time or info lines alone leaves the item equal.
 * same compares nullable strings, so two missing values count as equal.
 */
package com.solnotix.community.network.bean;

/**
 * One match of the instant-score list, with one-letter JSON names: k match key, m state ("0" not
 * started, "1" playing, "2" over), s favourite flag ("1"/"0"), h/g host and guest, hs/gs their
 * goals, d match time, n, l and t the info lines. Two items are equal when they show the same
 * score of the same match, so a new goal makes a new item.
 */
public class MatchLiveItem {
    protected String k;
    protected String m;
    protected String s;
    protected String h;
    protected String g;
    protected String hs;
    protected String gs;
    protected String d;
    protected String n;
    protected String l;
    protected String t;

    public String getK() {
        return k;
    }

    public String getM() {
        return m;
    }

    public String getS() {
        return s;
    }

    /**
     * Changing s does not affect equality, so toggling a favourite keeps the item equal to its
     * earlier copy.
     */
    public void setS(String s) {
        this.s = s;
    }

    public String getH() {
        return h;
    }

    public String getG() {
        return g;
    }

    public String getHs() {
        return hs;
    }

    public String getGs() {
        return gs;
    }

    public String getD() {
        return d;
    }

    public String getN() {
        return n;
    }

    public String getL() {
        return l;
    }

    public String getT() {
        return t;
    }

    /**
     * The score line for the log, e.g. "k h 1:0 g".
     */
    public String getString() {
        // Null fields print as "null", as string concatenation does.
        return k + " " + h + " " + hs + ":" + gs + " " + g;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MatchLiveItem)) {
            return false;
        }
        MatchLiveItem other = (MatchLiveItem) o;
        // E.g. key "k1" at 1:0 equals another "k1" at 1:0 even if one is playing and the other is
        // over, but it does not equal "k1" at 2:0.
        return same(k, other.k) && same(hs, other.hs) && same(gs, other.gs);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals with the usual multiplier of 31 and null as
        // 0, so equal items always get the same hash.
        int result = k == null ? 0 : k.hashCode();
        result = 31 * result + (hs == null ? 0 : hs.hashCode());
        result = 31 * result + (gs == null ? 0 : gs.hashCode());
        return result;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
