/*
 * Drop-down list popup for choosing a column, where each row shows the "name" value of one map
 * from the supplied list. The row whose index equals the stored flag is drawn blue with a marker
 * image, and a tap reports that row's index through ResultCallBack and dismisses the popup. The
 * owner passes the list at construction, calls setCallBack before any row is tapped, and calls
 * setPosition to move the highlight. showPop toggles the window, and tapping the alpha_layout view
 * also closes it.
 */
package com.renvevex.mobile.news.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.GetScreen;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

/**
 * 选择栏目PopWindow
 * 
 */
public class TypeChoicePop extends PopupWindow {

    private Activity mActivity;
    private ListView listView;
    private List<Map<String, Object>> listMap;
    private ResultCallBack callback;
    private PopListAdapter adapter;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is marked until setPosition
     * is called.
     */
    private int flag;
    private RelativeLayout alphaLayout;

    public TypeChoicePop(Activity mActivity, List<Map<String, Object>> list) {
        super(GetScreen.getViewWidth(mActivity), LayoutParams.MATCH_PARENT);
        this.mActivity = mActivity;
        this.listMap = list;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.poplistview, null);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.poplist);
        adapter = new PopListAdapter();
        listView.setAdapter(adapter);

        alphaLayout = (RelativeLayout) view.findViewById(R.id.alpha_layout);
        alphaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutsideTouchable(true);
        update();
    }

    /**
     * Works as a toggle: a call while the popup is open closes it, otherwise the popup opens
     * anchored below parent.
     */
    public void showPop(View parent) {
        if (isShowing()) {
            dismiss();
        }
        else {
            showAsDropDown(parent);
        }
    }

    /**
     * Stores the highlighted index and redraws the rows so the marker moves; for example,
     * setPosition(2) turns row 2 blue and hides the marker on every other row.
     */
    public void setPosition(int position) {
        this.flag = position;
        adapter.notifyDataSetChanged();
    }

    public void setCallBack(ResultCallBack callBack) {
        this.callback = callBack;
    }

    public interface ResultCallBack {
        /**
         * 栏目点击
         * 
         * @param position 点击的列表位置
         */
        public void setType(int position);
    }

    class PopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return listMap == null ? 0 : listMap.size();
        }

        @Override
        public Object getItem(int position) {
            return listMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row brings its ViewHolder in the tag; only a new row is inflated and has
            // its two child views looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.poplist_item, null);
                holder.groupItem = (TextView) convertView.findViewById(R.id.text);
                holder.flagImage = (ImageView) convertView.findViewById(R.id.flag_image);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = listMap.get(position);
            // Each map must hold a non-null "name" value, since toString is called on it directly.
            holder.groupItem.setText(map.get("name").toString());
            // Both branches set the color and the marker visibility, because a recycled row may
            // still carry another row's highlighted state.
            if (flag == position) {
                holder.groupItem.setTextColor(mActivity.getResources().getColor(com.dorvotia.R.color.blue));
                holder.flagImage.setVisibility(View.VISIBLE);
            }
            else {
                holder.groupItem.setTextColor(mActivity.getResources().getColor(com.dorvotia.R.color.black));
                holder.flagImage.setVisibility(View.GONE);
            }
            // The listener is bound again on every call so that it captures this row's position,
            // not the position the recycled view first showed.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.setType(position);
                    dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView groupItem;
            ImageView flagImage;
        }

    }

}
