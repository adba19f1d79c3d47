/*
 * Walks the 需求 (radio_2_1) and 营销 (radio_3) tabs against the stub server. It covers the home
 * lists, paging by calling the pull-to-refresh callbacks directly, the tiles and banners that
 * start list screens, the search boxes and the two-tab detail screens. tab() builds the main
 * screen with one tab brought up, and next() and started() follow the intent each tap queues. The
 * helpers at the end read state straight from the widgets: rows() reads an adapter's backing list,
 * tabs() and tabScreen() reach the TabHost in a detail screen's layout and build its current tab,
 * and html() reads what a WebView was loaded with.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import capinfo.mobile.xuqiu.view.TabXuQiuActivity;
import capinfo.mobile.xuqiu.view.TabXuQiuLeftActivity;
import capinfo.mobile.xuqiu.view.TabXuQiuRightActivity;
import capinfo.mobile.xuqiu.view.XuQiuActivity;
import capinfo.mobile.xuqiu.view.XuQiuTypeWithSearchListActivity;
import capinfo.mobile.yingxiao.view.NewsServiceTypeWithSearchListActivity;
import capinfo.mobile.yingxiao.view.TuiJianQiyeListActivity;
import capinfo.mobile.yingxiao.view.YingXiaoActivity;
import capinfo.mobile.yingxiao.view.company.ProductDetailActivity;
import capinfo.mobile.yingxiao.view.company.TabCompanyActivity;
import capinfo.mobile.yingxiao.view.company.TabCompanyLeftActivity;
import capinfo.mobile.yingxiao.view.company.TabCompanyRightActivity;
import capinfo.mobile.yingxiao.view.product.TabProductActivity;
import capinfo.mobile.yingxiao.view.product.TabProductLeftActivity;
import capinfo.mobile.yingxiao.view.product.TabProductRightActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.base.view.TabMainActivity;
import com.renvevex.mobile.news.view.NewDetailActivity;
import com.renvevex.mobile.shared.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** The 需求 and 营销 tabs: demands, companies, products, from the tabs against the replacement server. */
public class XuqiuYingxiaoTest extends AppTest {

