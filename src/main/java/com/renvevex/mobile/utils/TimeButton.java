/*
 * A Button that, once setFlag(true) is called, runs a countdown after each click and disables
 * itself, showing the seconds left followed by a suffix; when the count ends it restores the
 * prompt text. A java.util.Timer fires every second on a background thread and posts to a Handler,
 * which updates the text and lowers time on the handler's thread. onDestroy saves the time left
 * and the current clock time into GlobalContainerApp.map, and onCreate reads them back to resume
 * the countdown after the activity is recreated. Callers must call these two methods from the
 * activity's matching lifecycle methods.
 */
package com.renvevex.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.renvevex.mobile.application.GlobalContainerApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements View.OnClickListener {
    /**
     * Both length and time are in milliseconds.
     */
    private long length = 30 * 1000;// 默认的时间
    private String textafter = "秒后重新获取";
    private String textbefore = "点击获取验证码";
    private Timer mTime;// 记数器
    private TimerTask timeTask;// 计数器执行计划
    private long time;
    private View.OnClickListener mOnclickListener;

    private final String TIME = "time";
    private final String CTIME = "ctime";

    Map<String, Long> map = new HashMap<>();

    /**
     * Starts false, so a click only forwards to the outside listener until setFlag(true) is
     * called.
     */
    private boolean flag = false; // 是否执行计数方法

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public TimeButton(Context context) {
        super(context);
        // Passes the button itself, which the override below sends to super as the real click
        // handler.
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    // 创建handler对象, 用于更新控件
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With length 30000 the ticks show 30 down to 0, using integer division. The reset
            // runs on the 31st tick, when time reaches -1000, which is 30 s after the click
            // because the first tick has no delay.
            TimeButton.this.setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(textbefore);
                clearTimer();
            }
        }
    };

    // 初始化计时器
    private void initTimer() {
        time = length;
        // A fresh Timer and TimerTask are built each time because a cancelled java.util.Timer, or
        // an already scheduled TimerTask, cannot be scheduled again.
        mTime = new Timer();
        timeTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the text is changed through the handler instead of
                // touched directly here.
                handler.sendEmptyMessage(1);
            }
        };
    }

    // 清除计时器
    private void clearTimer() {
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
        if (mTime != null) {
            mTime.cancel();
        }
        mTime = null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Any other listener, null included, replaces mOnclickListener and never reaches super.
        // The button's own onClick therefore always stays installed.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else
            this.mOnclickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null)
            mOnclickListener.onClick(v);
        if (flag) {
            initTimer();
            this.setText(time / 1000 + textafter);
            this.setEnabled(false);
            mTime.schedule(timeTask, 0, 1000);
        }
    }

    /**
     * 和activity的onDestroy()方法同步
     */
    public void onDestroy() {
        if (GlobalContainerApp.map == null)
            GlobalContainerApp.map = new HashMap<String, Long>();
        // Saves the milliseconds left. After a finished countdown this value is negative.
        GlobalContainerApp.map.put(TIME, time);
        GlobalContainerApp.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    /**
     * 和activity的onCreate()方法同步
     */
    public void onCreate() {
        if (null != GlobalContainerApp.map && GlobalContainerApp.map.size() > 0) {
            // Elapsed time minus the time that was left: saved 20000 and recreated 5000 ms later
            // gives -15000, which resumes with 15 s. Recreated 25000 ms later gives 5000, so
            // nothing resumes.
            long time = System.currentTimeMillis() - GlobalContainerApp.map.get(CTIME) - GlobalContainerApp.map.get(TIME);
            // Cleared so that a later onCreate cannot restore the same countdown twice.
            GlobalContainerApp.map.clear();
            if (time > 0)
                return;
            else {
                initTimer();
                // Math.abs turns the negative difference into the milliseconds still left to
                // count.
                this.time = Math.abs(time);
                mTime.schedule(timeTask, 0, 1000);
                this.setText(this.time / 1000 + textafter);
                this.setEnabled(false);
            }
        }
    }

    /**
     * 设置计数器时间
     *
     * @param length
     */
    public TimeButton setLenght(long length) {
        // length is read only in initTimer, so the new value takes effect from the next click.
        // Returns this for chaining.
        this.length = length;
        return this;
    }

    /**
     * 设置获取验证码前文字
     *
     * @param text
     */
    public TimeButton setTextBefore(String text) {
        this.textbefore = text;
        this.setText(textbefore);
        return this;
    }

    /**
     * 设置计时时间后文字
     *
     * @param text
     */
    public TimeButton setTextAfter(String text) {
        // The new suffix appears from the next tick onward, unlike setTextBefore, which updates
        // the text at once.
        this.textafter = text;
        return this;
    }
}
