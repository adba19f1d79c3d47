/*
 * Shows a pull-to-refresh list of items fetched as XML from the "weburl" extra, with an optional
 * image pager as a list header, a category drop-down on the title bar and a search box. For three
 * specific "name" extras, loadTypeDate first fetches categories and then loads the list from the
 * first category's URL; other names load the list directly. loadDataList posts the request and
 * parses it through saxParseWebXml. A first-page load (tag 100) rebuilds the header gallery and
 * replaces the list, while a next-page load (tag 200) appends to it. The fields weburl, moreUrl,
 * data, galleryData and currentPage are shared state that the callbacks read and overwrite;
 * pulling down reloads weburl, and pulling up loads moreUrl.
 */
package capinfo.mobile.fuwu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;
import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.widget.TypeChoicePop;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 
 *          推荐服务商 服务产品 你点什么服务 在这里处理
 */
public class NewsServiceTypeWithSearchListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener{
	private LinearLayout mDotsLat;

	private LoopViewPager mCustomViewPager;
	private PullToRefreshListView mPullToRefreshListView;
	private PullToRefreshListViewAdapter prla;
	private RelativeLayout viewpagerLayout;
	private EditText searchEt ;
	/**
	 * Next-page URL, taken from the menu item whose id is "200"; an empty value makes a pull-up
	 * just end the refresh.
	 */
	private String moreUrl;
	private int currentPage = 0;
	/**
	 * Set true by createDots and false when the gallery is empty; selectDots only paints dots
	 * while it is true, so it never touches a dots array that was not built.
	 */
	private boolean isHavePic = false;
	private ImageView[] dots;
	private List<TagItem> galleryData = null;
	/**
	 * Backs the list adapter: replaced on first-page loads and appended to on next-page loads, so
	 * it must be non-null before any tag-200 load.
	 */
	private List<Map<String, Object>> data;
	private TextView viewpagerItemTitle,titleText;
	private ViewPagerTopAdapter hcta;
	private ImageView titleImage,backImage;
	/**
	 * Category entries, each read by its "name" and "weburl" keys; it stays empty until
	 * loadTypeDate succeeds.
	 */
	private List<Map<String,Object>> typeData = new ArrayList<Map<String,Object>>();
	private LinearLayout centerTitleLayout;
	private RelativeLayout titleLayout;
	/**
	 * Index of the last chosen category, handed to the popup each time it opens.
	 */
	private int titlePositon;
	private String titleName,weburl,name;
	private TypeChoicePop popWindow;
	/**
	 * Request parameter name under which non-blank search text is posted.
	 */
	private static final String SEARCH_KEY = "title";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_gov_type_main2);
		initSearchBody();
		weburl = getIntent().getStringExtra("weburl");
		name = getIntent().getStringExtra("name");
		initView();
		// For these three names, the list URL comes from the first fetched category; any other
		// name hides the arrow and disables the title so the drop-down cannot open.
		if (name.equals("推荐服务商") || name.equals("服务产品") || name.equals("供求信息")) {
			loadTypeDate(weburl, true);
		} else {
			titleImage.setVisibility(View.GONE);
			centerTitleLayout.setClickable(false);
			centerTitleLayout.setEnabled(false);
			loadDataList(weburl, 100, true);
		}
		titleName = getIntent().getStringExtra("name");
		titleText.setText(titleName);
		 // This popup wraps the still-empty typeData; loadTypeDate later replaces both fields, and
		 // the click listener reads popWindow at click time, so it uses the newer popup.
		 popWindow = new TypeChoicePop(this, typeData);
		centerTitleLayout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!popWindow.isShowing()) {
					titleImage.setImageResource(R.drawable.title_up_image);
					popWindow.setPosition(titlePositon);
					popWindow.showAsDropDown(titleLayout);
					// The callback is registered again on every open, so each selection uses the
					// latest typeData.
					popWindow.setCallBack(new TypeChoicePop.ResultCallBack() {
						
						@Override
						public void setType(int position) {
							if (typeData.size() > 0) {
								// Clearing moreUrl stops a pull-up made before the new response
								// arrives from fetching a page of the previous category.
								moreUrl = "";
								// The "全部" entry shows the screen's own name from the intent
								// instead of its entry name.
								if (typeData.get(position).get("name").toString().equals("全部")) {
									titleName = getIntent().getStringExtra("name");
								}else{
									titleName = typeData.get(position).get("name").toString();
								}
								titleText.setText(titleName);
								titlePositon = position;
								titleImage.setImageResource(R.drawable.title_down_image);
								data = new ArrayList<Map<String,Object>>();
								data.clear();
								// An entry without "weburl" only changes the title and does not
								// reload the list.
								if (typeData.get(position).get("weburl")  != null) {
									weburl = typeData.get(position).get("weburl").toString();
									loadDataList(weburl, 100, true);
								}
							}
						}
					});
				} else {
					titleImage.setImageResource(R.drawable.title_down_image);
					popWindow.dismiss();
				}
			}
		});
		// Resets the arrow as well when the popup closes without a tap on the title.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				titleImage.setImageResource(R.drawable.title_down_image);
			}
		});
		backImage.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initSearchBody() {
		searchEt = (EditText) findViewById(R.id.et_search_body_input);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the keyboard's search action or an Enter key event triggers a search, and
				// the event is consumed only in those cases.
				boolean ismNeedDismiss = ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| ((event != null)
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)));
				if(ismNeedDismiss){
					final String searStr = searchEt.getText().toString();
					if(StringUtils.isNotBlank(searStr)){
						// loadDataList reads the search text from searchEt while it builds its
						// parameters, before it returns, so the field must be cleared only after
						// this call; because it is cleared, later pull-down refreshes drop the
						// filter.
						loadDataList(weburl, 100, true);
						searchEt.setText("");
					}
				}
				return ismNeedDismiss;
			}
		});
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		String labelPull = getResources().getString(R.string.pull_to_refresh_up_begin);
		String labelRefresh = getResources().getString(R.string.pull_to_refresh_up_top);
		String labelRelease = getResources().getString(R.string.pull_to_refresh_up_release);
		// These labels apply only to the bottom (pull-up) loading layout.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(labelPull);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(labelRelease);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(labelRefresh);
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);
		// Inflated once and reused: createTopView attaches it as a list header and resetTop
		// detaches it.
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager, null);
		mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);
		titleText =(TextView) findViewById(R.id.tv_shareheader_title);
		titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		centerTitleLayout = (LinearLayout) findViewById(R.id.center_title_layout);
		backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);
	}
	
	/**
	 * Fetches the category list for the drop-down; if the response holds no items, nothing further
	 * loads.
	 */
	private void loadTypeDate(String url, final boolean isNeedDialog) {
		final AsyHttpClient client = AsyHttpClient.getInstance(this, url, false);
		client.post(null, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp != null && dataTemp.size() != 0){
						titleImage.setVisibility(View.VISIBLE);
						centerTitleLayout.setClickable(true);
						centerTitleLayout.setEnabled(true);
						typeData = dataTemp;
						// A new popup is needed because the popup is given its list when it is
						// constructed.
						popWindow = new TypeChoicePop(NewsServiceTypeWithSearchListActivity.this, typeData);
						if (typeData.size() == 0) {
							titleImage.setVisibility(View.GONE);
							centerTitleLayout.setClickable(false);
							centerTitleLayout.setEnabled(false);
						}
						// The first category is the initial one, and its "weburl" must be present.
						// For example, if the first entry is "全部", the title shows the intent name
						// and the list loads from that entry's URL.
						titleName = typeData.get(0).get("name").toString();
						if (titleName.equals("全部")) {
							titleName = getIntent().getStringExtra("name");
						}
						titleText.setText(titleName);
						weburl = typeData.get(0).get("weburl").toString();
						loadDataList(weburl, 100, true);
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
			}
		}, new FaillureListner() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				Toast.makeText(NewsServiceTypeWithSearchListActivity.this, "网络不给力,请重新加载", Toast.LENGTH_SHORT).show();

			}
		}, isNeedDialog);
	}
	
	/**
	 * tag 100 means a first page (the header gallery is rebuilt and the list replaced), and tag
	 * 200 means a next page (rows are appended and the header is left alone).
	 */
	private void loadDataList(String url, final int tag, final boolean isNeedDialog) {
		RequestParams mRequestParams = new RequestParams();
		// The same text check runs for every load, including pull refreshes, so typed but
		// unsubmitted text also filters them.
		if (StringUtils.isNotBlank(searchEt.getText().toString())) {
			mRequestParams.put(SEARCH_KEY,searchEt.getText().toString());
		}
		final AsyHttpClient client = AsyHttpClient.getInstance(this, url, false);
		client.post(mRequestParams, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					// The header gallery is built from the first group's items only, always
					// labelled with the type "服务产品".
					if (tag != 200) {
						// top
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						if (tagGroups.size() != 0) {
							galleryData.addAll(tagGroups.get(0).getItemList());
						}
						showData2(galleryData, "服务产品");
					}
					// list
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					// An empty first page empties the adapter; any empty page shows "无相关信息".
					if (dataTemp != null && dataTemp.size() != 0) {
						if (tag == 100) {
							data = dataTemp;
						} else if (tag == 200) {
							data.addAll(dataTemp);
						}
						showData1(data);
						List<MenuItem> menus = mFormTag.getAllMenuItems();
						// If a next-page menu exists, both pull directions stay enabled and
						// fillUrls stores its URL; otherwise only pull-down remains and moreUrl is
						// cleared.
						if (menus != null && menus.size() != 0) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							fillUrls(menus);
						} else {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							moreUrl = "";
						}
					} else {
						// 没有数据
						if (tag != 200) {
							prla.setList(dataTemp);
						}
						// A fresh list is needed so that a later append does not extend rows from
						// the previous query.
						data = new ArrayList<Map<String, Object>>();
						moreUrl = "";
						Toast.makeText(NewsServiceTypeWithSearchListActivity.this, "无相关信息", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				// The refresh indicator is also stopped here, so it ends on every completion path.
				mPullToRefreshListView.onRefreshComplete();
			}
		}, new FaillureListner() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				// On failure, the only effect is that the pull indicator stops; no message is
				// shown.
				mPullToRefreshListView.onRefreshComplete();

			}
		}, isNeedDialog);
	}

	/**
	 * Returns the first item of the parsed feed's layout, cast to FormTag, or null when the parse
	 * yields no feed.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps currentPage, the dot highlight and the caption (read from galleryData at the same
	 * index) in step with the pager.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		selectDots(position);
		String titleStr = galleryData.get(position).getName();
		if (titleStr != null) {
			viewpagerItemTitle.setText(titleStr);
		}
	}

	/**
	 * Always detaches the old header first. With one image, there are no dots and only the caption
	 * is shown. With several, for example three, three dots are built and dot 0 is highlighted,
	 * because resetTop set currentPage to 0.
	 */
	private void showData2(List<TagItem> data2, String type) {
		resetTop();
		int size = data2.size();
		if (size == 0) {
			isHavePic = false;
		} else {
			// 顶部有图片,创建点
			createTopView(data2, type);
			if (size == 1) {
				String currentTitle = galleryData.get(currentPage).getName();
				if (currentTitle != null) {
					viewpagerItemTitle.setText(currentTitle);
				}
			} else {
				createDots(size);
				mCustomViewPager.setCurrentItem(currentPage);
				hcta.notifyDataSetChanged();
				selectDots(currentPage);
				String currentTitle = galleryData.get(currentPage).getName();
				if (currentTitle != null) {
					viewpagerItemTitle.setText(currentTitle);
				}

			}

		}
	}

	

	/**
	 * A non-null hcta marks the header as attached, and onItemClick relies on this to offset row
	 * positions.
	 */
	private void createTopView(List<TagItem> data2, String type) {
		mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);

	}

	/**
	 * Clearing hcta tells onItemClick that there is no gallery header row.
	 */
	private void resetTop() {
		hcta = null;
		if (viewpagerLayout != null) {
			mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
		}
		currentPage = 0;

	}

	/**
	 * Each dot is 5dp square (converted to pixels) with 5dp margins on the left, top and bottom;
	 * removeAllViews drops the dots from any earlier gallery.
	 */
	private void createDots(int size) {
		isHavePic = true;
		dots = new ImageView[size];
		mDotsLat.removeAllViews();
		int dip = PhoneScreenUtil.dip2px(this, 5);
		for (int j = 0; j < size; j++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip);
			lp.setMargins(dip, dip, 0, dip);
			dot.setLayoutParams(lp);
			dots[j] = dot;
			mDotsLat.addView(dot, lp);
		}
	}

	/**
	 * Paints every dot black, then the selected one white; position must be below dots.length.
	 */
	private void selectDots(int position) {
		if (isHavePic) {
			for (ImageView dot : dots) {
				dot.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}

	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}
	
	/**
	 * The last menu with id "200" wins; if there is none, moreUrl keeps its earlier value.
	 */
	protected void fillUrls(List<MenuItem> menus) {
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
	}
	
	/**
	 * Reloads the first page from the current category URL without a dialog, and stamps the
	 * current date and time as the last-updated label.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadDataList(weburl, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A next page is fetched only while a next-page URL is known.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataList(moreUrl, 200, false);
		} else {
			// 隐藏加载进度条
			mPullToRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * Row positions run ahead of adapter indices by 1 without the gallery header and by 2 with it.
	 * For example, with the gallery shown, row 2 maps to item 0; negative results are header taps
	 * and are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (hcta != null) {
			position = position - 2;
		} else {
			position = position - 1;
		}
		if (position < 0) {
			return;
		}
		String url = prla.getList().get(position).get("weburl").toString();
		String title = prla.getList().get(position).get("name").toString();
		// The detail screen receives the item's URL and name plus this screen's original name, not
		// the chosen category.
		String mTitleName = getIntent().getStringExtra("name");
		TabServiceProductActivity.launchActivity(this, url, title, mTitleName);
	}
}