	@Test
	public void demandsShowTheirTypeIconsPageAndOpenTilesAndDemands() {
		XuQiuActivity home = tab(R.id.radio_2_1);
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.home_listLayout);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		idleUntil(() -> rows.getChildCount() > 0);
		// The home list is a LinearLayout of row views, so rows are counted as children; the first
		// page is ten.
		assertEquals(10, rows.getChildCount());
		assertEquals("招聘Java开发工程师3名", text(rows.getChildAt(0), R.id.adapter_name_text));
		assertEquals("04-09", text(rows.getChildAt(0), R.id.adapter_date_text));
		// The first four rows each show their demand type's icon, identified by the resource the
		// drawable came from.
		int[] icons = { R.drawable.xuqiu_item_pic_zrc, R.drawable.xuqiu_item_pic_zxm, R.drawable.xuqiu_item_pic_zzj,
				R.drawable.xuqiu_item_pic_zjs };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) rows.getChildAt(i).findViewById(R.id.adapter_icon_image);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// While more pages may follow, both pull directions are on.
		assertEquals(Mode.BOTH, ptr.getMode());

		// Pulling up appends page two (20 rows) and turns pulling up off. Pulling down goes back
		// to page one only, which restores BOTH.
		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 20);
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		home.onPullDownToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 10);
		assertEquals(Mode.BOTH, ptr.getMode());

		// Tiles, catalog ids and titles are matched by index. Each tap must start the type list
		// with that id in its weburl extra.
		int[] tiles = { R.id.img_item_xiuqu_zxm, R.id.img_item_xiuqu_zzj, R.id.img_item_xiuqu_zrc, R.id.img_item_xiuqu_zjs };
		String[] ids = { "zxm", "zzj", "zrc", "zjs" };
		String[] names = { "找项目", "找资金", "找人才", "找技术" };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent intent = started(home, XuQiuTypeWithSearchListActivity.class);
			assertEquals("http://service.example/mobile/article/articleList.action?catalogId=" + ids[i],
					intent.getStringExtra("weburl"));
			assertEquals(names[i], intent.getStringExtra("name"));
		}
		rows.getChildAt(0).performClick();
		Intent intent = started(home, TabXuQiuActivity.class);
		// The first row opens the demand screen and passes its type as TYPE.
		assertEquals("招聘Java开发工程师3名", intent.getStringExtra("capinfo.intent.extra.NAME"));
		assertEquals("找人才", intent.getStringExtra("capinfo.intent.extra.TYPE"));
		assertTrue(intent.getStringExtra("capinfo.intent.extra.URL").endsWith("/mobile/article/view.action?id=x307"));
	}


	@Test
	public void aDemandTypeListsSearchesAndPages() {
		XuQiuActivity home = tab(R.id.radio_2_1);
		// The wait is for the tiles' container to be visible before a tile is tapped.
		idleUntil(() -> home.findViewById(R.id.lat_xuqiu_items).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.img_item_xiuqu_zxm).performClick();
		XuQiuTypeWithSearchListActivity type = next(home, XuQiuTypeWithSearchListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) type.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr).size() == 10);
		assertEquals("找项目", text(type, R.id.tv_shareheader_title));
		assertEquals(Mode.BOTH, ptr.getMode());
		type.onPullUpToRefresh(ptr);
		idleUntil(() -> rows(ptr).size() == 11);
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());

		// A search replaces the rows; 仓储 matches two.
		search(type, "仓储");
		idleUntil(() -> rows(ptr).size() == 2);
		assertEquals("寻求智能仓储项目合作伙伴", rows(ptr).get(0).get("name"));
		// click() adds the header count, so row 1 is the second match.
		click(ptr, 1);
		Intent intent = started(type, TabXuQiuActivity.class);
		assertEquals("寻找仓储外包合作项目", intent.getStringExtra("capinfo.intent.extra.NAME"));
		assertEquals("找项目", intent.getStringExtra("capinfo.intent.extra.TYPE"));

		// No match empties the list and shows 无相关信息.
		search(type, "没有这个词");
		idleUntil(() -> rows(ptr).isEmpty());
		assertEquals("无相关信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDemandWithItsCompanyShowsTwoTabsOtherwiseOnePage() {
		XuQiuActivity home = tab(R.id.radio_2_1);
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.home_listLayout);
		idleUntil(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).performClick();
		TabXuQiuActivity demand = next(home, TabXuQiuActivity.class);
		// The second tab, tagged fuwu, appears only after the reply; its absence is what marks a
		// demand without a company below.
		idleUntil(() -> tabs(demand).getSpecByTag("fuwu") != null);
		assertEquals("需求信息", text(demand, R.id.radio_1));
		assertEquals("企业信息", text(demand, R.id.radio_2));
		Activity left = tabScreen(demand);
		assertEquals(TabXuQiuLeftActivity.class, left.getClass());
		assertEquals("招聘Java开发工程师3名", text(left, R.id.notice_detail_title_text));
		assertTrue(html(left).contains("三年以上Java开发经验"));
		((RadioButton) demand.findViewById(R.id.radio_2)).setChecked(true);
		Activity right = tabScreen(demand);
		assertEquals(TabXuQiuRightActivity.class, right.getClass());
		// The right tab loads its company by itself, so its title is awaited.
		idleUntil(() -> text(right, R.id.notice_detail_title_text).equals("云帆软件科技有限公司"));
		assertTrue(html(right).contains("010-62510001"));

		// a demand no company posted: name, date and text on one page
		home.findViewById(R.id.img_item_xiuqu_zxm).performClick();
		XuQiuTypeWithSearchListActivity type = next(home, XuQiuTypeWithSearchListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) type.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr).size() == 10);
		search(type, "老厂房");
		idleUntil(() -> rows(ptr).size() == 1);
		click(ptr, 0);
		TabXuQiuActivity page = next(type, TabXuQiuActivity.class);
		idleUntil(() -> text(page, R.id.notice_detail_title_text).equals("老厂房改造共享办公项目"));
		// No fuwu spec means the demand is shown on one page in the demand screen itself.
		assertNull(tabs(page).getSpecByTag("fuwu"));
		assertEquals("发布日期:2014-12-22 09:00:00", text(page, R.id.notice_detail_date_text));
		assertTrue(html(page).contains("寻求运营合作"));
	}

	@Test
	public void marketingShowsItsBannerProductsPagesAndTiles() {
		YingXiaoActivity home = tab(R.id.radio_3);
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.home_listLayout);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(10, rows.getChildCount());
		assertEquals("云帆进销存云服务", text(rows.getChildAt(0), R.id.adapter_name_text));
		assertEquals("03-01", text(rows.getChildAt(0), R.id.adapter_date_text));

		// the banner: the fixed first slide, then the catalog's two banner products
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp_gallery_content);
		// There are three pages, the fixed slide and two products, but the pager keeps only the
		// current page and its neighbour as children, hence the wait for two.
		assertEquals(3, banner.getAdapter().getCount());
		idleUntil(() -> banner.getChildCount() == 2);
		View fixed = slide(banner, 0), slide = slide(banner, 1);
		assertEquals(R.drawable.tab_tuiguang,
				shadowOf(((ImageView) fixed.findViewById(R.id.pic)).getDrawable()).getCreatedFromResId());
		// The fixed slide has no click listener; only the product slides open a product.
		assertFalse(fixed.hasOnClickListeners());
		slide.performClick();
		Intent intent = started(home, TabProductActivity.class);
		assertEquals("企业服务年卡", intent.getStringExtra("capinfo.intent.extra.NAME"));
		assertTrue(intent.getStringExtra("capinfo.intent.extra.URL").endsWith("/mobile/product/view.action?id=s514"));

		// Page two brings four more rows, 14 in all, and turns pulling up off.
		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 14);
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		// Index 13 is the last row, one that came with the second page.
		rows.getChildAt(13).performClick();
		intent = started(home, TabProductActivity.class);
		assertEquals("平台企业诊断服务", intent.getStringExtra("capinfo.intent.extra.NAME"));
		assertEquals("产品信息", intent.getStringExtra("capinfo.intent.extra.TYPE"));

		// Both tiles start list screens with their catalog in weburl and their title in name.
		home.findViewById(R.id.item_tuiguang_youxiuqiye).performClick();
		intent = started(home, TuiJianQiyeListActivity.class);
		assertEquals("http://app.example/mobile/article/articleList.action?catalogId=qyjs", intent.getStringExtra("weburl"));
		assertEquals("优秀企业", intent.getStringExtra("name"));
		home.findViewById(R.id.item_tuijian_youxiuchanpin).performClick();
		intent = started(home, NewsServiceTypeWithSearchListActivity.class);
		assertEquals("http://app.example/mobile/article/articleList.action?catalogId=cpjs", intent.getStringExtra("weburl"));
		assertEquals("优秀产品", intent.getStringExtra("name"));
	}

	@Test
	public void goodCompaniesListTheirProductsAndTheirText() {
		YingXiaoActivity home = tab(R.id.radio_3);
		idleUntil(() -> home.findViewById(R.id.item_tuiguang_grid).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.item_tuiguang_youxiuqiye).performClick();
		TuiJianQiyeListActivity companies = next(home, TuiJianQiyeListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) companies.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr).size() == 10);
		assertEquals("优秀企业", text(companies, R.id.tv_shareheader_title));
		assertEquals("云帆软件科技有限公司", rows(ptr).get(0).get("name"));

		// a banner slide opens the company's page in the news detail screen
		ViewPager banner = (ViewPager) ptr.getRefreshableView().findViewById(R.id.vp_gallery_content);
		// Two slides, so both are children once they are loaded.
		assertEquals(2, banner.getAdapter().getCount());
		idleUntil(() -> banner.getChildCount() == 2);
		slide(banner, 0).performClick();
		NewDetailActivity slide = next(companies, NewDetailActivity.class);
		assertEquals("博远企业服务集团", slide.getIntent().getStringExtra("capinfo.intent.extra.NAME"));
		assertTrue(slide.getIntent().getStringExtra("capinfo.intent.extra.URL").endsWith("/mobile/provider/view.action?id=p9"));

		companies.onPullUpToRefresh(ptr);
		idleUntil(() -> rows(ptr).size() == 11);
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());

		// a company: 企业信息 from the reply, 产品信息 its products, a product's text
		click(ptr, 5);
		TabCompanyActivity company = next(companies, TabCompanyActivity.class);
		assertEquals("优秀企业", text(company, R.id.tv_shareheader_title));
		idleUntil(() -> tabs(company).getSpecByTag("fuwu") != null);
		assertEquals("企业信息", text(company, R.id.radio_1));
		Activity info = tabScreen(company);
		assertEquals(TabCompanyLeftActivity.class, info.getClass());
		assertEquals("博远企业服务集团", text(info, R.id.notice_detail_title_text));
		assertTrue(html(info).contains("010-62510009"));
		((RadioButton) company.findViewById(R.id.radio_2)).setChecked(true);
		TabCompanyRightActivity products = (TabCompanyRightActivity) tabScreen(company);
		PullToRefreshListView list = (PullToRefreshListView) products.findViewById(R.id.ptrl_home_contentvp_content_list);
		// The company's products page like the other lists: ten rows, then 11, then pulling up
		// off.
		idleUntil(() -> rows(list).size() == 10);
		products.onPullUpToRefresh(list);
		idleUntil(() -> rows(list).size() == 11);
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		click(list, 0);
		ProductDetailActivity product = next(products, ProductDetailActivity.class);
		idleUntil(() -> text(product, R.id.notice_detail_title_text).equals("企业服务年卡"));
		assertEquals("发布日期:2014-09-28 09:00:00", text(product, R.id.notice_detail_date_text));
		assertTrue(html(product).contains("价格：1000元"));

		// The companies screen stays live after the company visit, so its search box can still be
		// driven.
		search(companies, "物流");
		idleUntil(() -> rows(ptr).size() == 1);
		assertEquals("远航国际物流有限公司", rows(ptr).get(0).get("name"));
		search(companies, "没有这个词");
		idleUntil(() -> rows(ptr).isEmpty());
	}

	@Test
	public void goodProductsAreFoundByAWordAndShowWithOrWithoutTheirCompany() {
		YingXiaoActivity home = tab(R.id.radio_3);
		idleUntil(() -> home.findViewById(R.id.item_tuiguang_grid).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.item_tuijian_youxiuchanpin).performClick();
		NewsServiceTypeWithSearchListActivity found = next(home, NewsServiceTypeWithSearchListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) found.findViewById(R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(ptr).size() == 10);
		assertEquals("优秀产品", text(found, R.id.tv_shareheader_title));

		// 仓储 matches one product that has a company, so two tabs appear.
		search(found, "仓储");
		idleUntil(() -> rows(ptr).size() == 1);
		click(ptr, 0);
		TabProductActivity product = next(found, TabProductActivity.class);
		idleUntil(() -> tabs(product).getSpecByTag("fuwu") != null);
		assertEquals("产品信息", text(product, R.id.radio_1));
		assertEquals("企业信息", text(product, R.id.radio_2));
		Activity info = tabScreen(product);
		assertEquals(TabProductLeftActivity.class, info.getClass());
		assertEquals("智能仓储管理系统", text(info, R.id.notice_detail_title_text));
		((RadioButton) product.findViewById(R.id.radio_2)).setChecked(true);
		Activity company = tabScreen(product);
		assertEquals(TabProductRightActivity.class, company.getClass());
		idleUntil(() -> text(company, R.id.notice_detail_title_text).equals("通达系统集成有限公司"));

		// a product of no company: one page
		search(found, "诊断");
		idleUntil(() -> rows(ptr).size() == 1);
		click(ptr, 0);
		TabProductActivity page = next(found, TabProductActivity.class);
		idleUntil(() -> text(page, R.id.notice_detail_title_text).equals("平台企业诊断服务"));
		assertNull(tabs(page).getSpecByTag("fuwu"));
		assertTrue(html(page).contains("免费上门"));
	}

	// ------------------------------------------------------------------ helpers

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(PullToRefreshListView ptr) {
		// The list may wrap its adapter to add headers. The rows come from the wrapped
		// ArrayListAdapter's own list, so headers never count.
		ListAdapter adapter = ptr.getRefreshableView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<Map<String, Object>> rows = ((ArrayListAdapter<Map<String, Object>>) adapter).getList();
		// A null backing list counts as empty, so waits such as isEmpty() work before the first
		// reply.
		return rows == null ? new ArrayList<Map<String, Object>>() : rows;
	}

	/** Taps row i of the list (after the list's header views). */
	private static void click(PullToRefreshListView ptr, int i) {
		ListView list = ptr.getRefreshableView();
		// Header views are added to the position, so i counts data rows from 0.
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
	}

	/** The view of page i of a picture pager (support-v4 wraps each fragment's view in a frame). */
	private static View slide(ViewPager pager, int i) {
		return ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
	}

	/** Types the words into the search box and presses search. */
	private static void search(Activity screen, String words) {
		EditText box = (EditText) screen.findViewById(R.id.et_search_body_input);
		box.setText(words);
		// onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key and
		// reaches the box's action listener.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The HTML the screen's WebView was given. */
	private static String html(Activity screen) {
		// Only the data of the last loadDataWithBaseURL call is read.
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	/** The tabs of a screen that finds its TabHost in its layout (Robolectric's TabActivity.getTabHost() makes another). */
	private static ShadowTabHost tabs(Activity screen) {
		return shadowOf((TabHost) screen.findViewById(android.R.id.tabhost));
	}

	/** The screen of the current tab of such a screen, brought up from the intent the screen gave that tab. */
	private static Activity tabScreen(Activity screen) {
		// The activity named by the tab's intent is built and set up from that intent, so it gets
		// the extras the screen gave it. Each call makes a new instance.
		Intent intent = shadowOf(tabs(screen).getCurrentTabSpec()).getContentAsIntent();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test, so callers need not declare the checked
			// exception.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity screen, int id) {
		// Looking up from the decor view finds any view in the window.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The main screen with the tab of the radio button checked, its screen brought up. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(int radio) {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(radio)).setChecked(true);
		// The cast is unchecked; a wrong T fails with ClassCastException where the caller uses the
		// result.
		return (T) currentTab(main);
	}

	/** The intent from started last, checked to be for the given screen. */
	private static Intent started(Activity from, Class<?> type) {
		// Takes the queued intent off the queue, so in a loop each tap is checked against its own
		// intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
