/*
 * Drives the app's picker screens from a form under Robolectric, against the stub server. A form
 * is built from an inline XML document or a served URL, and one of its tags opens a picker. The
 * test takes the activity that tag started, works its tree or file list, and hands the picker's
 * result back to the form with back(). Rows are read by asking the list's adapter for a row view
 * with no view to reuse, so taps and checks act on views bound to the adapter's current data. The
 * login runs before each test so that the pickers send logname demo; two further tests read
 * org-tree XML directly and check a download's cache entry.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.gartatra.activity.DynamicActivity;
import com.gartatra.view.SubmitTag;
import com.gartatra.view.Tag;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.downloader.known.db.FileDBHelper;
import com.renvevex.mobile.selectdept.view.SelectDeptDBActivity;
import com.renvevex.mobile.selectfolder.activity.StorageActivity;
import com.renvevex.mobile.selectfolder.feed.SelectFolderOrgUserFeed;
import com.renvevex.mobile.selectfolder.handler.SelectFolderOrgUserHandler;
import com.renvevex.mobile.selectuser.view.SelectUserDBActivity;
import com.renvevex.mobile.selectuser.view.SelectUserTabActivity;
import com.renvevex.mobile.shared.OrgUserFeed;
import com.renvevex.mobile.shared.OrgUserHandler;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.view.DownLoadActivity;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;
import com.renvevex.view.SelectFileActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The pickers the form tags open: users, departments, a folder (入库), a file. */
public class PickerTest extends AppTest {

	/**
	 * Base of the order actions the tests reach: view.action for a detail page, update.action and
	 * orderForm.action for submits and forms, sheet.action for the download whose cache key is
	 * checked.
	 */
	private static final String ORDER = "http://app.orders.example/mobile/order/";

	/** Logged in as demo; the logname the pickers send is set here as the login would set it. */
	@Before
	public void login() {
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
		// commit writes the preference synchronously, so logname is already stored when the first
		// picker builds its getTree request.
		GlobalContainerApp.getInstance().getApplicationPreferences().edit().putString("logname", "demo").commit();
	}

	/** A form (DynamicActivity) on a document: the given one (XML) or the served one (URL). */
	private static DynamicActivity form(String key, String doc) {
		Bundle data = new Bundle();
		// The key chooses how the form gets its document: "capinfo.intent.extra.XML" carries the
		// document itself, "capinfo.intent.extra.URL" an address to load.
		data.putString(key, doc);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("capinfo.intent.extra.data", data);
		// setup() runs the activity through create, start and resume.
		DynamicActivity form = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
		// The form's mainLayout shows only once the document has been read, so the test idles
		// until the view exists before any lookup.
		idleUntil(() -> form.findViewById(R.id.mainLayout) != null);
		return form;
	}

	/** An order's detail page as the app opens it. */
	private static DynamicActivity order(String id) {
		// For example, order("o9001") loads ORDER + "view.action?id=o9001".
		return form("capinfo.intent.extra.URL", ORDER + "view.action?id=" + id);
	}

	/**
	 * The picker's current tab, brought up from the intent it gave that tab (the picker fills the TabHost of its layout,
	 * which Robolectric's TabActivity does not hand out).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(TabActivity picker) throws Exception {
		TabHost host = (TabHost) picker.findViewById(android.R.id.tabhost);
		// The content intent of the current tab spec names the activity class the picker put in
		// that tab.
		Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		// The class is loaded by name and cast unchecked to T, so a caller that expects another
		// tab type fails with a ClassCastException where it uses the result.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The tree list of a picker screen, once loaded. */
	private static ListView tree(Activity a, int id) {
		// The pull-to-refresh wrapper holds the real ListView, and every row helper below works on
		// that inner list.
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// The adapter is set only once the tree has loaded, so rows read before this would see no
		// data.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** The rows of a list as they show, by their text view. */
	private static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		// The adapter is re-checked on each pass, so a list with no adapter yields an empty list
		// instead of throwing. The search result list relies on this when nothing is found.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		}
		return out;
	}

	private static List<String> rows(ListView list) {
		return rows(list, R.id.text);
	}

