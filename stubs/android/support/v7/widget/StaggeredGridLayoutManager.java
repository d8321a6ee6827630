// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (Google support library v7 recyclerview, not served on Maven Central).
// spanCount lanes; each row goes to the lane that ends first.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        // Any orientation is stored unchecked here, so a value other than HORIZONTAL or VERTICAL
        // makes both canScroll methods false; the support library throws IllegalArgumentException
        // instead.
        mOrientation = orientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return visiblePositions(into, true);
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        return visiblePositions(into, false);
    }

    private int[] visiblePositions(int[] into, boolean first) {
        if (into == null) {
            into = new int[mSpanCount];
        } else if (into.length < mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:"
                    + mSpanCount + ", array size:" + into.length);
        }
        for (int lane = 0; lane < mSpanCount; lane++) {
            into[lane] = mRecyclerView != null ? mRecyclerView.findVisiblePosition(first, lane) : RecyclerView.NO_POSITION;
        }
        return into;
    }

    @Override
    int layoutOrientation() {
        return mOrientation;
    }

    @Override
    int layoutSpanCount() {
        return mSpanCount;
    }

    @Override
    boolean layoutStaggered() {
        return true;
    }
}
