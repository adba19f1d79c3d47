/*
 * Robolectric tests that drive the older news, notice, survey, consultation and order screens,
 * with the stub server supplying their data. Each test builds a screen through open, waits through
 * AppTest's idleUntil for asynchronous loads to show in the views, then taps cells, rows or
 * buttons. It checks the next started intent, the screen obtained through next, or what StubServer
 * recorded: requests, votes and consultations. Several checks read shared global state, such as
 * the latest toast, dialog or popup and StubServer's logs, so the order of steps inside a test
 * matters.
 */
package gsp.zxqy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.consult.view.ConsultActivity;
import com.renvevex.mobile.consult.view.ConsultZXQYDetailActivity;
import com.renvevex.mobile.news.view.NewDetailActivity;
import com.renvevex.mobile.news.view.NewsGovActivity;
import com.renvevex.mobile.news.view.NewsGovTypeListActivity;
import com.renvevex.mobile.news.view.NewsServiceActivity;
import com.renvevex.mobile.news.view.NewsServiceGoodsTypeListActivity;
import com.renvevex.mobile.news.view.NewsServiceTypeListActivity;
import com.renvevex.mobile.notice.view.NoticeActivity;
import com.renvevex.mobile.notice.view.NoticeDetailActivity;
import com.renvevex.mobile.order.view.MyOrderDetailActivity;
import com.renvevex.mobile.survey.view.SurveyActivity;
import com.renvevex.mobile.survey.view.SurveyDetailActivity;
import com.renvevex.mobile.user.LoginActivity;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import capinfo.mobile.xuqiu.view.TabXuQiuActivity;
import capinfo.mobile.zhengwu.view.NewsGovTypeListActivity2;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The older screens under com.renvevex.mobile (news, notices, surveys, consultation, orders), each opened by its intent. */
public class OldScreensTest extends AppTest {

