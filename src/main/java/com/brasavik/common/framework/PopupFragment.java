/*
 * Popup fragment that places a subclass's content view inside a box over a colored background.
 * After the box's first layout pass it makes the background focusable, wires a touch-to-dismiss
 * listener, swallows clicks on the box and calls onReady. The animating flag lets only the first
 * background touch reach onDismiss; onAnimationEnd removes the touch listener and clears the flag.
 * Back presses dismiss directly while no enter or exit animator is set.
 */
package com.brasavik.common.framework;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.Resources2.Layout;

public abstract class PopupFragment extends BaseFragment implements Animator.AnimatorListener {
    public final long animDuration = 300;
    protected ObjectAnimator exitAnimator;
    protected ObjectAnimator enterAnimator;
    /**
     * Set by the first background touch and cleared in onAnimationEnd. While it is true, further
     * touches do not call onDismiss.
     */
    private boolean animating;
    protected View background;
    private LinearLayout boxLayout;
    protected abstract int getBackgroundColorRes();
    protected abstract View createContentView();

    @Override
    public void initViews() {
        boxLayout = (LinearLayout) this.rootView.findViewById(Id.ll_bomb_box);
        background = this.rootView.findViewById(Id.view_bg);
        boxLayout.addView(createContentView());
        this.background.setBackgroundColor(this.getResources().getColor(getBackgroundColorRes()));
        // The listener removes itself after its first call, so setupListeners runs once per
        // initViews and only after the box has been laid out.
        boxLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupListeners();
                boxLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        this.animating = false;
    }

    protected void onReady() {
    }

    public void setupListeners() {
        this.background.setFocusable(true);
        this.background.setFocusableInTouchMode(true);
        // A touch outside the box dismisses the popup once
        this.background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!animating) {
                    onDismiss();
                }
                animating = true;
                return true;
            }
        });
        // Swallows clicks so they do not reach the background
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        onReady();
    }

    protected void onDismiss() {
    }

    @Override
    protected int getLayoutId() {
        return Layout.act_popup_box;
    }

    @Override
    public boolean handleBack() {
        // With neither animator set, onDismiss runs at once and false is returned. Otherwise the
        // base result, true, is returned.
        if (enterAnimator == null && exitAnimator == null) {
            onDismiss();
            return false;
        } else {
            return super.handleBack();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After an animation ends, touches on the background no longer reach any listener, so they
        // cannot dismiss the popup again.
        this.background.setOnTouchListener(null);
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
