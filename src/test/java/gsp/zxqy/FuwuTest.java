/*
 * Robolectric tests that drive the 服务 tab end to end against StubServer. Each test builds
 * TabMainActivity, or a single screen from an Intent, taps views, and waits with idleUntil until
 * the stub's asynchronous reply has been rendered. AppTest's next, awaitNext and currentTab yield
 * the screen that was started or selected, and the local awaitStarted returns the raw Intent. The
 * shared helpers read TextView text and WebView HTML, count list rows without the pull-to-refresh
 * header and footer, and resolve the current tab of a detail screen. login puts a session in place
 * so order actions reach DynamicActivity instead of LoginActivity. Every count and title asserted
 * comes from the fixed data StubServer returns.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import capinfo.mobile.fuwu.view.ConsultActivity;
import capinfo.mobile.fuwu.view.ConsultZXQYDetailActivity;
import capinfo.mobile.fuwu.view.NewDetailActivity;
import capinfo.mobile.fuwu.view.NewsServiceActivity;
import capinfo.mobile.fuwu.view.NewsServiceGoodsTypeListActivity;
import capinfo.mobile.fuwu.view.NewsServiceTypeListActivity;
import capinfo.mobile.fuwu.view.NewsServiceTypeWithSearchListActivity;
import capinfo.mobile.fuwu.view.ServiceProductOrderDetailActivity;
import capinfo.mobile.fuwu.view.serviceproduct.ServiceProductChildTypeListActivity;
import capinfo.mobile.fuwu.view.serviceproduct.ServiceProductTypeListActivity;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductActivity;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductLeftActivity;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductRightActivity;
import capinfo.mobile.fuwu.view.serviceprovider.TabServiceProviderActivity;
import capinfo.mobile.fuwu.view.serviceprovider.TabServiceProviderLeftActivity;
import capinfo.mobile.fuwu.view.serviceprovider.TabServiceProviderRightActivity;
import capinfo.mobile.fuwu.view.servicer.ServicerChildTypeListActivity;
import capinfo.mobile.fuwu.view.servicer.ServicerTypeListActivity;

import com.gartatra.activity.DynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.base.view.TabMainActivity;
import com.renvevex.mobile.user.LoginActivity;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import java.net.URLDecoder;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The 服务 tab: industry news, providers, products, orders, consultation. */
public class FuwuTest extends AppTest {