	/** Brings up the screen from an intent with the given string extras (name, value, ...). */
	private static <T extends Activity> T open(Class<T> type, String... extras) {
		// The component is set by package and class name, so the intent names exactly the activity
		// type being built.
		Intent i = new Intent().setClassName("gsp.zxqy", type.getName());
		// Extras are read in name/value pairs, and k + 1 < length stops before an unpaired name.
		// With three strings only the first pair is put and the third is ignored.
		for (int k = 0; k + 1 < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		// setup() runs the whole start sequence through resume, so views exist and any load that
		// starts on resume has begun before the test continues.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/**
	 * The id must name a PullToRefreshListView, or the cast fails. The inner ListView it returns
	 * is what holds the adapter and the header rows.
	 */
	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The adapter rows a pull-to-refresh list shows, without its header and footer rows. */
	private static int rows(ListView lv) {
		// A ListView with headers or footers reports a wrapping adapter whose count includes them.
		// With 2 headers, no footers and a count of 5, this gives 3 data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps the adapter row at index, counting the list's header rows as the ListView does. */
	private static void tapRow(ListView lv, int index) {
		// Positions in the wrapped adapter start after the headers. With 2 headers, index 1
		// becomes position 3, and the item id is read from that same position.
		int pos = lv.getHeaderViewsCount() + index;
		lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
	}

	/**
	 * Reads the text as a String, so the checks compare by equals and not by CharSequence
	 * identity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newsGovShowsPictureNewsItsBannerAndSixCells() {
		NewsGovActivity gov = open(NewsGovActivity.class);
		LinearLayout rows = (LinearLayout) gov.findViewById(R.id.home_listLayout);
		// The list rows are added after a load, so the count is checked only once the first child
		// appears.
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(4, rows.getChildCount());
		GridView grid = (GridView) gov.findViewById(R.id.home_gridView);
		assertEquals(6, grid.getAdapter().getCount());
		// getView builds a fresh, unattached cell for index 4 (the fifth). Clicking it runs the
		// click handler the adapter set on that cell.
		grid.getAdapter().getView(4, null, grid).performClick();
		// getNextStartedActivity removes the intent from the queue, so later checks see only
		// activities started after this point.
		Intent hall = shadowOf(gov).getNextStartedActivity();
		assertEquals(NewsGovTypeListActivity2.class.getName(), hall.getComponent().getClassName());
		assertEquals("ff8080810336d97d0103372c06dd0031", hall.getStringExtra("id"));

		// the banner: pages from the column's pictures, a tap opens the detail
		ViewPager pager = (ViewPager) gov.findViewById(R.id.vp_gallery_content);
		assertEquals(4, pager.getAdapter().getCount());
		// Pages are instantiated only after layout. Waiting here makes sure getChildAt(0) exists
		// before it is clicked.
		idleUntil(() -> pager.getChildCount() > 0);
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick(); // support-v4 wraps each page's view
		NewDetailActivity detail = next(gov, NewDetailActivity.class);
		idleUntil(() -> text(detail, R.id.notice_detail_title_text).length() > 0);
		assertEquals("政府资讯", text(detail, R.id.tv_shareheader_title));
		// The detail loads its body as HTML through loadDataWithBaseURL, and the shadow keeps the
		// last data passed in.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<p>"));

		// a row opens its detail too
		rows.getChildAt(1).performClick();
		NewDetailActivity row = next(gov, NewDetailActivity.class);
		idleUntil(() -> text(row, R.id.notice_detail_title_text).length() > 0);
		assertTrue(text(row, R.id.notice_detail_date_text).startsWith("发布日期:2015-"));
	}

	@Test
	public void newsServiceCellsOpenTheirListsAndTheDropdownPicksACategory() {
		NewsServiceActivity service = open(NewsServiceActivity.class);
		LinearLayout rows = (LinearLayout) service.findViewById(R.id.home_listLayout);
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(10, rows.getChildCount()); // 行业资讯, first page
		PullToRefreshScrollView pull = (PullToRefreshScrollView) service.findViewById(R.id.pullToRefreshScrollView);
		// The scroll view is put into its refreshing state before the listener is called directly.
		// The wait below can then see the activity end the refresh.
		pull.setRefreshing(false);
		service.onPullDownToRefresh(pull);
		idleUntil(() -> !pull.isRefreshing());
		// Still 10 rows after the pull, not 20, so the refresh clears the first page before adding
		// the new one.
		assertEquals(10, rows.getChildCount()); // a pull-down replaces the rows
		GridView grid = (GridView) service.findViewById(R.id.home_gridView);
		assertEquals(6, grid.getAdapter().getCount());
		grid.getAdapter().getView(3, null, grid).performClick();
		NewsServiceTypeListActivity demands = next(service, NewsServiceTypeListActivity.class);

		// 需求信息: its categories in the title's dropdown, 全部 first
		ListView lv = list(demands, R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(lv) == 10);
		assertEquals("需求信息", text(demands, R.id.tv_shareheader_title));
		demands.findViewById(R.id.center_title_layout).performClick();
		// The dropdown opens as a PopupWindow, which is looked up through the application shadow
		// as the latest one shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) pop.getContentView().findViewById(R.id.poplist);
		assertEquals(5, types.getAdapter().getCount());
		// The first data item object is kept so the wait below can detect a reload by reference,
		// even if the row count stays the same.
		Object first = lv.getAdapter().getItem(lv.getHeaderViewsCount());
		// Entry 1 is the first real category, since entry 0 is 全部. Picking it renames the title
		// and requests that category's list.
		types.getAdapter().getView(1, null, types).performClick();
		assertEquals("找项目", text(demands, R.id.tv_shareheader_title));
		idleUntil(() -> lv.getAdapter().getItem(lv.getHeaderViewsCount()) != first);
		// The request log shows the category was fetched with catalogId=zxm.
		assertTrue(StubServer.requests().stream().anyMatch(r -> r.endsWith("articleList.action?catalogId=zxm")));
		tapRow(lv, 0);
		Intent detail = shadowOf(demands).getNextStartedActivity();
		assertEquals(TabXuQiuActivity.class.getName(), detail.getComponent().getClassName());
		// The row opens the requirement tab screen, passing the article URL and the section name
		// as extras.
		assertTrue(detail.getStringExtra("capinfo.intent.extra.URL").contains("/mobile/article/view.action?id=x"));
		assertEquals("需求信息", detail.getStringExtra("capinfo.intent.extra.TYPE"));
	}

	@Test
	public void columnListsOpenDetailsAndAProvidersProductsList() {
		// The column id and name arrive as extras. The name becomes the screen title.
		NewsGovTypeListActivity column = open(NewsGovTypeListActivity.class, "id", "ff8080810336d97d0103373030440039", "name", "新闻资讯");
		ListView lv = list(column, R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(lv) > 0);
		assertEquals("新闻资讯", text(column, R.id.tv_shareheader_title));
		tapRow(lv, 0);
		NewDetailActivity news = next(column, NewDetailActivity.class);
		idleUntil(() -> text(news, R.id.notice_detail_title_text).equals("一季度全市新增中小企业八千余户"));
		assertEquals("新闻资讯", text(news, R.id.tv_shareheader_title));

		// a provider's detail offers its products (servicelist), each opening its detail
		NewDetailActivity provider = open(NewDetailActivity.class, "capinfo.intent.extra.URL",
				"http://app.example/mobile/provider/view.action?id=p1", "capinfo.intent.extra.TYPE", "服务商信息");
		TextView fun = (TextView) provider.findViewById(R.id.tv_shareheader_fun);
		// The function button reads 服务产品 only after the provider detail has loaded, so the test
		// waits for that text before clicking.
		idleUntil(() -> "服务产品".equals(fun.getText().toString()));
		fun.performClick();
		NewsServiceGoodsTypeListActivity goods = next(provider, NewsServiceGoodsTypeListActivity.class);
		ListView products = list(goods, R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> rows(products) > 0);
		assertEquals("服务产品", text(goods, R.id.tv_shareheader_title));
		tapRow(products, 0);
		NewDetailActivity product = next(goods, NewDetailActivity.class);
		idleUntil(() -> text(product, R.id.notice_detail_title_text).length() > 0);
		assertEquals("操作", text(product, R.id.tv_shareheader_fun)); // 服务商信息 or 下单
	}

	@Test
	public void noticesListTheColumnAndTheirDetailsShow() {
		NoticeActivity notices = open(NoticeActivity.class);
		ListView lv = list(notices, R.id.listview);
		idleUntil(() -> rows(lv) > 0);
		assertEquals(3, rows(lv));
		assertEquals(2, lv.getHeaderViewsCount()); // the pull header and the one-picture banner
		// The second data row, at position 3 after the two headers.
		tapRow(lv, 1);
		Intent row = shadowOf(notices).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("平台系统维护暂停服务公告", row.getStringExtra("capinfo.intent.extra.NAME"));
		assertEquals("通知", row.getStringExtra("capinfo.intent.extra.TYPE"));

		// The detail screen is opened through its static launcher with the URL from the row's
		// intent.
		NoticeDetailActivity.launchActivity(notices, row.getStringExtra("capinfo.intent.extra.URL"), "平台系统维护暂停服务公告");
		NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
		// The scroll view becomes visible once the content has arrived, so the text checks that
		// follow see loaded data.
		idleUntil(() -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("平台系统维护暂停服务公告", text(detail, R.id.notice_detail_title_text));
		assertEquals("发布日期:2015-03-12 16:00:00", text(detail, R.id.notice_detail_date_text));
		assertTrue(text(detail, R.id.news_content_text).contains("系统升级维护"));
	}

	@Test
	public void surveysAskForALoginThenTakeOneVoteEach() {
		SurveyActivity surveys = open(SurveyActivity.class);
		// peekNext… waits for the login request without consuming it. getNext… then takes it, so
		// the same intent object can be used in receiveResult.
		idleUntil(() -> shadowOf(surveys).peekNextStartedActivityForResult() != null);
		Intent login = shadowOf(surveys).getNextStartedActivityForResult().intent;
		LoginActivity la = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) la.findViewById(R.id.et_loginactivity_username)).setText("demo");
		((EditText) la.findViewById(R.id.et_loginactivity_password)).setText("demo123");
		la.findViewById(R.id.bu_login_submit).performClick();
		idleUntil(la::isFinishing);
		// The login's result code and intent are handed back to the surveys screen as its activity
		// result for that request. The list then loads for the signed-in user.
		shadowOf(surveys).receiveResult(login, shadowOf(la).getResultCode(), shadowOf(la).getResultIntent());
		ListView lv = list(surveys, R.id.survey_listview);
		idleUntil(() -> rows(lv) == 3);
		PullToRefreshListView pull = (PullToRefreshListView) surveys.findViewById(R.id.survey_listview);
		pull.setRefreshing(false);
		// A pull-up on a single page shows the toast right away and ends the refresh.
		surveys.onPullUpToRefresh(null); // one page only: the pull ends
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> !pull.isRefreshing());

		tapRow(lv, 0);
		SurveyDetailActivity survey = next(surveys, SurveyDetailActivity.class);
		RadioGroup options = (RadioGroup) survey.findViewById(R.id.searchRadioGroup);
		idleUntil(() -> options.getChildCount() == 5);
		assertEquals("中小企业服务需求调查", text(survey, R.id.survey_detail_title_text));
		assertTrue(text(survey, R.id.survey_detail_description_text).startsWith("您的企业目前最需要哪一类专业服务？"));
		// Child 3, the fourth option, is stored by the stub server as "4" for user demo.
		options.getChildAt(3).performClick();
		survey.findViewById(R.id.survey_detail_send_btn).performClick();
		idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", StubServer.votes("v8001").get("demo"));
		// A second submit by the same user is refused with a toast, and no new vote is checked.
		survey.findViewById(R.id.survey_detail_send_btn).performClick();
		idleUntil(() -> "您已参与过本次调查".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void consultationsListAndSendAQuestionToTheReceiverChosen() {
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
		ConsultActivity consult = open(ConsultActivity.class);
		ListView lv = list(consult, R.id.consult_list);
		idleUntil(() -> rows(lv) > 0);
		// The number of consultations before asking, so the new one is found at index asked.
		int asked = StubServer.consultations().size();

		for (int visit = 0; visit < 2; visit++) { // each visit fetches the categories
			int sent = StubServer.requests().size();
			consult.findViewById(R.id.consult_tv_ask).performClick();
			// Each visit must add a request and close the loading dialog before the next step. The
			// kind list is then built twice.
			idleUntil(() -> StubServer.requests().size() > sent && !ShadowDialog.getLatestDialog().isShowing());
		}
		consult.findViewById(R.id.consult_ask_btn_receive).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		consult.findViewById(R.id.consult_ask_btn_type).performClick();
		CharSequence[] kinds = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// After two fetches, every category still appears once in the picker, so a refetch does
		// not append duplicates.
		assertEquals(Arrays.stream(kinds).distinct().count(), kinds.length); // each once
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("融资服务", text(consult, R.id.consult_ask_btn_type));
		((EditText) consult.findViewById(R.id.consult_ask_title)).setText("贷款 & 担保");
		((EditText) consult.findViewById(R.id.consult_ask_content)).setText("小微企业怎样申请贴息贷款？");
		consult.findViewById(R.id.consult_ask_submit).performClick();
		idleUntil(() -> StubServer.consultations().size() == asked + 1);
		Map<String, String> c = StubServer.consultations().get(asked);
		// The stored consultation is checked field by field. The title keeps its ampersand intact.
		assertEquals("2", c.get("type"));
		assertEquals("融资服务", c.get("category"));
		assertEquals("贷款 & 担保", c.get("title"));
		idleUntil(() -> "提交成功，请等待政府机构回复".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send clears the title field.
		assertEquals("", text(consult, R.id.consult_ask_title));

		// the detail screen shows what it is given, after its request
		ConsultZXQYDetailActivity detail = open(ConsultZXQYDetailActivity.class,
				"url", "http://consult.example/mobile/handsetConsultation/list.action?title=" + URLEncoder.encode("贷款", UTF_8),
				"title", c.get("title"), "date", c.get("date"), "content", c.get("content"), "answer", c.get("answer"));
		// The title appears only after the detail's request completes. The content and answer
		// views are then checked.
		idleUntil(() -> text(detail, R.id.consult_detail_title).length() > 0);
		assertEquals("小微企业怎样申请贴息贷款？", text(detail, R.id.consult_detail_content));
		// The freshly sent question has no reply yet, so the answer view reads 暂无回复.
		assertEquals("暂无回复", text(detail, R.id.consult_detail_request));
	}

	@Test
	public void theOrderDetailOpensByItsIntent() {
		MyOrderDetailActivity order = open(MyOrderDetailActivity.class);
		// Built with no extras, the screen is still running after setup rather than finishing
		// itself.
		assertFalse(order.isFinishing());
	}
}
