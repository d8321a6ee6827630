/*
 * Window-based toast that adds its view straight to the WindowManager. All instances share one
 * static queue and handler: show enqueues the toast and, if no display loop is running, starts one
 * with advanceRunnable. Each step shows the queue head and schedules both its removal and the next
 * step. detachView removes the head from the queue, and the loop stops when a step finds the queue
 * empty.
 */
package com.brasavik.common.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomToast implements ToastBuilder {
    private static Handler handler = new Handler();
    private static BlockingQueue<CustomToast> queue = new LinkedBlockingDeque<>();
    /**
     * Counts running display loops. show starts a loop only while the count is 0, and showNext
     * lowers it when the queue is empty.
     */
    private static AtomicInteger pendingCount = new AtomicInteger(0);

    // Shows the head of the queue and schedules the following one
    private static final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    private long duration;
    private View view;
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    private Context context;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            attachView();
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            detachView();
        }
    };

    public CustomToast(Context context) {
        this.context = context;

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // The window is a toast-type window that takes neither focus nor touches, so input passes
        // to whatever lies beneath it.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER;
    }

    public static ToastBuilder makeText(Context context, String text, long duration) {
        return new CustomToast(context)
                .setText(text)
                .setDuration(duration)
                .setPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
    }

    private void attachView() {
        if (view != null) {
            // An already attached view is removed first, because the WindowManager does not accept
            // adding a view that is already attached.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            windowManager.addView(view, params);
        }
    }

    private void detachView() {
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
        // The head leaves the queue only here, after its hide delay, so showNext keeps seeing it
        // until then.
        queue.poll();
    }

    private static void showNext() {
        CustomToast next = queue.peek();
        if (next == null) {
            pendingCount.decrementAndGet();
        } else {
            handler.post(next.showRunnable);
            // Timing for a duration of 1500: the view appears at once, is removed after 2000 ms,
            // and the next head is shown after 2500 ms, which leaves a 500 ms gap.
            handler.postDelayed(next.hideRunnable, next.duration + 500);
            handler.postDelayed(advanceRunnable, next.duration + 10 * 100);
        }
    }

    @Override
    @TargetApi(17)
    public ToastBuilder setPosition(int gravity, int x, int y) {
        // Relative START and END gravity is converted to left or right for the current layout
        // direction.
        if (Build.VERSION.SDK_INT >= 17) {
            gravity = Gravity.getAbsoluteGravity(gravity, context.getResources()
                    .getConfiguration().getLayoutDirection());
        }

        params.gravity = gravity;
        // Masks 7 and 112 are the full horizontal and vertical fill bits. When one is fully set,
        // the window weight in that direction becomes 1.
        if ((gravity & 7) == 7) {
            params.horizontalWeight = 1.0F;
        }

        if ((gravity & 112) == 112) {
            params.verticalWeight = 1.0F;
        }

        params.y = y;
        params.x = x;
        return this;
    }

    @Override
    public ToastBuilder setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // 0 and 1 stand for the short and long toast durations
        if (duration == 0) {
            duration = 1500;
        } else if (duration == 1) {
            duration = 2500;
        }
        // Any other value is taken as milliseconds, so 3000 stays 3000.
        this.duration = duration;
        return this;
    }

    public ToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public ToastBuilder setText(String text) {
        // Borrows the platform toast's view and its message TextView so this toast looks like the
        // system one. If the platform gives no view, none is set and attachView shows nothing.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View localView = toast.getView();
        if (localView != null) {
            TextView textView = (TextView) localView.findViewById(android.R.id.message);
            textView.setText(text);
            setView(localView);
        }
        return this;
    }

    public void show() {
        queue.offer(this);
        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(advanceRunnable);
        }
    }
}
