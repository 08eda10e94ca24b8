/*
 * Gives R.styleable.AmountView a second static name; both fields refer to the same array, so
 * reading either gives the same ids in the same order.
 */
package com.solnotix.community;

/**
 * Resource id arrays that views read by index, kept apart from the generated R.
 */
public final class ResourceIds {

    public static final class Styleable {
        /**
         * Attribute ids of AmountView, in index order: 0 btnWidth, 1 etWidth, 2 etTextSize,
         * 3 btnTextSize (see values/attrs.xml).
         */
        public static final int[] AmountView = R.styleable.AmountView;
    }
}
