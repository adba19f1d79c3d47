/*
 * Drives the app's 政务 screens end to end under Robolectric, with StubServer supplying the replies:
 * the tab's news list, banner and grid, the column lists they open, article and notice detail, a
 * survey vote and a consultation. Most tests start from home(), then click a view and use the base
 * class's next(from, type) to reach the activity that the click started. Replies arrive
 * asynchronously, so each check on loaded data is wrapped in idleUntil with a condition on the
 * views. login() finishes a login page that a screen opened and hands its result back to that
 * screen. Some tests read what StubServer recorded, and one stops and restarts it to make a submit
 * fail.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import capinfo.mobile.fuwu.view.ConsultActivity;
import capinfo.mobile.fuwu.view.NewDetailActivity;
import capinfo.mobile.fuwu.view.NewsServiceGoodsTypeListActivity;
import capinfo.mobile.zhengwu.view.NewsGovActivity;
import capinfo.mobile.zhengwu.view.NewsGovTypeListActivity;
import capinfo.mobile.zhengwu.view.NewsGovTypeListActivity2;
import capinfo.mobile.zhengwu.view.NoticeActivity;
import capinfo.mobile.zhengwu.view.NoticeDetailActivity;
import capinfo.mobile.zhengwu.view.SurveyActivity;
import capinfo.mobile.zhengwu.view.SurveyDetailActivity;
import capinfo.mobile.zhengwu.view.WebUrlActivity;

import com.gartatra.activity.DynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.base.view.TabMainActivity;
import com.renvevex.mobile.user.LoginActivity;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The 政务 tab: news home, columns, article detail, survey, consultation, notices. */
public class ZhengwuTest extends AppTest {

	/**
	 * Base URL of an article view; tests append an id such as "x301" or "g102" to open a detail
	 * screen directly, without clicking a list row.
	 */
	private static final String ARTICLE = "http://service.example/mobile/article/view.action?id=";

