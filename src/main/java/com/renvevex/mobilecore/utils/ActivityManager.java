/*
 * Lazily created singleton holding a stack of activities. Push on open, pop to finish and remove,
 * and popAllActivity finishes them from the most recently pushed down.
 */
package com.renvevex.mobilecore.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能描述：记录打开的 Activity，便于逐个或全部关闭
 */
public class ActivityManager {
    private static ActivityManager instance = null;

    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {

    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 功能描述：关闭 activity 并移出栈
     * @param activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Stack.remove drops only the first matching entry, so an activity pushed twice stays
            // in the stack once more.
            activityStack.remove(activity);
        }
    }

    /**
     * 功能描述：当前（最后压入）的 Activity，栈空时返回 null
     * @return
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 功能描述：压入 activity
     * @param activity
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 功能描述：关闭栈中所有 Activity
     */
    public void popAllActivity() {
        while (!activityStack.empty()) {
            // Each pass finishes and removes the top element, so the loop ends once the stack is
            // empty.
            popActivity(currentActivity());
        }
    }
}
