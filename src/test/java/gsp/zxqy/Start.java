/*
 * Runs the app from the splash screen to the first tab of the main screen with Robolectric's
 * native graphics. At each stop it prints the screen's visible texts and saves a PNG of its window
 * under target/. start() walks through the splash, two guide pages, the main screen and the
 * current tab, calling show() at each; show() uses texts() for the printout and draws the decor
 * view into a bitmap for the picture.
 */
package gsp.zxqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevex.mobile.base.view.NewGuideActivity;
import com.renvevex.mobile.base.view.SplashActivity;
import com.renvevex.mobile.base.view.TabMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the replacement server and the launcher in Robolectric; prints what each screen
 * shows on the way to the main screen and saves a picture of each under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		SplashActivity splash = StartTest.splash();
		NewGuideActivity guide = next(splash, NewGuideActivity.class);
		show("guide (first run), page 1", guide, "start-guide");
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Idling a second lets the pager settle on page 3 before its picture is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show("guide, page 3", guide, "start-guide-3");
		guide.findViewById(R.id.startButton).performClick();
		TabMainActivity main = awaitNext(guide, TabMainActivity.class);
		show("main screen", main, "start-main");
		Activity tab = currentTab(main);
		// The tab fills from requests. Each check first advances the looper 200 ms, and more than
		// 15 visible texts counts as loaded.
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return texts(tab.getWindow().getDecorView()).size() > 15;
		});
		show("tab " + main.getTabHost().getCurrentTabTag(), tab, "start-tab");
	}

	private static void show(String name, Activity activity, String picture) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + ": " + activity.getClass().getName());
		for (String text : texts(root)) System.out.println("   " + text);
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/" + picture + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (picture: " + file + ")");
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view adds nothing, and neither do its children, because the recursion stops
		// here.
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Newlines become spaces so each text prints on one line.
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			// Children are visited depth first, so texts come out in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
