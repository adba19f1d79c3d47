package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import capinfo.mobile.fuwu.view.ConsultActivity;
import capinfo.mobile.fuwu.view.NewDetailActivity;
import capinfo.mobile.fuwu.view.NewsServiceActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.base.view.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

/** The 服务 tab: industry news, providers, products, orders, consultation. */
public class FuwuTest extends AppTest {

	/** The 服务 tab from the start, once its first reply is shown. */
	private static NewsServiceActivity fuwuTab() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_2)).setChecked(true);
		NewsServiceActivity home = currentTab(main);
		idleUntil(() -> home.findViewById(R.id.item_fuwu_grid).getVisibility() == View.VISIBLE);
		return home;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The HTML the screen's WebView was given. */
	private static String web(android.app.Activity a) {
		return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeShowsBannerRowsPagesAndOpensAnArticle() {
		NewsServiceActivity home = fuwuTab();
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.home_listLayout);
		assertEquals(10, rows.getChildCount());
		// the fixed first slide, then the three banner articles
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_gallery_content)).getAdapter().getCount());
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.lat_gallery_spot)).getChildCount());
		assertEquals("云服务降低中小企业信息化门槛", ((TextView) rows.getChildAt(0).findViewById(R.id.adapter_name_text)).getText());
		assertEquals("04-09", ((TextView) rows.getChildAt(0).findViewById(R.id.adapter_date_text)).getText());

		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 12);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
		int sent = StubServer.requests().size();
		home.onPullDownToRefresh(ptr);
		idleUntil(() -> StubServer.requests().size() > sent && rows.getChildCount() == 10);
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		rows.getChildAt(1).performClick();
		NewDetailActivity detail = next(home, NewDetailActivity.class);
		idleUntil(() -> text(detail, R.id.notice_detail_title_text).equals("跨境电商成为外贸企业新增长点"));
		assertTrue(web(detail).contains("跨境电商交易额"));

		// 咨询 opens the consultation of the 运营平台 (type 1)
		home.findViewById(R.id.item_fuwu_zixun).performClick();
		Intent consult = shadowOf(home).getNextStartedActivity();
		assertEquals(ConsultActivity.class.getName(), consult.getComponent().getClassName());
		assertEquals("1", consult.getStringExtra("type"));
	}
}
