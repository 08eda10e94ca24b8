package com.bigkoo.pickerview.d;

import android.view.Gravity;

import com.solnotix.community.R;

/**
 * Animation resolver for default popup appearing and disappearing animation.
 *
 */
public class a {

    /**
     * Only Gravity.BOTTOM maps to an animation; any other gravity returns -1.
     */
    public static int a(int gravity, boolean open) {
            switch (gravity) {
                case Gravity.BOTTOM:
                    return open ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            }
        return -1;
    }
}
