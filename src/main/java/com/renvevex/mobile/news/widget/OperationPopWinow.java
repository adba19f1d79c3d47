/*
 * Small popup that offers two actions, refresh and default, reports the choice through
 * ResultCallBack and then closes itself. The constructor inflates the layout, wires both text
 * views, sets the background and lets touches outside close it. The owner must call setCallBack
 * before the popup is shown, because each tap calls the stored callback directly.
 */
package com.renvevex.mobile.news.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import gsp.zxqy.R;

/**
 * 操作类，刷新、默认
 */
public class OperationPopWinow extends PopupWindow {

    /**
     * Receiver of the chosen type; it stays null until setCallBack is called.
     */
    private ResultCallBack orderCallBack;

    public OperationPopWinow(final Activity mActivity) {
        super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_setting_layout, null);
        TextView refreshtext = (TextView) view.findViewById(R.id.textView_pop_refresh);
        TextView defaulttext = (TextView) view.findViewById(R.id.textView_pop_default);
        // Refresh reports type 1 and default reports type 2, the codes documented on
        // ResultCallBack.setType.
        refreshtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                orderCallBack.setType(1);
                dismiss();
            }
        });
        defaulttext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderCallBack.setType(2);
                dismiss();
            }
        });

        setContentView(view);
        setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popwindow_bg));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setOutsideTouchable(true);
        update();
    }

    public void setCallBack(ResultCallBack callBack) {
        this.orderCallBack = callBack;
    }

    public interface ResultCallBack {
        /**
         * @param type
         *        1：刷新，2：默认
         */
        public void setType(int type);
    }
}
