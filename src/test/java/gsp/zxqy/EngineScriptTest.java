/*
 * Runs one server-served expense form through every field kind, its validators and each submit of
 * its 操作 menu, then checks an autosubmit page and an inline script form. Each test logs in as demo
 * and opens the page through EngineTest's page helper. It drives fields by label with the
 * statically imported type, tick, after and operate helpers, then reads the parameters StubServer
 * recorded for the submit. StartCopies is installed so intents the engine edits after starting a
 * screen still carry their extras. The labels, option codes and messages asserted here are those
 * of the form StubServer serves.
 */
package gsp.zxqy;

import static gsp.zxqy.EngineTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.gartatra.activity.DynamicActivity;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The engine's form with every field kind: scripts, validators, the submits of 操作, autosubmit. */
@Config(shadows = EngineTest.StartCopies.class)
public class EngineScriptTest extends AppTest {

	/**
	 * Saved before every test: the autosubmit page sends this login name as logname.
	 */
	@Before
	public void login() {
		UserMsgUtil.getInstance().saveUserMsg(new UserBean("demo", "demo123"));
	}

	static DynamicActivity expense() {
		return page("/mobile/form/view.action?name=expense");
	}

	@Test
	public void everyFieldKindFillsComputesAndGoesOut() {
		DynamicActivity form = expense();
		View b = body(form);
		assertNotNull(find(b, "报销人：张明"));
		type(b, "事由", "北京出差");
		type(b, "审批口令", "123456");
		type(b, "单价", "12.5");
		type(b, "数量", "3");
		// 12.5 × 3 = 37.5.
		assertEquals("37.5", value(b, "金额")); // amount=total(price.value,count.value), a function
		assertEquals("38", value(b, "整数金额")); // Math.round in the function

		after(b, "开始日期").performClick();
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, so month 2 is March, shown as 2015-03-01.
		day.updateDate(2015, 2, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2015-03-01", value(b, "开始日期"));
		assertEquals("2015", value(b, "年度")); // String.substring on the date's action

		after(b, "出发时间").performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 15);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("10:15", value(b, "出发时间"));

		// Rows 0 and 1 are ticked. The field shows their labels joined by commas, while the submit
		// carries their values with a trailing comma (traffic,hotel,).
		tick(after(b, "费用项目"), 0, 1);
		assertEquals("交通,住宿", value(b, "费用项目"));
		tick(after(b, "抄送"), 1, 2);
		((Spinner) after(b, "类别")).setSelection(2);
		// The radio option's label sits in a row whose parent view takes the click.
		View bank = (View) find(b, "转账").getParent();
		// The account field's container, three parents above its label, starts hidden until 转账 is
		// chosen.
		assertEquals(View.GONE, ((View) find(b, "收款账号").getParent().getParent().getParent()).getVisibility());
		bank.performClick(); // selectradio: the chosen option shows its child field
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(find(b, "收款账号").isShown());
		type(b, "收款账号", "6222000011112222");
		ArrayList<Spinner> spinners = new ArrayList<Spinner>();
		spinners(b, spinners); // 类别, then the linked pair: 区县 before 出差地
		// Choosing option 1 of the 出差地 spinner narrows the linked 区县 spinner to a single district.
		spinners.get(2).setSelection(1);
		assertEquals(1, spinners.get(1).getAdapter().getCount());
		assertEquals("浦东新区", spinners.get(1).getAdapter().getItem(0));

		EditText remark = after(b, "说明"); // its phrases
		// An ACTION_UP two pixels inside the right edge lands on the field's phrase icon, which
		// opens a list dialog of phrases.
		remark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, remark.getWidth() - 2, 5, 0));
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("按公司差旅标准报销", remark.getText().toString());

		find(b, "报销制度").performClick();
		Intent link = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// A link tag starts ACTION_VIEW on the portal URL instead of opening another form screen.
		assertTrue(link.getDataString().endsWith("/mobile/product/page.action?id=s501"));

		operate(form, "提交");
		assertEquals("确定提交报销单吗？", said());
		press(DialogInterface.BUTTON_POSITIVE);
		idleUntil(form::isFinishing);
		assertEquals("已提交（第1份）", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = lastSubmit();
		assertEquals("北京出差", sent.get("subject"));
		assertEquals("37.5", sent.get("amount"));
		assertEquals("38", sent.get("rounded"));
		assertEquals("meal", sent.get("kind"));
		assertEquals("10:15", sent.get("at"));
		assertEquals("traffic,hotel,", sent.get("items"));
		assertEquals("u102,u103", sent.get("cc")); // one pair per user
		assertEquals("bank", sent.get("pay"));
		assertEquals("6222000011112222", sent.get("account"));
		assertEquals("sh", sent.get("province"));
		assertEquals("pd", sent.get("city"));
		assertEquals("北京示范科技有限公司", sent.get("dept"));
		assertEquals("按公司差旅标准报销", sent.get("remark"));
		// Only the 18:00 time part of back is fixed; its date part is not checked.
		assertTrue(sent.get("back").endsWith(" 18:00"));

		// the next form shows what was sent last
		assertNotNull(find(body(expense()), "上次报销：北京出差 37.5"));
	}

	/** Submits with 提交 and says what the form answered (a refusal's dialog). */
	static String refused(DynamicActivity form) {
		// Confirms the submit; a failing validator answers with a dialog carrying its message, and
		// the form must stay open.
		operate(form, "提交");
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(form.isFinishing());
		return said();
	}

	@Test
	public void eachValidatorKindRefusesWithItsMessage() {
		DynamicActivity form = expense();
		View b = body(form);
		type(b, "事由", "出差");
		type(b, "审批口令", "123456");
		// 事由 and 审批口令 are already valid, so the first refusal is the unchosen payment radio.
		assertEquals("付款方式请选择", refused(form)); // empty
		((View) find(b, "现金").getParent()).performClick();
		type(b, "事由", "");
		assertEquals("事由须为2至20个字", refused(form)); // empty
		type(b, "事由", "差");
		assertEquals("事由须为2至20个字", refused(form)); // min
		type(b, "事由", "上海出差");
		type(b, "审批口令", "12a456");
		assertEquals("审批口令须为6位数字", refused(form)); // regexp
		type(b, "审批口令", "654321");
		type(b, "单价", "十二");
		assertEquals("单价须为数字", refused(form)); // number
		type(b, "单价", "12");
		// The replacement is 51 characters, five runs of ten plus one, one past the limit of 50.
		type(b, "说明", "很长的说明".replace("很长的说明", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一"));
		assertEquals("说明不能超过50个字", refused(form)); // max
		type(b, "说明", "");
		// The end date is set to 2015-01-01 (month 0 is January) for the compare validator.
		after(b, "结束日期").performClick();
		((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2015, 0, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("结束日期不能早于开始日期", refused(form)); // compare
		// No refused submit reached the server.
		assertEquals(0, StubServer.formSubmissions().size());
	}

	@Test
	public void aDraftIsKeptAndThePageRefreshesInPlace() {
		DynamicActivity form = expense();
		type(body(form), "事由", "草稿事由");
		// The current body is kept, to prove that the refresh draws a new one.
		View drawn = body(form);
		operate(form, "暂存"); // validate="2": sent as it is; insiturefresh="1"
		// Picking a submit dismisses the 操作 popup.
		assertFalse(shadowOf(form.getApplication()).getLatestPopupWindow().isShowing());
		idleUntil(() -> "已暂存（第1份）".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh replaces the body in place, and the new body shows the typed 事由 again.
		idleUntil(() -> body(form) != drawn && find(body(form), "事由") != null && "草稿事由".equals(value(body(form), "事由")));
		assertFalse(form.isFinishing());
		assertEquals("1", lastSubmit().get("draft"));
		assertNotNull(find(body(form), "每日300元")); // drawn whole: the table too
		assertEquals("操作", text(form, R.id.btn_function)); // the submits are there again
	}

	@Test
	public void transferAsksForUsersThenSendsThem() {
		DynamicActivity form = expense();
		type(body(form), "事由", "转交审批");
		operate(form, "转交");
		// 转交 first asks for users through SelectUserTabActivity, passing viewId and selectType in
		// the data bundle.
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.renvevex.mobile.selectuser.view.SelectUserTabActivity", pick.intent.getComponent().getClassName());
		Bundle asked = pick.intent.getBundleExtra("capinfo.intent.extra.data");
		assertEquals("transfer", asked.getString("viewId"));
		assertEquals("multiple", asked.getString("selectType"));

		ArrayList<SelectUserInfo> users = new ArrayList<SelectUserInfo>();
		users.add(new SelectUserInfo("u101", "王建国"));
		users.add(new SelectUserInfo("u103", "陈晓东"));
		Bundle chosen = new Bundle();
		chosen.putParcelableArrayList("userList", users);
		// Result code 1 carries a userList of SelectUserInfo. The engine then submits the ids
		// comma-joined with a trailing comma as to.
		shadowOf(form).receiveResult(pick.intent, 1, new Intent().putExtra("capinfo.intent.extra.data", chosen));
		idleUntil(form::isFinishing);
		assertEquals("u101,u103,", lastSubmit().get("to"));
		assertEquals("转交审批", lastSubmit().get("subject"));
		assertEquals("transfer", lastSubmit().get("name"));
	}

	@Test
	public void anAutosubmitPageSendsItselfWhenShown() {
		DynamicActivity out = page("/mobile/form/view.action?name=signout");
		assertEquals(View.VISIBLE, out.findViewById(R.id.btn_refresh).getVisibility()); // 手机签退
		// The page submits itself with no tap and then closes.
		idleUntil(out::isFinishing);
		assertEquals("signout", lastSubmit().get("name"));
		assertEquals("demo", lastSubmit().get("logname"));
	}

	@Test
	public void scriptsComputeLeftToRightAndTagTypesIgnoreCase() {
		// TEXT and Select are in a different case from the other tags, to show tag types match
		// whatever their case. The radio with tagType 2 is the checkbox radio that the script
		// inv='0' sets. Each script runs in turn and writes into the field its name matches.
		DynamicActivity a = open(DynamicActivity.class, "capinfo.intent.extra.XML", "<root><body type=\"脚本\"><layout>"
				+ "<tag type=\"TEXT\" id=\"n\" name=\"n\" title=\"结果\"/>"
				+ "<tag type=\"text\" id=\"m\" name=\"m\" title=\"括号\"/><tag type=\"text\" id=\"t\" name=\"t\" title=\"文字\"/>"
				+ "<tag type=\"text\" id=\"k\" name=\"k\" title=\"差\"/>"
				+ "<tag type=\"message\" id=\"msg\" title=\"备注：\" value=\"无\" style=\"fontcolor:深红;background:#12345\"/>"
				+ "<tag type=\"Select\" id=\"s\" name=\"s\" title=\"选项\"><option value=\"a\">甲</option><option value=\"b\">乙</option></tag>"
				+ "<tag type=\"radio\" tagType=\"2\" id=\"inv\" name=\"inv\" title=\"附发票\"><option value=\"1\" selected=\"true\">有</option><option value=\"0\">无</option></tag>"
				+ "</layout><script>inv='0'</script><script>n=1+2*3</script><script>m=2*(1+2)</script><script>t='合计 (元)'</script><script>k=9-2</script></body></root>", "计算");
		assertEquals("计算", text(a, R.id.tview_title));
		assertEquals("9", value(body(a), "结果")); // (1+2)*3: no precedence; also drawn after a script set the checkbox radio
		assertEquals("6", value(body(a), "括号")); // a bracket is computed first
		assertEquals("合计 (元)", value(body(a), "文字")); // quoted text keeps its spaces and brackets
		// 9 − 2 = 7.
		assertEquals("7", value(body(a), "差"));
		// a message line wraps its text, and colours it cannot read are left out
		assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, ((View) find(body(a), "备注：无").getParent()).getLayoutParams().height);
		// The mixed-case Select still becomes a spinner with both options.
		assertEquals(2, ((Spinner) after(body(a), "选项")).getAdapter().getCount());
	}
}
