// Stand-in for android.support.v7.widget.OrientationHelper (Google support library v7 recyclerview, not served on Maven Central).
// Only its orientation constants are used here.
package android.support.v7.widget;

import android.widget.LinearLayout;

public abstract class OrientationHelper {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
}
