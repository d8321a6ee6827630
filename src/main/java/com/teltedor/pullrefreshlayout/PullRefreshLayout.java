/*
 * A pull-to-refresh container. After XML inflation it finds the first RefreshChild among its
 * descendants and adds a header above the content and a footer below it. dispatchTouchEvent
 * follows vertical drags and uses moveBy to build up pullOffset. onLayout then shifts every child
 * by pullOffset: a positive offset shows the header and a negative one shows the footer. On
 * release, updateReleaseState chooses READY or LOOSE, which start the refresh or load listener, or
 * else reset slides the content back. The state leaves REFRESH or LOAD only when reset() is
 * called, so listeners must call it when their work ends. setNoMore swaps the footer spinner for a
 * tappable text and keeps the footer shown.
 */
package com.teltedor.pullrefreshlayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.KeyboardUtil;

public class PullRefreshLayout extends RelativeLayout implements View.OnClickListener {

    private View headerView;
    private CircleView headerCircle;
    private View footerView;
    private CircleView footerCircle;
    private TextView noMoreText;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    private RefreshChild refreshChild;

    private Animation rotateAnim;
    /**
     * Pixels by which all children are shifted vertically: positive means pulled down, negative
     * means pushed up. It can only change between layouts, so every change is followed by
     * requestLayout.
     */
    private int pullOffset;
    private float downX, downY;
    private boolean dragging;
    private Context context;


    /**
     * 正常或下拉状态
     */
    private static final int STATE_NORMAL = 1;
    /**
     * 松开刷新
     */
    private static final int STATE_READY = 3;
    /**
     * 刷新中
     */
    private static final int STATE_REFRESH = 2;
    /**
     * 载入更多中
     */
    private static final int STATE_LOAD = 5;
    /**
     * 上拉载入更多
     */
    private static final int STATE_UP = 4;
    /**
     * 松开载入更多
     */
    private static final int STATE_LOOSE = 6;

    /**
     * Holds one of the STATE_ constants. The numbers carry no order, and only equality is ever
     * tested.
     */
    private int state;

    /**
     * 是否已没有更多数据
     */
    private boolean noMore;

