/*
 * A RelativeLayout that drags its content down to show a header (pull to refresh) or up to show a
 * footer (pull to load). It does this by shifting every child by pullOffset in onLayout.
 * dispatchTouchEvent drives the drag from touch events. The first descendant implementing Pullable
 * decides whether a vertical drag may start at the top or the bottom edge. The state field moves
 * from a pull state, to a release state once refreshThreshold is passed, to REFRESH or LOAD after
 * release, when the listener is called. The layout stays open until resetPosition slides it back.
 * The header and footer exist only after onFinishInflate, which the touch, reset and setNoMore
 * paths rely on.
 */
package com.brasavik.common.view.refreshlayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavik.common.Resources2;
import com.brasavik.common.utils.KeyboardUtils;
import com.brasavik.common.utils.WindowUtils;

/**
 * 实现上拉下拉的 布局
 */
public class PullRefreshLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Pull states: PULL_TO_* while dragging below the threshold, RELEASE_* once past it, and
     * REFRESH or LOAD while a listener's work runs. In those last two, no new refresh or load can
     * start.
     */
    private static final int REFRESH = 2, LOAD = 5, PULL_TO_REFRESH = 1, PULL_TO_LOAD = 4, RELEASE_REFRESH = 3, RELEASE_LOAD = 6;

    private int state;

    // 下拉刷新 的临界值 / 最大下拉距离 / 最小下拉距离
    public final int refreshThreshold = WindowUtils.dp2px(70.0f), maxPullDistance = WindowUtils.dp2px(150.0f), minPullDistance = WindowUtils.dp2px(42.0f);

    private View header, footer;

    private ImageView headerImage;

    private TextView headerDesc, footerNoMore;

    private CircleView footerCircle;

    private AnimationDrawable headerAnimation;

    private OnRefreshListener refreshListener;

    private OnLoadListener loadListener;

    private OnPullDownListener pullDownListener;

    /**
     * Position of the previous event, replaced on every move, so each move's delta is measured
     * from the last event rather than from the first touch.
     */
    private float downX, downY;

    /**
     * Vertical shift applied to every child in onLayout: positive reveals the header, negative the
     * footer, 0 means at rest.
     */
    private int pullOffset;

    /**
     * True while the current gesture is moving the offset; dispatchTouchEvent then keeps the event
     * from the children.
     */
    private boolean pulling;

    private Pullable pullable;

    /**
     * Last value sent to OnPullDownListener: true once the offset turned positive, false once it
     * went back to 0.
     */
    private boolean pullDownFlag;

    private Handler handler = new Handler();

    private Animation rotateAnimation;

    private Context context;

    private boolean autoLoad;

    private boolean noMore;

    public PullRefreshLayout(Context context) {

        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        this.context = context;

        // 加载 旋转动画
        this.rotateAnimation = AnimationUtils.loadAnimation(context, Resources2.Anim.rotate);

        this.noMore = false;
        this.autoLoad = false;
    }

    private void movePull(float offsetY) {

        // Only half the finger's travel is applied, so a 40 px move shifts the content by 20 px.
        this.pullOffset = (int) (this.pullOffset + offsetY / 2.0f);

        // 限制最大下拉距离
        if (Math.abs(this.pullOffset) > this.maxPullDistance) {
            this.pullOffset = this.pullOffset > 0 ? this.maxPullDistance : -this.maxPullDistance;
        }

        // During an active refresh or load the offset may not pass the threshold, so the header or
        // footer is at most fully revealed.
        if ((this.state == REFRESH) || (this.state == LOAD)) {
            if (this.pullOffset > this.refreshThreshold) {
                this.pullOffset = this.refreshThreshold;
            } else if (this.pullOffset < -this.refreshThreshold) {
                this.pullOffset = -this.refreshThreshold;
            }
        } else if ((this.pullOffset < 0) && (this.noMore)) {
            this.pullOffset = (int) (this.pullOffset + offsetY / 2.0f);
            if (this.pullOffset < -this.refreshThreshold) {
                this.pullOffset = -this.refreshThreshold;
            }
        } else {
            // Pulling down switches between PULL_TO_REFRESH and RELEASE_REFRESH as the offset
            // crosses refreshThreshold, and updates the header text.
            if (this.pullOffset > 0) {
                if (this.pullOffset > this.refreshThreshold) {
                    this.state = RELEASE_REFRESH;
                } else {
                    this.state = PULL_TO_REFRESH;
                }
                updateHeaderText();
            } else if (this.pullOffset < -this.minPullDistance) {
                footerCircle.setDegree((int) getDegree());
            }
        }

        // 下拉状态不允许向上偏移，上拉状态不允许向下偏移
        if (((this.state == PULL_TO_REFRESH) || (this.state == REFRESH)) && (this.pullOffset < 0)) {
            this.pullOffset = 0;
        }

        if (((this.state == PULL_TO_LOAD) || (this.state == LOAD)) && (this.pullOffset > 0)) {
            this.pullOffset = 0;
        }
    }

    private void onTouchDown(MotionEvent e) {

        this.downX = e.getX();
        this.downY = e.getY();
        this.pulling = false;


        // While refreshing or loading, a new touch keeps the offset so the open header or footer
        // does not jump. Otherwise the offset is cleared (unless the no-more footer is pinned
        // open) and the indicators stop.
        if ((this.state != REFRESH) && (this.state != LOAD)) {

            if (!this.noMore) {
                this.pullOffset = 0;
            }

            this.headerAnimation.stop();
            this.footerCircle.clearAnimation();
        }
    }

    private void onTouchMove(MotionEvent e) {

        float curX = e.getX();
        float curY = e.getY();
        // dy is the move since the previous event, because downX and downY are overwritten at the
        // end of this method.
        float dy = curY - this.downY;

        // A pull starts only for mostly vertical moves: the vertical change must exceed the
        // horizontal one by more than 5 px.
        if (Math.abs(dy) > Math.abs(curX - this.downX) + 5.0f) {
            if (this.pullable.isAtTop()) {
                // At the top, a downward move starts a pull. An upward move continues it only
                // while the header is still out, so it can be pushed back.
                this.pulling = ((0.0f < dy) || (this.pullOffset > 0));
                if ((this.state != REFRESH) && (this.state != LOAD)) {
                    this.state = PULL_TO_REFRESH;
                    updateHeaderText();
                }

            } else if (this.pullable.isAtBottom()) {
                // With auto-load on and more data expected, reaching the bottom starts a load at
                // once, without moving the footer into view.
                if ((this.autoLoad) && (!this.noMore)) {
                    startLoad(false);
                }

                this.pulling = (0.0f > dy) || (this.pullOffset < 0);

                if ((this.state != REFRESH) && (this.state != LOAD)) {
                    this.state = PULL_TO_LOAD;
                }
            }

        }

        // requestLayout makes onLayout place the children at the new offset; setPressed(false)
        // drops any pressed state the drag began on.
        if ((this.pulling) && (((Math.abs(dy) > 5.0f) || (this.pullOffset != 0)))) {
            movePull(dy);
            requestLayout();
            setPressed(false);
        }

        // Any vertical move over 5 px hides the soft keyboard through the hosting Activity.
        if (Math.abs(dy) > 5.0f) {
            Activity activity = findActivity();
            if (activity != null) {
                KeyboardUtils.hideKeyboard(activity);
            }
        }

        this.downX = curX;
        this.downY = curY;
    }

    /**
     * Walks the chain of base contexts through ContextWrapper until an Activity appears, or
     * returns null when the chain ends.
     */
    private Activity findActivity() {
        Context c = this.context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * Returns false during a refresh or load, and when the no-more footer is pinned with a
     * negative offset, so release leaves these alone. Otherwise it sets RELEASE_REFRESH or
     * RELEASE_LOAD if the offset reached the threshold in either direction and returns true. A
     * shorter pull keeps its state and is reset.
     */
    private boolean checkRelease() {

        boolean refresh = false;

        if (((this.pullOffset >= 0) || (!this.noMore)) && (this.state != REFRESH) && (this.state != LOAD)) {
            if (this.pullOffset >= this.refreshThreshold) {
                this.state = RELEASE_REFRESH;
            } else if (this.pullOffset <= -this.refreshThreshold) {
                this.state = RELEASE_LOAD;
            }
            refresh = true;
        }

        return refresh;
    }

    /**
     * Only these three states have header text; any other state leaves the text as it was.
     */
    private void updateHeaderText() {
        if (this.state == REFRESH) {
            this.headerDesc.setText("正在加载中...");
        } else if (this.state == PULL_TO_REFRESH) {
            this.headerDesc.setText("下拉加载更多");
        } else if (this.state == RELEASE_REFRESH) {
            this.headerDesc.setText("释放刷新");
        }
    }

    private void onTouchUp(MotionEvent e) {

        // With a threshold of 70 px, releasing at an offset of 75 starts a refresh, while
        // releasing at 40 slides the content back.
        if (checkRelease()) {
            if (this.state == RELEASE_REFRESH) {
                startRefresh(true);
            } else if (this.state == RELEASE_LOAD) {
                startLoad(true);
            } else {
                resetPosition();
            }
        }

        // Rewriting the event as ACTION_CANCEL before super passes it to the children keeps a drag
        // from ending as a click on the view under the finger.
        if (this.pulling) {
            e.setAction(MotionEvent.ACTION_CANCEL);
            this.pulling = false;
        }
    }

    private float getDegree() {
        // Maps the pull-up distance past minPullDistance onto one full turn. With refreshThreshold
        // 70 px and minPullDistance 42 px, an offset of -56 gives (56 - 42) / 28 * 360 = 180
        // degrees.
        int degreeRange = this.refreshThreshold - this.minPullDistance;
        return (float) (Math.abs(this.pullOffset) - this.minPullDistance) / degreeRange * 360.0f;
    }

    /**
     * Depth-first search in child order returning the first descendant that implements Pullable,
     * or null when there is none; the touch handling expects one to exist.
     */
    public Pullable findPullable(ViewGroup parent) {

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {

            View child = parent.getChildAt(i);

            if ((child instanceof Pullable)) {
                return (Pullable) child;
            }

            if ((child instanceof ViewGroup)) {
                Pullable pullChild = findPullable((ViewGroup) child);
                if (pullChild != null) {
                    return pullChild;
                }
            }
        }

        return null;
    }

    /**
     * 重置位置
     **/
    public void resetPosition() {
        // Already at rest: only the state, header text and layout are reset.
        if (this.pullOffset == 0) {
            this.state = PULL_TO_REFRESH;
            updateHeaderText();
            requestLayout();
            return;
        }

        // A pinned no-more footer stays open at the threshold instead of sliding back.
        if ((this.pullOffset < 0) && (this.noMore)) {
            this.pullOffset = -this.refreshThreshold;
        } else {
            // The children are laid out at offset 0 at once, while this animation starts them
            // displaced by the old offset, so they slide back over 200 ms.
            TranslateAnimation translateAnim = new TranslateAnimation(0.0f, 0.0f, this.pullOffset, 0.0f);

            translateAnim.setDuration(200L);

            int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                child.clearAnimation();
                child.startAnimation(translateAnim);
            }

            if (this.pullOffset > 0) {
                this.header.clearAnimation();
                this.header.startAnimation(translateAnim);
            } else {
                this.footer.clearAnimation();
                this.footer.startAnimation(translateAnim);
            }
            this.pullOffset = 0;
        }

        this.headerAnimation.stop();
        this.footerCircle.clearAnimation();
        this.footerCircle.setDegree(0);
        this.state = PULL_TO_REFRESH;
        updateHeaderText();
        requestLayout();

        // Tells OnPullDownListener whenever the header's shown state flips: true when the offset
        // turns positive, false when it is 0 again. The same check runs in startRefresh and after
        // every touch event.
        if ((this.pullDownListener != null) && (((this.pullDownFlag) && (this.pullOffset == 0)) || ((!this.pullDownFlag) && (this.pullOffset > 0)))) {
            this.pullDownFlag = (!this.pullDownFlag);
            this.pullDownListener.onPullDown(this.pullDownFlag);
        }
    }

    public void postAutoRefresh(Activity activity) {
        // Defers startRefresh(true) until the decor view runs this task, which View.post keeps
        // until that view is attached, then waits one more handler turn.
        activity.getWindow().getDecorView().post(new Runnable() {
            public void run() {
                PullRefreshLayout.this.handler.post(new Runnable() {
                    public void run() {
                        PullRefreshLayout.this.startRefresh(true);
                    }
                });
            }
        });
    }

    /**
     * 刷新
     **/
    public void startRefresh(boolean pull) {
        // Ignored while a refresh or load runs. pull=true opens the header at exactly the
        // threshold; without a refresh listener the layout just resets.
        if ((this.state != REFRESH) && (this.state != LOAD)) {
            if (pull) {
                this.pullOffset = this.refreshThreshold;
                requestLayout();
            }
            if (this.refreshListener != null) {
                // Starting a refresh clears noMore, so the footer shows the circle again.
                setNoMore(false);
                this.state = REFRESH;
                updateHeaderText();
                this.headerAnimation.start();
                this.refreshListener.onRefresh();
            } else {
                resetPosition();
            }

            if ((this.pullDownListener != null) && (((this.pullDownFlag) && (this.pullOffset == 0)) || ((!this.pullDownFlag) && (this.pullOffset > 0)))) {
                this.pullDownFlag = (!this.pullDownFlag);
                this.pullDownListener.onPullDown(this.pullDownFlag);
            }
        }
    }

    /**
     * 加载
     **/
    public void startLoad(boolean pull) {
        if ((this.state != REFRESH) && (this.state != LOAD)) {
            // pull=false, as used by auto-load, starts loading without revealing the footer.
            if (pull) {
                this.pullOffset = (-this.refreshThreshold);
                requestLayout();
            }
            if (this.loadListener != null) {
                setNoMore(false);
                this.state = LOAD;
                this.footerCircle.clearAnimation();
                // The circle shows its loading look and spins with the rotate animation until
                // resetPosition, onTouchDown or setNoMore clears it.
                this.footerCircle.showLoading();
                this.footerCircle.startAnimation(this.rotateAnimation);
                this.loadListener.onLoad();
            } else {
                resetPosition();
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(e);
                break;
            // When the second pointer lifts, the anchor moves to the first pointer. The unmasked
            // ACTION_POINTER_UP matches only the first pointer lifting, so there the anchor moves
            // to the second. This keeps the next dy from jumping between fingers.
            case MotionEvent.ACTION_POINTER_2_UP:
                this.downX = e.getX(0);
                this.downY = e.getY(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.downX = e.getX(1);
                this.downY = e.getY(1);
        }

        if ((this.pullDownListener != null) && (((this.pullDownFlag) && (this.pullOffset == 0)) || ((!this.pullDownFlag) && (this.pullOffset > 0)))) {
            this.pullDownFlag = (!this.pullDownFlag);
            this.pullDownListener.onPullDown(this.pullDownFlag);
        }

        // While pulling, the children get no events, so a list does not scroll along with the
        // pull.
        return (this.pulling) || (super.dispatchTouchEvent(e));
    }

    public void onClick(View view) {
        // Tapping the no-more text opens the footer and asks for another load.
        if (view.getId() == Resources2.Id.footer_no_more_tv) {
            startLoad(true);
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header and footer are inflated and appended only when the layout already has
        // children from XML; touch handling and setNoMore use them.
        if (getChildCount() > 0) {
            this.pullable = findPullable(this);

            // region 设置 刷新时头部view
            this.header = LayoutInflater.from(this.context).inflate(Resources2.Layout.refresh_header, this, false);
            LayoutParams headerLayoutParams = (LayoutParams) this.header.getLayoutParams();
            this.headerImage = (ImageView) this.header.findViewById(Resources2.Id.header_pull_iv);
            this.headerDesc = (TextView) this.header.findViewById(Resources2.Id.tv_header_desc);
            // The header image's background must be an AnimationDrawable; it runs during a refresh
            // and stops on touch down or reset.
            this.headerAnimation = (AnimationDrawable) this.headerImage.getBackground();
            addView(this.header, headerLayoutParams);
            // endregion

            // region 设置 加载更多 的底部view
            this.footer = LayoutInflater.from(this.context).inflate(Resources2.Layout.refresh_footer, this, false);
            LayoutParams footerLayoutParams = (LayoutParams) this.footer.getLayoutParams();
            this.footerCircle = (CircleView) this.footer.findViewById(Resources2.Id.footer_pull_iv);
            this.footerNoMore = (TextView) this.footer.findViewById(Resources2.Id.footer_no_more_tv);
            this.footerNoMore.setOnClickListener(this);
            addView(this.footer, footerLayoutParams);
            // endregion
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Replaces RelativeLayout's placement: every child spans the full width. The header sits
        // just above the top edge, the footer just below the bottom, and the content fills the
        // height adjusted by its margins, all shifted by pullOffset. For example, a 70 px header
        // with pullOffset 70 lies at 0..70.
        int relativeTop, relativeBottom, height = b - t;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {

            View child = getChildAt(i);

            if (child == this.header) {

                relativeTop = -this.header.getMeasuredHeight();
                relativeBottom = 0;

            } else if (child == this.footer) {

                relativeTop = height;
                relativeBottom = height + this.footer.getMeasuredHeight();

            } else {

                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                relativeTop = lp.topMargin;
                relativeBottom = height + lp.bottomMargin;
            }

            child.layout(l, relativeTop + this.pullOffset, r, relativeBottom + this.pullOffset);
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setNoMore(boolean noMore) {
        // Switches the footer between the circle and the no-more text; it needs the footer already
        // inflated.
        this.noMore = noMore;
        this.footerCircle.clearAnimation();
        if (noMore) {
            this.footerCircle.setVisibility(GONE);
            this.footerNoMore.setVisibility(VISIBLE);
        } else {
            this.footerCircle.setVisibility(VISIBLE);
            this.footerNoMore.setVisibility(GONE);
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.pullDownListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullDownListener {
        void onPullDown(boolean flag);
    }
}
