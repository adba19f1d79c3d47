/*
 * Drives the dynamic form engine against StubServer pages. It covers order forms with
 * confirmation, required checks and server refusals, and submits whose reply opens a new screen.
 * It also covers table pages, swipe-to-close, paged and tabbed lists, downloads and uploads,
 * WebView pages, galleries and the meeting-room booking chain. The static helpers are shared with
 * EngineScriptTest through a static import. open, page and shown build a drawn screen. find,
 * after, value and type reach fields by the label text the served document gives them. operate,
 * press and said work the 操作 menu and dialogs. frames and framesUntil let posted list work and
 * background replies run. Robolectric does not launch the screens the engine starts, so the tests
 * build each next screen from its recorded intent.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.AlphaActivity;
import com.gartatra.activity.DynamicActivity;
import com.gartatra.activity.DynamicWebActivity;
import com.gartatra.conference.activity.ConferenceDynamicActivity;
import com.gartatra.conference.activity.ConferenceSearchMRActivity;
import com.gartatra.conference.activity.ConferenceSelectMRActivity;
import com.gartatra.customcontrol.ScrollListView;
import com.gartatra.parser.MyGallery;
import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.shared.HttpManager;
import com.renvevex.mobile.view.DownLoadActivity;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The dynamic form engine: server pages, forms and their submits, lists, tabs (scripts, files and the rest in EngineMoreTest). */
@Config(shadows = EngineTest.StartCopies.class)
public class EngineTest extends AppTest {

