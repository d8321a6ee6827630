// Stand-in for com.common.lib's DensityUtil (a small util library with no package here): dp to pixels by the
// screen density.
package com.common.lib.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