	private static View row(ListView list, int i) {
		// Passing null for the view to reuse makes the adapter build a row for position i with its
		// current state.
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps the row with the title. */
	private static void tap(ListView list, String title, int textId) {
		// indexOf takes the first row with that title and gives -1 when there is none; the
		// assertion then fails with the title as its message.
		int i = rows(list, textId).indexOf(title);
		assertTrue(title, i >= 0);
		// The row's position is passed as both position and id.
		list.performItemClick(row(list, i), i, i);
	}

	private static void tap(ListView list, String title) {
		tap(list, title, R.id.text);
	}

	/** Taps the check box of the row with the title. */
	private static void check(ListView list, String title) {
		// Unlike tap, only the row's check box is clicked, so the row's own item click (expanding
		// a department or folder) does not run.
		row(list, rows(list).indexOf(title)).findViewById(R.id.check).performClick();
	}

	/** The titles of the rows shown checked. */
	private static List<String> checked(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// The check box is read from a freshly built row, so it shows the state the adapter
			// holds, not a stale view.
			if (((CheckBox) row.findViewById(R.id.check)).isChecked()) {
				out.add(((TextView) row.findViewById(R.id.text)).getText().toString());
			}
		}
		return out;
	}

	/** Hands the picker's result back to the form that started it, as the host does. */
	private static void back(Activity form, Activity picker) {
		// peek leaves the started intent in the form's queue; the picker was built from that same
		// intent.
		Intent started = shadowOf(form).peekNextStartedActivityForResult().intent;
		// receiveResult looks up the request code the form used for that intent and delivers the
		// picker's result code and intent to the form's onActivityResult.
		shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The first view under root of the given type whose text (if asked) is text. */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// The search is depth-first and checks a node before its children. A text match casts to
		// TextView, so text may be given only for TextView types such as Button or EditText.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type, text);
				if (t != null) {
					return t;
				}
			}
		}
		// Returns null when nothing matches; callers use the result directly.
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void twoUsersChosenGoBackToTheFormAndOutWithItsSubmit() throws Exception {
		// A minimal form: one user picker tag, a hidden orderId o9002 and a submit to
		// update.action, so the submit test can find that order afterwards.
		DynamicActivity form = form("capinfo.intent.extra.XML", "<root><body type=\"补充\">"
				+ "<tag type=\"selectuser\" id=\"staff\" name=\"staff\" title=\"选择人员\" selectType=\"1\"/>"
				+ "<tag type=\"hidden\" id=\"orderId\" name=\"orderId\" value=\"o9002\"/>"
				+ "<tag type=\"submit\" id=\"s\" title=\"提交\" form=\"" + ORDER + "update.action\"/></body></root>");
		form.findViewById(R.id.selectButton).performClick();
		SelectUserTabActivity picker = next(form, SelectUserTabActivity.class);
		assertEquals("选择人员", text(picker, R.id.tview_title));
		ListView list = tree(tab(picker), R.id.list);
		// the tree came from the server as selectuser.sqlite
		assertTrue(StubServer.requests().get(0).endsWith(" gw.hubone.example /ctree/MobileServer!getTree.action?logname=demo"));
		assertEquals(List.of("综合办公室", "融资服务部", "创业辅导部", "周静"), rows(list));
		tap(list, "综合办公室");
		// Tapping a department expands it in place: its users follow it and the other top rows
		// move down.
		assertEquals(List.of("综合办公室", "王建国", "刘芳", "融资服务部", "创业辅导部", "周静"), rows(list));
		tap(list, "王建国");
		tap(list, "融资服务部");
		tap(list, "陈晓东");
		// Tapping a user row checks it; the two checks come from different departments, both
		// expanded.
		assertEquals(List.of("王建国", "陈晓东"), checked(list));
		picker.findViewById(R.id.btn_function).performClick(); // 选定
		assertTrue(picker.isFinishing());
		back(form, picker);

		// The form shows the chosen names joined with 、.
		assertEquals("王建国、陈晓东", text(form, R.id.selectButtontextView));
		// The tag value has three parts split by |: the ids as JSON, the names as JSON, then the
		// shown text.
		String value = "{\"user\":[\"u101\",\"u103\"]}|{\"user\":[\"王建国\",\"陈晓东\"]}|王建国、陈晓东";
		assertEquals(value, ((Tag) form.getContext().getObject("staff")).getValue());
		form.findViewById(R.id.btn_function).performClick(); // 提交
		idleUntil(() -> form.isFinishing());
		assertEquals(value, StubServer.formSubmissions().get(0).get("staff"));
		Map<String, String> o = StubServer.orders("demo").stream().filter(x -> x.get("id").equals("o9002")).findFirst().get();
		// The stub keeps the order's staff as the names joined with ，, not the raw tag value.
		assertEquals("王建国，陈晓东", o.get("staff"));
	}

	@Test
	public void aSingleChoiceKeepsOneUserFromTheTreeTheSearchOrAGroup() throws Exception {
		DynamicActivity form = order("o9001"); // 联系专员: selectuser, single
		form.findViewById(R.id.selectButton).performClick();
		SelectUserTabActivity picker = next(form, SelectUserTabActivity.class);
		SelectUserDBActivity people = tab(picker);
		ListView list = tree(people, R.id.list);
		tap(list, "综合办公室");
		tap(list, "王建国");
		tap(list, "刘芳");
		assertEquals(List.of("刘芳"), checked(list));

		// pull-down downloads the tree again
		people.onRefresh(null);
		// Two getTree requests: one when the picker opened, one from the refresh.
		idleUntil(() -> StubServer.requests().stream().filter(r -> r.contains("getTree.action")).count() == 2);
		// After the refresh the tree is back to its four folded top rows.
		idleUntil(() -> rows(list).size() == 4);

		// the search finds users by name, pinyin or phone; it hides the tabs
		EditText search = (EditText) picker.findViewById(R.id.search_src_text);
		ListView found = (ListView) picker.findViewById(R.id.list);
		search.setText("chenxiao");
		assertEquals(View.GONE, picker.findViewById(android.R.id.tabhost).getVisibility());
		assertEquals(List.of("陈晓东"), rows(found));
		search.setText("赵");
		assertEquals(List.of("赵敏"), rows(found));
		search.setText("139000001");
		// Six users' phone numbers contain 139000001, so a partial number matches more than one
		// row.
		assertEquals(6, rows(found).size());
		search.setText("无此人");
		assertEquals(List.of(), rows(found));
		// A full number narrows the result to one user, who is tapped to choose them.
		search.setText("13900000106");
		tap(found, "周静");
		// Clearing the search brings the tabs back.
		search.setText("");
		assertEquals(View.VISIBLE, picker.findViewById(android.R.id.tabhost).getVisibility());

		// 自定义群组: demo's private groups and their members; a choice there replaces the one made before
		((RadioButton) picker.findViewById(R.id.radio_group)).setChecked(true);
		ListView groups = tree(tab(picker), R.id.list);
		assertEquals(List.of("常用联系人"), rows(groups));
		tap(groups, "常用联系人");
		assertEquals(List.of("常用联系人", "王建国", "陈晓东", "周静"), rows(groups));
		tap(groups, "陈晓东");
		picker.findViewById(R.id.btn_function).performClick();
		back(form, picker);
		assertEquals("陈晓东", text(form, R.id.selectButtontextView));
	}

	@Test
	public void aDepartmentChosenGoesOutWithTheOrder() throws Exception {
		// An order form for product s504, loaded from the server; its department button is found
		// by its text.
		DynamicActivity form = form("capinfo.intent.extra.URL", ORDER + "orderForm.action?productId=s504");
		Button dept = find(form.findViewById(R.id.mainLayout), Button.class, "受理部门");
		dept.performClick();
		SelectDeptDBActivity picker = next(form, SelectDeptDBActivity.class);
		assertEquals("选择部门", text(picker, R.id.tview_title));
		ListView list = tree(picker, R.id.dept_list);
		assertEquals(List.of("综合办公室", "融资服务部", "创业辅导部"), rows(list));
		tap(list, "创业辅导部");
		assertEquals(List.of("综合办公室", "融资服务部", "创业辅导部", "培训科"), rows(list));
		check(list, "综合办公室");
		check(list, "培训科"); // single: replaces 综合办公室
		assertEquals(List.of("培训科"), checked(list));
		picker.findViewById(R.id.btn_function).performClick(); // 选定
		back(form, picker);
		// The chosen department shows as the EditText's hint, not its text.
		assertEquals("培训科", ((EditText) form.findViewById(R.id.selectDeptEditText)).getHint().toString());

		form.findViewById(R.id.btn_function).performClick(); // 提交订单, confirmed
		// Submitting the order first asks for confirmation; the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> form.isFinishing());
		// The stub recorded the new order for demo with the chosen department.
		assertEquals("培训科", StubServer.orders("demo").get(0).get("dept"));
	}

	@Test
	public void storingIntoAFolderClosesTheForm() throws Exception {
		DynamicActivity form = order("o9001");
		// The store button lives in the submit layout the form registered under "submitLayout".
		find((View) form.getContext().getObject("submitLayout"), Button.class, "入库").performClick();
		// Pressing it opens a confirmation dialog before any folder screen.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定将订单存入个人文件柜吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the tag takes the folder URLs off its intent once started (a device has copied them by then; Robolectric
		// keeps the intent itself): put them back as the tag sent them
		idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		SubmitTag tag = (SubmitTag) form.getContext().getObject("s_store");
		Bundle sent = new Bundle();
		sent.putString("personalFloderUrl", tag.getPersonalFloderUrl());
		sent.putString("inComingSubmitUrl", tag.getInComingSubmitUrl());
		shadowOf(form).peekNextStartedActivity().putExtra("capinfo.intent.extra.TYPE", sent);
		// next() takes the started intent, now carrying the folder URLs, and builds the storage
		// screen from it.
		StorageActivity storage = next(form, StorageActivity.class);
		// The folder list is the first ListView under the screen's content.
		ListView list = find(storage.findViewById(android.R.id.content), ListView.class, null);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(List.of("我的文件柜", "合同协议", "订单资料"), rows(list));
		storage.findViewById(R.id.btn_function).performClick(); // 入库 with no folder chosen
		// Storing with no folder chosen shows an error toast and keeps the screen open.
		assertEquals(storage.getString(R.string.selectfolder_error_delBeforeSelect), ShadowToast.getTextOfLatestToast());
		assertFalse(storage.isFinishing());

		tap(list, "订单资料");
		assertEquals(List.of("我的文件柜", "合同协议", "订单资料", "2015年"), rows(list));
		check(list, "2015年");
		tap(list, "订单资料"); // the checked folder is folded away: nothing is chosen any more
		storage.findViewById(R.id.btn_function).performClick();
		assertEquals(storage.getString(R.string.selectfolder_error_delBeforeSelect), ShadowToast.getTextOfLatestToast());
		tap(list, "订单资料");
		// After the folder is opened again, the folder checked earlier shows unchecked.
		assertEquals(List.of(), checked(list));
		check(list, "2015年");
		storage.findViewById(R.id.btn_function).performClick();
		EngineTest.awaitToast("入库成功");
		// The stub recorded the store with the chosen folder's id and the order's id.
		assertEquals("f121", StubServer.stored().get(0).get("folder"));
		assertEquals("o9001", StubServer.stored().get(0).get("docId"));
		back(form, storage);
		// Receiving the storage result makes the form finish.
		assertTrue(form.isFinishing());
	}

	@Test
	public void aFileIsChosenByBrowsingFilteringAndGoingUp() throws Exception {
		// Robolectric's external storage directory is where the file picker starts browsing.
		File root = Environment.getExternalStorageDirectory();
		new File(root, "contracts").mkdirs();
		// The PDF is 1234 bytes so that its size can be seen in the form's attachment row.
		Files.write(new File(root, "contracts/contract-2015.pdf").toPath(), new byte[1234]);
		Files.write(new File(root, "contracts/cooperation.txt").toPath(), new byte[10]);
		Files.write(new File(root, "report.doc").toPath(), new byte[10]);

		DynamicActivity form = order("o9001");
		TextView title = find(form.findViewById(R.id.mainLayout), TextView.class, "上传附件");
		((ViewGroup) title.getParent()).getChildAt(1).performClick(); // the add button beside the title
		SelectFileActivity picker = next(form, SelectFileActivity.class);
		assertEquals("选择文件", text(picker, R.id.tview_title));
		ListView list = (ListView) picker.findViewById(R.id.openfile_activity_listView);
		// The picker starts at the storage root and lists the folder and the root-level file.
		assertEquals(List.of("contracts", "report.doc"), rows(list, R.id.filename_textView));
		tap(list, "contracts", R.id.filename_textView);
		// Opening a folder shows its absolute path above the list.
		assertEquals(new File(root, "contracts").getAbsolutePath(), text(picker, R.id.selectfile_fileurl_textview));
		assertEquals(List.of("contract-2015.pdf", "cooperation.txt"), rows(list, R.id.filename_textView));
		EditText search = (EditText) picker.findViewById(R.id.openfile_activity_searchEditText);
		search.setText("CONTR");
		// The filter ignores case: CONTR keeps contract-2015.pdf and drops cooperation.txt.
		assertEquals(List.of("contract-2015.pdf"), rows(list, R.id.filename_textView));
		search.setText("");
		// The up button returns to the parent and the root listing.
		picker.findViewById(R.id.openfile_up_button).performClick();
		assertEquals(List.of("contracts", "report.doc"), rows(list, R.id.filename_textView));
		tap(list, "contracts", R.id.filename_textView);
		tap(list, "contract-2015.pdf", R.id.filename_textView);
		// Tapping a file ends the picker at once, with its absolute path in the "filepath" extra.
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(new File(root, "contracts/contract-2015.pdf").getAbsolutePath(), result.getStringExtra("filepath"));
		back(form, picker);
		// The form's attachment row shows the file name and its byte size joined with a comma.
		assertTrue(find(form.findViewById(R.id.mainLayout), TextView.class, "contract-2015.pdf,1234").isShown());
	}

	@Test
	public void aPickerThatCannotReachTheServerSaysSo() throws Exception {
		DynamicActivity form = form("capinfo.intent.extra.XML", "<root><body type=\"补充\">"
				+ "<tag type=\"selectuser\" id=\"staff\" name=\"staff\" title=\"选择人员\" selectType=\"1\"/></body></root>");
		// With the stub stopped, the picker's tree download cannot reach the server.
		StubServer.stop();
		try {
			form.findViewById(R.id.selectButton).performClick();
			SelectUserDBActivity users = tab(next(form, SelectUserTabActivity.class));
			// Only a dialog whose view is a TextView is waited for, since the error message is
			// read from that view.
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof TextView);
			assertEquals(users.getString(R.string.error_sysBusy),
					((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		} finally {
			// The stub is restarted in finally, so later tests find it running even when an
			// assertion fails.
			StubServer.start();
		}
	}

	@Test
	public void bothOrgTreeReadersRecordEachClosedOrgForTheSearch() {
		String xml = "<root><body><orgItem><orgCode>a</orgCode><name>总部</name>"
				+ "<orgItem><orgCode>a1</orgCode><name>财务部</name></orgItem></orgItem></body></root>";
		// Both the outer org and the nested one are expected, each keyed by its orgCode.
		Map<String, String> each = Map.of("a", "总部", "a1", "财务部");
		// Both handlers parse the same nested XML and must give the same code-to-name map.
		assertEquals(each, ((OrgUserFeed) ReadXMLUtil.readXMLByString(xml, new OrgUserHandler())).getSearchGov());
		assertEquals(each, ((SelectFolderOrgUserFeed) ReadXMLUtil.readXMLByString(xml, new SelectFolderOrgUserHandler())).getSearchGov());
	}

	@Test
	public void aDownloadKeepsItsETagUnderTheKeyTheFileTagLooksUp() throws Exception {
		// The external storage is marked mounted so the download can write there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DynamicActivity form = order("o9001");
		find(form.findViewById(R.id.mainLayout), TextView.class, "订单确认单-o9001.txt").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 下载
		DownLoadActivity download = awaitNext(form, DownLoadActivity.class);
		// Opens the download cache database at version 1 with the download screen as its context.
		FileDBHelper cache = new FileDBHelper(download, null, null, 1);
		// The cache key is the MD5 of the sheet URL the file row downloads from.
		String key = EncodeUtils.md5Encode(ORDER + "sheet.action?id=o9001");
		idleUntil(() -> cache.getInfo(key)[0] != null);
		// Entry 0 holds the ETag, which starts with a quote; entry 1 holds the Last-Modified date,
		// an HTTP date ending in GMT.
		assertTrue(cache.getInfo(key)[0].startsWith("\"") && cache.getInfo(key)[1].endsWith(" GMT")); // ETag, Last-Modified
	}
}
