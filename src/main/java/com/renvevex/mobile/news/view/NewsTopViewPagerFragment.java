/*
 * Shows one gallery page: an image that, in the normal case, opens a detail screen when tapped.
 * getInstance stores the four values in the arguments Bundle, and onCreate reads them back, so
 * they survive fragment re-creation. When the name is "guding", webUrl is the name of a drawable
 * resource and the page has no click handler. Otherwise imgUrl is loaded through Universal Image
 * Loader, and a tap opens NewDetailActivity if webUrl is non-empty.
 */
package com.renvevex.mobile.news.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;

import gsp.zxqy.R;

import org.apache.commons.lang.StringUtils;

public class NewsTopViewPagerFragment extends Fragment implements View.OnClickListener {

	private String name;
	private String imgUrl;
	private String webUrl;
	private String type;


	/**
	 * Use this factory rather than the constructor, since onCreate reads every value from the
	 * arguments.
	 */
	public static NewsTopViewPagerFragment getInstance(String name, String imgUrl, String url, String type) {
		NewsTopViewPagerFragment hctf = new NewsTopViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.NAME", name);
		bundle.putString("capinfo.intent.extra.ADDRESS", url);
		bundle.putString("capinfo.intent.extra.data", imgUrl);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		hctf.setArguments(bundle);
		return hctf;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_news_top_pager, container, false);
		ImageView img = (ImageView) view.findViewById(R.id.pic);
		if (name.equals("guding")) {
			// Looks the drawable up by name in the "gsp.zxqy" package; getIdentifier returns 0
			// when no such resource exists.
			int resID = getResources().getIdentifier(webUrl, "drawable", "gsp.zxqy");
			img.setImageResource(resID);
		} else {
			ImageLoader.getInstance().displayImage(imgUrl, img, ImageLoaderConfig.getInstance());
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Pages without a webUrl ignore taps.
		if (StringUtils.isNotEmpty(webUrl)) {
			System.out.println(getArguments().getString("capinfo.intent.extra.NAME"));
			NewDetailActivity.launchActivity(getActivity(), webUrl, name, type);
		}
	}
}