	/**
	 * Android copies an intent when an activity is started (it crosses to the system), so the engine may drop its extras
	 * afterwards (intent.removeExtra after startActivity); Robolectric keeps the very object, so it copies it here.
	 */
	@Implements(Instrumentation.class)
	public static class StartCopies extends ShadowInstrumentation {
		@Implementation
		@Override
		protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
				Intent intent, int requestCode, Bundle options) {
			// The recorded intent is the copy, so what getNextStartedActivity returns later still
			// has its extras.
			return super.execStartActivity(who, thread, token, target, new Intent(intent), requestCode, options);
		}
	}

	/**
	 * Prefixed to every page() path. StubServer.requests() records these as portal.example
	 * followed by the path.
	 */
	static final String PORTAL = "http://portal.example";

	@Before
	public void login() {
		// Saved before every test. anEmptyListSaysSoOnARefresh switches to another user
		// afterwards.
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
	}

	/** A screen of the engine as the app opens it, data{URL or XML, NAME}, drawn. */
	static <T extends ActivityBase> T open(Class<T> type, String key, String value, String name) {
		// name is optional: when null, no NAME extra is set, and the title shown comes from the
		// served document.
		Bundle data = new Bundle();
		data.putString(key, value);
		if (name != null) data.putString("capinfo.intent.extra.NAME", name);
		return shown(type, new Intent().putExtra("capinfo.intent.extra.data", data));
	}

	static <T extends ActivityBase> T shown(Class<T> type, Intent intent) {
		T a = started(type, intent);
		// The header title view only exists once the screen has drawn its layout, and some screens
		// draw only after a server reply.
		idleUntil(() -> a.findViewById(R.id.tview_title) != null);
		return a;
	}

	/**
	 * setup runs create, start and resume; it does not wait for any asynchronous drawing.
	 */
	static <T extends Activity> T started(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static DynamicActivity page(String path) {
		return open(DynamicActivity.class, "capinfo.intent.extra.URL", PORTAL + path, null);
	}

	/** The next screen the engine opened, drawn. */
	static <T extends ActivityBase> T nextScreen(Activity from, Class<T> type) {
		// Polls until the engine has started something, checks that it targets type, and then
		// builds and draws that screen from the same intent.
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
		// The field is the next sibling of its label in the same parent. The assertion names any
		// label that is missing.
		TextView l = find(root, label);
		assertNotNull(label, l);
		ViewGroup row = (ViewGroup) l.getParent();
		return (V) row.getChildAt(row.indexOfChild(l) + 1);
	}

	static TextView find(View v, String text) {
		// Depth-first in child order, so the first exact match in layout order wins. It returns
		// null when no TextView shows exactly this text.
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
		// A dialog given its own view returns that view's text. Otherwise it returns the message,
		// which String.valueOf turns into "null" when there is none.
		return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(shadowOf(d).getMessage());
	}

	static void press(int which) {
		dialog().getButton(which).performClick();
		// Idling after the click lets work the button posted, such as a next dialog or a submit,
		// run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A swipe to the right across the screen. */
	static void swipe(Activity a) {
		long t = SystemClock.uptimeMillis();
		// Four events 20 ms apart at y = 400, with x going from 40 to 360: a 320-pixel rightward
		// drag.
		int[][] xs = { { MotionEvent.ACTION_DOWN, 40 }, { MotionEvent.ACTION_MOVE, 120 }, { MotionEvent.ACTION_MOVE, 240 },
				{ MotionEvent.ACTION_UP, 360 } };
		for (int i = 0; i < xs.length; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, xs[i][0], xs[i][1], 400, 0));
		}
	}

	/** Runs the main looper for ms of clock time in 10 ms frames (ScrollListView's fling posts itself until its time is up). */
	static void frames(int ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each 10 ms frame advances the clock and runs at most 20 ready tasks, so a task that
		// keeps reposting itself cannot spin forever. frames(100) gives ten frames.
		for (int t = 0; t < ms; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (int k = 0; k < 20 && !looper.isIdle(); k++) looper.runOneTask();
		}
	}

	/** Runs frames until the condition holds (the app's threads answer meanwhile). */
	static void framesUntil(java.util.function.BooleanSupplier condition) {
		// A 15-second wall-clock limit applies, because replies come from other threads. The sleep
		// gives them time between batches of frames.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			frames(100);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static ScrollListView list(Activity a) {
		return (ScrollListView) a.findViewById(R.id.list_listview);
	}

	static int rows(Activity a) {
		return list(a).getAdapter().getCount();
	}

	/** The footer's 查看更多 (the next page), or null when the list shows none. */
	static View more(Activity a) {
		ListView lv = list(a).getListView();
		// The footer is the last adapter position, built fresh through getView. It has no child on
		// the last page.
		ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return footer.getChildCount() == 0 ? null : footer.getChildAt(0);
	}

	/** Types into a field and leaves it, as a user does (the tag's action runs on blur). */
	static void type(View form, String label, String value) {
		EditText e = after(form, label);
		e.setText(value);
		// setText alone does not fire the blur action, so the focus listener is called with false
		// directly. A field without a listener just takes the text.
		if (e.getOnFocusChangeListener() != null) e.getOnFocusChangeListener().onFocusChange(e, false);
	}

	static String value(View form, String label) {
		return ((TextView) after(form, label)).getText().toString();
	}

	static void spinners(View v, ArrayList<Spinner> out) {
		// Collects in depth-first layout order, which is what lets callers index the spinners by
		// position.
		if (v instanceof Spinner) out.add((Spinner) v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) spinners(((ViewGroup) v).getChildAt(i), out);
	}

	/** Ticks options in a multiple-choice dialog and confirms it. */
	static void tick(View field, int... rows) {
		field.performClick();
		ListView lv = (ListView) shadowOf(dialog()).getView();
		for (int r : rows) {
			// Each row is built through getView with a CheckBox as its first child, and clicking
			// it runs the checkbox's own listener.
			ViewGroup row = (ViewGroup) lv.getAdapter().getView(r, null, lv);
			((CheckBox) row.getChildAt(0)).performClick();
		}
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks one of the submits of 操作. */
	static void operate(DynamicActivity form, String submit) {
		// The header shows 操作 only when the page has a menu of submits; the popup it opens lists
		// them by title.
		assertEquals("操作", text(form, R.id.btn_function));
		function(form);
		PopupWindow menu = shadowOf(form.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		find(menu.getContentView(), submit).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static Map<String, String> lastSubmit() {
		// The last recorded submission; this fails when the server has recorded none.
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
		// The contact field was changed, so the return button asks before leaving.
		form.findViewById(R.id.btn_return).performClick();
		assertEquals("订单尚未提交，确定返回吗？", said());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(form.isFinishing());

		// 提交订单 asks, then the empty required field is refused with its message
		assertEquals("提交订单", text(form, R.id.btn_function));
		function(form);
		assertEquals("确定提交订单吗？", said());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming runs the required check, and its message replaces the confirm dialog.
		assertEquals("联系人不能为空", said());

		// a number the server refuses: its error is shown and the form stays
		contact.setText("王五");
		((EditText) after(body(form), "联系电话")).setText("123");
		// Local checks pass now; the server refuses the 3-digit phone and its error comes back as
		// a toast.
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
		// orders("demo") lists newest first, so index 0 is the order just placed.
		Map<String, String> order = StubServer.orders("demo").get(0);
		assertEquals("王五", order.get("contact"));
		assertEquals("3", order.get("quantity"));
		assertEquals("s501", order.get("product"));
		// The list page shows one row per stored order, the new one included.
		assertEquals(StubServer.orders("demo").size(), rows(page("/mobile/order/list.action"))); // the server lists it too
	}

	@Test
	public void aSubmitsReplyDocumentOpensAsTheNextScreen() {
		DynamicActivity order = page("/mobile/order/view.action?id=o9001");
		// The reply to this submit is a document, which opens as the next screen.
		operate(order, "办理记录"); // validate="2", insiturefresh="2": no checks, and the order stays open
		DynamicActivity log = nextScreen(order, DynamicActivity.class);
		assertEquals("办理记录", text(log, R.id.tview_title));
		assertEquals(10, rows(log));
		assertFalse(order.isFinishing());
		assertTrue(StubServer.requests().toString().contains("POST portal.example /mobile/order/log.action"));
	}

	@Test
	public void aTablePageTurnsLandscapeAndItsRowsUnfold() {
		DynamicActivity stats = page("/mobile/order/stats.action");
		// A table page requests landscape orientation.
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, stats.getRequestedOrientation());
		int busy = 0;
		for (Map<String, String> o : StubServer.orders("demo")) busy += "处理中".equals(o.get("status")) ? 1 : 0;
		assertEquals(String.valueOf(busy), ((TextView) after(body(stats), "处理中")).getText().toString()); // 状态`订单数
		ViewGroup b = (ViewGroup) body(stats);
		// The table is the body's last child. Child 0 is an order row and child 1 its folded
		// details, which a tap on the row unfolds.
		ViewGroup table = (ViewGroup) b.getChildAt(b.getChildCount() - 1); // a row per order, each with its details folded
		View folded = table.getChildAt(1);
		assertEquals(View.GONE, folded.getVisibility());
		table.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, folded.getVisibility());
	}

	@Test
	public void aSwipeClosesAPageUnlessItSaysSlither0() {
		DynamicActivity form = page("/mobile/order/orderForm.action?productId=s502");
		// This order form has no slither setting, so the swipe closes it.
		swipe(form);
		assertTrue(form.isFinishing());
		DynamicActivity fixed = page("/mobile/form/view.action?name=notice&id=s502");
		swipe(fixed);
		assertFalse(fixed.isFinishing());
	}

	// ------------------------------------------------------------------ lists

	@Test
	public void aListPagesOnItsFooterRefreshesOnAPullAndShowsAnItemsAlert() {
		DynamicActivity log = page("/mobile/order/log.action?id=o9001");
		assertEquals("办理记录", text(log, R.id.tview_title));
		// The first page holds 10 rows.
		assertEquals(10, rows(log));
		// Tapping the footer asks for page 2 (pageNo=2), which brings the total to 12.
		more(log).performClick();
		framesUntil(() -> rows(log) == 12);
		assertTrue(StubServer.requests().toString().contains("pageNo=2"));
		assertNull(more(log)); // the last page

		// A pull reloads from page 1, back to 10 rows.
		list(log).scrollToUpdate(true); // a pull
		framesUntil(() -> rows(log) == 10);
		// Tapping a row shows its alert, with the item's title and its text.
		list(log).getListView().performItemClick(null, 1, 0);
		assertEquals("验收完成", shadowOf(dialog()).getTitle().toString());
		assertTrue(said().endsWith("客户验收通过，订单完成。"));
	}

	@Test
	public void menuTabsReloadTheListAndAnItemOpensItsPage() {
		DynamicActivity orders = page("/mobile/order/list.action");
		java.util.List<Map<String, String>> all = StubServer.orders("demo"); // newest first
		assertEquals(all.size(), rows(orders));
		ListView lv = list(orders).getListView();
		// Position 0 is the list's header, so position 1 is the newest order, all.get(0).
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(1, null, lv); // its icon by state, its date
		int[] icons = { R.drawable.dynamic_icon_1001_white, R.drawable.dynamic_icon_1002_white, R.drawable.dynamic_icon_1003_white,
				R.drawable.dynamic_icon_unknown };
		// The status's position in this list picks the icon: 未处理, 处理中 and 处理完成 have their own
		// icons, and 失败 shows the unknown icon.
		int state = java.util.Arrays.asList("未处理", "处理中", "处理完成", "失败").indexOf(all.get(0).get("status"));
		assertEquals(icons[state], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// The row shows the date cut to its first 16 characters.
		assertNotNull(find(row, all.get(0).get("date").substring(0, 16)));

		int busy = 0;
		for (Map<String, String> o : all) busy += "处理中".equals(o.get("status")) ? 1 : 0;
		// busy is copied into an effectively final variable so the lambda can use it.
		int n = busy;
		find(orders.findViewById(R.id.menu_layout), "处理中").performClick();
		framesUntil(() -> rows(orders) == n);
		// The tab sends its status as a URL-encoded parameter and reloads the list with only
		// matching orders.
		assertTrue(StubServer.requests().toString().contains("status=%E5%A4%84%E7%90%86%E4%B8%AD"));
		list(orders).getListView().performItemClick(null, 1, 0);
		DynamicActivity order = nextScreen(orders, DynamicActivity.class);
		assertEquals("订单详情", text(order, R.id.tview_title));
		assertNotNull(find(body(order), "处理状态：处理中"));
	}

	@Test
	public void anEmptyListSaysSoOnARefresh() {
		// User test has no orders, so the list starts empty.
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("test", "test123"));
		DynamicActivity orders = page("/mobile/order/list.action");
		assertEquals(0, rows(orders));
		list(orders).scrollToUpdate(true);
		// On a refresh that still finds nothing, the form_msg_nothing text is shown in a dialog.
		framesUntil(() -> dialog() != null && said().equals(orders.getString(R.string.form_msg_nothing)));
	}

	@Test
	public void menuGroupTabsEachLoadTheirPage() {
		DynamicActivity center = page("/mobile/form/view.action?name=center");
		// The group page first shows its list tab, holding every order.
		idleUntil(() -> list(center) != null && rows(center) == StubServer.orders("demo").size());
		find(body(center), "会议室预订").performClick();
		idleUntil(() -> find(body(center), "会议主题") != null);
		// The meeting tab draws its form in the body and hides the list's layout, while the page
		// keeps its title.
		assertEquals(View.GONE, center.findViewById(R.id.listMainLayout).getVisibility());
		assertEquals("订单中心", text(center, R.id.tview_title));
	}

	// ------------------------------------------------------------------ files

	@Test
	public void aFileDownloadsOpensAndThenOpensFromWhereItWasKept() throws Exception {
		// The downloader needs mounted external storage to keep the file.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the downloader keeps files there
		DynamicActivity order = page("/mobile/order/view.action?id=o9001");
		TextView sheet = find(body(order), "订单确认单-o9001.txt");
		sheet.performClick();
		// The prompt names the file and its size before anything is fetched.
		assertTrue(said(), said().startsWith("本次操作需要下载：\n订单确认单-o9001.txt\n产生流量为：小于0.01M"));
		press(DialogInterface.BUTTON_POSITIVE);
		DownLoadActivity down = next(order, DownLoadActivity.class);
		idleUntil(down::isFinishing);
		Intent view = shadowOf(down).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewer intent points at the kept file, which holds the served text.
		File kept = new File(view.getData().getPath());
		assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).startsWith("订单确认单\r\n订单编号：o9001"));

		// Once the file is kept, a tap opens it directly with ACTION_VIEW and no download screen.
		sheet.performClick(); // kept: it opens at once
		Intent again = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, again.getAction());
		assertEquals(kept.getPath(), again.getData().getPath());
	}

	@Test
	public void aPickedFileUploadsGoesWithTheSubmitAndCanBeDeleted() throws Exception {
		DynamicActivity order = page("/mobile/order/view.action?id=o9002");
		after(body(order), "上传附件").performClick();
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		// The picker is asked for a single file.
		assertEquals("com.renvevex.view.SelectFileActivity", pick.intent.getComponent().getClassName());
		assertEquals("single", pick.intent.getStringExtra("listtype"));
		File f = new File(order.getFilesDir(), "现场照片.txt");
		Files.write(f.toPath(), "仓库现场".getBytes(StandardCharsets.UTF_8));
		// Result code 2 carries the chosen file's name and path.
		shadowOf(order).receiveResult(pick.intent, 2, new Intent().putExtra("filename", f.getName()).putExtra("filepath", f.getPath()));
		// The chosen file is listed as its name and its size in bytes.
		assertNotNull(find(body(order), "现场照片.txt," + f.length()));
		find(body(order), "上传").performClick();
		idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> up = StubServer.uploads().get(0);
		assertEquals("o9002", up.get("orderId"));

		operate(order, "提交补充");
		press(DialogInterface.BUTTON_POSITIVE);
		idleUntil(order::isFinishing);
		// The submit sends the id the server gave the upload.
		assertEquals(up.get("id"), lastSubmit().get("attachment"));

		DynamicActivity again = page("/mobile/order/view.action?id=o9002");
		TextView att = find(body(again), "现场照片.txt");
		// With the server stopped, the delete's dialog closes but the row stays visible.
		StubServer.stop(); // with the server away the delete only closes its dialog, and the file stays
		find((View) att.getParent(), "删除").performClick();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		StubServer.start();
		assertEquals(View.VISIBLE, ((View) att.getParent()).getVisibility());
		find((View) att.getParent(), "删除").performClick();
		idleUntil(() -> "附件已删除".equals(ShadowToast.getTextOfLatestToast()));
		// Once the delete succeeds, the attachment row is hidden, and a fresh page no longer lists
		// the file.
		assertEquals(View.GONE, ((View) att.getParent()).getVisibility());
		assertNull(find(body(page("/mobile/order/view.action?id=o9002")), "现场照片.txt"));

		// a file uploaded and then deleted before the submit is not sent with it: the server asks for something to add
		DynamicActivity third = page("/mobile/order/view.action?id=o9002");
		after(body(third), "上传附件").performClick();
		shadowOf(third).receiveResult(shadowOf(third).getNextStartedActivityForResult().intent, 2,
				new Intent().putExtra("filename", f.getName()).putExtra("filepath", f.getPath()));
		find(body(third), "上传").performClick();
		idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		find(body(third), "删除").performClick();
		// Deleting an uploaded file first asks for confirmation.
		press(DialogInterface.BUTTON_POSITIVE);
		operate(third, "提交补充");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitToast("请填写补充说明、选择联系专员或上传附件");
		// The deleted upload is not sent, so the server refuses the empty supplement.
		assertNull(lastSubmit().get("attachment"));
		// the same submit with the server away shows nothing: the earlier reply is not taken again
		ShadowToast.reset();
		StubServer.stop();
		operate(third, "提交补充");
		press(DialogInterface.BUTTON_POSITIVE);
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		StubServer.start();
		// No toast at all appears, since the earlier refusal is not shown again.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ a page in the WebView, pictures

	@Test
	public void aPageShowsWithItsReplyBarAndItsComments() {
		DynamicActivity notice = page("/mobile/form/view.action?name=notice&id=s503");
		WebView web = (WebView) notice.findViewById(R.id.browser_webview);
		// The page's content comes from the product page URL, loaded into the WebView.
		assertEquals(PORTAL + "/mobile/product/page.action?id=s503", shadowOf(web).getLastLoadedUrl());
		notice.findViewById(R.id.toolbar_reply).performClick();
		((EditText) notice.findViewById(R.id.toolbar_release_edit)).setText("很好用 推荐");
		notice.findViewById(R.id.toolbar_release_button).performClick();
		awaitToast("评论已发表，共1条评论");
		// The comment text is submitted unchanged.
		assertEquals("很好用 推荐", lastSubmit().get("content")); // sent as typed, space and all
		notice.findViewById(R.id.toolbar_up).performClick();
		// The up button is a second submission, sent with way=up.
		idleUntil(() -> StubServer.formSubmissions().size() == 2);
		assertEquals("up", lastSubmit().get("way"));

		assertEquals("评论", text(notice, R.id.btn_function));
		function(notice);
		DynamicActivity comments = nextScreen(notice, DynamicActivity.class);
		// 评论 opens the comments list, now holding the single comment.
		assertEquals(1, rows(comments));
	}

	@Test
	public void aGetRequestSendsItsParametersOnTheUrl() {
		// The URL already has a query, so the parameter is appended after &, form-encoded, with
		// the space sent as +.
		HttpManager.getInstance().execute("GET", PORTAL + "/mobile/product/page.action?id=s503", null,
				List.of(new BasicNameValuePair("n", "意见 1")), null, null);
		idleUntil(() -> StubServer.requests().toString().contains("/mobile/product/page.action?id=s503&n=%E6%84%8F%E8%A7%81+1"));
	}

	@Test
	public void picturesAGalleryABigPictureACaptchaAndAnImageButton() {
		DynamicActivity g = page("/mobile/form/view.action?name=gallery&n=7");
		MyGallery gallery = (MyGallery) ((ViewGroup) g.findViewById(R.id.imagelist_layout)).getChildAt(0); // its id is its hash
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("云帆进销存云服务", text(g, R.id.imagelist_message));
		// The captcha image request carries the page's n value.
		assertTrue(StubServer.requests().toString().contains("/mobile/upload/img/captcha7.png"));

		gallery.performItemClick(null, 1, 0);
		// Gallery item 1 links to the order form.
		assertEquals("在线订购", text(nextScreen(g, DynamicActivity.class), R.id.tview_title));

		// The second child of the body holds the picture row: a picture at 0 and the image button
		// at 2.
		ViewGroup layout = (ViewGroup) ((ViewGroup) ((ViewGroup) body(g)).getChildAt(1)).getChildAt(0);
		layout.getChildAt(0).performClick(); // the picture with a big one
		// AlphaActivity is built by hand from the started intent; it shows the big picture once
		// loaded.
		AlphaActivity big = started(AlphaActivity.class, shadowOf(g).getNextStartedActivity());
		idleUntil(() -> big.findViewById(R.id.poplayout).getVisibility() == View.VISIBLE);
		assertTrue(StubServer.requests().toString().contains("/mobile/upload/img/product3big.png"));

		layout.getChildAt(2).performClick(); // the image button: posts its form and opens the reply
		idleUntil(() -> shadowOf(g).peekNextStartedActivity() != null);
		Intent next = shadowOf(g).getNextStartedActivity();
		assertTrue(next.getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.XML").contains("微信企业号应用套件"));
		// The image button's reply XML is handed to the next screen as the XML extra, and the
		// gallery page finishes.
		assertTrue(g.isFinishing());
	}

	// ------------------------------------------------------------------ the meeting-room chain

	@Test
	public void aRoomIsSearchedChosenAndBooked() {
		// the meeting form opens in its own screen ("meetform"), which keeps result 3 for the room
		ConferenceDynamicActivity form = shown(ConferenceDynamicActivity.class, IntentFactory.getInstance().getNormalIntent(
				RuntimeEnvironment.getApplication(), "meetform", PORTAL + "/mobile/form/view.action?name=meeting", "会议室预订", null));
		assertEquals("会议室预订", text(form, R.id.tview_title));
		View b = body(form);
		type(b, "会议主题", "季度例会");
		// DatePicker months are 0-based, so 4 below is May: 2030-05-06.
		after(b, "会议日期").performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 4, 6);
		press(DialogInterface.BUTTON_POSITIVE);
		find(b, "选择会议室").performClick();
		ShadowActivity.IntentForResult toSearch = shadowOf(form).getNextStartedActivityForResult();
		// The search screen is built from the intent the form started for a result. It shows the
		// chosen date.
		ConferenceSearchMRActivity search = shown(ConferenceSearchMRActivity.class, toSearch.intent);
		assertNotNull(find(body(search), "会议日期：2030-05-06"));
		((Spinner) after(body(search), "参会人数")).setSelection(1);
		function(search); // 查询
		// The search runs off the UI thread before it starts the selection screen.
		idleUntil(() -> shadowOf(search).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toSelect = shadowOf(search).getNextStartedActivityForResult();
		ConferenceSelectMRActivity select = shown(ConferenceSelectMRActivity.class, toSelect.intent);
		View rooms = select.findViewById(R.id.mainLayout_selectmr);
		assertNull(find(rooms, "第一会议室")); // 8 seats
		select.findViewById(R.id.pagebar_right_button).performClick(); // 下一天
		// The page bar moves a day on and back, and each move reloads the rooms for that day.
		idleUntil(() -> "2030-05-07".equals(text(select, R.id.pagebar_center_title)));
		select.findViewById(R.id.pagebar_left_button).performClick();
		idleUntil(() -> "2030-05-06".equals(text(select, R.id.pagebar_center_title)));
		View row = (View) find(rooms, "第二会议室").getParent().getParent();
		((RadioButton) row.findViewById(R.id.radioButtonRow)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		function(select); // 确定
		assertTrue(select.isFinishing());
		// Results are handed back by hand, first from select to search and then from search to the
		// form, each with the code and intent the finishing screen set.
		shadowOf(search).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertTrue(search.isFinishing());
		shadowOf(form).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The form shows the chosen room's name and capacity.
		assertNotNull(find(b, "第二会议室（20人）"));

		function(form); // 预订
		idleUntil(form::isFinishing);
		// The booking submits the room's id and the chosen day.
		assertEquals("r2", lastSubmit().get("room"));
		assertEquals("2030-05-06", lastSubmit().get("day"));
		// the booking shows on the rooms page
		assertNotNull(find(body(page("/mobile/meeting/rooms.action?date=2030-05-06")), "09:00 已预订：季度例会"));
	}

	@Test
	public void aWebScreenShowsItsPageWithItsNameAndRefreshes() {
		// The name given in the NAME extra becomes the screen's title.
		DynamicWebActivity web = open(DynamicWebActivity.class, "capinfo.intent.extra.URL", PORTAL + "/mobile/product/page.action?id=s501", "产品页");
		assertEquals("产品页", text(web, R.id.tview_title));
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(PORTAL + "/mobile/product/page.action?id=s501", shadowOf(view).getLastLoadedUrl());
		// Loading a blank page first lets the test see whether the refresh button loads the page
		// URL again.
		view.loadUrl("about:blank");
		function(web);
		idleUntil(() -> !"about:blank".equals(shadowOf(view).getLastLoadedUrl()));
		// The header holds a single child.
		assertEquals(1, ((ViewGroup) web.findViewById(R.id.webview_header)).getChildCount());
	}

}
