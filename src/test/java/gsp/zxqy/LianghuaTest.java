/*
 * Robolectric tests for the 两化融合 tab that open LiangHuaActivity through TabMainActivity, follow
 * grid taps into its list and detail screens, and check both what is shown and which request
 * reached StubServer. The static helpers read a list's backing row maps through the
 * HeaderViewListAdapter, tap rows past the pull header, wait for a given row count with refreshing
 * finished, and return the last non-GET request from the stub's log. Screens that no tap reaches
 * are started directly from Intents or from their static launch methods. Counts, ids and catalog
 * ids in the assertions come from the stub's fixed data.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import capinfo.mobile.fuwu.view.NewDetailActivity;
import capinfo.mobile.lianghuaronghe.view.LiangHuaActivity;
import capinfo.mobile.lianghuaronghe.view.LiangHuaDetailActivity;
import capinfo.mobile.lianghuaronghe.view.LianghuaNewDetailActivity;
import capinfo.mobile.lianghuaronghe.view.LianghuaXiaoshouEndDetailActivity;
import capinfo.mobile.lianghuaronghe.view.NewsLianghuaQYYYListActivity;
import capinfo.mobile.lianghuaronghe.view.NewsLianghuaTypeListActivity;
import capinfo.mobile.lianghuaronghe.view.RegisterActivity2;
import capinfo.mobile.lianghuaronghe.view.WangDianActivity;
import capinfo.mobile.lianghuaronghe.view.WeiPingTaiActivity;
import capinfo.mobile.zhengwu.view.WebUrlActivity;

import com.gartatra.activity.DynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.base.view.TabMainActivity;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The 两化融合 tab: the two grids, 微平台, 网店服务, 企业应用, an application, a module, an industry, registration. */
public class LianghuaTest extends AppTest {

