/*
 * Walks the 系统 tab and the user flows against the stub server: login and logout, registration,
 * password reset, phone binding, user info, the update check, favourites and orders. setting()
 * builds the main screen, switches to 系统 and builds SettingActivity from that tab's intent. Its
 * controller is kept so that resume() can rerun onResume after a child screen finishes, and the
 * row labels refresh. Screens with an SMS code button are built through nextCoded, and their
 * controllers are destroyed after each test. code() presses such a button, waits for the server
 * and reads back the code the stub logged for the phone.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import capinfo.mobile.collect.TabCollectActivity;
import capinfo.mobile.collect.TabCollectLeftActivity;
import capinfo.mobile.collect.TabCollectRightActivity;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductActivity;
import capinfo.mobile.fuwu.view.serviceprovider.TabServiceProviderActivity;

import com.gartatra.activity.DynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.base.view.TabMainActivity;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.order.view.MyOrderListActivity;
import com.renvevex.mobile.setting.SettingActivity;
import com.renvevex.mobile.user.FindPwdActivity;
import com.renvevex.mobile.user.LoginActivity;
import com.renvevex.mobile.user.MobileApproveActivity;
import com.renvevex.mobile.user.RegisterActivity;
import com.renvevex.mobile.user.UserInfoActivity;
import com.renvevex.mobile.widget.CustomProgressDialog;
import com.renvevex.user.UserMsgUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The 系统 tab and the user: login, registration, password, phone binding, user info, update, favourites, orders. */
public class SettingUserTest extends AppTest {

	/**
	 * Controller of the 系统 tab, set by setting(); resume() needs it, so a test must call setting()
	 * or loggedIn() first.
	 */
	private ActivityController<SettingActivity> tab;
	/**
	 * Controllers of every screen built by nextCoded in the current test, ended in
	 * destroyCodeScreens.
	 */
	private final List<ActivityController<?>> coded = new ArrayList<ActivityController<?>>();

	/** The screens with a code button end (their onDestroy stops the button's timer, which would outlive the test). */
	@After
	public void destroyCodeScreens() {
		// Each controller goes through pause, stop and destroy in the lifecycle order, so the
		// screen's onDestroy runs.
		for (ActivityController<?> c : coded) c.pause().stop().destroy();
		GlobalContainerApp.map = null; // the countdown kept for the next screen: the next test is a new start of the app
	}

	/** As next, for a screen with a code button. */
	<T extends Activity> T nextCoded(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so a second call sees the next
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller, not only the activity, is kept so the teardown can destroy it.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		coded.add(c);
		return c.get();
	}

