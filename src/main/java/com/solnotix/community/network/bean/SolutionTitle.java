/*
 * Pairs one run of text with its colour. A title is made of several of these in order, each drawn
 * in its own colour.
 */
package com.solnotix.community.network.bean;

/**
 * One coloured piece of an ask solution's title; color is hex without '#', e.g. "F39F4B".
 */
public class SolutionTitle {
    protected String str;
    protected String color;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