	/** The tab from the start. */
	static LiangHuaActivity home() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_4)).setChecked(true);
		// Checking radio_4 selects the 两化融合 tab, and currentTab returns its activity.
		return currentTab(main);
	}

	static void tap(AdapterView<?> v, int position) {
		// Taps by position alone; the clicked view is null and the id is 0, so only the position
		// reaches the listener.
		v.performItemClick(null, position, 0);
	}

	static PullToRefreshListView ptr(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.ptrl_home_contentvp_content_list);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Activity a) {
		ListView lv = ptr(a).getRefreshableView();
		// Once headers exist, the ListView wraps the app's adapter in a HeaderViewListAdapter;
		// unwrapping it gives the ArrayListAdapter whose list holds the raw row maps, which can be
		// null before the first load.
		return ((com.renvevex.mobile.shared.ArrayListAdapter<Map<String, Object>>) ((HeaderViewListAdapter) lv
				.getAdapter()).getWrappedAdapter()).getList();
	}

	static void awaitRows(Activity a, int n) {
		// Waits for a list to exist, for exactly n rows and for no refresh in progress, so no test
		// reads rows while a page is still being applied.
		idleUntil(() -> rows(a) != null && rows(a).size() == n && !ptr(a).isRefreshing());
	}

	/** Taps row i of a list (the list counts the pull header as row 0). */
	static void tapRow(Activity a, int i) {
		// Adding 1 moves past the pull header, so data row i is list position i + 1.
		tap(ptr(a).getRefreshableView(), i + 1);
	}

	/** The last call the app made (pictures aside). */
	static String lastRequest() {
		List<String> r = StubServer.requests();
		// Requests starting with GET are dropped so picture downloads never count as the last
		// call; if only GETs were sent, the list is empty and get throws.
		r.removeIf(q -> q.startsWith("GET"));
		return r.get(r.size() - 1);
	}

	static String loadedUrl(Activity web) {
		// The last URL passed to loadUrl, as opposed to html, which reads the last
		// loadDataWithBaseURL.
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	static String html(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theTabLabelsSwitchTheGridsAndPullDownEnds() {
		LiangHuaActivity home = home();
		View g1 = home.findViewById(R.id.home_gridView), g2 = home.findViewById(R.id.home_gridView2);
		// The first grid holds 15 entries and the second 11.
		assertEquals(15, ((AdapterView<?>) g1).getAdapter().getCount());
		assertEquals(11, ((AdapterView<?>) g2).getAdapter().getCount());
		assertEquals(View.VISIBLE, g1.getVisibility());
		assertEquals(View.GONE, g2.getVisibility());
		// consult_tv_ask shows the second grid and hides the first; consult_tv_list switches back.
		home.findViewById(R.id.consult_tv_ask).performClick();
		assertEquals(View.GONE, g1.getVisibility());
		assertEquals(View.VISIBLE, g2.getVisibility());
		home.findViewById(R.id.consult_tv_list).performClick();
		assertEquals(View.VISIBLE, g1.getVisibility());

		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		// setRefreshing(false) enters the refreshing state without the scroll animation, so the
		// wait below shows that the screen's reload ends it.
		ptr.setRefreshing(false);
		home.onPullDownToRefresh(ptr);
		idleUntil(() -> !ptr.isRefreshing());
	}

	@Test
	public void weiPingTaiOpensItsProvidersAndProducts() {
		LiangHuaActivity home = home();
		// Grid position 0 is 微平台.
		tap((AdapterView<?>) home.findViewById(R.id.home_gridView), 0);
		WeiPingTaiActivity wpt = next(home, WeiPingTaiActivity.class);

		wpt.findViewById(R.id.btn_left).performClick();
		NewsLianghuaQYYYListActivity providers = next(wpt, NewsLianghuaQYYYListActivity.class);
		awaitRows(providers, 2);
		// lastRequest is also the assertion message, so a failure prints the call actually made.
		assertTrue(lastRequest(), lastRequest().contains("/articleAnonymous/listServicesByType.action?catalogId=465f1316"));
		tapRow(providers, 0);
		WebUrlActivity page = next(providers, WebUrlActivity.class);
		// The provider page URL is the row's upnum field, loaded unchanged.
		assertEquals(rows(providers).get(0).get("upnum"), loadedUrl(page));
		assertTrue(loadedUrl(page).contains("/mobile/provider/page.action"));

		wpt.findViewById(R.id.btn_right).performClick();
		NewsLianghuaQYYYListActivity products = next(wpt, NewsLianghuaQYYYListActivity.class);
		assertEquals("推荐服务产品", ((TextView) products.findViewById(R.id.tv_shareheader_title)).getText());
		awaitRows(products, 2);
		assertTrue(lastRequest(), lastRequest().contains("/mobile/article/articleList.action?catalogId=465f1316"));
		tapRow(products, 1);
		// Only the started intent is checked here; the detail screen itself is not built.
		Intent detail = shadowOf(products).getNextStartedActivity();
		assertEquals(LianghuaNewDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(rows(products).get(1).get("weburl"), detail.getStringExtra("capinfo.intent.extra.URL"));
	}

	@Test
	public void wangDianSwitchesPicturesAndOpensTheFourSites() {
		LiangHuaActivity home = home();
		tap((AdapterView<?>) home.findViewById(R.id.home_gridView), 1);
		WangDianActivity shop = next(home, WangDianActivity.class);
		// The two buttons toggle which of the two images is visible.
		shop.findViewById(R.id.btn_right).performClick();
		assertEquals(View.GONE, shop.findViewById(R.id.iv_image).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_image2).getVisibility());
		shop.findViewById(R.id.btn_left).performClick();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_image).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.iv_image2).getVisibility());
		int[] buttons = { R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4 };
		String[] sites = { "http://www.tptaobao.com/", "http://www.kaitao.cn/", "http://www.da-mai.com/", "http://www.2012ad.com/" };
		// Buttons and expected URLs are paired by index; each tap opens a WebUrlActivity that must
		// have loaded the matching URL.
		for (int i = 0; i < 4; i++) {
			shop.findViewById(buttons[i]).performClick();
			assertEquals(sites[i], loadedUrl(next(shop, WebUrlActivity.class)));
		}
	}

	/** 企业应用: two pages, then an application with its picture, text, web page and order form (401 → login). */
	@Test
	public void applicationsPageAndOneOpensWithItsOrderForm() {
		LiangHuaActivity home = home();
		tap((AdapterView<?>) home.findViewById(R.id.home_gridView), 2);
		NewsLianghuaQYYYListActivity list = next(home, NewsLianghuaQYYYListActivity.class);
		awaitRows(list, 10);
		// Requests are logged as method, host and path, so this pins the list to the portal host.
		assertTrue(lastRequest(), lastRequest().contains("POST portal.example /mobile/article/articleList.action"));
		Object first = rows(list).get(0).get("name");
		list.onPullUpToRefresh(ptr(list));
		// The second page adds three rows, 10 becoming 13, and the first new row must differ from
		// the first row of page one.
		awaitRows(list, 13);
		assertNotEquals(first, rows(list).get(10).get("name"));
		// Three rows on the second page end paging, so only pull-down remains.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(list).getMode());
		tapRow(list, 12); // its product has no picture
		// It is enough that the detail opens; a product without a picture must not stop it.
		next(list, LianghuaNewDetailActivity.class);

		tapRow(list, 0);
		LianghuaNewDetailActivity app = next(list, LianghuaNewDetailActivity.class);
		// The detail title must match the name of the first row.
		idleUntil(() -> first.equals(((TextView) app.findViewById(R.id.tv_lh_newdetail)).getText().toString()));
		assertEquals(View.VISIBLE, app.findViewById(R.id.iv_lh_newdetail).getVisibility());
		assertTrue(html(app).contains("价格"));

		app.findViewById(R.id.btn_left).performClick();
		assertTrue(loadedUrl(next(app, WebUrlActivity.class)).contains("/mobile/product/page.action?id="));

		// Without a session the order button starts LoginActivity for a result with request code
		// 401.
		app.findViewById(R.id.btn_right).performClick();
		idleUntil(() -> "com.renvevex.mobile.user.LoginActivity"
				.equals(shadowOf(app).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		assertEquals(401, shadowOf(app).getNextStartedActivityForResult().requestCode);
		// A started-for-result intent also sits in the plain started queue; taking it here keeps
		// the later peek from finding the login intent instead of the form.
		shadowOf(app).getNextStartedActivity();

		// With a user saved, the same button now opens the order form.
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
		app.findViewById(R.id.btn_right).performClick();
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent form = shadowOf(app).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), form.getComponent().getClassName());
		String xml = form.getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.XML");
		// The form XML must carry the product's name taken from the list row.
		assertTrue(xml, xml.contains("在线订购") && xml.contains(String.valueOf(first)));
	}

	@Test
	public void aModuleShowsItsTextAndItsProviders() {
		LiangHuaActivity home = home();
		// Grid position 3 is the 销售管理 module.
		tap((AdapterView<?>) home.findViewById(R.id.home_gridView), 3);
		LianghuaXiaoshouEndDetailActivity module = next(home, LianghuaXiaoshouEndDetailActivity.class);
		assertEquals("销售管理", ((TextView) module.findViewById(R.id.tv_shareheader_title)).getText());
		// The scroll view is shown only once the module text has loaded.
		idleUntil(() -> module.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertTrue(html(module).contains("销售漏斗"));
		module.findViewById(R.id.btn_left).performClick();
		NewsLianghuaQYYYListActivity providers = next(module, NewsLianghuaQYYYListActivity.class);
		// The providers button starts the list with type "otherfws", which makes it request
		// services by type.
		assertEquals("otherfws", providers.getIntent().getStringExtra("type"));
		awaitRows(providers, 1);
		assertTrue(lastRequest(), lastRequest().contains("listServicesByType.action?catalogId=9d9e08ee"));
		tapRow(providers, 0);
		// As on 微平台, a provider row opens its upnum URL unchanged.
		assertEquals(rows(providers).get(0).get("upnum"), loadedUrl(next(providers, WebUrlActivity.class)));
	}

	/** A provider list of the other types pages by the next page's URL, and its last page ends paging. */
	@Test
	public void pullUpFetchesTheNextPageThenStops() {
		// pageSize=1 in the URL makes each page hold one row, so two pull-ups reach the end
		// quickly.
		Intent intent = new Intent().putExtra("name", "推荐服务商").putExtra("type", "otherfws").putExtra("url",
				"http://portal.example/articleAnonymous/listServicesByType.action?catalogId=465f1316-2cdb-46f1-a72c-09383493457f&notTo=1&isApp=1&pageSize=1");
		NewsLianghuaQYYYListActivity list = Robolectric.buildActivity(NewsLianghuaQYYYListActivity.class, intent).setup().get();
		awaitRows(list, 1);
		list.onPullUpToRefresh(ptr(list));
		awaitRows(list, 2);
		// The next page is fetched with pageNo=2 added to the request.
		assertTrue(lastRequest(), lastRequest().contains("pageNo=2"));
		assertNotEquals(rows(list).get(0).get("name"), rows(list).get(1).get("name"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(list).getMode());
		// After the last page a further pull-up must send nothing, so the request count stays the
		// same.
		int sent = StubServer.requests().size();
		list.onPullUpToRefresh(ptr(list));
		assertEquals(sent, StubServer.requests().size());
	}

	@Test
	public void anIndustryListsItsArticlesAndOneOpens() {
		LiangHuaActivity home = home();
		// The industry grid is the second one, so it is shown first.
		home.findViewById(R.id.consult_tv_ask).performClick();
		tap((AdapterView<?>) home.findViewById(R.id.home_gridView2), 0);
		NewsLianghuaTypeListActivity list = next(home, NewsLianghuaTypeListActivity.class);
		assertEquals("家电", ((TextView) list.findViewById(R.id.tv_shareheader_title)).getText());
		awaitRows(list, 1);
		// Industry articles come from the news host rather than the portal host.
		assertTrue(lastRequest(), lastRequest().contains("news.example /mobile/article/articleList.action"));
		// A single-row list is already the last page, so pull-up is off from the start.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(list).getMode());
		String name = (String) rows(list).get(0).get("name");
		tapRow(list, 0);
		NewDetailActivity article = next(list, NewDetailActivity.class);
		idleUntil(() -> name.equals(((TextView) article.findViewById(R.id.notice_detail_title_text)).getText().toString()));
	}

	@Test
	public void theUnopenedScreensOpenByTheirIntents() {
		// A plain Activity serves as the starting point for the launch methods.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// LancherActivity takes the starting screen, an int and the article URL; with 1 the right
		// button is GONE, as asserted below.
		LiangHuaDetailActivity.LancherActivity(from, 1, "http://portal.example/mobile/article/view.action?id=k401");
		LiangHuaDetailActivity detail = next(from, LiangHuaDetailActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_right).getVisibility());
		idleUntil(() -> "某家电企业售后服务信息化案例".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
		// The article body goes to wv_detail through loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_detail)).getLastLoadDataWithBaseURL().data.contains("工单系统"));

		RegisterActivity2.launchActivity(from);
		RegisterActivity2 reg = next(from, RegisterActivity2.class);
		String phone = "17712345678"; // a 17x number is a mobile number too
		((EditText) reg.findViewById(R.id.et_loginactivity_telNo)).setText(phone);
		// Asking for a code makes the stub record an SMS code for the phone; the wait also
		// requires the progress dialog to be closed.
		reg.findViewById(R.id.btn_loginactivity_yanzhengma).performClick();
		idleUntil(() -> StubServer.lastSmsCode(phone) != null && !ShadowDialog.getLatestDialog().isShowing());
		int[] ids = { R.id.et_loginactivity_username, R.id.et_loginactivity_password, R.id.et_loginactivity_rpassword,
				R.id.et_loginactivity_custName, R.id.et_loginactivity_name };
		String[] values = { "newfirm", "pw1234", "pw1234", "新企业有限公司", "王五" };
		for (int i = 0; i < ids.length; i++) {
			((EditText) reg.findViewById(ids[i])).setText(values[i]);
		}
		((EditText) reg.findViewById(R.id.et_loginactivity_yanzhengma)).setText("0000000");
		// A code other than the one sent gives the error toast and creates no account.
		reg.findViewById(R.id.bu_login_submit).performClick();
		assertEquals("验证码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(StubServer.user("newfirm"));
		((EditText) reg.findViewById(R.id.et_loginactivity_yanzhengma)).setText(StubServer.lastSmsCode(phone));
		// The code the stub recorded for the phone completes registration.
		reg.findViewById(R.id.bu_login_submit).performClick();
		idleUntil(() -> StubServer.user("newfirm") != null && "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		// The company name typed into the form is stored with the new user.
		assertEquals("新企业有限公司", StubServer.user("newfirm").get("custName"));
	}
}