	/** From the start: the main screen, tab 系统 (brought up as currentTab does, kept to be resumed). */
	SettingActivity setting() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_set)).setChecked(true);
		tab = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent()).setup();
		return tab.get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so the assertion fails on a
		// view with no handler.
		assertTrue(a.findViewById(id).performClick());
	}

	/** Presses a dialog's button (its click goes through the main looper). */
	static void press(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		// The button's handler is posted to the main looper, and idling it runs the handler before
		// the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Waits for the toast, then forgets it (the next check waits for a new one). */
	static void toast(String s) {
		idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
		// After reset, a later toast with the same text, such as 无相关内容 three times in a row, has
		// to appear anew.
		ShadowToast.reset();
	}

	/** Taps the code button and waits for the server's answer; the code the server logged. */
	static String code(Activity a, int button, String phone) {
		// The request count before the tap lets served() wait for this tap's request rather than
		// an earlier one.
		int before = StubServer.requests().size();
		click(a, button);
		served(before);
		// The stub server logs the SMS code it sent to each phone, and the latest one is returned.
		return StubServer.lastSmsCode(phone);
	}

	static String not(String code) {
		// Gives a code sure to differ from the real one: 000000 when the code is anything else,
		// 111111 when it is 000000.
		return code.equals("000000") ? "111111" : "000000";
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static int rows(ListView list) {
		// Counts data rows only, leaving out the pull-to-refresh headers and footers; 0 when no
		// adapter is set yet.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String extra(Intent i, String key) {
		// Extras are keyed with the "capinfo.intent.extra." prefix; for example, extra(i, "NAME")
		// reads "capinfo.intent.extra.NAME".
		return i.getExtras().getString("capinfo.intent.extra." + key);
	}

	/** Waits until the server has had one more request and the app's loading dialog is gone. */
	static void served(int before) {
		// Both conditions must hold, as the request can arrive while the progress dialog is still
		// up.
		idleUntil(() -> StubServer.requests().size() > before && ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
	}

	/** Back on the tab 系统. */
	void resume() {
		// Pausing and resuming reruns onResume, which redraws the labels after a login or logout.
		tab.pause().resume();
	}

	/** Types the pair on the login screen and submits it. */
	static void submit(LoginActivity login, String user, String pwd) {
		type(login, R.id.et_loginactivity_username, user);
		type(login, R.id.et_loginactivity_password, pwd);
		click(login, R.id.bu_login_submit);
	}

	/** 系统 → 登录 → the pair, accepted; back on the tab. */
	SettingActivity loggedIn(String user, String pwd) {
		SettingActivity setting = setting();
		// While logged out, this row opens the login screen.
		click(setting, R.id.layout_set_quit);
		LoginActivity login = next(setting, LoginActivity.class);
		submit(login, user, pwd);
		idleUntil(login::isFinishing);
		// The login screen finishes with RESULT_OK once the server accepts the pair.
		assertEquals(LoginActivity.RESULT_OK, shadowOf(login).getResultCode());
		resume();
		return setting;
	}

	@Test
	public void loginChecksThePairThenQuitDeletesTheUser() {
		SettingActivity setting = setting();
		assertEquals("登录", text(setting, R.id.setting_type));
		assertEquals(View.GONE, setting.findViewById(R.id.mobile_renzheng_layout).getVisibility());
		click(setting, R.id.layout_set_quit);
		LoginActivity login = next(setting, LoginActivity.class);

		// Each empty field is caught on the screen with its own toast, before any request.
		submit(login, "", "");
		toast("请输入用户名、密码");
		submit(login, "demo", "");
		toast("请输入密码");
		submit(login, "", "demo123");
		toast("请输入用户名");

		// a wrong pair: the server refuses it (401) and its message shows; OK forgets the pair
		submit(login, "demo", "wrong");
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("登录失败", shadowOf(refused).getTitle().toString());
		assertEquals("用户名或密码无效，请重新登录", shadowOf(refused).getMessage().toString());
		press(refused, DialogInterface.BUTTON_POSITIVE);
		// After the refusal no user is stored.
		assertFalse(UserMsgUtil.getInstance().isExistUser());
		assertFalse(login.isFinishing());

		submit(login, "demo", "demo123");
		idleUntil(login::isFinishing);
		assertEquals(LoginActivity.RESULT_OK, shadowOf(login).getResultCode());
		// The login result carries the server's reply under "capinfo.intent.extra.MSG" inside the
		// data bundle.
		String reply = shadowOf(login).getResultIntent().getBundleExtra("capinfo.intent.extra.data")
				.getString("capinfo.intent.extra.MSG");
		// the default target, the user's orders
		assertTrue(reply, reply.contains("小微企业代理记账"));
		// the pickers read the user name as the preference logname
		assertEquals("demo", ((GlobalContainerApp) setting.getApplication()).getApplicationPreferences()
				.getString("logname", ""));

		resume();
		// Once logged in, the quit row reads 退出 and the phone binding row shows.
		assertEquals("退出", text(setting, R.id.setting_type));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.mobile_renzheng_layout).getVisibility());
		click(setting, R.id.layout_set_quit);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出？", shadowOf(confirm).getMessage().toString());
		// Confirming the quit deletes the stored user and switches the tab back to its logged-out
		// labels.
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(UserMsgUtil.getInstance().isExistUser());
		assertEquals("登录", text(setting, R.id.setting_type));
		assertEquals(View.GONE, setting.findViewById(R.id.mobile_renzheng_layout).getVisibility());
	}

	@Test
	public void aNewUserRegistersWithTheLoggedCodeThenSeesOwnData() {
		SettingActivity setting = setting();
		click(setting, R.id.layout_set_quit);
		LoginActivity login = next(setting, LoginActivity.class);
		click(login, R.id.tv_login_header_reg);
		RegisterActivity reg = nextCoded(login, RegisterActivity.class);
		// Submitting the empty form fails on the user name first.
		click(reg, R.id.bu_login_submit);
		toast("用户名不能为空");
		fill(reg, "wang", "13912345678");
		type(reg, R.id.et_loginactivity_rpassword, "pw2");
		click(reg, R.id.bu_login_submit);
		// A repeat password that differs is caught before the code is checked.
		toast("密码输入不一致");
		type(reg, R.id.et_loginactivity_rpassword, "pw1");
		String code = code(reg, R.id.btn_loginactivity_yanzhengma, "13912345678");
		type(reg, R.id.et_loginactivity_yanzhengma, not(code));
		click(reg, R.id.bu_login_submit);
		// A wrong code is refused with its own toast and the screen stays open.
		toast("验证码输入错误，请重新输入");
		type(reg, R.id.et_loginactivity_yanzhengma, code);
		click(reg, R.id.bu_login_submit);
		toast("注册成功");
		assertTrue(reg.isFinishing());
		// The stub server holds the new user with the company name from fill().
		assertEquals("王记商贸有限公司", StubServer.user("wang").get("custName"));

		// the same name again: the server refuses it
		click(login, R.id.tv_login_header_reg);
		RegisterActivity again = nextCoded(login, RegisterActivity.class);
		fill(again, "wang", "16612345679"); // a 16x number is a mobile number too
		type(again, R.id.et_loginactivity_yanzhengma, code(again, R.id.btn_loginactivity_yanzhengma, "16612345679"));
		click(again, R.id.bu_login_submit);
		toast("用户名已存在");
		assertFalse(again.isFinishing());

		submit(login, "wang", "pw1");
		idleUntil(login::isFinishing);
		resume();
		assertEquals("退出", text(setting, R.id.setting_type));
		// 我的收藏 and 我的订单: none yet
		click(setting, R.id.layout_collect);
		TabCollectActivity collect = next(setting, TabCollectActivity.class);
		// Each favourites tab is built in turn; with no favourites, each shows the empty toast.
		currentTab(collect);
		toast("无相关内容");
		((RadioButton) collect.findViewById(R.id.radio_2)).setChecked(true);
		currentTab(collect);
		toast("无相关内容");
		click(setting, R.id.layout_set_survey);
		next(setting, MyOrderListActivity.class);
		toast("无相关内容");
		// 个人信息: the company registered
		click(setting, R.id.layout_set_persional);
		UserInfoActivity info = next(setting, UserInfoActivity.class);
		// The info screen loads from the server, so the test idles until the company name shows.
		idleUntil(() -> text(info, R.id.tv_userinfo_qiyemingcheng).equals("王记商贸有限公司"));
		assertEquals("王强", text(info, R.id.tv_userinfo_jingyingfuzerenxingming));
		click(setting, R.id.layout_set_quit);
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("登录", text(setting, R.id.setting_type));
	}

	/**
	 * Fills every registration field with valid values; tests then change single fields to check
	 * each rule.
	 */
	private static void fill(RegisterActivity reg, String user, String phone) {
		type(reg, R.id.et_loginactivity_username, user);
		type(reg, R.id.et_loginactivity_password, "pw1");
		type(reg, R.id.et_loginactivity_rpassword, "pw1");
		type(reg, R.id.et_loginactivity_custName, "王记商贸有限公司");
		type(reg, R.id.et_loginactivity_name, "王强");
		type(reg, R.id.et_loginactivity_telNo, phone);
		type(reg, R.id.et_loginactivity_yanzhengma, "000000");
	}

	@Test
	public void findPwdChangesThePasswordOnTheServer() {
		SettingActivity setting = setting();
		click(setting, R.id.layout_set_quit);
		LoginActivity login = next(setting, LoginActivity.class);
		click(login, R.id.bu_find_pwd_text);
		FindPwdActivity find = nextCoded(login, FindPwdActivity.class);
		// Next with no user name shows a toast without asking the server.
		click(find, R.id.findpwd_next_btn);
		toast("请输入用户名");
		type(find, R.id.findpwd_username_edit, "nobody");
		click(find, R.id.findpwd_next_btn);
		toast("用户名不存在");
		type(find, R.id.findpwd_username_edit, "demo");
		click(find, R.id.findpwd_next_btn);
		// A known user name opens the second step, with the bound phone filled in from the server.
		idleUntil(() -> find.findViewById(R.id.findpwd_second_layout).getVisibility() == View.VISIBLE);
		assertEquals("13800138000", text(find, R.id.findpwd_phone_edit));
		String code = code(find, R.id.findpwd_timebutton, "13800138000");
		type(find, R.id.findpwd_code_edit, not(code));
		click(find, R.id.findpwd_next_btn2);
		toast("验证码错误");
		type(find, R.id.findpwd_code_edit, code);
		click(find, R.id.findpwd_next_btn2);
		// A correct code opens the third step at once, with no wait on the server.
		assertEquals(View.VISIBLE, find.findViewById(R.id.findpwd_third_layout).getVisibility());
		type(find, R.id.findpwd_password_edit, "new123");
		type(find, R.id.findpwd_repassword_edit, "new124");
		click(find, R.id.findpwd_save_btn);
		toast("密码输入不一致");
		type(find, R.id.findpwd_repassword_edit, "new123");
		click(find, R.id.findpwd_save_btn);
		toast("修改成功");
		assertTrue(find.isFinishing());
		// The stub server now holds the new password, and the login below uses it.
		assertEquals("new123", StubServer.user("demo").get("password"));
		submit(login, "demo", "new123");
		idleUntil(login::isFinishing);
		assertEquals(LoginActivity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void phoneBindingUnbindsAndBindsWithCodes() {
		SettingActivity setting = loggedIn("demo", "demo123");
		click(setting, R.id.mobile_renzheng_layout);
		MobileApproveActivity m = nextCoded(setting, MobileApproveActivity.class);
		// A user with a bound phone gets the unbind step first.
		idleUntil(() -> m.findViewById(R.id.mobileapprove_unbind_layout).getVisibility() == View.VISIBLE);
		assertEquals("13800138000", text(m, R.id.mobileapprove_phone_edit_unbind));
		assertEquals("解除绑定手机", text(m, R.id.tv_login_header_title));
		String code = code(m, R.id.mobileapprove_timebutton_unbind, "13800138000");
		type(m, R.id.mobileapprove_code_edit_unbind, not(code));
		click(m, R.id.mobileapprove_next_btn_unbind);
		toast("验证码错误");
		type(m, R.id.mobileapprove_code_edit_unbind, code);
		click(m, R.id.mobileapprove_next_btn_unbind);
		idleUntil(() -> m.findViewById(R.id.mobileapprove_bind_layout).getVisibility() == View.VISIBLE);
		// A correct code clears the phone on the server, and the screen moves on to the bind step.
		assertEquals("", StubServer.user("demo").get("mobile"));

		type(m, R.id.mobileapprove_phone_text_bind, "123");
		// A number too short to be a mobile number is refused before any code is sent.
		click(m, R.id.mobileapprove_timebutton_bind);
		toast("请输入正确手机号");
		type(m, R.id.mobileapprove_phone_text_bind, "16611112222");
		type(m, R.id.mobileapprove_code_edit_bind, code(m, R.id.mobileapprove_timebutton_bind, "16611112222"));
		click(m, R.id.mobileapprove_next_btn_bind);
		toast("绑定成功");
		assertTrue(m.isFinishing());
		// Binding stores the new number on the server and closes the screen.
		assertEquals("16611112222", StubServer.user("demo").get("mobile"));
	}

	@Test
	public void a401OnUserInfoLogsInAndTheScreenGoesOn() {
		SettingActivity setting = setting();
		click(setting, R.id.layout_set_persional);
		UserInfoActivity info = next(setting, UserInfoActivity.class);
		// Not logged in, the info screen's request is refused and it opens the login screen
		// itself.
		LoginActivity login = awaitNext(info, LoginActivity.class);
		// The login screen is given the URL that failed, the edit action of the user info.
		assertEquals("http://app.service.example/client/enterprises/edit.action",
				login.getIntent().getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.URL"));
		submit(login, "demo", "demo123");
		idleUntil(login::isFinishing);
		// The login result is handed to the info screen by hand, with request code 401, as the
		// host would deliver it.
		shadowOf(info).callOnActivityResult(401, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// The screen then goes on and shows demo's company details.
		assertEquals("北京示范科技有限公司", text(info, R.id.tv_userinfo_qiyemingcheng));
		assertEquals("91110108MA0001", text(info, R.id.tv_userinfo_jigoudaima));
		assertEquals("软件和信息技术服务业", text(info, R.id.tv_userinfo_hangyeleibie));
		assertEquals("张明", text(info, R.id.tv_userinfo_jingyingfuzerenxingming));
	}

	@Test
	public void theAboutRowChecksForAnUpdateAndDownloadsIt() throws Exception {
		SettingActivity setting = setting();
		assertEquals("当前版本 V1.0", text(setting, R.id.tv_set_about));
		click(setting, R.id.layout_set_about);
		// With no newer version on the server, the check ends in a toast.
		toast("当前版本:1.0,已是最新版,无需更新!");

		StubServer.setUpgradeVersion("9.0");
		click(setting, R.id.layout_set_about);
		// A progress dialog shows while checking, so the wait skips it and takes the offer dialog.
		idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		Dialog offer = ShadowAlertDialog.getLatestDialog();
		assertEquals("当前版本：1.0，发现新版本：9.0，是否更新？", shadowOf((AlertDialog) offer).getMessage().toString());
		StubServer.stop(); // a download that fails closes its dialog and says so
		press(offer, DialogInterface.BUTTON_POSITIVE);
		Dialog downloading = ShadowAlertDialog.getLatestDialog();
		EngineTest.awaitToast("下载失败");
		assertFalse(downloading.isShowing());
		StubServer.start();
		// The same offer dialog is pressed again once the server is back.
		press(offer, DialogInterface.BUTTON_POSITIVE);
		idleUntil(() -> StubServer.downloads().size() == 1);
		byte[] apk = Files.readAllBytes(new File(PathUtil.getInstance().getDownPath(), "updateapk.apk").toPath());
		// The stored update begins with PK, the ZIP header every APK file carries.
		assertTrue(apk.length > 0 && apk[0] == 'P' && apk[1] == 'K');
	}

	@Test
	public void favouritesListProvidersAndProductsWithPaging() {
		SettingActivity setting = loggedIn("demo", "demo123");
		click(setting, R.id.layout_collect);
		TabCollectActivity collect = next(setting, TabCollectActivity.class);
		assertEquals("我的收藏", text(collect, R.id.tv_shareheader_title));
		assertEquals("服务商", text(collect, R.id.radio_1));
		assertEquals("服务产品", text(collect, R.id.radio_2));
		TabCollectLeftActivity left = currentTab(collect);
		ListView providers = list(left, R.id.ptrl_home_contentvp_content_list);
		// The provider tab loads two favourites.
		idleUntil(() -> rows(providers) == 2);
		// The click position counts the list's headers, as rows() does.
		providers.performItemClick(null, 1, 0);
		Intent provider = shadowOf(left).getNextStartedActivity();
		assertEquals(TabServiceProviderActivity.class.getName(), provider.getComponent().getClassName());
		assertEquals("云帆软件科技有限公司", extra(provider, "NAME"));
		// The provider screen is told it was opened from 我的收藏.
		assertEquals("我的收藏", extra(provider, "TYPE"));

		((RadioButton) collect.findViewById(R.id.radio_2)).setChecked(true);
		TabCollectRightActivity right = currentTab(collect);
		ListView products = list(right, R.id.ptrl_home_contentvp_content_list);
		// The product tab's first page holds ten rows.
		idleUntil(() -> rows(products) == 10);
		PullToRefreshListView ptr = (PullToRefreshListView) right.findViewById(R.id.ptrl_home_contentvp_content_list);
		right.onPullUpToRefresh(ptr);
		// Pulling up loads the next page, which adds one product.
		idleUntil(() -> rows(products) == 11);
		// After the last page the list allows only pull-down, so no further page is asked for.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
		// With the header counted, position 11 is the eleventh product, the one loaded by the
		// pull-up.
		products.performItemClick(null, 11, 0);
		Intent product = shadowOf(right).getNextStartedActivity();
		assertEquals(TabServiceProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("网店代运营", extra(product, "NAME"));
	}

	@Test
	public void myOrdersListTheUsersOrdersAndOpenTheDetail() {
		SettingActivity setting = loggedIn("demo", "demo123");
		click(setting, R.id.layout_set_survey);
		MyOrderListActivity orders = next(setting, MyOrderListActivity.class);
		ListView list = list(orders, R.id.listview);
		idleUntil(() -> rows(list) == 10);
		// The adapter's index includes the header, so getHeaderViewsCount() is the first order
		// row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("小微企业代理记账", ((TextView) row.findViewById(R.id.item_title_text)).getText().toString());
		assertEquals("2015-04-01 08:50:00", ((TextView) row.findViewById(R.id.item_date_text)).getText().toString());
		Drawable icon = ((ImageView) row.findViewById(R.id.deal_type_img)).getBackground();
		// The row's icon is built from icon_weichuli for this order's state.
		assertEquals(R.drawable.icon_weichuli, shadowOf(icon).getCreatedFromResId());
		PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.listview);
		orders.onPullUpToRefresh(ptr);
		idleUntil(() -> rows(list) == 11);
		// As with the favourites, after the last page the list allows only pull-down.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), detail.getComponent().getClassName());
		android.os.Bundle data = detail.getBundleExtra("capinfo.intent.extra.data");
		// The detail opens as a form on the order's view URL, here for o9004.
		assertEquals("http://app.orders.example/mobile/order/view.action?id=o9004", data.getString("capinfo.intent.extra.URL"));
		assertEquals("订单详情", data.getString("capinfo.intent.extra.NAME"));
	}
}
