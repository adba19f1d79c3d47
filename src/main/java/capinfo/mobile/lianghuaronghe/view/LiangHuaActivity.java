/*
 * Shows two tab-switched grids of fixed category cells inside a pull-to-refresh scroll view, and
 * each tapped cell opens another screen carrying hard-coded extras. onCreate inflates the layout,
 * then initView wires the two tab labels, the refresh labels and both grids, with
 * saxParseLocalWebXml building every cell in code. A tab click shows one grid, hides the other and
 * scrolls back to the top. Pull-down refresh only stamps the time, because nothing is fetched for
 * the grids. The class also has helpers that post to a column-list service, parse the XML reply
 * into a FormTag, and pick a URL out of menu items; the network callbacks and the pull gesture
 * share the scroll view's refresh indicator.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import capinfo.mobile.lianghuaronghe.adapter.GridViewAdapter;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.widget.ExpandGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Acts as its own pull-to-refresh and page-change listener, so the scroll view reports gestures
 * straight back into this activity.
 */
public class LiangHuaActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView>, ViewPager.OnPageChangeListener {

	/**
	 * Holds the activity itself, and loadDataAsy passes it as the context for AsyHttpClient.
	 */
	private Activity activity = this;

	private int currentPage = 0;

	private boolean isHavePic = false;

	public String norUrl = "";
	public String localXml = "";

	private PullToRefreshScrollView mPullToRefreshScrollView;

	/**
	 * Set by fillUrls to the proxy URL of the last menu item whose id is "200", and left as is
	 * when no item matches.
	 */
	private String moreUrl;

	private TextView consult_tv_list;
	private TextView consult_tv_ask;

	/**
	 * The two grids share one scroll view, and a tab click keeps exactly one of them visible.
	 */
	private ExpandGridView gridView;
	private ExpandGridView gridView2;

	/**
	 * Each adapter is fed its list once in saxParseLocalWebXml, and is not refilled afterwards.
	 */
	private GridViewAdapter homeGridViewAdapter;
	private GridViewAdapter homeGridViewAdapter2;
	