	/** The 服务 tab from the start, once its first reply is shown. */
	private static NewsServiceActivity fuwuTab() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// tab host and its radio buttons exist before one is checked.
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_2)).setChecked(true);
		// Checking radio_2 selects the 服务 tab; currentTab then returns the activity behind the
		// selected tab, cast to the caller's type.
		NewsServiceActivity home = currentTab(main);
		// idleUntil runs queued work until the condition holds; the grid turning VISIBLE is the
		// signal used here that the first reply has been applied.
		idleUntil(() -> home.findViewById(R.id.item_fuwu_grid).getVisibility() == View.VISIBLE);
		return home;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the screen has no such view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The HTML the screen's WebView was given. */
	private static String web(Activity a) {
		// Reads the shadow's record of the last loadDataWithBaseURL call, so it returns the HTML
		// handed in, not what was rendered; a screen that only used loadUrl leaves no record and
		// this throws.
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeShowsBannerRowsPagesAndOpensAnArticle() {
		// Covers the first page of ten rows, the banner pager with its dots, paging both ways, an
		// article tap and the 咨询 button.
		NewsServiceActivity home = fuwuTab();
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.home_listLayout);
		assertEquals(10, rows.getChildCount());
		// the fixed first slide, then the three banner articles
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_gallery_content)).getAdapter().getCount());
		// One dot per pager page, so this must match the adapter count of four.
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.lat_gallery_spot)).getChildCount());
		assertEquals("云服务降低中小企业信息化门槛", ((TextView) rows.getChildAt(0).findViewById(R.id.adapter_name_text)).getText());
		assertEquals("04-09", ((TextView) rows.getChildAt(0).findViewById(R.id.adapter_date_text)).getText());

		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		// Calling the listener directly starts the next-page load without simulating a drag; 10
		// rows become 12 when the two-row second page is appended.
		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 12);
		// Once the last page is in, the screen narrows the mode to PULL_FROM_START, so no further
		// pull-up is offered.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
		// The request count is taken before the pull so the wait can demand a new request; the row
		// count falling back to ten alone would not prove the list was reloaded from the server.
		int sent = StubServer.requests().size();
		home.onPullDownToRefresh(ptr);
		idleUntil(() -> StubServer.requests().size() > sent && rows.getChildCount() == 10);
		// A reload restores BOTH, so paging from the end is possible again.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		// Child 1 is the second home row; the detail's title and body arrive through a separate
		// request, hence the wait on the title.
		rows.getChildAt(1).performClick();
		NewDetailActivity detail = next(home, NewDetailActivity.class);
		idleUntil(() -> text(detail, R.id.notice_detail_title_text).equals("跨境电商成为外贸企业新增长点"));
		assertTrue(web(detail).contains("跨境电商交易额"));

		// 咨询 opens the consultation of the 运营平台 (type 1)
		home.findViewById(R.id.item_fuwu_zixun).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call
		// would not return it again.
		Intent consult = shadowOf(home).getNextStartedActivity();
		assertEquals(ConsultActivity.class.getName(), consult.getComponent().getClassName());
		// The type goes as a String extra, so getStringExtra is the matching accessor; an int
		// extra would read back as null.
		assertEquals("1", consult.getStringExtra("type"));
	}

	@Test
	public void industryNewsPagesSearchesAndOpensTheArticle() {
		// The industry-news list pages from ten to twelve rows, then its search filters the same
		// list in place rather than opening a new screen.
		NewsServiceActivity home = fuwuTab();
		home.findViewById(R.id.item_fuwu_hangyezixun).performClick();
		NewsServiceTypeListActivity news = next(home, NewsServiceTypeListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) news.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr) == 10);
		assertEquals("行业资讯", text(news, R.id.tv_shareheader_title));
		news.onPullUpToRefresh(ptr);
		idleUntil(() -> rows(ptr) == 12);

		EditText search = (EditText) news.findViewById(R.id.et_search_body_input);
		search.setText("电商");
		// onEditorAction with IME_ACTION_SEARCH fires the box's editor listener as the keyboard's
		// search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> rows(ptr) == 1);
		// The screen empties the box after running the search.
		assertEquals("", search.getText().toString());
		ListView list = ptr.getRefreshableView();
		// Position getHeaderViewsCount() is the first data row, because the pull-to-refresh list
		// puts its header ahead of the items.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		NewDetailActivity detail = next(news, NewDetailActivity.class);
		idleUntil(() -> text(detail, R.id.notice_detail_title_text).equals("跨境电商成为外贸企业新增长点"));

		// a search with no hits empties the list and says so
		search.setText("区块链");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> rows(ptr) == 0);
		// A search without hits leaves zero rows instead of the previous result and reports it
		// with a toast.
		assertEquals("无相关内容", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Counts data rows only: a ListView's adapter also counts header and footer views, so both are
	 * subtracted; an adapter count of 12 with one header and one footer gives 10.
	 */
	private static int rows(PullToRefreshListView ptr) {
		return ptr.getRefreshableView().getAdapter().getCount() - ptr.getRefreshableView().getHeaderViewsCount()
				- ptr.getRefreshableView().getFooterViewsCount();
	}

	@Test
	public void aProviderShowsItsTextAndProductsAndAProductOpensTheOrderForm() {
		// Follows provider category, sub-category, provider, its two tabs, a product and the order
		// form, including the login detour.
		NewsServiceActivity home = fuwuTab();
		home.findViewById(R.id.item_fuwu_fuwushang).performClick();
		ServicerTypeListActivity types = next(home, ServicerTypeListActivity.class);
		GridView grid = (GridView) types.findViewById(R.id.gv_servicertypelist_body);
		// Four top-level provider categories in the stub data.
		idleUntil(() -> grid.getAdapter().getCount() == 4);
		// getView with a null convertView builds a fresh cell to read its texts, whether or not
		// the grid has laid out children under Robolectric.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("信息技术", text(cell, R.id.tv_grid_servicertypelist_name));
		assertEquals("4家", text(cell, R.id.tv_grid_servicertypelist_sum));
		// The built cell is passed as the clicked view; the listener is expected to act on
		// position 0.
		grid.performItemClick(cell, 0, 0);

		ServicerChildTypeListActivity children = next(types, ServicerChildTypeListActivity.class);
		ListView subs = (ListView) children.findViewById(R.id.lv_servicerchildtypelist_body);
		idleUntil(() -> subs.getAdapter().getCount() == 3);
		assertEquals("信息技术", text(children, R.id.tv_login_header_title));
		// 云计算 holds no provider
		subs.performItemClick(null, 2, 0);
		// The toast and the empty started-activity queue together show that an empty sub-category
		// keeps the user on this screen.
		assertEquals("该分类下无服务商", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(children).getNextStartedActivity());
		subs.performItemClick(null, 0, 0);

		NewsServiceTypeListActivity list = next(children, NewsServiceTypeListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrl_home_contentvp_content_list);
		// The first sub-category lists two providers.
		idleUntil(() -> rows(ptr) == 2);
		assertEquals("软件开发", text(list, R.id.tv_shareheader_title));
		ptr.getRefreshableView().performItemClick(null, ptr.getRefreshableView().getHeaderViewsCount(), 0);

		TabServiceProviderActivity provider = next(list, TabServiceProviderActivity.class);
		// Waits for the tab host to be visible before reading its current tab spec.
		idleUntil(() -> provider.findViewById(android.R.id.tabhost).getVisibility() == View.VISIBLE);
		// The first tab is the one selected after loading, so tab() builds the intro screen.
		TabServiceProviderLeftActivity intro = tab(provider);
		assertEquals("云帆软件科技有限公司", text(intro, R.id.notice_detail_title_text));
		assertTrue(web(intro).contains("专注中小企业管理云服务") && web(intro).contains("010-62510001"));
		((RadioButton) provider.findViewById(R.id.radio_2)).setChecked(true);
		// After radio_2 is checked, the current tab spec points at the product list, which tab()
		// builds on its own.
		TabServiceProviderRightActivity products = tab(provider);
		PullToRefreshListView productList = (PullToRefreshListView) products.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(productList) == 3);
		assertEquals("服务产品", text(products, R.id.tv_shareheader_title));
		// Position 1 is the first product when the list has a single header, as the other tests
		// compute with getHeaderViewsCount().
		productList.getRefreshableView().performItemClick(null, 1, 0);

		ServiceProductOrderDetailActivity product = next(products, ServiceProductOrderDetailActivity.class);
		idleUntil(() -> text(product, R.id.notice_detail_title_text).equals("云帆进销存云服务"));
		assertTrue(web(product).contains("98元/月"));
		TextView order = (TextView) product.findViewById(R.id.tv_shareheader_fun);
		assertEquals("下单", order.getText().toString());
		// the order form is a user interface: a new user logs in first
		order.performClick();
		// Without a saved user the 下单 tap starts LoginActivity instead of the form.
		Intent login = awaitStarted(product);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// With a user saved, the second tap on the same button goes straight to the form.
		login();
		order.performClick();
		// s501 is the product id the form document must carry as a field value.
		assertOrderForm(awaitStarted(product), "s501");
		// a row's own 订购 opens the form too
		View row = productList.getRefreshableView().getAdapter().getView(2, null, productList.getRefreshableView());
		// The button inside a freshly built row has its own listener, separate from the list's
		// item click, and it opens the form for that row's product.
		row.findViewById(R.id.product_adapter_order).performClick();
		// The form is started from the product list screen, not the product detail, so its intent
		// is read from products.
		assertOrderForm(awaitStarted(products), "s502");
	}

	@Test
	public void aProductShowsItsTwoTabsAndOrders() {
		// Reaches a product through the product categories, checks both tabs and ordering, then a
		// category without sub-categories and a product without a provider.
		NewsServiceActivity home = fuwuTab();
		home.findViewById(R.id.item_fuwu_fuwuchanpin).performClick();
		ServiceProductTypeListActivity types = next(home, ServiceProductTypeListActivity.class);
		GridView grid = (GridView) types.findViewById(R.id.gv_servicertypelist_body);
		idleUntil(() -> grid.getAdapter().getCount() == 4);
		assertEquals("服务产品", text(types, R.id.tv_login_header_title));
		// Grid position 0 opens the first product category; the clicked view is null.
		grid.performItemClick(null, 0, 0);
		ServiceProductChildTypeListActivity children = next(types, ServiceProductChildTypeListActivity.class);
		ListView subs = (ListView) children.findViewById(R.id.lv_servicerchildtypelist_body);
		idleUntil(() -> subs.getAdapter().getCount() == 2);
		subs.performItemClick(null, 0, 0);
		NewsServiceTypeListActivity list = next(children, NewsServiceTypeListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr) == 3);
		assertEquals("企业资源计划", text(list, R.id.tv_shareheader_title));
		ptr.getRefreshableView().performItemClick(null, ptr.getRefreshableView().getHeaderViewsCount(), 0);

		TabServiceProductActivity product = next(list, TabServiceProductActivity.class);
		idleUntil(() -> product.findViewById(android.R.id.tabhost).getVisibility() == View.VISIBLE);
		TabServiceProductLeftActivity left = tab(product);
		assertEquals("云帆进销存云服务", text(left, R.id.detail_title_text));
		assertTrue(web(left).contains("98元/月"));
		// The session is saved before the tap so the order text opens the form and not the login
		// screen.
		login();
		left.findViewById(R.id.order_text).performClick();
		assertOrderForm(awaitStarted(left), "s501");
		((RadioButton) product.findViewById(R.id.radio_2)).setChecked(true);
		TabServiceProductRightActivity right = tab(product);
		// The right tab loads the provider asynchronously, so its title is awaited rather than
		// read at once.
		idleUntil(() -> text(right, R.id.notice_detail_title_text).equals("云帆软件科技有限公司"));
		assertTrue(web(right).contains("010-62510001"));

		// 财税产品 has no sub-category: its list opens at once
		grid.performItemClick(null, 2, 0);
		// Even without sub-categories the child screen is started; it then starts the list itself
		// and finishes, which awaitNext and isFinishing confirm.
		ServiceProductChildTypeListActivity none = next(types, ServiceProductChildTypeListActivity.class);
		NewsServiceTypeListActivity fs = awaitNext(none, NewsServiceTypeListActivity.class);
		assertTrue(none.isFinishing());
		idleUntil(() -> rows((PullToRefreshListView) fs.findViewById(R.id.ptrl_home_contentvp_content_list)) == 2);
		assertEquals("财税产品", text(fs, R.id.tv_shareheader_title));

		// a product no provider offers (no serviceView) is one page
		TabServiceProductActivity.launchActivity(fs, "http://service.example/mobile/product/view.action?id=s525", "平台企业诊断服务", "服务产品");
		// launchActivity is given the starting screen, the product URL, the title and the header
		// text, and the product screen is read back from fs.
		TabServiceProductActivity platform = next(fs, TabServiceProductActivity.class);
		idleUntil(() -> platform.findViewById(R.id.detail_web_layout).getVisibility() == View.VISIBLE);
		assertEquals("平台企业诊断服务", text(platform, R.id.notice_detail_title_text));
		// Without a provider the tab host stays GONE and the single web layout carries the product
		// page.
		assertEquals(View.GONE, platform.findViewById(android.R.id.tabhost).getVisibility());
	}

	@Test
	public void anArticleLeadsToItsProviderAndTheProviderProducts() {
		NewsServiceActivity home = fuwuTab();
		((LinearLayout) home.findViewById(R.id.home_listLayout)).getChildAt(6).performClick();
		// Home row 6 is an article that names a provider, which is what makes the header action
		// read 企业信息.
		NewDetailActivity article = next(home, NewDetailActivity.class);
		idleUntil(() -> text(article, R.id.notice_detail_title_text).equals("小微企业财税外包需求旺盛"));
		TextView action = (TextView) article.findViewById(R.id.tv_shareheader_fun);
		assertEquals("企业信息", action.getText().toString());
		action.performClick();
		// The provider opens in another NewDetailActivity, whose header action then leads to that
		// provider's products.
		NewDetailActivity provider = next(article, NewDetailActivity.class);
		idleUntil(() -> text(provider, R.id.notice_detail_title_text).equals("信诚财税咨询有限公司"));
		TextView products = (TextView) provider.findViewById(R.id.tv_shareheader_fun);
		assertEquals("服务产品", products.getText().toString());
		products.performClick();

		NewsServiceGoodsTypeListActivity goods = next(provider, NewsServiceGoodsTypeListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) goods.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr) == 2);
		assertEquals("服务产品", text(goods, R.id.tv_shareheader_title));
		// Header count plus one is the second data row.
		ptr.getRefreshableView().performItemClick(null, ptr.getRefreshableView().getHeaderViewsCount() + 1, 0);
		NewDetailActivity product = next(goods, NewDetailActivity.class);
		idleUntil(() -> text(product, R.id.notice_detail_title_text).equals("年度税务健康检查"));
		// a product has both a provider and an order form: 操作 offers the two
		TextView operate = (TextView) product.findViewById(R.id.tv_shareheader_fun);
		// 操作 appears when a product has both a provider and an order form; tapping it shows a
		// popup instead of starting a screen.
		assertEquals("操作", operate.getText().toString());
		login();
		operate.performClick();
		// The popup is looked up through the application shadow, as the latest PopupWindow shown
		// anywhere in the app.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// textView_pop_default is the popup entry that leads to the order form.
		pop.getContentView().findViewById(R.id.textView_pop_default).performClick();
		assertOrderForm(awaitStarted(product), "s506");
	}

	@Test
	public void theCategorySearchesListTheirHitsUnderTheEncodedText() throws Exception {
		// A provider search and a product sub-category search must both start a list titled 搜索结果
		// and send the typed text URL-encoded.
		NewsServiceActivity home = fuwuTab();
		home.findViewById(R.id.item_fuwu_fuwushang).performClick();
		ServicerTypeListActivity providers = next(home, ServicerTypeListActivity.class);
		idleUntil(() -> ((GridView) providers.findViewById(R.id.gv_servicertypelist_body)).getAdapter().getCount() == 4);
		// One hit for the provider search; tapping it opens the provider with its name in the NAME
		// extra.
		NewsServiceTypeListActivity hits = search(providers, "云帆");
		PullToRefreshListView ptr = (PullToRefreshListView) hits.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr) == 1);
		assertEquals("搜索结果", text(hits, R.id.tv_shareheader_title));
		ptr.getRefreshableView().performItemClick(null, ptr.getRefreshableView().getHeaderViewsCount(), 0);
		assertEquals("云帆软件科技有限公司", next(hits, TabServiceProviderActivity.class).getIntent().getStringExtra("capinfo.intent.extra.NAME"));

		// in the product categories: a space and an & reach the server as typed; nothing holds them
		home.findViewById(R.id.item_fuwu_fuwuchanpin).performClick();
		ServiceProductTypeListActivity types = next(home, ServiceProductTypeListActivity.class);
		GridView grid = (GridView) types.findViewById(R.id.gv_servicertypelist_body);
		idleUntil(() -> grid.getAdapter().getCount() == 4);
		grid.performItemClick(null, 0, 0);
		ServiceProductChildTypeListActivity children = next(types, ServiceProductChildTypeListActivity.class);
		idleUntil(() -> ((ListView) children.findViewById(R.id.lv_servicerchildtypelist_body)).getAdapter().getCount() == 2);
		// A space and an ampersand in the search text would break the query string unless encoded,
		// which the next assertions check.
		NewsServiceTypeListActivity none = search(children, "进销存 & ERP");
		idleUntil(() -> "无相关内容".equals(ShadowToast.getTextOfLatestToast()));
		// The last recorded request is the search the product sub-category screen just sent.
		String sent = StubServer.requests().get(StubServer.requests().size() - 1);
		assertTrue(sent, sent.contains("catalogId=c_mgmt&title="));
		// Adding 6 skips past "title=" itself; decoding the rest must give back the typed text,
		// which fails if a raw & or space was sent.
		assertEquals("进销存 & ERP", URLDecoder.decode(sent.substring(sent.indexOf("title=") + 6), "UTF-8"));
		assertEquals(0, rows((PullToRefreshListView) none.findViewById(R.id.ptrl_home_contentvp_content_list)));
	}

	@Test
	public void theDropdownSwitchesToAnotherCategory() {
		// The list screen reads only the name and weburl extras, so it can be started directly
		// without the screens before it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsServiceTypeListActivity.class);
		intent.putExtra("name", "推荐服务商");
		intent.putExtra("weburl", "http://service.example/mobile/article/catalogList.action?catalogId=c_it");
		NewsServiceTypeListActivity list = Robolectric.buildActivity(NewsServiceTypeListActivity.class, intent).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr) == 4);
		assertEquals("推荐服务商", text(list, R.id.tv_shareheader_title));
		// Tapping the title area opens a popup listing the sibling categories.
		list.findViewById(R.id.center_title_layout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) pop.getContentView().findViewById(R.id.poplist);
		assertEquals(4, types.getAdapter().getCount());
		// The click goes to the item view built for position 2, so the selection is handled by a
		// listener on that view, not by the ListView's item click.
		types.getAdapter().getView(2, null, types).performClick();
		// The header title changes at once; the rows of the new category follow after the reload.
		assertEquals("系统集成", text(list, R.id.tv_shareheader_title));
		idleUntil(() -> rows(ptr) == 2);
		// getItem(1) is the first data item when position 0 is the header; rows are maps keyed by
		// field name.
		assertEquals("通达系统集成有限公司", ((Map<?, ?>) ptr.getRefreshableView().getAdapter().getItem(1)).get("name"));
	}

	@Test
	public void theScreensNothingOpensYetWork() {
		// the list with a search box whose rows open products
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsServiceTypeWithSearchListActivity.class);
		// This list is started directly from its name and weburl extras; its search narrows two
		// rows to one.
		intent.putExtra("name", "协同办公");
		intent.putExtra("weburl", "http://service.example/mobile/article/articleList.action?catalogId=c_oa");
		NewsServiceTypeWithSearchListActivity list = Robolectric.buildActivity(NewsServiceTypeWithSearchListActivity.class, intent).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr) == 2);
		EditText search = (EditText) list.findViewById(R.id.et_search_body_input);
		search.setText("微信");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> rows(ptr) == 1);
		ptr.getRefreshableView().performItemClick(null, ptr.getRefreshableView().getHeaderViewsCount(), 0);
		// Rows of this list open the product screen with the product name in the NAME extra.
		TabServiceProductActivity product = next(list, TabServiceProductActivity.class);
		assertEquals("微信企业号应用套件", product.getIntent().getStringExtra("capinfo.intent.extra.NAME"));

		// a consultation with its answer
		login();
		// The first consultation held by the stub supplies both the extras and the texts the
		// screen must show.
		Map<String, String> c = StubServer.consultations().get(0);
		intent = new Intent(RuntimeEnvironment.getApplication(), ConsultZXQYDetailActivity.class);
		intent.putExtra("url", "http://consult.service.example/mobile/handsetConsultation/list.action");
		intent.putExtra("title", c.get("title"));
		intent.putExtra("date", c.get("date"));
		intent.putExtra("content", c.get("content"));
		intent.putExtra("answer", c.get("answer"));
		// The screen gets title, date, content and answer as extras, and the url extra for its own
		// request.
		ConsultZXQYDetailActivity detail = Robolectric.buildActivity(ConsultZXQYDetailActivity.class, intent).setup().get();
		idleUntil(() -> text(detail, R.id.consult_detail_title).equals(c.get("title")));
		assertEquals(c.get("content"), text(detail, R.id.consult_detail_content));
		assertEquals(c.get("answer"), text(detail, R.id.consult_detail_request));
		assertEquals("咨询详情", text(detail, R.id.tv_shareheader_title));
	}

	/** Types the text into the screen's search box and presses search. */
	private static NewsServiceTypeListActivity search(Activity screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.et_search_body_input);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Only for screens whose search starts a new list; a search that filters in place, as in
		// the industry-news list, starts nothing for next to return.
		return next(screen, NewsServiceTypeListActivity.class);
	}

	/**
	 * The current tab's screen of a detail screen whose layout holds the TabHost (@android:id/tabhost): under
	 * Robolectric TabActivity.getTabHost() is another, empty one, so AppTest.currentTab can't be used.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(Activity host) {
		// Reads the content intent of the current tab spec and builds that activity on its own, so
		// the result is a separate instance, not the one embedded in the host.
		Intent intent = shadowOf(shadowOf((TabHost) host.findViewById(android.R.id.tabhost)).getCurrentTabSpec()).getContentAsIntent();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class named in the tab intent that cannot be loaded fails the test instead of
			// being passed on as a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Logs in as the demo user, as LoginActivity does after a successful login. */
	private static void login() {
		// The session lasts for the rest of the test, so every later order action sees a logged-in
		// user.
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
	}

	private static Intent awaitStarted(Activity from) {
		// peek leaves the intent queued, so the following get returns that same intent and removes
		// it.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The order form (E14) opens in the dynamic-form engine with the server's document. */
	private static void assertOrderForm(Intent intent, String productId) {
		// The form document travels inside a nested bundle extra, not as a top-level extra.
		assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
		String xml = intent.getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.XML");
		// The id is matched as a quoted attribute value, and the XML is the failure message so a
		// mismatch shows the whole document.
		assertTrue(xml, xml.contains("在线订购") && xml.contains("value=\"" + productId + "\""));
	}

	/**
	 * Overload for views that are not activities, such as grid cells built through the adapter.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
