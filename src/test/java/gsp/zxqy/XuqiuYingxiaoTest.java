package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import capinfo.mobile.xuqiu.view.TabXuQiuActivity;
import capinfo.mobile.xuqiu.view.XuQiuActivity;
import capinfo.mobile.xuqiu.view.XuQiuTypeWithSearchListActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvevex.mobile.base.view.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 需求 and 营销 tabs: demands, companies, products, from the tabs against the replacement server. */
public class XuqiuYingxiaoTest extends AppTest {

	@Test
	public void demandsShowTheirTypeIconsPageAndOpenTilesAndDemands() {
		XuQiuActivity home = tab(R.id.radio_2_1);
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.home_listLayout);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(10, rows.getChildCount());
		assertEquals("招聘Java开发工程师3名", text(rows.getChildAt(0), R.id.adapter_name_text));
		assertEquals("04-09", text(rows.getChildAt(0), R.id.adapter_date_text));
		int[] icons = { R.drawable.xuqiu_item_pic_zrc, R.drawable.xuqiu_item_pic_zxm, R.drawable.xuqiu_item_pic_zzj,
				R.drawable.xuqiu_item_pic_zjs };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) rows.getChildAt(i).findViewById(R.id.adapter_icon_image);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals(Mode.BOTH, ptr.getMode());

		home.onPullUpToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 20);
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		home.onPullDownToRefresh(ptr);
		idleUntil(() -> rows.getChildCount() == 10);
		assertEquals(Mode.BOTH, ptr.getMode());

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
		assertEquals("招聘Java开发工程师3名", intent.getStringExtra("capinfo.intent.extra.NAME"));
		assertEquals("找人才", intent.getStringExtra("capinfo.intent.extra.TYPE"));
		assertTrue(intent.getStringExtra("capinfo.intent.extra.URL").endsWith("/mobile/article/view.action?id=x307"));
	}

	// ------------------------------------------------------------------ helpers

	/** The main screen with the tab of the radio button checked, its screen brought up. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(int radio) {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(radio)).setChecked(true);
		return (T) currentTab(main);
	}

	/** The intent from started last, checked to be for the given screen. */
	private static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
