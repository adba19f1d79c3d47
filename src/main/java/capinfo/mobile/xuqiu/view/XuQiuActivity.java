/*
 * Loads a list of items as XML from a remote service into a pull-to-refresh scroll view, under a
 * row of four category tiles. onCreate sets up the scroll view and requests the "xqfl" catalog.
 * The asynchronous callback rebuilds the local category models, parses the reply into a FormTag,
 * inflates one row per item into homeListLayout, wires the tiles, and sets the pull mode and
 * moreUrl from the reply's menu items. Pulling down reloads the first page, and pulling up loads
 * moreUrl when it is set. Rows open TabXuQiuActivity, and tiles open
 * XuQiuTypeWithSearchListActivity.
 */
package capinfo.mobile.xuqiu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import capinfo.mobile.fuwu.model.TypeModel;
import com.renvevex.mobile.utils.GetScreen;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gsp.zxqy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class XuQiuActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView>,ViewPager.OnPageChangeListener {
	/**
	 * Items from the most recent parsed reply; each successful load replaces it.
	 */
	private List<Map<String, Object>> dataList;
	private LinearLayout homeListLayout;
	/**
	 * Next-page address taken from the reply's menus; an empty value means pull-up has nothing to
	 * load.
	 */
	private String moreUrl;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Holds the activity so the anonymous row listener can pass it, since inside that listener
	 * `this` is the listener.
	 */
	private Activity activity = this;
	/**
	 * Four models in the fixed order zxm, zzj, zrc, zjs; ItemsOnClickListner picks them by index,
	 * so this order must stay in step with it.
	 */
	private ArrayList<TypeModel> models;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_news_main3);
		initView();
		// Type 100 expands the catalog id into a full request address and clears old rows on
		// success; the first load shows a progress dialog.
		loadDataAsy("xqfl", 100, true);
	}

	private void initView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		// Allows pulls from both ends at first; the load callback narrows this to pull-down only
		// when the reply has no menus.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		String label = getResources().getString(
				R.string.pull_to_refresh_up_begin);
		String up_top = getResources().getString(R.string.pull_to_refresh_up_top);
		String up_release = getResources().getString(R.string.pull_to_refresh_up_release);
		// The (false, true) proxy changes only the bottom, pull-up loading layout, so the
		// pull-down labels keep their defaults.
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(label);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(up_release);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(up_top);
		homeListLayout = (LinearLayout) findViewById(R.id.home_listLayout);
	}

	private void initItemsView() {
		LinearLayout itemsLat = (LinearLayout) findViewById(R.id.lat_xuqiu_items);
		/* 获取屏幕的宽度 */
		int srceenWidth = GetScreen.getViewWidth(this);
		// Row height is two-thirds of a quarter of the width, e.g. 1080 px gives 1080/4 = 270,
		// then 270*2/3 = 180 px.
		int height = (int)(srceenWidth/4d*2/3);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		lp.bottomMargin = 10;
		lp.topMargin = 10;
		itemsLat.setLayoutParams(lp);
		// Each tile gets its own listener instance, which works out the tile from the clicked
		// view's id.
		findViewById(R.id.img_item_xiuqu_zjs).setOnClickListener(new ItemsOnClickListner());
		findViewById(R.id.img_item_xiuqu_zxm).setOnClickListener(new ItemsOnClickListner());
		findViewById(R.id.img_item_xiuqu_zzj).setOnClickListener(new ItemsOnClickListner());
		findViewById(R.id.img_item_xiuqu_zrc).setOnClickListener(new ItemsOnClickListner());
	}
	private void initListView(List<Map<String, Object>> data) {
		// Adds no rows for null or empty data, or when the first item's id is "1"; because the
		// callback clears the layout first for type 100, such a reply leaves the list empty.
		if(data == null || data.isEmpty() || "1".equals(data.get(0).get("id")))
			return;
		for (int i = 0; i < data.size(); i++) {
			Map<String, Object> map = data.get(i);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 在服务中解析Layout
			final View itemView = mInflater.inflate(R.layout.item_news_gov_list,
					null);
			ImageView topImage = (ImageView) itemView
					.findViewById(R.id.adapter_top_image);
			// 第一项不显示顶部分隔图片
			if (i == 0)
				topImage.setVisibility(View.GONE);
			else
				topImage.setVisibility(View.VISIBLE);
			// Applies the white list background only once at least one row is added.
			homeListLayout.setBackgroundResource(R.drawable.listview_bg_white);
			// 动态加载控件并添加到父View中
			final TextView nameTextView = (TextView) itemView
					.findViewById(R.id.adapter_name_text);
			TextView desTextView = (TextView) itemView
					.findViewById(R.id.adapter_description_text);
			TextView dateTv = (TextView) itemView
					.findViewById(R.id.adapter_date_text);
			ImageView img = (ImageView) itemView
					.findViewById(R.id.adapter_icon_image);

			// Missing fields default to "", so the equals and replace calls below never see null;
			// present values are cast to String.
			final String name;
			if (map.get("name") != null)
				name = (String) map.get("name");
			else
				name = "";
			final String url;
			if (map.get("weburl") != null)
				url = (String) map.get("weburl");
			else
				url = "";
			String desc;
			if (map.get("subname") != null)
				desc = (String) map.get("subname");
			else
				desc = "";
			String imgType;
			if (map.get("imgtype") != null)
				imgType = (String) map.get("imgtype");
			else
				imgType = "";
			String dateStr;
			if (map.get("date") != null)
				dateStr = (String) map.get("date");
			else
				dateStr = "";
			
			// Label passed to the detail screen; an empty or unknown imgType falls back to the
			// generic label.
			final String type ;
			if(imgType.equals("zxm"))
				type = "找项目";
			else if(imgType.equals("zjs"))
				type = "找技术";
			else if(imgType.equals("zzj"))
				type = "找资金";
			else if(imgType.equals("zrc"))
				type = "找人才";
			else
				type = "需求信息";
			// A yyyy-MM-dd value is shown as MM-dd; an empty or unparsable date throws
			// ParseException, which is swallowed, so the date view keeps its layout text.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			try {
				date = df.parse(dateStr);
				if (date != null) {
					SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
					String s = dfs.format(date);
					dateTv.setText(s);
				}
			} catch (ParseException e) {

			}

			if (map.get("img") != null) {
				String s = (String) map.get("img");

			}
			nameTextView.setText(name);
			String m1 = desc.replace("·", "");
			String m2 = m1.trim();
			String m3 = m2.replace("■", "");
			String  m4 = m3.replaceAll("　", "");
			desTextView.setText(m4);
			// Hides the icon when imgType is empty.
			fillPic(img, imgType);
			homeListLayout.addView(itemView);

			// Captures the final url, name and type of this row, so each row opens its own item.
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TabXuQiuActivity.launchActivity(activity, url, name, type);
				}
			});
		}
	}
	
	/**
	 * An empty code hides the image, and each of the four known codes sets its drawable; any other
	 * non-empty code leaves the image visible with whatever it already shows.
	 */
	private void fillPic(ImageView img, String imgType) {
		if(StringUtils.isEmpty(imgType))
			img.setVisibility(View.GONE);
		else {
			img.setVisibility(View.VISIBLE);
			if(imgType.equals("zjs"))
				img.setImageDrawable(getResources().getDrawable(R.drawable.xuqiu_item_pic_zjs));
			else if (imgType.equals("zrc"))
				img.setImageDrawable(getResources().getDrawable(R.drawable.xuqiu_item_pic_zrc));
			else if (imgType.equals("zzj"))
				img.setImageDrawable(getResources().getDrawable(R.drawable.xuqiu_item_pic_zzj));
			else if (imgType.equals("zxm"))
				img.setImageDrawable(getResources().getDrawable(R.drawable.xuqiu_item_pic_zxm));
		}
	}

	

	/**
	 * Required by ViewPager.OnPageChangeListener; page events have no effect here.
	 */
	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int arg0) {

	}

	/**
	 * For type 100, url is a catalog id turned into a request address with isImg=1; for any other
	 * type (200 for paging), url is used as given.
	 */
	public void loadDataAsy(String url, final int urlType, boolean isNeedDialog) {
		if (urlType == 100)
				url = "http://service.example/mobile/article/articleList.action?catalogId="+url+"&isImg=1";
		AsyHttpClient mAsyHttpClient = AsyHttpClient.getInstance(this, url,
				false);
		mAsyHttpClient.post(null, new AfterWorkListner() {
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {

				// Stops the refresh indicator before parsing, so a reply that fails to parse still
				// ends the spinner.
				mPullToRefreshScrollView.onRefreshComplete();
				// 构建本地分类列表
				saxParseLocalWebXml();
				FormTag mFormTag = saxParseWebXml(responseString);
				// An unparsable reply leaves the current rows, mode and moreUrl unchanged.
				if (mFormTag != null) {
					dataList = mFormTag.getAllItemsForListView();
					// Only a first-page load clears rows; a type 200 page is appended below the
					// existing ones.
					if (urlType == 100)
						homeListLayout.removeAllViews();
					initListView(dataList);
					List<MenuItem> menus = mFormTag.getAllMenuItems();
					findViewById(R.id.lat_xuqiu_items).setVisibility(View.VISIBLE);
					initItemsView();
					// No menus means no further page, so pull-up is turned off and moreUrl is
					// cleared.
					if (menus == null || menus.size() == 0) {
						mPullToRefreshScrollView.onRefreshComplete();
						mPullToRefreshScrollView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						moreUrl = "";
					} else {
						mPullToRefreshScrollView
								.setMode(PullToRefreshBase.Mode.BOTH);
						fillUrls(menus);
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				// Also ends the refresh indicator when the request finishes.
				mPullToRefreshScrollView.onRefreshComplete();
			}

		}, new FaillureListner() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					String arg3) {
				// A failed request only stops the indicator; rows and moreUrl keep their previous
				// values.
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}, isNeedDialog);
	}
	/**
	 * Returns the first item of the parsed layout as the FormTag, or null when readXMLByString
	 * returns null.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	/**本地分类列表*/
	private void saxParseLocalWebXml() {
		// Starts a new list on each call, so repeated loads do not keep adding duplicate models.
		models = new ArrayList<TypeModel>();
		TypeModel model = new TypeModel();
		model.setId("zxm");
		model.setName("找项目");
		model.setRes(R.drawable.gov_news_grid_zxm);
		model.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=zxm");
		models.add(model);
		
		TypeModel model1 = new TypeModel();
		model1.setId("zzj");
		model1.setName("找资金");
		model1.setRes(R.drawable.gov_news_grid_zzj);
		model1.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=zzj");
		models.add(model1);
		
		TypeModel model2 = new TypeModel();
		model2.setId("zrc");
		model2.setName("找人才");
		model2.setRes(R.drawable.gov_news_grid_zrc);
		model2.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=zrc");
		models.add(model2);
		
		TypeModel model3 = new TypeModel();
		model3.setId("zjs");
		model3.setName("找技术");
		model3.setRes(R.drawable.gov_news_grid_zjs);
		model3.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=zjs");
		models.add(model3);
	}

	protected void fillUrls(List<MenuItem> menus) {
		for (MenuItem tempMenu : menus) {
			// The first menu whose id is "200" decides moreUrl; with no such menu it is "".
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
				break;
			} else {
				moreUrl = "";
			}
		}
	}

	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Shows the current date and time, abbreviated, as the last-updated label.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down always reloads the first page without a dialog, which replaces all rows.
		loadDataAsy("xqfl", 100,false);
		
	}

	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// With no next page, the refresh is ended at once so the pull-up indicator does not
			// stay stuck.
			if(StringUtils.isNotEmpty(moreUrl))
				loadDataAsy(moreUrl, 200,false);
			else
				mPullToRefreshScrollView.onRefreshComplete();
	}
	/**
	 * Maps each tile's view id to its index in models and opens the category list with that
	 * model's address, id and name.
	 */
	private class ItemsOnClickListner implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			 TypeModel tm = null;
			int id = v.getId();
			if(id == R.id.img_item_xiuqu_zxm)
				tm = models.get(0);
			else if(id == R.id.img_item_xiuqu_zzj)
				tm = models.get(1);
			else if(id == R.id.img_item_xiuqu_zrc)
				tm = models.get(2);
			else if(id == R.id.img_item_xiuqu_zjs)
				tm = models.get(3);
			// tm stays null for any other id; only the four tiles are given this listener, so one
			// of the branches above always matches.
			Intent intent = new Intent(XuQiuActivity.this , XuQiuTypeWithSearchListActivity.class);
			intent.putExtra("weburl", tm.getWebUrl());
			intent.putExtra("id", tm.getId());
			intent.putExtra("name", tm.getName());
			startActivity(intent);
		}
		
	}
	
	
}
