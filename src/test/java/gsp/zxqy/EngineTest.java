package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.DynamicActivity;
import com.gartatra.customcontrol.ScrollListView;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The dynamic form engine: server pages, forms and their submits, lists, tabs (scripts, files and the rest in EngineMoreTest). */
public class EngineTest extends AppTest {

	static final String PORTAL = "http://portal.example";

	@Before
	public void login() {
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
	}

	/** A screen of the engine as the app opens it, data{URL or XML, NAME}, drawn (the reply comes after its onResume). */
	static <T extends ActivityBase> T open(Class<T> type, String key, String value, String name) {
		Bundle data = new Bundle();
		data.putString(key, value);
		if (name != null) data.putString("capinfo.intent.extra.NAME", name);
		return shown(type, new Intent().putExtra("capinfo.intent.extra.data", data));
	}

	static <T extends ActivityBase> T shown(Class<T> type, Intent intent) {
		T a = StubServer.held(() -> Robolectric.buildActivity(type, intent).setup().get());
		idleUntil(() -> a.findViewById(R.id.tview_title) != null);
		return a;
	}

	static DynamicActivity page(String path) {
		return open(DynamicActivity.class, "capinfo.intent.extra.URL", PORTAL + path, null);
	}

	/** The next screen the engine opened, drawn. */
	static <T extends ActivityBase> T nextScreen(Activity from, Class<T> type) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return shown(type, i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view that follows the label (a TextView showing exactly this text) in its row. */
	@SuppressWarnings("unchecked")
	static <V extends View> V after(View root, String label) {
		TextView l = find(root, label);
		assertNotNull(label, l);
		ViewGroup row = (ViewGroup) l.getParent();
		return (V) row.getChildAt(row.indexOfChild(l) + 1);
	}

	static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	static View body(Activity a) {
		return a.findViewById(R.id.mainLayout);
	}

	/** Taps the header's right button (a submit's title, 操作, 刷新). */
	static void function(Activity a) {
		a.findViewById(R.id.btn_function).performClick();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** What the latest dialog says (its message or the text view MSCUtil.showDialog gives it). */
	static String said() {
		AlertDialog d = dialog();
		View v = shadowOf(d).getView();
		return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(shadowOf(d).getMessage());
	}

	static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A swipe to the right across the screen. */
	static void swipe(Activity a) {
		long t = SystemClock.uptimeMillis();
		int[][] xs = { { MotionEvent.ACTION_DOWN, 40 }, { MotionEvent.ACTION_MOVE, 120 }, { MotionEvent.ACTION_MOVE, 240 },
				{ MotionEvent.ACTION_UP, 360 } };
		for (int i = 0; i < xs.length; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, xs[i][0], xs[i][1], 400, 0));
		}
	}

	/** Runs the main looper for ms of clock time in 10 ms frames (ScrollListView's fling posts itself until its time is up). */
	static void frames(int ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int t = 0; t < ms; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (int k = 0; k < 20 && !looper.isIdle(); k++) looper.runOneTask();
		}
	}

	static Map<String, String> lastSubmit() {
		return StubServer.formSubmissions().get(StubServer.formSubmissions().size() - 1);
	}

	// ------------------------------------------------------------------ a server page, a form, its submit

	@Test
	public void anOrderFormRefusesThenSubmitsAndTheServerKeepsTheOrder() {
		DynamicActivity form = page("/mobile/order/orderForm.action?productId=s501");
		assertEquals("在线订购", text(form, R.id.tview_title));
		assertEquals("服务产品：云帆进销存云服务", find(body(form), "服务产品：云帆进销存云服务").getText().toString());
		EditText contact = after(body(form), "联系人");
		assertEquals("张明", contact.getText().toString());

		// back with a changed field asks first (backable); 取消 stays
		contact.setText("");
		form.findViewById(R.id.btn_return).performClick();
		assertEquals("订单尚未提交，确定返回吗？", said());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(form.isFinishing());

		// 提交订单 asks, then the empty required field is refused with its message
		assertEquals("提交订单", text(form, R.id.btn_function));
		function(form);
		assertEquals("确定提交订单吗？", said());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("联系人不能为空", said());

		// a number the server refuses: its error is shown and the form stays
		contact.setText("王五");
		((EditText) after(body(form), "联系电话")).setText("123");
		function(form);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitToast("联系电话须为7至12位数字");
		assertFalse(form.isFinishing());

		((EditText) after(body(form), "联系电话")).setText("13912345678");
		((EditText) after(body(form), "数量")).setText("3");
		function(form);
		press(DialogInterface.BUTTON_POSITIVE);
		idleUntil(form::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单已提交，订单号"));
		Map<String, String> order = StubServer.orders("demo").get(0);
		assertEquals("王五", order.get("contact"));
		assertEquals("3", order.get("quantity"));
		assertEquals("s501", order.get("product"));
	}

	@Test
	public void aSwipeClosesAPageUnlessItSaysSlither0() {
		DynamicActivity form = page("/mobile/order/orderForm.action?productId=s502");
		swipe(form);
		assertTrue(form.isFinishing());
		DynamicActivity fixed = page("/mobile/form/view.action?name=notice&id=s502");
		swipe(fixed);
		assertFalse(fixed.isFinishing());
	}
}
