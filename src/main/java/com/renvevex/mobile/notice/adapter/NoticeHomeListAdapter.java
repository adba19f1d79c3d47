/*
 * List adapter for the notice home list that binds each map's "name", "date" and "img" values to a
 * row. Missing values become empty strings. An empty image URL hides the image; otherwise the
 * image loader fetches it into the row. A date less than three days old shows a "new" marker. The
 * list and context come from the ArrayListAdapter base class, and the bottom and top hooks do
 * nothing.
 */
package com.renvevex.mobile.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import com.renvevex.mobile.shared.ArrayListAdapter;
import com.renvevex.mobile.shared.DateFormatUtils;

import gsp.zxqy.R;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：首页列表适配器类
 */
public class NoticeHomeListAdapter extends ArrayListAdapter<Map<String, Object>> {

    /**
     * @Desn 创建实例化对象
     * @param c
     */
    public NoticeHomeListAdapter(Context c) {
        super(c);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is given; otherwise the existing row is
        // bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(C).inflate(R.layout.item_notice_home_list, parent, false);
        }

        TextView titleTv = ViewHolder.get(convertView, R.id.tv_notice_item_home_title);
        TextView dateTv = ViewHolder.get(convertView, R.id.tv_notice_item_home_date);
        ImageView newIv = ViewHolder.get(convertView, R.id.iv_notice_item_home_new);

        ImageView imageView = ViewHolder.get(convertView, R.id.notice_image);
        String title = "";
        String date = "";
        String img = "";
        if (list.get(position).get("name") != null) {
            title = list.get(position).get("name").toString();
        }
        if (list.get(position).get("date") != null) {
            date = list.get(position).get("date").toString();
        }
        if (list.get(position).get("img") != null) {
            img = list.get(position).get("img").toString();
        }

        titleTv.setText(title);
        dateTv.setText(date);
        // The image view is shown or hidden on every bind, so a recycled row never keeps a
        // previous row's picture slot.
        if (StringUtils.isEmpty(img)) {
            imageView.setVisibility(View.GONE);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(img, imageView, ImageLoaderConfig.getInstance());
        }

        // The marker depends on whole days between the parsed date and now: a distance of 2 shows
        // it, while 3 or more hides it. When the date is blank, the marker's visibility is not
        // touched.
        if (StringUtils.isNotBlank(date)) {
            Date postDate = DateFormatUtils.strtoDate(date);
            Date currrentDate = new Date();
            long distance = DateFormatUtils.getDaysBetweenTwoDates(postDate, currrentDate);
            if (distance < 3) {
                newIv.setVisibility(View.VISIBLE);
            }
            else {
                newIv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    protected void onReachBottom() {
    }

    @Override
    protected void onReachTop() {
    }

}