	/** From the start: the main screen on its 政务 tab, its news shown. */
	private static NewsGovActivity home() {
		// setup() runs create, start and resume, so the tab host and its radio buttons exist
		// before the tab is switched.
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_1)).setChecked(true);
		// The activity showing once radio_1 is checked is taken as the news screen; the cast fails
		// if another tab is showing.
		NewsGovActivity home = currentTab(main);
		// Rows appear only after the first page's reply is parsed, so waiting for at least one row
		// means that page has loaded.
		idleUntil(() -> rows(home) > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // layout: pager pages, grid cells
		return home;
	}

	/**
	 * The home list is a plain ViewGroup with one child per news item rather than an adapter view,
	 * so its child count is the number of items shown, 10 per page in these tests.
	 */
	private static int rows(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.home_listLayout)).getChildCount();
	}

	/** Rows of a pull-to-refresh list, without its header and footer views. */
	private static int rows(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// The adapter count includes header and footer views; the notice list, with two headers
		// and three items, gives 3 here only because the headers are subtracted.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String text(Object from, int id) {
		// Accepts an activity or a row view so one helper reads both; any other type throws
		// ClassCastException, and an id with no view throws NullPointerException at getText.
		View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static void login(Activity from) {
		// The screen that needed a session must already have started the login page, which next
		// takes from it.
		LoginActivity login = next(from, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_loginactivity_username)).setText("demo");
		((EditText) login.findViewById(R.id.et_loginactivity_password)).setText("demo123");
		login.findViewById(R.id.bu_login_submit).performClick();
		// The login reply is handled asynchronously; the page finishing shows it has completed.
		idleUntil(login::isFinishing);
		// Robolectric does not deliver activity results by itself, so the login's result code and
		// intent are passed to the caller by hand; the caller then goes on, as the product screen
		// does by opening its order form.
		shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	@Test
	public void homeShowsTheNewsBannerAndGridAndPages() {
		NewsGovActivity home = home();
		// The first page holds 10 items.
		assertEquals(10, rows(home));
		View first = ((ViewGroup) home.findViewById(R.id.home_listLayout)).getChildAt(0);
		assertEquals("一季度全市新增中小企业八千余户", text(first, R.id.adapter_name_text));
		assertEquals("04-08", text(first, R.id.adapter_date_text));
		assertEquals("一季度全市新登记中小企业8236户，同比增长12.4%，服务业占比过半。", text(first, R.id.adapter_description_text));
		assertTrue(first.findViewById(R.id.adapter_icon_image).isShown());
		LoopViewPager pager = (LoopViewPager) home.findViewById(R.id.vp_gallery_content);
		assertEquals(5, pager.getAdapter().getCount()); // the fixed slide and the four of the reply's group
		// One indicator dot per banner page, matching the pager's 5.
		assertEquals(5, ((LinearLayout) home.findViewById(R.id.lat_gallery_spot)).getChildCount());
		// Eight cells; later tests use cell 6 for consultation and cell 7 for the survey list.
		assertEquals(8, ((GridView) home.findViewById(R.id.home_gridView)).getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) { // the banner's page 1 (each page in the fragment's frame)
			View page = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			if (page.isClickable()) page.performClick();
		}
		// Pops the earliest intent started from home, which is the first clickable banner page.
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertTrue(banner.getStringExtra("capinfo.intent.extra.URL").endsWith("view.action?id=g104"));

		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		// Paging up twice loads 10 + 10 + 2 = 22 rows, so the reply has three pages.
		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows(home) == 20);
		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows(home) == 22);
		assertEquals(Mode.PULL_FROM_START, ptr.getMode()); // the last page turns paging off
		home.onPullDownToRefresh(ptr);
		// Pulling down reloads page one: rows go back to 10 and paging in both directions is
		// enabled again.
		idleUntil(() -> rows(home) == 10 && ptr.getMode() == Mode.BOTH);

		// The first row is looked up again after the reload rather than reusing the earlier
		// reference.
		first = ((ViewGroup) home.findViewById(R.id.home_listLayout)).getChildAt(0);
		first.performClick();
		Intent row = shadowOf(home).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), row.getComponent().getClassName());
		// The first news row and the banner page both open article g104.
		assertTrue(row.getStringExtra("capinfo.intent.extra.URL").endsWith("view.action?id=g104"));

		home.findViewById(R.id.weburl_image).performClick();
		WebUrlActivity web = next(home, WebUrlActivity.class);
		// Only the start of the loaded URL is checked.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("http://weisite.example/weisite/home?pid=55619207"));
	}

	@Test
	public void gridCellsOpenTheirColumns() {
		NewsGovActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.home_gridView);
		String[] names = { "通知公告", "新闻资讯", "服务活动", "政策汇总", "政策解读", "申报服务" };
		for (int i = 0; i < names.length; i++) {
			grid.getChildAt(i).performClick();
			// Cells 1 and 2 open NewsGovTypeListActivity; every other cell opens
			// NewsGovTypeListActivity2.
			Class<? extends Activity> type = i == 1 || i == 2 ? NewsGovTypeListActivity.class : NewsGovTypeListActivity2.class;
			Activity list = next(home, type);
			// Each list's header title is the name of the cell that opened it.
			assertEquals(names[i], text(list, R.id.tv_shareheader_title));
			PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrl_home_contentvp_content_list);
			idleUntil(() -> rows(ptr) > 0);
			if (i == 1) { // 新闻资讯 has two pages
				assertEquals(10, rows(ptr));
				((NewsGovTypeListActivity) list).onPullUpToRefresh(ptr);
				// The second page adds one item: 10 + 1 = 11, and paging up is then turned off.
				idleUntil(() -> rows(ptr) == 11);
				assertEquals(Mode.PULL_FROM_START, ptr.getMode());
			}
			// Position 0 is a header view, so position 1 is the first item.
			ptr.getRefreshableView().performItemClick(null, 1, 0);
			Intent row = shadowOf(list).getNextStartedActivity();
			assertEquals(NewDetailActivity.class.getName(), row.getComponent().getClassName());
			// The detail screen is told which column it came from through the TYPE extra.
			assertEquals(names[i], row.getStringExtra("capinfo.intent.extra.TYPE"));
		}
	}

	@Test
	public void articleShowsItsTextAndTheActionsItCarries() {
		NewsGovActivity home = home();
		((ViewGroup) home.findViewById(R.id.home_listLayout)).getChildAt(0).performClick();
		NewDetailActivity article = next(home, NewDetailActivity.class);
		// The title is filled only once the article reply arrives, so an empty title means it is
		// still loading.
		idleUntil(() -> text(article, R.id.notice_detail_title_text).length() > 0);
		assertEquals("一季度全市新增中小企业八千余户", text(article, R.id.notice_detail_title_text));
		assertEquals("发布日期:2015-04-08 11:20:00", text(article, R.id.notice_detail_date_text));
		assertEquals("政务", text(article, R.id.tv_shareheader_title));
		String html = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The article body is loaded as HTML behind a viewport meta tag.
		assertTrue(html.startsWith("<meta name=\"viewport\"") && html.endsWith("服务业企业占比55%，科技型企业增长明显。</p>"));
		// A plain news article offers no header action.
		assertFalse(article.findViewById(R.id.tv_shareheader_fun).isShown());

		// an article a provider posted: 企业信息 opens the provider, whose detail offers its 服务产品
		NewDetailActivity.launchActivity(home, ARTICLE + "x301", "x", "需求");
		NewDetailActivity posted = next(home, NewDetailActivity.class);
		// The header action's label is set from the reply, after the article says what it carries.
		idleUntil(() -> text(posted, R.id.tv_shareheader_fun).equals("企业信息"));
		posted.findViewById(R.id.tv_shareheader_fun).performClick();
		NewDetailActivity provider = next(posted, NewDetailActivity.class);
		idleUntil(() -> text(provider, R.id.tv_shareheader_fun).equals("服务产品"));
		provider.findViewById(R.id.tv_shareheader_fun).performClick();
		NewsServiceGoodsTypeListActivity products = next(provider, NewsServiceGoodsTypeListActivity.class);
		// The products list is opened with the provider's products URL.
		assertTrue(products.getIntent().getStringExtra("url").contains("/mobile/provider/products.action?id="));

		// a product: 操作 → 下单; the order form asks for a login first, then opens as a dynamic form
		NewDetailActivity.launchActivity(home, "http://service.example/mobile/product/view.action?id=s501", "x", "服务产品");
		NewDetailActivity product = next(home, NewDetailActivity.class);
		idleUntil(() -> text(product, R.id.tv_shareheader_fun).equals("操作"));
		product.findViewById(R.id.tv_shareheader_fun).performClick();
		// 操作 opens a popup window; its default item places the order.
		shadowOf(product.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.textView_pop_default).performClick();
		// Ordering without a session first starts the login page; the test waits until that
		// activity is pending.
		idleUntil(() -> shadowOf(product).peekNextStartedActivity() != null);
		login(product);
		// login() already took the login intent, so the next intent started from the product
		// screen is the order form.
		Intent form = shadowOf(product).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(form.getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.XML").contains("在线订购"));
	}

	@Test
	public void aVoteIsSentAfterALogin() {
		NewsGovActivity home = home();
		((GridView) home.findViewById(R.id.home_gridView)).getChildAt(7).performClick();
		SurveyActivity surveys = next(home, SurveyActivity.class);
		idleUntil(() -> shadowOf(surveys).peekNextStartedActivity() != null); // 401: the login page
		login(surveys);
		PullToRefreshListView ptr = (PullToRefreshListView) surveys.findViewById(R.id.survey_listview);
		// The survey list holds three surveys.
		idleUntil(() -> rows(ptr) == 3);
		ptr.getRefreshableView().performItemClick(null, 1, 0);
		SurveyDetailActivity survey = next(surveys, SurveyDetailActivity.class);
		RadioGroup options = (RadioGroup) survey.findViewById(R.id.searchRadioGroup);
		// Five radio buttons; index 1 is 财税服务.
		idleUntil(() -> options.getChildCount() == 5);
		assertEquals("中小企业服务需求调查", text(survey, R.id.survey_detail_title_text));
		assertEquals("截止日期:2030-12-31 23:59:59", text(survey, R.id.survey_detail_date_text));
		assertEquals("财税服务", ((RadioButton) options.getChildAt(1)).getText().toString());

		survey.findViewById(R.id.survey_detail_send_btn).performClick(); // nothing chosen: refused
		// The send button checks the choice first and shows a toast instead of sending.
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		((RadioButton) options.getChildAt(1)).setChecked(true);
		survey.findViewById(R.id.survey_detail_send_btn).performClick();
		idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// StubServer records votes per survey and user; checking the second button (index 1) is
		// recorded as "2" for user demo.
		assertEquals("2", StubServer.votes("v8001").get("demo"));
	}

	@Test
	public void aQuestionIsSentAndShowsInTheList() {
		// A stored session makes the consultation screen usable without a login page, so this test
		// never calls login().
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
		NewsGovActivity home = home();
		((GridView) home.findViewById(R.id.home_gridView)).getChildAt(6).performClick();
		ConsultActivity consult = next(home, ConsultActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) consult.findViewById(R.id.consult_list);
		idleUntil(() -> rows(ptr) == 10);
		consult.onPullUpToRefresh(ptr);
		// The second page adds one item: 10 + 1 = 11.
		idleUntil(() -> rows(ptr) == 11);

		consult.findViewById(R.id.consult_tv_ask).performClick();
		// The receiver defaults to 政府机构.
		assertEquals("政府机构", text(consult, R.id.consult_ask_btn_receive));
		// The category dialog needs the loaded category list, which shows in no view, so the test
		// waits on the activity's own field through reflection.
		idleUntil(() -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(consult, "arrayList")).isEmpty()); // the categories came
		// Requests counted before submitting, so the refused submit can be shown to send nothing.
		int sent = StubServer.requests().size();
		consult.findViewById(R.id.consult_ask_btn_type).performClick();
		ShadowAlertDialog choose = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("请选择咨询分类", choose.getTitle().toString());
		// Item 0 is 政策咨询, the category the server is later seen to receive.
		choose.clickOnItem(0);
		((EditText) consult.findViewById(R.id.consult_ask_title)).setText("服务券 & 申领");
		consult.findViewById(R.id.consult_ask_submit).performClick(); // no content: refused
		assertEquals("咨询内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, StubServer.requests().size());
		((EditText) consult.findViewById(R.id.consult_ask_content)).setText("a=1&b=2 可以吗");
		StubServer.stop(); // a submit that fails keeps what was typed
		consult.findViewById(R.id.consult_ask_submit).performClick();
		idleUntil(() -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the typed content is still in the field.
		assertEquals("a=1&b=2 可以吗", text(consult, R.id.consult_ask_content));
		StubServer.start();
		consult.findViewById(R.id.consult_ask_submit).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
		List<Map<String, String>> all = StubServer.consultations();
		Map<String, String> asked = all.get(all.size() - 1);
		assertEquals("服务券&申领", asked.get("title"));
		// The stub receives the values with their spaces gone, while & and = are kept inside each
		// value.
		assertEquals("a=1&b=2可以吗", asked.get("content"));
		assertEquals("政策咨询", asked.get("category"));
		// The stub records the type of this question as "2".
		assertEquals("2", asked.get("type"));

		consult.findViewById(R.id.consult_tv_list).performClick();
		// The list tab reloads page one, 10 rows, with the new question as its first item at
		// position 1.
		idleUntil(() -> rows(ptr) == 10 && "服务券&申领".equals(((Map<?, ?>) ptr.getRefreshableView().getItemAtPosition(1)).get("name")));
	}

	@Test
	public void theNoticeScreensShowTheirData() {
		// Built directly rather than through the home screen.
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.listview);
		idleUntil(() -> rows(ptr) == 3);
		assertEquals(2, ptr.getRefreshableView().getHeaderViewsCount()); // the banner above the rows
		ptr.getRefreshableView().performItemClick(null, 1, 0); // the banner row opens nothing
		assertNull(shadowOf(notices).getNextStartedActivity());
		ptr.getRefreshableView().performItemClick(null, 2, 0); // the first row opens its own article
		// The started intent's NAME extra is the clicked row's "name".
		assertEquals(((Map<?, ?>) ptr.getRefreshableView().getItemAtPosition(2)).get("name"),
				shadowOf(notices).getNextStartedActivity().getStringExtra("capinfo.intent.extra.NAME"));
		// Opened directly on article g102 with its title.
		NoticeDetailActivity.launchActivity(notices, ARTICLE + "g102", "平台系统维护暂停服务公告");
		NoticeDetailActivity notice = next(notices, NoticeDetailActivity.class);
		idleUntil(() -> text(notice, R.id.notice_detail_title_text).length() > 0);
		assertEquals("平台系统维护暂停服务公告", text(notice, R.id.notice_detail_title_text));
		assertEquals("发布日期:2015-03-12 16:00:00", text(notice, R.id.notice_detail_date_text));
		assertTrue(text(notice, R.id.news_content_text).contains("进行系统升级维护"));
		// Notice text is shown in a scrolling text view rather than a WebView.
		assertTrue(notice.findViewById(R.id.scrollView).isShown());
	}

	@Test
	public void anErrorReplyShowsItsDialogAndNoRows() {
		// The intent carries a name but no column id.
		NewsGovTypeListActivity2 list = Robolectric.buildActivity(NewsGovTypeListActivity2.class,
				new Intent().putExtra("name", "栏目")).setup().get(); // no column id
		// The error reply is shown as an alert dialog.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("参数错误", dialog.getTitle().toString());
		assertEquals("缺少栏目编号", dialog.getMessage().toString());
		// No rows are added after the error reply.
		assertEquals(0, rows((PullToRefreshListView) list.findViewById(R.id.ptrl_home_contentvp_content_list)));
	}
}
