/*
 * Shows one page of the top image pager. getInstance packs name, image URL, web URL and type into
 * the arguments, onCreate unpacks them, and onCreateView picks how to show the image. Pages named
 * "guding" show a bundled drawable and take no clicks. All other pages load imgUrl through
 * ImageLoader and open a detail screen when tapped.
 */
package capinfo.mobile.fuwu.view;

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
	 * The values travel in the arguments Bundle, so they are still available when the system
	 * re-creates the fragment.
	 */
	public static NewsTopViewPagerFragment getInstance(String name, String imgUrl, String webUrl,String type) {
		NewsTopViewPagerFragment hctf = new NewsTopViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.NAME", name);
		bundle.putString("capinfo.intent.extra.ADDRESS", webUrl);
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

		// For "guding" pages, webUrl holds a drawable resource name inside package gsp.zxqy, and
		// getIdentifier returns 0 when no such resource exists.
		if (name.equals("guding")) {
			int resID = getResources().getIdentifier(webUrl, "drawable","gsp.zxqy");
			img.setImageResource(resID);
		} else {
			// 图片加载
			ImageLoader.getInstance().displayImage(imgUrl, img, ImageLoaderConfig.getInstance());
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Opens the detail screen only when there is a web URL and the type is not "服务"; type must
		// be non-null here.
		if (StringUtils.isNotEmpty(webUrl)  && !type.equals("服务")) {
			System.out.println( getArguments().getString("capinfo.intent.extra.NAME"));
			NewDetailActivity.launchActivity(getActivity(), webUrl, name,type);
		}
	}
}
