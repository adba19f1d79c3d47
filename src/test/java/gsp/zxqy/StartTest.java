/*
 * Tests the start path under Robolectric against StubServer: the splash screen, its update check,
 * the first-run guide and the main screen's six tabs. splash() is shared with Start and returns
 * once the splash has queued its next screen. The update tests set the stub's version and forced
 * flag before building the splash, so the check the splash makes sees them.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvevex.mobile.base.view.NewGuideActivity;
import com.renvevex.mobile.base.view.SplashActivity;
import com.renvevex.mobile.base.view.TabMainActivity;
import com.renvevex.user.UserMsgUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

/** The start: launcher, update check, guide on the first run, then the six tabs. */
public class StartTest extends AppTest {

	/** Brings up the splash and lets its update check and its 5 s fade run. */
	static SplashActivity splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Each check advances the main looper half a second, so the splash's timers run without
		// real waiting. The intent is only peeked, so next() can still take it afterwards.
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return splash;
	}

	@Test
	public void firstRunShowsTheGuideThenTheTabs() {
		SplashActivity splash = splash();
		NewGuideActivity guide = next(splash, NewGuideActivity.class);
		assertTrue(splash.isFinishing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Counting installs before the start button shows that the button adds exactly one.
		int installs = StubServer.installs().size();
		guide.findViewById(R.id.startButton).performClick();
		TabMainActivity main = awaitNext(guide, TabMainActivity.class);
		assertEquals(installs + 1, StubServer.installs().size());
		// The first-run flag is now off, which is why the later splash() goes straight to the
		// tabs.
		assertFalse(UserMsgUtil.getInstance().isFirstRunning());
		assertEquals("zhengwu", main.getTabHost().getCurrentTabTag());

		// a later start goes straight to the tabs
		assertEquals(TabMainActivity.class.getName(),
				shadowOf(splash()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRadioGroupSwitchesTheSixTabs() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		RadioGroup radios = (RadioGroup) main.findViewById(R.id.main_radio);
		// Buttons and tags are paired by index. radio_1 comes last, so the loop leaves zhengwu
		// checked again, the tab a first start shows.
		int[] ids = { R.id.radio_2, R.id.radio_2_1, R.id.radio_3, R.id.radio_4, R.id.radio_set, R.id.radio_1 };
		String[] tags = { "fuwu", "xuqiu", "yingxiao", "lianghuaronghe", "xitong", "zhengwu" };
		for (int i = 0; i < ids.length; i++) {
			((RadioButton) main.findViewById(ids[i])).setChecked(true);
			assertEquals(ids[i], radios.getCheckedRadioButtonId());
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			assertNotNull(tags[i], currentTab(main).findViewById(android.R.id.content));
		}
	}

	@Test
	public void aForcedUpdateKeepsTheSplashAndAsks() {
		StubServer.setUpgradeVersion("9.0");
		StubServer.setUpgradeForced(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// ProgressDialogs are skipped, so the wait ends on the update dialog.
		idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null
				&& !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		// Six seconds covers the splash's 5 s fade. With a forced update, nothing is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void anUnreachableServerMovesOn() {
		// With the stub stopped the check cannot succeed, and the splash still moves on to the
		// guide.
		StubServer.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		assertEquals(NewGuideActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
