/*
 * Keeps a static stack of open activities. Callers push with addActivity, and finishActivity and
 * backToActivity remove activities by finishing them. Null and duplicate activities are ignored on
 * add. The stack holds strong references, so an activity stays reachable until it is removed.
 */
package com.brasavik.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开中的页面栈
 */
public final class ActivityStack {

    private static final Stack<Activity> stack = new Stack<>();

    private ActivityStack() {
    }

    public static Stack<Activity> getStack() {
        return stack;
    }

    public static int size() {
        return stack.size();
    }

    public static void addActivity(Activity activity) {
        if (activity != null && !stack.contains(activity)) {
            stack.push(activity);
        }
    }

    public static void remove(Activity activity) {
        stack.remove(activity);
    }

    /**
     * 从栈中移除并关闭页面
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            stack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭栈中所有该类的页面
     */
    public static void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : new ArrayList<>(stack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭 cls 之上的所有页面，回到 cls 页面
     */
    public static void backToActivity(Class<?> cls) {
        // Finishes activities from the top down until an instance of exactly cls is on top. If
        // none is present, every activity is finished and the stack ends empty. Each pass makes
        // progress because finishActivity removes the top entry.
        while (!stack.isEmpty()) {
            Activity top = stack.peek();
            if (top.getClass().equals(cls)) {
                break;
            }
            finishActivity(top);
        }
    }
}