	/**
	 * The layout must be inflated before initView, since every findViewById there reads from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_lianghua_main);
		initView();
	}

	/**
	 * Wires the tabs and the refresh view, then builds the grids; saxParseLocalWebXml runs last
	 * because it needs both grid fields already found.
	 */
	private void initView() {
		consult_tv_list = (TextView) findViewById(R.id.consult_tv_list);
		consult_tv_ask = (TextView) findViewById(R.id.consult_tv_ask);
		// The first tab selects gridView. Its listener only runs on a click, after initView has
		// returned, so reading mPullToRefreshScrollView here is fine even though that field is
		// assigned further down.
		consult_tv_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen tab gets the edit_shape_normal background with white text, and the
				// other tab is reset to white with black text, so exactly one looks selected.
				consult_tv_list
						.setBackgroundResource(R.drawable.edit_shape_normal);
				consult_tv_list.setTextColor(getResources().getColor(
						com.dorvotia.R.color.white));
				consult_tv_ask.setBackgroundColor(getResources().getColor(
						com.dorvotia.R.color.white));
				consult_tv_ask.setTextColor(getResources().getColor(
						com.dorvotia.R.color.black));
				// GONE, unlike INVISIBLE, takes the hidden grid out of layout, so the scroll view
				// only measures the grid that is shown.
				gridView.setVisibility(View.VISIBLE);
				gridView2.setVisibility(View.GONE);
				// Scrolls back to the top so the newly shown grid starts at its first row instead
				// of the old grid's scroll offset.
				mPullToRefreshScrollView.getRefreshableView()
						.smoothScrollTo(0, 0);
			}
		});
		// Mirror of the first tab's listener with the roles swapped: it selects gridView2 and
		// hides gridView.
		consult_tv_ask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				consult_tv_ask
						.setBackgroundResource(R.drawable.edit_shape_normal);
				consult_tv_ask.setTextColor(getResources().getColor(
						com.dorvotia.R.color.white));
				consult_tv_list.setBackgroundColor(getResources().getColor(
						com.dorvotia.R.color.white));
				consult_tv_list.setTextColor(getResources().getColor(
						com.dorvotia.R.color.black));
				gridView2.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				mPullToRefreshScrollView.getRefreshableView()
						.smoothScrollTo(0, 0);
			}
		});

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		// Only pulling down from the top is enabled, so onPullDownToRefresh is the callback that
		// fires.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		String pull_begin = getResources().getString(
				R.string.pull_to_refresh_up_begin);
		String pull_top = getResources().getString(
				R.string.pull_to_refresh_up_top);
		String pull_release = getResources().getString(
				R.string.pull_to_refresh_up_release);
		// The (false, true) arguments pick only the end (pull-up) loading layout, so these three
		// labels are set there and not on the start layout.
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(pull_begin);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(pull_release);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(pull_top);
		gridView = (ExpandGridView) findViewById(R.id.home_gridView);
		gridView2 = (ExpandGridView) findViewById(R.id.home_gridView2);
		saxParseLocalWebXml();
	}

	/**
	 * A null or empty imgStr hides the image, since StringUtils.isEmpty is true for both.
	 * Otherwise the view is made visible first and ImageLoader fetches and sets the picture in the
	 * background, using options from ImageLoaderConfig.
	 */
	private void fillPic(ImageView img, String imgStr) {
		if (StringUtils.isEmpty(imgStr)) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgStr, img,
					ImageLoaderConfig.getInstance());
		}
	}

	/**
	 * The ViewPager callbacks have no-op bodies, so a page change has no effect on this screen.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Posts one request and feeds the reply through saxParseWebXml. An urlType of 200 means cid is
	 * already a full URL and is sent with no parameters; any other value sends cid and a page size
	 * of 10 to the fixed column-list endpoint. isNeedDialog is passed straight through to
	 * AsyHttpClient.
	 */
	public void loadDataAsy(final String cid, int urlType, boolean isNeedDialog) {
		RequestParams params = new RequestParams();
		String url;
		if (urlType == 200) {
			url = cid;
		} else {
			url = "http://app.portal.example/columnXmlServlet?method=getColumnList";
			params.put("cid", cid);
			params.put("pageSize", "10");
		}

		// The success, finish and failure callbacks all call onRefreshComplete, so whichever of
		// them runs ends a pull that is in progress.
		AsyHttpClient.getInstance(activity, url, false).post(params,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						mPullToRefreshScrollView.onRefreshComplete();
						// A null FormTag, for example from a reply that could not be parsed, skips
						// all handling below.
						FormTag mFormTag = saxParseWebXml(responseString);
						if (mFormTag != null) {
							if (urlType != 200) {
								mFormTag.getGroups();
								TagItem tag = new TagItem();
								tag.setName("guding");
								tag.setWeburl("tab_zhengwu");
							}
							List<MenuItem> menus = mFormTag.getAllMenuItems();
							// An absent or empty menu list ends the refresh and sets the mode back
							// to pull-from-start, so the view stays usable for another pull.
							if (null == menus || menus.size() == 0) {
								mPullToRefreshScrollView.onRefreshComplete();
								mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void finish() {
						super.finish();
						mPullToRefreshScrollView.onRefreshComplete();
					}
				}, new FaillureListner() {

					// On a failed request only the refresh indicator is stopped; no error is shown
					// and no view changes.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						mPullToRefreshScrollView.onRefreshComplete();
					}
				}, isNeedDialog);
	}

	/**
	 * Parses the response string with a FormHandler and returns the first item of the feed's
	 * layout as a FormTag, or null when the parse yields no feed. A non-null feed must have at
	 * least one layout item, because get(0) on an empty list throws.
	 */
	private FormTag saxParseWebXml(String responseString) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(
				responseString, new FormHandler());
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	/**
	 * Builds both grids in code, with no XML involved: fifteen cells for the first tab and eleven
	 * for the second, each a TypeModel with a label and a drawable.
	 */
	private void saxParseLocalWebXml() {
		 // mList feeds gridView. The order of the adds is the cell order, and the click switch
		 // below matches on that position.
		 List<TypeModel> mList = new ArrayList<TypeModel>();
		 List<TypeModel> mList1 = new ArrayList<TypeModel>();
		 TypeModel model = new TypeModel();
		 // Added first, so this cell is position 0 and opens WeiPingTaiActivity; the next cell is
		 // position 1 and opens WangDianActivity.
		 model.setName("微平台");
		 model.setRes(R.drawable.lianghua_grid_wpt);
		 mList.add(model);
		 TypeModel model0 = new TypeModel();
		 model0.setName("网店服务");
		 model0.setRes(R.drawable.lianghua_grid_wdfw);
		 mList.add(model0);
		 TypeModel model1 = new TypeModel();
		 model1.setName("企业应用");
		 model1.setRes(R.drawable.lianghua_grid_qyyy);
		 mList.add(model1);
		 TypeModel model2 = new TypeModel();
		 model2.setName("销售管理");
		 model2.setRes(R.drawable.lianghua_grid_xsgl);
		 mList.add(model2);
		 TypeModel model3 = new TypeModel();
		 model3.setName("采购管理");
		 model3.setRes(R.drawable.lianghua_grid_cggl);
		 mList.add(model3);
		 TypeModel model4 = new TypeModel();
		 model4.setName("仓库管理");
		 model4.setRes(R.drawable.lianghua_grid_ckgl);
		 mList.add(model4);
		 TypeModel model5 = new TypeModel();
		 model5.setName("客服管理");
		 model5.setRes(R.drawable.lianghua_grid_kfgl);
		 mList.add(model5);
		 TypeModel model6 = new TypeModel();
		 model6.setName("物流管理");
		 model6.setRes(R.drawable.lianghua_grid_wlgl);
		 mList.add(model6);
		 TypeModel model7 = new TypeModel();
		 model7.setName("生产管理");
		 model7.setRes(R.drawable.lianghua_grid_scgl);
		 mList.add(model7);
		 TypeModel model8 = new TypeModel();
		 model8.setName("财务管理");
		 model8.setRes(R.drawable.lianghua_grid_cwgl);
		 mList.add(model8);
		 TypeModel model9 = new TypeModel();
		 model9.setName("人资管理");
		 model9.setRes(R.drawable.lianghua_grid_rzgl);
		 mList.add(model9);
		 TypeModel model10 = new TypeModel();
		 model10.setName("办公管理");
		 model10.setRes(R.drawable.lianghua_grid_bggl);
		 mList.add(model10);
		 TypeModel model11 = new TypeModel();
		 model11.setName("客户管理");
		 model11.setRes(R.drawable.lianghua_grid_khgl);
		 mList.add(model11);
		 TypeModel model12 = new TypeModel();
		 model12.setName("门店管理");
		 model12.setRes(R.drawable.lianghua_grid_mdgl);
		 mList.add(model12);
		 TypeModel model13 = new TypeModel();
		 model13.setName("订货管理");
		 model13.setRes(R.drawable.lianghua_grid_dhgl);
		 mList.add(model13);

		 // mList1 feeds gridView2 in the same way. Its eleven entries are positions 0 to 10 in the
		 // second listener.
		 TypeModel model19 = new TypeModel();
		 model19.setName("家电");
		 model19.setRes(R.drawable.lianghua_grid_jd);
		 mList1.add(model19);
		 TypeModel model20 = new TypeModel();
		 model20.setName("石化");
		 model20.setRes(R.drawable.lianghua_grid_sh);
		 mList1.add(model20);
		 TypeModel model21 = new TypeModel();
		 model21.setName("服装");
		 model21.setRes(R.drawable.lianghua_grid_fz);
		 mList1.add(model21);
		 TypeModel model22 = new TypeModel();
		 model22.setName("食品");
		 model22.setRes(R.drawable.lianghua_grid_sp);
		 mList1.add(model22);
		 TypeModel model23 = new TypeModel();
		 model23.setName("机械设备");
		 model23.setRes(R.drawable.lianghua_grid_jxsb);
		 mList1.add(model23);
		 TypeModel model24 = new TypeModel();
		 model24.setName("橡胶");
		 model24.setRes(R.drawable.lianghua_grid_xj);
		 mList1.add(model24);
		 TypeModel model25 = new TypeModel();
		 model25.setName("汽车");
		 model25.setRes(R.drawable.lianghua_grid_qc);
		 mList1.add(model25);
		 TypeModel model26 = new TypeModel();
		 model26.setName("金融");
		 model26.setRes(R.drawable.lianghua_grid_jr);
		 mList1.add(model26);
		 TypeModel model27 = new TypeModel();
		 model27.setName("船舶海工");
		 model27.setRes(R.drawable.lianghua_grid_cbhg);
		 mList1.add(model27);
		 TypeModel model28 = new TypeModel();
		 model28.setName("电子信息");
		 model28.setRes(R.drawable.lianghua_grid_dzxx);
		 mList1.add(model28);
		 TypeModel model29 = new TypeModel();
		 model29.setName("其他行业");
		 model29.setRes(R.drawable.lianghua_grid_qthy);
		 mList1.add(model29);
		
			// The list has to be set before the adapter goes into the grid, so the first layout
			// pass already has every cell.
			homeGridViewAdapter = new GridViewAdapter(this);
			homeGridViewAdapter.setList(mList);
			// Four columns put the fifteen cells in four rows, the last with three cells.
			gridView.setNumColumns(4);
			gridView.setAdapter(homeGridViewAdapter);
			// Final aliases give the anonymous listener below a fixed reference to each model, so
			// it can read the cell's name when a cell is tapped.
			final TypeModel model1s=model1;
			final TypeModel model2s=model2;
			final TypeModel model3s=model3;
			final TypeModel model4s=model4;
			final TypeModel model5s=model5;
			final TypeModel model6s=model6;
			final TypeModel model7s=model7;
			final TypeModel model8s=model8;
			final TypeModel model9s=model9;
			final TypeModel model10s=model10;
			final TypeModel model11s=model11;
			final TypeModel model12s=model12;
			final TypeModel model13s=model13;
			
			// position is the index into mList. Names are offset by one from the positions: for N
			// from 2 to 14 the name comes from model(N-1)s. For example, tapping position 3 reads
			// model2s, which is model2, the fourth entry added.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent mIntent0;
					Intent mIntent;
					switch (position) {
					case 0:
						mIntent0 = new Intent(LiangHuaActivity.this,WeiPingTaiActivity.class);
						startActivity(mIntent0);
						break;
					case 1:
						mIntent0 = new Intent(LiangHuaActivity.this,WangDianActivity.class);
						startActivity(mIntent0);
						break;
					case 2: // 企业应用
						// This cell alone goes to the list screen and passes three extras: the
						// fixed id, the cell name and a type tag.
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaQYYYListActivity.class);
						// 企业应用id：fwlb
						mIntent.putExtra("id", "fwlb");
						mIntent.putExtra("name", model1s.getName());
						mIntent.putExtra("type", "qyyy");
						startActivity(mIntent);
						break;
					case 3: // 销售管理
						 // Cases 3 to 14 all open LianghuaXiaoshouEndDetailActivity with the same
						 // base URL and differ only in the id and name extras. A new cell needs
						 // both an add to mList at the matching spot and a case here.
						 mIntent = new
						 Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						  mIntent.putExtra("url","http://news.portal.example/articleAnonymous/serviceShow.action?");
						  mIntent.putExtra("id", "9d9e08ee-c845-49aa-b541-c41549ac0b62");
						  mIntent.putExtra("name", model2s.getName());
						  startActivity(mIntent);
						break;

					case 4: // 采购管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","66ceffdf-1a9d-4b36-ac09-0716e264064e");
						mIntent.putExtra("name", model3s.getName());
						startActivity(mIntent);
						break;
					case 5: // 仓库管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","e31668c9-a5cb-47e3-885b-ad569aceeba7");
						mIntent.putExtra("name", model4s.getName());
						startActivity(mIntent);
						break;
					case 6: // 客服管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","c2f3d3e5-a99a-45f8-91a0-700d0738144e");
						mIntent.putExtra("name", model5s.getName());
						startActivity(mIntent);
						break;
					case 7: // 物流管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","3dfdc27e-4502-43a1-914c-ac4a13afb5e6");
						mIntent.putExtra("name", model6s.getName());
						startActivity(mIntent);
						break;
					case 8: // 生产管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","2fd43eff-bb7b-4146-a5ff-45a8c886c346");
						mIntent.putExtra("name", model7s.getName());
						startActivity(mIntent);
						break;
					case 9: // 财务管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","cec400f7-c364-4019-86a9-c23f356d0208");
						mIntent.putExtra("name", model8s.getName());
						startActivity(mIntent);
						break;
					case 10: // 人资管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","5f97931a-44bb-4d8b-a706-be9dce0edb99");
						mIntent.putExtra("name", model9s.getName());
						startActivity(mIntent);
						break;
					case 11: // 办公管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","05596fc9-454b-4867-a7d4-33759a4d3e38");
						mIntent.putExtra("name", model10s.getName());
						startActivity(mIntent);
						break;
					case 12: // 客户管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","bba491b1-4c44-4590-8d74-f017db8e3c46");
						mIntent.putExtra("name", model11s.getName());
						startActivity(mIntent);
						break;
					case 13: // 门店管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","284fb4d2-822b-40a7-ae94-791dae3a3e3c");
						mIntent.putExtra("name", model12s.getName());
						startActivity(mIntent);
						break;
					case 14: // 订货管理
						mIntent = new Intent(LiangHuaActivity.this,LianghuaXiaoshouEndDetailActivity.class);
						mIntent.putExtra("url", "http://news.portal.example/articleAnonymous/serviceShow.action?");
						mIntent.putExtra("id","d2bcf2ae-5688-429d-8a07-c1c2181d7455");
						mIntent.putExtra("name", model13s.getName());
						startActivity(mIntent);
						break;
					// Positions outside 0 to 14 do nothing, so a tap on any unmapped cell is
					// ignored.
					default:
						break;
					}
				}
			});
			homeGridViewAdapter2 = new GridViewAdapter(this);
			homeGridViewAdapter2.setList(mList1);
			// Four columns give the eleven cells three rows, the last with three cells.
			gridView2.setNumColumns(4);
			gridView2.setAdapter(homeGridViewAdapter2);
			// Each alias is numbered one above the model it holds: model20s is model19, the first
			// entry of mList1, so position 0 reads model20s and position 10 reads model30s.
			final TypeModel model20s=model19;
			final TypeModel model21s=model20;
			final TypeModel model22s=model21;
			final TypeModel model23s=model22;
			final TypeModel model24s=model23;
			final TypeModel model25s=model24;
			final TypeModel model26s=model25;
			final TypeModel model27s=model26;
			final TypeModel model28s=model27;
			final TypeModel model29s=model28;
			final TypeModel model30s=model29;
			// All eleven cases open NewsLianghuaTypeListActivity with two extras, a fixed id and
			// the cell name, and no type extra. A new cell needs an add to mList1 plus a case
			// here.
			gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent mIntent;
					switch (position) {
					case 0:
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "5b8b4e90-77c9-4161-94f9-7780babf2b94");
						mIntent.putExtra("name", model20s.getName());
						startActivity(mIntent);
						break;
					case 1: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "b64cfff4-a5e8-4397-be8e-baf35d11d055");
						mIntent.putExtra("name", model21s.getName());
						startActivity(mIntent);
						break;
					case 2: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "8eb63371-9dc2-4126-bbbc-f902183b5ca9");
						mIntent.putExtra("name", model22s.getName());
						startActivity(mIntent);
						break;
					case 3: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "6d0cb34d-bd45-42cc-9898-d43c76100b23");
						mIntent.putExtra("name", model23s.getName());
						startActivity(mIntent);
						break;

					case 4: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "8cb9ae3e-2030-4050-be25-cf19ef724c5b");
						mIntent.putExtra("name", model24s.getName());
						startActivity(mIntent);
						break;
					case 5: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "a4c3eea0-0295-4226-aedb-5042929b14a5");
						mIntent.putExtra("name", model25s.getName());
						startActivity(mIntent);
						break;
					case 6: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "c6c16121-7bbb-4a6d-acd7-97bd2cb14dac");
						mIntent.putExtra("name", model26s.getName());
						startActivity(mIntent);
						break;
					case 7: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "b80596cf-f295-45c8-9c5e-81dd92e39b1b");
						mIntent.putExtra("name", model27s.getName());
						startActivity(mIntent);
						break;
					case 8: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "2ca85593-a46d-405f-b5db-ce2087f789a2");
						mIntent.putExtra("name", model28s.getName());
						startActivity(mIntent);
						break;
					case 9: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "c52797f6-4e7b-4884-9e46-85abdbdc00f7");
						mIntent.putExtra("name", model29s.getName());
						startActivity(mIntent);
						break;
					case 10: 
						mIntent = new Intent(LiangHuaActivity.this,
								NewsLianghuaTypeListActivity.class);
						mIntent.putExtra("id", "6adc72df-51d7-4a3c-bbd5-e11d7e045a2d");
						mIntent.putExtra("name", model30s.getName());
						startActivity(mIntent);
						break;
					// Positions beyond 10 fall through and nothing opens.
					default:
						break;
					}
				}
			});
	}

	/**
	 * Scans every menu item, so when several carry id "200" the last one wins. The list must not
	 * be null, since the for-each loop would throw.
	 */
	protected void fillUrls(List<MenuItem> menus) {
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}

	}

	/**
	 * Stamps the current time as the last-updated label. The grids are local, so there is nothing
	 * to load and the refresh ends at once.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The OR-ed flags ask DateUtils for both date and time in abbreviated form, using the
		// device's locale.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.onRefreshComplete();
	}

	/**
	 * Left empty. The only mode this class ever sets is PULL_FROM_START, and under that mode the
	 * pull-up callback does not fire.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
