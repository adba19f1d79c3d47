/*
 * Shows one page of the list header's image gallery. getInstance stores the name, image URL,
 * target URL and type as fragment arguments, and onCreate reads them back. If the name is
 * "guding", onCreateView loads a local drawable whose name is held in the URL argument; otherwise
 * it loads imgUrl through ImageLoader and makes the page clickable. A click opens
 * TabProductActivity when the URL is not empty.
 */
package capinfo.mobile.yingxiao.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import capinfo.mobile.yingxiao.view.product.TabProductActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;

import gsp.zxqy.R;

import org.apache.commons.lang.StringUtils;

/**
 * 每一个ViewPager的Item
 */

public class NewsTopViewPagerFragment extends Fragment implements View.OnClickListener {

    private String name;
    private String imgUrl;
    private String webUrl;
    private String type;

    public static NewsTopViewPagerFragment getInstance(String name, String imgUrl, String url, String type) {
        NewsTopViewPagerFragment fragment = new NewsTopViewPagerFragment();
        // Values go into the arguments bundle rather than fields, so they survive when Android
        // re-creates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("capinfo.intent.extra.NAME", name);
        bundle.putString("capinfo.intent.extra.ADDRESS", url);
        bundle.putString("capinfo.intent.extra.data", imgUrl);
        bundle.putString("capinfo.intent.extra.TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getArguments().getString("capinfo.intent.extra.NAME");
        imgUrl = getArguments().getString("capinfo.intent.extra.data");
        webUrl = getArguments().getString("capinfo.intent.extra.ADDRESS");
        type = getArguments().getString("capinfo.intent.extra.TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_news_top_pager, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.pic);
        if (name.equals("guding")) {
            // 固定图片：webUrl 为本地 drawable 名称
            int resID = getResources().getIdentifier(webUrl, "drawable", "gsp.zxqy");
            // getIdentifier returns 0 when package gsp.zxqy has no drawable of that name. Fixed
            // pages get no click listener.
            img.setImageResource(resID);
        } else {
            ImageLoader.getInstance().displayImage(imgUrl, img, ImageLoaderConfig.getInstance());
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotEmpty(webUrl)) {
            TabProductActivity.launchActivity(getActivity(), webUrl, name, type);
        }
    }

}
