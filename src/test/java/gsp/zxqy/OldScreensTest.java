package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The older screens under com.renvevex.mobile (news, notices, surveys, consultation, orders), each opened by its intent. */
public class OldScreensTest extends AppTest {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent intent(Class<?> type, String... extras) {
		Intent i = new Intent().setClassName("gsp.zxqy", type.getName());
		for (int k = 0; k + 1 < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Taps the adapter row at index, counting the list's header rows as the ListView does. */
	private static void tapRow(ListView lv, int index) {
		int pos = lv.getHeaderViewsCount() + index;
		lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void login() {
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
	}

	@Test
	public void newsGovShowsPictureNewsItsBannerAndSixCells() {
		NewsGovActivity gov = open(NewsGovActivity.class, intent(NewsGovActivity.class));
		LinearLayout rows = (LinearLayout) gov.findViewById(R.id.home_listLayout);
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(4, rows.getChildCount());
		GridView grid = (GridView) gov.findViewById(R.id.home_gridView);
		assertEquals(6, grid.getAdapter().getCount());
		grid.getAdapter().getView(4, null, grid).performClick();
		Intent hall = shadowOf(gov).getNextStartedActivity();
		assertEquals(NewsGovTypeListActivity2.class.getName(), hall.getComponent().getClassName());
		assertEquals("ff8080810336d97d0103372c06dd0031", hall.getStringExtra("id"));

		// the banner: pages from the column's pictures, a tap opens the detail
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gov.findViewById(R.id.vp_gallery_content);
		assertEquals(4, pager.getAdapter().getCount());
		idleUntil(() -> pager.getChildCount() > 0);
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick(); // support-v4 wraps each page's view
		NewDetailActivity detail = next(gov, NewDetailActivity.class);
		idleUntil(() -> text(detail, R.id.notice_detail_title_text).length() > 0);
		assertEquals("政府资讯", text(detail, R.id.tv_shareheader_title));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<p>"));

		// a row opens its detail too
		rows.getChildAt(1).performClick();
		NewDetailActivity row = next(gov, NewDetailActivity.class);
		idleUntil(() -> text(row, R.id.notice_detail_title_text).length() > 0);
		assertTrue(text(row, R.id.notice_detail_date_text).startsWith("发布日期:2015-"));
	}

	@Test
	public void newsServiceCellsOpenTheirListsAndTheDropdownPicksACategory() {
		NewsServiceActivity service = open(NewsServiceActivity.class, intent(NewsServiceActivity.class));
		LinearLayout rows = (LinearLayout) service.findViewById(R.id.home_listLayout);
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(10, rows.getChildCount()); // 行业资讯, first page
		GridView grid = (GridView) service.findViewById(R.id.home_gridView);
		assertEquals(6, grid.getAdapter().getCount());
		grid.getAdapter().getView(3, null, grid).performClick();
		NewsServiceTypeListActivity demands = next(service, NewsServiceTypeListActivity.class);

		// 需求信息: its categories in the title's dropdown, 全部 first
		ListView lv = list(demands, R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 10);
		assertEquals("需求信息", text(demands, R.id.tv_shareheader_title));
		demands.findViewById(R.id.center_title_layout).performClick();
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) pop.getContentView().findViewById(R.id.poplist);
		assertEquals(5, types.getAdapter().getCount());
		types.getAdapter().getView(1, null, types).performClick();
		assertEquals("找项目", text(demands, R.id.tv_shareheader_title));
		idleUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
		tapRow(lv, 0);
		Intent detail = shadowOf(demands).getNextStartedActivity();
		assertEquals(TabXuQiuActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("capinfo.intent.extra.URL").contains("/mobile/article/view.action?id=x30"));
		assertEquals("需求信息", detail.getStringExtra("capinfo.intent.extra.TYPE"));
	}

	@Test
	public void columnListsOpenDetailsAndAProvidersProductsList() {
		NewsGovTypeListActivity column = open(NewsGovTypeListActivity.class,
				intent(NewsGovTypeListActivity.class, "id", "ff8080810336d97d0103373030440039", "name", "新闻资讯"));
		ListView lv = list(column, R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		assertEquals("新闻资讯", text(column, R.id.tv_shareheader_title));
		tapRow(lv, 0);
		NewDetailActivity news = next(column, NewDetailActivity.class);
		idleUntil(() -> text(news, R.id.notice_detail_title_text).equals("一季度全市新增中小企业八千余户"));
		assertEquals("新闻资讯", text(news, R.id.tv_shareheader_title));

		// a provider's detail offers its products (servicelist), each opening its detail
		NewDetailActivity provider = open(NewDetailActivity.class, new Intent().setClassName("gsp.zxqy", NewDetailActivity.class.getName())
				.putExtra("capinfo.intent.extra.URL", "http://app.example/mobile/provider/view.action?id=p1")
				.putExtra("capinfo.intent.extra.NAME", "x").putExtra("capinfo.intent.extra.TYPE", "服务商信息"));
		TextView fun = (TextView) provider.findViewById(R.id.tv_shareheader_fun);
		idleUntil(() -> "服务产品".equals(fun.getText().toString()));
		fun.performClick();
		NewsServiceGoodsTypeListActivity goods = next(provider, NewsServiceGoodsTypeListActivity.class);
		ListView products = list(goods, R.id.ptrl_home_contentvp_content_list);
		idleUntil(() -> products.getAdapter().getCount() > products.getHeaderViewsCount() + products.getFooterViewsCount());
		assertEquals("服务产品", text(goods, R.id.tv_shareheader_title));
		tapRow(products, 0);
		NewDetailActivity product = next(goods, NewDetailActivity.class);
		idleUntil(() -> text(product, R.id.notice_detail_title_text).length() > 0);
		assertEquals("操作", text(product, R.id.tv_shareheader_fun)); // 服务商信息 or 下单
	}

	@Test
	public void noticesListTheColumnAndTheirDetailsShow() {
		NoticeActivity notices = open(NoticeActivity.class, intent(NoticeActivity.class));
		ListView lv = list(notices, R.id.listview);
		idleUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals(2, lv.getHeaderViewsCount()); // the pull header and the one-picture banner
		tapRow(lv, 1);
		Intent row = shadowOf(notices).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("平台系统维护暂停服务公告", row.getStringExtra("capinfo.intent.extra.NAME"));
		assertEquals("通知", row.getStringExtra("capinfo.intent.extra.TYPE"));

		NoticeDetailActivity.launchActivity(notices, row.getStringExtra("capinfo.intent.extra.URL"), "平台系统维护暂停服务公告");
		NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
		idleUntil(() -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("平台系统维护暂停服务公告", text(detail, R.id.notice_detail_title_text));
		assertEquals("发布日期:2015-03-12 16:00:00", text(detail, R.id.notice_detail_date_text));
		assertTrue(text(detail, R.id.news_content_text).contains("系统升级维护"));
	}
}