    /**
     * 指定下拉多大的位移才刷新
     */
    public final int refreshDistance = DensityUtil.dp2px(60f);
    /**
     * 拖动的最大位移
     */
    public final int maxDistance = DensityUtil.dp2px(150f);
    /**
     * 圆形loadingView下拉后出现时的偏移
     */
    public final int minDistance = DensityUtil.dp2px(42f);

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new pull refresh layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new pull refresh layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        rotateAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.rotate);
        noMore = false;
        autoLoad = false;
    }

    private void moveBy(float offset) {
        // The content moves half as far as the finger: a 20px move adds 10px.
        pullOffset += offset / 2f;

        if (Math.abs(pullOffset) > maxDistance) {
            pullOffset = pullOffset > 0 ? maxDistance : -maxDistance;
        }

        float degree;
        // While refreshing or loading, the content can only be dragged as far as the refresh
        // position.
        if (state == STATE_REFRESH || state == STATE_LOAD) {
            if (pullOffset > refreshDistance) {
                pullOffset = refreshDistance;
            } else if (pullOffset < -refreshDistance) {
                pullOffset = -refreshDistance;
            }
        } else if (pullOffset < 0 && noMore) {
            pullOffset += offset / 2f;
            if (pullOffset < -refreshDistance) {
                pullOffset = -refreshDistance;
            }
        } else if (pullOffset > 0) {
            // The ring only starts to fill once the circle has come fully into view, past
            // minDistance.
            if (pullOffset > minDistance) {
                degree = getDegree();
                headerCircle.setDegree((int) degree);
            }
        } else if (pullOffset < -minDistance) {
            degree = getDegree();
            footerCircle.setDegree((int) degree);
        }

        // This locks the drag direction to the state: NORMAL and REFRESH cannot go negative, and
        // UP and LOAD cannot go positive. READY and LOOSE are not checked here.
        if (((state == STATE_NORMAL || state == STATE_REFRESH) && pullOffset < 0)
                || ((state == STATE_UP || state == STATE_LOAD) && pullOffset > 0))
            pullOffset = 0;
    }

    private void handleDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        // A new touch does not disturb a refresh or load in progress. Outside those states the
        // offset goes back to 0, unless a no-more footer is being held open.
        if (state != STATE_REFRESH && state != STATE_LOAD) {
            if (!noMore) {
                pullOffset = 0;
            }
            headerCircle.clearAnimation();
            footerCircle.clearAnimation();
        }
    }

    private void handleMove(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        float distanceY = y - downY;
        // A move counts as vertical only if it beats the horizontal move by more than 5px.
        // Otherwise dragging keeps its earlier value.
        if (Math.abs(distanceY) > Math.abs(x - downX) + 5f) {
            if (refreshChild.isReachTop()) {
                // At the top, dragging goes on for a downward move, or for an upward move that is
                // still closing an open header.
                dragging = 0f < distanceY || pullOffset > 0;
                if (state != STATE_REFRESH && state != STATE_LOAD) {
                    state = STATE_NORMAL;
                }
            } else if (refreshChild.isReachBottom()) {
                // With autoLoad on, reaching the bottom starts a load straight away, without a
                // pull and without moving the footer into view.
                if (autoLoad && !noMore) {
                    startLoadMore(false);
                }
                dragging = 0f > distanceY || pullOffset < 0;
                if (state != STATE_REFRESH && state != STATE_LOAD) {
                    state = STATE_UP;
                }
            }
        }
        // distanceY is measured from the previous event, because downX and downY are reset at the
        // end of this method. moveBy therefore receives small steps, not the total drag.
        if (dragging && (Math.abs(distanceY) > 5f || pullOffset != 0)) {
            moveBy(distanceY);
            requestLayout();
            setPressed(false);
        }
        // Any vertical step over 5px hides the soft keyboard, whether or not a drag has started.
        if (Math.abs(distanceY) > 5f) {
            Activity activity = findActivity();
            if (activity != null) {
                KeyboardUtil.hideSoftInput(activity);
            }
        }
        downX = x;
        downY = y;
    }

    private Activity findActivity() {
        Context c = context;
        // This walks down wrapped contexts until it finds an Activity. It returns null if the
        // chain ends in some other kind of context.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private boolean updateReleaseState() {
        boolean shouldReset = false;
        // This is skipped while busy, and when a no-more footer is held open at a negative offset.
        // In that case nothing is reset on release.
        if ((pullOffset >= 0 || !noMore) && state != STATE_REFRESH && state != STATE_LOAD) {
            // At density 3, refreshDistance is 180px. Releasing at 200px selects READY, at -190px
            // selects LOOSE, and at 100px leaves the state as it was so that handleUp resets.
            if (pullOffset >= refreshDistance) {
                state = STATE_READY;
            } else if (pullOffset <= -refreshDistance) {
                state = STATE_LOOSE;
            }
            shouldReset = true;
        }
        return shouldReset;
    }

    private void handleUp(MotionEvent ev) {
        if (updateReleaseState()) {
            if (state == STATE_READY) {
                startRefresh(true);
            } else if (state == STATE_LOOSE) {
                startLoadMore(true);
            } else {
                reset();
            }
        }
        if (dragging) {
            // Once handleUp has set dragging to false, dispatchTouchEvent passes this event on to
            // the children as a cancel. Ending a drag therefore does not end in a click on the
            // content.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            dragging = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean done = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                break;
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            // These constants are compared with the unmasked action, so only the first two
            // pointers are followed. A lift of any other pointer matches no case.
            case MotionEvent.ACTION_POINTER_2_UP:
                // second pointer lifted: follow the first one
                downX = ev.getX(0);
                downY = ev.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // first pointer lifted: follow the second one
                downX = ev.getX(1);
                downY = ev.getY(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUp(ev);
                break;
        }
        // During a drag the children are not given the event, but it is still reported as handled.
        if (dragging || super.dispatchTouchEvent(ev)) {
            done = true;
        }
        return done;
    }

    private float getDegree() {
        // At density 3, minDistance is 126px and refreshDistance is 180px. An offset of 153 gives
        // 27 / 54 × 360 = 180°, and 360° is reached at exactly refreshDistance.
        float pull = Math.abs(pullOffset) - minDistance;
        float target = refreshDistance - minDistance;
        return pull / target * 360f;
    }

    public RefreshChild findRefreshChild(ViewGroup root) {
        RefreshChild ret = null;
        // This is a depth-first search in child order. The first RefreshChild found wins, and null
        // means none was found; handleMove depends on one being found.
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof RefreshChild) {
                ret = (RefreshChild) child;
                break;
            } else if (child instanceof ViewGroup) {
                ret = findRefreshChild((ViewGroup) child);
                if (ret != null) {
                    break;
                }
            }
        }
        return ret;
    }

    public void reset() {
        if (pullOffset == 0) {
            state = STATE_NORMAL;
            requestLayout();
        } else {
            // A negative offset with noMore set is not animated away. Instead the footer is pinned
            // at -refreshDistance so the no-more text stays visible.
            if (!(pullOffset < 0 && noMore)) {
                // The views are laid out at rest at once, and this animation draws them sliding
                // from the old offset back to 0 over 200ms.
                TranslateAnimation animation = new TranslateAnimation(0, 0, pullOffset, 0);
                animation.setDuration(200);

                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    child.clearAnimation();
                    child.startAnimation(animation);
                }

                if (pullOffset > 0) {
                    headerView.clearAnimation();
                    headerView.startAnimation(animation);
                } else {
                    footerView.clearAnimation();
                    footerView.startAnimation(animation);
                }
                pullOffset = 0;
            } else {
                pullOffset = -refreshDistance;
            }
            headerCircle.clearAnimation();
            headerCircle.setDegree(0);
            footerCircle.clearAnimation();
            footerCircle.setDegree(0);
            state = STATE_NORMAL;
            requestLayout();
        }
    }

    /**
     * start refresh
     *
     * @param requestLayout
     *            true to move the header to the refresh position first
     */
    public void startRefresh(boolean requestLayout) {
        if (state == STATE_REFRESH || state == STATE_LOAD) {
            return;
        }
        if (requestLayout) {
            // When requested, a larger pull is snapped back to exactly the refresh position, so
            // the header stays fully shown while refreshing.
            pullOffset = refreshDistance;
            requestLayout();
        }

        // Without a listener nothing would ever end the refresh, so the layout resets at once.
        // Starting a refresh also clears noMore.
        if (refreshListener != null) {
            setNoMore(false);
            state = STATE_REFRESH;
            headerCircle.clearAnimation();
            headerCircle.showLoading();
            headerCircle.startAnimation(rotateAnim);
            refreshListener.onRefresh();
        } else {
            reset();
        }
    }

    public void startLoadMore(boolean requestLayout) {
        if (state == STATE_REFRESH || state == STATE_LOAD) {
            return;
        }
        if (requestLayout) {
            // The mirror of startRefresh: the footer is held fully shown at -refreshDistance while
            // loading, and reset() ends it.
            pullOffset = -refreshDistance;
            requestLayout();
        }
        if (loadListener != null) {
            setNoMore(false);
            state = STATE_LOAD;
            footerCircle.clearAnimation();
            footerCircle.showLoading();
            footerCircle.startAnimation(rotateAnim);
            loadListener.onLoad();
        } else {
            reset();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.footer_no_more_tv) {
            // Tapping the no-more text tries loading again. startLoadMore clears noMore, which
            // brings the spinner back.
            startLoadMore(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header and footer exist only when the layout was inflated with content. Code that
        // uses headerCircle, footerCircle or noMoreText relies on that.
        if (getChildCount() > 0) {
            refreshChild = findRefreshChild(this);

            // Inflating with this layout as parent, but not attached, gives RelativeLayout params,
            // which addView then uses. The header and footer end up after the content in child
            // order.
            headerView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.refresh_header, this,
                    false);
            LayoutParams hlp = (LayoutParams) headerView.getLayoutParams();
            headerCircle = (CircleView) headerView.findViewById(AppResources.IdRes.header_pull_iv);
            addView(headerView, hlp);

            footerView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.refresh_footer, this,
                    false);
            LayoutParams flp = (LayoutParams) footerView.getLayoutParams();
            footerCircle = (CircleView) footerView.findViewById(AppResources.IdRes.footer_pull_iv);
            noMoreText = (TextView) footerView.findViewById(AppResources.IdRes.footer_no_more_tv);
            noMoreText.setOnClickListener(this);
            addView(footerView, flp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        LayoutParams lp;
        int viewTop;
        int viewBottom;
        int height = b - t;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == headerView) {
                // The header sits just above the top edge. With a 150px header and pullOffset 180
                // it is laid out from 30 to 180.
                viewTop = -headerView.getMeasuredHeight();
                viewBottom = 0;
            } else if (view == footerView) {
                // The footer sits just below the bottom edge. With height 1000, a 150px footer and
                // pullOffset -180 it is laid out from 820 to 970.
                viewTop = height;
                viewBottom = height + footerView.getMeasuredHeight();
            } else {
                lp = (LayoutParams) view.getLayoutParams();
                viewTop = lp.topMargin;
                viewBottom = lp.bottomMargin + height;
            }
            // Every child, content included, is shifted by the same pullOffset. This replaces the
            // positions RelativeLayout chose in super.onLayout.
            view.layout(l, (viewTop + pullOffset), r, (viewBottom + pullOffset));
        }
    }

    /**
     * When true, reaching the bottom during a vertical move starts loading without a pull.
     */
    private boolean autoLoad;

    public interface OnRefreshListener {

        public void onRefresh();
    }

    public interface OnLoadListener {

        public void onLoad();
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // This uses the footer views made in onFinishInflate, so it must not be called before
        // inflation. When noMore is true, the spinner is hidden and the tappable text is shown.
        footerCircle.clearAnimation();
        if (noMore) {
            footerCircle.setVisibility(GONE);
            noMoreText.setVisibility(VISIBLE);
        } else {
            footerCircle.setVisibility(VISIBLE);
            noMoreText.setVisibility(GONE);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
