/*
 * Shows a pull-to-refresh list of items fetched as XML from the URL passed in the launching
 * intent, with an optional image carousel above the rows and a type-choice popup under the title.
 * For three specific names, onCreate first fetches a type list and then loads the first type's
 * rows; for any other name it loads the rows straight away. Every row load goes through
 * loadDataList, which parses the reply with saxParseWebXml and rebuilds the carousel and the list.
 * The fields weburl, moreUrl, data and titleName hold the current type URL, the next-page URL, the
 * shown rows and the title, and they are shared by the popup, the search box, the pull gestures
 * and the response callbacks.
 */
package capinfo.mobile.xuqiu.view;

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
 * Acts as its own refresh, carousel page and row-click listener. In loadDataList, urlType 100
 * marks a first page that replaces the rows and rebuilds the carousel, and 200 marks a next page
 * that is appended.
 */
public class XuQiuTypeWithSearchListActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * initSearchBody fills the %s placeholder with name to build the search box hint.
	 */
	private static final String HINT_MESSAGE = "输入%s名称";
	/**
	 * Request parameter key under which loadDataList posts the search text.
	 */
	private static final String SEARCH_KEY = "title";
	private EditText searchEt;
	private ImageView titleImage, backImage;
	private PullToRefreshListView mPullToRefreshListView;
	private RelativeLayout titleLayout, viewpagerLayout;
	private TextView titleText;
	private LinearLayout centerTitleLayout;
	private TypeChoicePop popWindow;
	private PullToRefreshListViewAdapter prla;
	/**
	 * moreUrl is the next-page URL, taken from the menu item with id "200"; an empty or null value
	 * means pull-up fetches nothing.
	 */
	private String titleName, moreUrl, weburl, name;
	private TextView viewpagerItemTitle;
	private ViewPagerTopAdapter hcta;
	private LoopViewPager mCustomViewPager;
	private LinearLayout mDotsLat;
	/**
	 * Rows currently backing the list: replaced by a first page, extended by a next page.
	 */
	private List<Map<String, Object>> data;
	/**
	 * Index of the carousel page on show; resetTop sets it back to 0.
	 */
	private int currentPage = 0;
	/**
	 * One dot per carousel page, built only when there is more than one image.
	 */
	private ImageView[] dots;
	/**
	 * Index of the chosen entry in typeData, handed to the popup each time it opens.
	 */
	private int titlePositon;// 初始位置
	/**
	 * Set by createDots; while false, selectDots does nothing, so dots must exist before it is
	 * true.
	 */
	private boolean isHavePic = false;
	/**
	 * Items of the first group in the last first-page reply; they feed the carousel captions.
	 */
	private List<TagItem> galleryData = null;
	/**
	 * Entries for the type popup, each a map with "name" and usually "weburl"; it stays empty
	 * until loadTypeDate succeeds.
	 */
	private List<Map<String, Object>> typeData = new ArrayList<Map<String, Object>>();
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请求窗口无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_gov_type_main2);
		weburl = getIntent().getStringExtra("weburl");
		// 根据传过来的值修改样式
		mName = getIntent().getStringExtra("name");
		// The "name" extra must be present and at least one character long, or these lines throw;
		// name keeps everything after the first character, so a five-character extra gives a
		// four-character name.
		int lengthStr = mName.length();
		name = mName.subSequence(1, lengthStr).toString();
		// initView must run before either load, because loadDataList reads searchEt and the
		// callbacks use the list and title views.
		initView();
		// Only these three names fetch a type list first; any other name loads weburl directly,
		// hides the title arrow and disables title clicks.
		if (name.equals("推荐服务商") || name.equals("服务产品") || name.equals("供求信息")) {
			loadTypeDate(weburl, true);
		} else {
			titleImage.setVisibility(View.GONE);
			centerTitleLayout.setClickable(false);
			centerTitleLayout.setEnabled(false);
			loadDataList(weburl, 100, true);
		}
		// The shown title is the full extra, including the first character that name drops.
		titleName = getIntent().getStringExtra("name");
		titleText.setText(titleName);
		// 实例化
		popWindow = new TypeChoicePop(this, typeData);
		centerTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A title click toggles the popup, and the arrow image points up while it is open.
				if (!popWindow.isShowing()) {
					titleImage.setImageResource(R.drawable.title_up_image);
					popWindow.setPosition(titlePositon);
					popWindow.showAsDropDown(titleLayout);
					popWindow.setCallBack(new TypeChoicePop.ResultCallBack() {
						@Override
						public void setType(int position) {
							// Picking a type clears moreUrl, so a pull-up cannot fetch a next page
							// of the previous type before the new reply arrives.
							if (typeData.size() > 0) {
								moreUrl = "";
								// The entry named 全部 keeps the intent's title; any other entry
								// shows its own name.
								if (typeData.get(position).get("name").toString().equals("全部")) {
									titleName = getIntent().getStringExtra("name");
								} else {
									titleName = typeData.get(position).get("name").toString();
								}
								titleText.setText(titleName);
								titlePositon = position;
								titleImage.setImageResource(R.drawable.title_down_image);
								data = new ArrayList<Map<String, Object>>();
								data.clear();
								// A type without a weburl only changes the title; the list is not
								// reloaded.
								if (typeData.get(position).get("weburl") != null) {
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
		// Resets the arrow however the popup closes, including a touch outside it.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				titleImage.setImageResource(R.drawable.title_down_image);
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initSearchBody() {
		String hintMessage = String.format(HINT_MESSAGE, name);
		searchEt = (EditText) findViewById(R.id.et_search_body_input);
		searchEt.setCursorVisible(true);
		searchEt.setHint(hintMessage);
		// Fires on the keyboard's search action or an Enter key event; returning true marks these
		// as handled.
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String searStr = searchEt.getText().toString();
					// Blank input is ignored. loadDataList reads the text while it builds its
					// parameters, so clearing the box afterwards does not drop the term from this
					// request.
					if (StringUtils.isNotBlank(searStr)) {
						// 搜索词由loadDataList作为请求参数提交
						loadDataList(weburl, 100, true);
						searchEt.setText("");
					}
					flag = true;
				}
				return flag;
			}
		});
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		// BOTH enables pull-down reload and pull-up paging; loadDataList narrows this to
		// PULL_FROM_START when a reply has no next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		String begin = getResources().getString(R.string.pull_to_refresh_up_begin);
		String top = getResources().getString(R.string.pull_to_refresh_up_top);
		String release = getResources().getString(R.string.pull_to_refresh_up_release);
		// These labels go only on the bottom (pull-up) indicator.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(begin);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(release);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(top);
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);

		// The carousel layout is inflated once, then added as a list header by createTopView and
		// removed by resetTop.
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager, null);
		mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);
		titleText = (TextView) findViewById(R.id.tv_shareheader_title);
		titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		centerTitleLayout = (LinearLayout) findViewById(R.id.center_title_layout);
		backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);
		// initSearchBody needs name, which onCreate sets before calling initView.
		initSearchBody();
	}

	/**
	 * 加载分类数据
	 * @param url 加载的url
	 * @param isNeedDialog 加载进度条是否显示
	 */
	private void loadTypeDate(String url, boolean isNeedDialog) {
		// The type list is requested with no parameters.
		AsyHttpClient ashc = AsyHttpClient.getInstance(this, url, false);

		ashc.post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// A reply that does not parse gives null and leaves everything unchanged.
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp != null && dataTemp.size() != 0) {
						titleImage.setVisibility(View.VISIBLE);
						centerTitleLayout.setClickable(true);
						centerTitleLayout.setEnabled(true);
						typeData = dataTemp;
						popWindow = new TypeChoicePop(XuQiuTypeWithSearchListActivity.this, typeData);
						if (typeData.size() == 0) {
							titleImage.setVisibility(View.GONE);
							centerTitleLayout.setClickable(false);
							centerTitleLayout.setEnabled(false);
						}
						// The first type becomes the current one: its name (or the intent title
						// for 全部) and its weburl, whose rows are loaded next. That first entry
						// must have both keys.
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
				Toast.makeText(XuQiuTypeWithSearchListActivity.this, "网络不给力,请重新加载", Toast.LENGTH_SHORT).show();
			}
		}, isNeedDialog);

	}

	private void loadDataList(String url, final int urlType, boolean isNeedDialog) {

		// The search parameter is sent only for non-blank text, and pull refreshes send whatever
		// text the box holds at that moment.
		RequestParams mRequestParams = new RequestParams();
		if (StringUtils.isNotBlank(searchEt.getText().toString())) {
			mRequestParams.put(SEARCH_KEY, searchEt.getText().toString());
		}
		AsyHttpClient ashc = AsyHttpClient.getInstance(this, url, false);
		ashc.post(mRequestParams, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// The refresh indicator is stopped on success, in finish and on failure, so it
				// never stays spinning.
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {

					// Only first-page loads rebuild the carousel. showData2 still runs with an
					// empty galleryData, and that removes the header.
					if (urlType != 200) {
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						if (tagGroups.size() != 0) {
							galleryData.addAll(tagGroups.get(0).getItemList());
						}
						showData2(galleryData, "服务产品");
					}

					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp != null && dataTemp.size() != 0) {
						if (urlType == 100) {
							data = dataTemp;
						} else if (urlType == 200) {
							data.addAll(dataTemp);
						}
						showData1(data);
						// 刷新逻辑控制
						List<MenuItem> menus = mFormTag.getAllMenuItems();
						if (menus == null || menus.size() == 0) {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							moreUrl = "";
						} else {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							fillUrls(menus);
						}
					} else {
						// An empty first page still clears the shown list, so old rows from an
						// earlier type or search do not linger. An empty next page keeps them.
						if (urlType != 200) {
							prla.setList(dataTemp);
						}
						// Clearing moreUrl stops further pull-ups until a new first page supplies
						// one.
						data = new ArrayList<Map<String, Object>>();
						moreUrl = "";
						Toast.makeText(XuQiuTypeWithSearchListActivity.this, "无相关信息", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				mPullToRefreshListView.onRefreshComplete();
			}
		}, new FaillureListner() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, isNeedDialog);
	}

	/**
	 * xml解析返回内容
	 * @param content 待解析内容
	 * @return FormTag解析结果
	 */
	private FormTag saxParseWebXml(String content) {
		FormHandler xmlHandler = new FormHandler();
		// A null feed gives a null result; otherwise the first item of the feed's layout must be a
		// FormTag.
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, xmlHandler);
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

	@Override
	public void onPageSelected(int position) {
		// The page position indexes both galleryData and dots.
		currentPage = position;
		selectDots(position);
		String titleStr = galleryData.get(position).getName();
		if (titleStr != null) {
			viewpagerItemTitle.setText(titleStr);
		}
	}

	private void showData2(List<TagItem> data2, String type) {
		// Resetting first means the header is never added twice.
		resetTop();
		int size = data2.size();
		// With no images the header stays removed and isHavePic is false, so selectDots does
		// nothing.
		if (size == 0) {
			isHavePic = false;
			return;
		}
		createTopView(data2, type);
		// A single image gets no dots, only its caption.
		if (size == 1) {
			String currentTitle = galleryData.get(currentPage).getName();
			if (currentTitle != null) {
				viewpagerItemTitle.setText(currentTitle);
			}
		} else {
			// With several images, dots are built and the pager goes to currentPage, which is 0
			// after resetTop.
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

	//加载顶部轮播
	private void createTopView(List<TagItem> data2, String type) {
		// The header is added as a selectable row, which shifts data positions by one in
		// onItemClick.
		mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);

	}

	//重置
	private void resetTop() {
		// A null hcta tells onItemClick that no carousel header is present.
		hcta = null;
		if (viewpagerLayout != null) {
			mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
		}
		currentPage = 0;
	}

	//创建滑动原点
	private void createDots(int size) {
		isHavePic = true;
		dots = new ImageView[size];
		mDotsLat.removeAllViews();
		LinearLayout.LayoutParams lp = null;
		// Each dot is 5dp square with 5dp margins on all sides but the right, converted to pixels.
		int dip = PhoneScreenUtil.dip2px(this, 5.0F);
		for (int j = 0; j < size; j++) {
			ImageView dot = new ImageView(this);
			lp = new LinearLayout.LayoutParams(dip, dip);
			lp.setMargins(dip, dip, 0, dip);
			dot.setLayoutParams(lp);
			dots[j] = dot;
			mDotsLat.addView(dot, lp);
		}

	}

	// 执行选中与非选择操作
	private void selectDots(int index) {
		if (isHavePic) {
			for (ImageView dot : dots) {
				dot.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			// Every dot is set to black, then only the dot at index is set to white.
			dots[index].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}

	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}

	/**
	 * 获得url
	 * @param menus
	 */
	protected void fillUrls(List<MenuItem> menus) {
		for (MenuItem tempMenu : menus) {
			// If several menus have id "200", the last one wins.
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down always reloads the first page of the current weburl, without a progress
		// dialog.
		loadDataList(weburl, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With no next-page URL, the gesture simply ends.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataList(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 点击listitem，显示下一界面
	 * @param parent 
	 * @param view 
	 * @param position int型，表示点击的下标位置
	 * @param id long型，表示listitem的id值
	 */
	//这里，通过点击的位置判断是否是含有图片，因为轮播里面包含的内容取到是在当前界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (hcta != null) {
			// With a carousel the list holds two rows ahead of the data (the pull-to-refresh
			// header and the carousel header), otherwise one. So row 3 with a carousel maps to
			// data index 1.
			position = position - 2;
		} else {
			position = position - 1;
		}
		// Taps on header rows give a negative index and are ignored.
		if (position < 0) {
			return;
		}
		// The tapped row's map must hold "weburl" and "name".
		String url = prla.getList().get(position).get("weburl").toString();
		String title = prla.getList().get(position).get("name").toString();
		String mTitleName = getIntent().getStringExtra("name");
		// Opens the detail screen with the row URL, the row name and the full intent title.
		TabXuQiuActivity.launchActivity(this, url, title, mTitleName);

	}

}
