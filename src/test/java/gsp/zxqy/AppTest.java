/*
 * Base class for the app's Robolectric tests. Before each test it starts and resets StubServer. It
 * also offers helpers that run the main looper until a condition holds, and helpers that bring up
 * the activity a screen started or the one a tab host shows.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.StubServer;

/** Base of the app's tests: the replacement server runs, and helpers wait for the app's threads and screens. */
@RunWith(AppRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** Runs the main looper until the condition holds (the app's threads and loopj answer through it). */
	protected static void idleUntil(BooleanSupplier condition) {
		// The deadline is checked only after a failed check of the condition. A condition that is
		// already true returns even when the deadline has passed, and one that never holds fails
		// with "timed out" after 60 s.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The 20 ms pause gives background threads time to post their results before the
				// looper is idled again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity that from started last, checked to be of the given class, and brought up. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() drives create, start, postCreate, resume and visible, so the returned activity
		// is fully shown.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The screen of the host's current tab, brought up from the intent the host gave that tab: Robolectric's TabHost
	 * keeps the tabs but starts none of their activities. Its getTabHost() is a TabHost of its own, so for screens
	 * that add their tabs to the layout's @android:id/tabhost that one is read.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T currentTab(TabActivity host) {
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		// Falls back to getTabHost() when the layout has no tabhost view or that view has no
		// current tab.
		if (tabs == null || tabs.getCurrentTabTag() == null) tabs = host.getTabHost();
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		try {
			// The cast is unchecked, so a T that does not match the tab's activity class shows up
			// only as a ClassCastException at the caller.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for from to start an activity, then brings it up. */
	protected static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
		// peek leaves the intent queued, so next can still take it with getNextStartedActivity.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}
}
