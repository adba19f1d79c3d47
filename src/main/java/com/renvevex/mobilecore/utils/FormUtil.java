/*
 * Builds Android views in code instead of from layout XML: a shared LayoutParams that fills the
 * parent in both directions, and a factory that makes a TextView showing given text.
 */
package com.renvevex.mobilecore.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述：动态生成界面控件的工具类
 */
public class FormUtil {
    /** 宽高都充满父容器 */
    public static final LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * The private constructor keeps the class to its static members.
     */
    private FormUtil() {

    }

    /**
     * 功能描述：生成显示 text 的 TextView
     * @param context
     * @param text
     * @return
     */
    public static TextView addTextView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        return tv;
    }
}
