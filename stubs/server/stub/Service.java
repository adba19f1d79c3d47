// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.Data.Rec;
import stub.StubServer.NotFound;
import stub.StubServer.Req;
import stub.StubServer.Resp;
import stub.StubServer.Unauthorized;

/**
 * The user services: consultations, surveys and votes, orders with their dynamic-form pages (order form, detail,
 * 办理记录 list, upload, order sheet download), and the personal folders 入库 stores into.
 */
final class Service {

	private Service() {
	}

	// ------------------------------------------------------------------ consultations

	/** handsetConsultation/list.action: every consultation, newest first, with its answer (follow) once given. */
	static Resp consultList(State s, Req r) throws Unauthorized {
		r.user(s);
		List<Rec> all = new ArrayList<Rec>(s.consults);
		Collections.sort(all, (a, b) -> b.s("date").compareTo(a.s("date")));
		Content.Page<Rec> page = new Content.Page<Rec>(Content.filter(all, "title", r.p("title")), r);
		Xml x = Xml.form("list");
		for (Rec c : page.items) {
			x.item("id", c.s("id"), "name", c.s("title"), "type", c.s("category"), "date", c.s("date"),
					"subname", c.s("content"), "follow", c.s("answer").isEmpty() ? null : c.s("answer"),
					"status", c.s("answer").isEmpty() ? "待回复" : "已回复");
		}
		return Resp.xml(x.more(page.next).done());
	}

	/** handsetConsultation/add.action: the consultation categories (waititems). */
	static Resp consultCategories(State s, Req r) throws Unauthorized {
		r.user(s);
		Xml x = Xml.form("list");
		int i = 0;
		for (String c : s.categories) {
			x.item("id", String.valueOf(++i), "name", c, "waititems", c);
		}
		return Resp.xml(x.done());
	}

	/** handsetConsultation/save.action?type=&title=&subname=&waititems=: a new consultation of the logged-in user. */
	static Resp consultSave(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		String title = r.s("title");
		String content = r.s("subname");
		String category = r.s("waititems");
		String fail = title.isEmpty() ? "咨询标题不能为空"
				: content.isEmpty() ? "咨询内容不能为空"
				: !s.categories.contains(category) ? "请选择咨询分类" : null;
		if (fail != null) {
			return Resp.xml(Account.result("1", fail, null));
		}
		Rec c = new Rec();
		c.put("kind", "consult");
		c.put("id", s.nextId("c"));
		c.put("user", u.s("username"));
		c.put("type", "2".equals(r.p("type")) ? "2" : "1");
		c.put("category", category);
		c.put("title", title);
		c.put("content", content);
		c.put("date", State.now());
		c.put("answer", "");
		c.put("answerDate", "");
		s.consults.add(c);
		return Resp.xml(Account.result("0", "提交成功，请等待" + ("2".equals(c.s("type")) ? "政府机构" : "运营平台") + "回复", null));
	}

	// ------------------------------------------------------------------ surveys

	/** handsetSurvey/surveyList.action: the surveys, newest first; date is the deadline. */
	static Resp surveyList(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Content.Page<Rec> page = new Content.Page<Rec>(Content.filter(Content.sorted(s.d.surveys), r.p("title")), r);
		Xml x = Xml.form("list");
		for (Rec v : page.items) {
			Map<String, String> votes = s.votes.get(v.s("id"));
			x.item("id", v.s("id"), "name", v.s("name"), "date", v.s("deadline"),
					"weburl", r.url("/handsetSurvey/surveyView.action?id=" + v.s("id")),
					"status", open(v) ? (votes != null && votes.containsKey(u.s("username")) ? "已参与" : "进行中") : "已截止");
		}
		return Resp.xml(x.more(page.next).done());
	}

	/** surveyView.action?id=: the question (id), its ids for the vote (upurl, downurl), options (type) and the votes so far. */
	static Resp survey(State s, Req r) throws Unauthorized, NotFound {
		Rec u = r.user(s);
		Rec v = Content.need(Data.byId(s.d.surveys, r.p("id")), r);
		Map<String, String> votes = s.votes.get(v.s("id"));
		StringBuilder sum = new StringBuilder(v.s("summary"));
		int n = votes == null ? 0 : votes.size();
		sum.append("\n已有").append(n).append("人参与");
		if (n > 0) {
			sum.append("：");
			for (String opt : v.s("options").split(";")) {
				String[] kv = opt.split("=", 2);
				sum.append(kv[1]).append(' ').append(Collections.frequency(votes.values(), kv[0])).append("票；");
			}
		}
		if (votes != null && votes.containsKey(u.s("username"))) {
			sum.append("\n您已投票：").append(label(v, votes.get(u.s("username"))));
		} else if (!open(v)) {
			sum.append("\n调查已截止");
		}
		Xml x = Xml.form("detail");
		x.item("id", v.s("question"), "name", v.s("name"), "date", v.s("deadline"), "summary", sum.toString(),
				"upurl", v.s("questionId"), "downurl", v.s("siteId"), "type", v.s("options"));
		return Resp.xml(x.done());
	}

	/** voteView.action, form id (question id), siteId and q<question>=<option>: one vote per user while the survey is open. */
	static Resp vote(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Rec v = null;
		for (Rec sv : s.d.surveys) {
			if (sv.s("questionId").equals(r.s("id"))) {
				v = sv;
			}
		}
		String opt = v == null ? null : r.p("q" + v.s("question"));
		Map<String, String> votes = v == null ? null : s.votes.computeIfAbsent(v.s("id"), k -> new LinkedHashMap<String, String>());
		String fail = v == null ? "调查不存在"
				: !open(v) ? "调查已截止"
				: opt == null || label(v, opt) == null ? "请选择一个选项"
				: votes.containsKey(u.s("username")) ? "您已参与过本次调查" : null;
		if (fail != null) {
			return Resp.xml(Account.result("1", fail, null));
		}
		votes.put(u.s("username"), opt);
		return Resp.xml(Account.result("0", "提交成功，已有" + votes.size() + "人参与", null));
	}

	private static boolean open(Rec v) {
		return v.s("deadline").compareTo(State.now()) >= 0;
	}

	private static String label(Rec v, String optId) {
		for (String opt : v.s("options").split(";")) {
			String[] kv = opt.split("=", 2);
			if (kv[0].equals(optId)) {
				return kv[1];
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ orders (list for the app's screen)

	/** order/mobilelist.action?sign=mobileent: the user's orders, newest first; type is the state, weburl the detail page. */
	static Resp orderList(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Content.Page<Rec> page = new Content.Page<Rec>(s.ordersOf(u.s("username")), r);
		Xml x = Xml.form("list");
		for (Rec o : page.items) {
			Rec p = s.d.product(o.get("product"));
			Rec prov = p == null ? null : s.d.provider(p.get("provider"));
			x.item("id", o.s("id"), "name", p == null ? o.s("product") : p.s("name"),
					"subname", prov == null ? "" : prov.s("name"), "date", o.s("date"), "type", o.s("status"),
					"weburl", r.url("/mobile/order/view.action?id=" + o.s("id")));
		}
		return Resp.xml(x.more(page.next).done());
	}

	// ------------------------------------------------------------------ orders (dynamic-form pages)

	/** order/orderForm.action?productId=: the order form (a form with a submit). */
	static Resp orderForm(State s, Req r) throws Unauthorized, NotFound {
		Rec u = r.user(s);
		Rec p = s.d.product(r.p("productId"));
		if (p == null) {
			throw new NotFound("no product " + r.p("productId"));
		}
		Rec prov = s.d.provider(p.get("provider"));
		Xml x = doc("在线订购");
		x.empty("tag", "type", "backable", "title", "提示", "content", "订单尚未提交，确定返回吗？");
		x.open("layout");
		message(x, "productName", "服务产品：", p.s("name"));
		message(x, "providerName", "服务商：", prov == null ? "" : prov.s("name"));
		message(x, "price", "价格：", p.s("price"));
		x.empty("tag", "type", "text", "id", "contact", "name", "contact", "title", "联系人", "value", u.s("name"),
				"inputValidator", "empty:false,name:联系人,onerror:不能为空");
		x.empty("tag", "type", "text", "id", "phone", "name", "phone", "title", "联系电话", "value", u.s("mobile"),
				"inputValidator", "empty:false,type:number,name:联系电话,onerror:须为数字");
		x.empty("tag", "type", "text", "id", "quantity", "name", "quantity", "title", "数量", "value", "1",
				"inputValidator", "empty:false,type:number,name:数量,onerror:须为数字");
		x.empty("tag", "type", "date", "id", "day", "name", "day", "title", "期望服务日期", "format", "yyyy-MM-dd",
				"value", State.today());
		x.empty("tag", "type", "selectdept", "id", "dept", "name", "dept", "title", "受理部门", "selectType", "single",
				"placeholder", "可不选");
		x.empty("tag", "type", "textarea", "id", "remark", "name", "remark", "title", "需求说明");
		x.open("tag", "type", "checkbox", "id", "favorite", "name", "favorite", "title", "收藏")
				.leaf("option", "收藏该产品及服务商", "value", "1").close();
		x.empty("tag", "type", "hidden", "id", "productId", "name", "productId", "value", p.s("id"));
		x.close();
		x.empty("tag", "type", "submit", "id", "submitOrder", "title", "提交订单", "alert", "确定提交订单吗？",
				"form", r.url("/mobile/order/save.action"));
		return Resp.xml(x.done());
	}

	/** order/save.action: keeps the order for the user (success) or says what is missing (error). */
	static Resp orderSave(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		submitted(s, r, u);
		Rec p = s.d.product(r.p("productId"));
		String fail = p == null ? "服务产品不存在"
				: r.s("contact").isEmpty() ? "联系人不能为空"
				: !r.s("phone").matches("\\d{7,12}") ? "联系电话须为7至12位数字"
				: !r.s("quantity").matches("[1-9]\\d{0,4}") ? "数量须为正整数" : null;
		if (fail != null) {
			return Resp.xml(reply("error", "提交失败", fail));
		}
		Rec o = new Rec();
		o.put("id", s.nextId("o"));
		o.put("user", u.s("username"));
		o.put("product", p.s("id"));
		o.put("date", State.now());
		o.put("status", "未处理");
		o.put("contact", r.s("contact"));
		o.put("phone", r.s("phone"));
		o.put("quantity", r.s("quantity"));
		o.put("day", r.s("day"));
		o.put("dept", names(s, r.s("dept"), "org"));
		o.put("remark", r.s("remark"));
		o.add("log", State.now().substring(0, 16) + "|提交订单|订单已提交，等待服务商受理。");
		s.orders.add(o);
		if ("1".equals(r.p("favorite"))) {
			Account.favour(u, "favProducts", p.s("id"));
			Account.favour(u, "favProviders", p.get("provider"));
		}
		return Resp.xml(reply("success", "提交成功", "订单已提交，订单号" + o.s("id")));
	}

	/** order/view.action?id=: the order's detail page: its fields, order sheet, attachments, upload, and the 补充/办理记录/入库 submits. */
	static Resp orderView(State s, Req r) throws Unauthorized, NotFound {
		Rec u = r.user(s);
		Rec o = s.order(u.s("username"), r.s("id"));
		Rec p = s.d.product(o.get("product"));
		Rec prov = p == null ? null : s.d.provider(p.get("provider"));
		String id = o.s("id");
		Xml x = doc("订单详情");
		x.open("layout");
		message(x, "m_id", "订单编号：", id);
		message(x, "m_product", "服务产品：", p == null ? o.s("product") : p.s("name"));
		message(x, "m_provider", "服务商：", prov == null ? "" : prov.s("name"));
		message(x, "m_date", "下单时间：", o.s("date"));
		message(x, "m_status", "处理状态：", o.s("status"));
		message(x, "m_contact", "联系人：", o.s("contact"));
		message(x, "m_phone", "联系电话：", o.s("phone"));
		message(x, "m_quantity", "数量：", o.s("quantity"));
		message(x, "m_day", "期望服务日期：", o.s("day"));
		if (!o.s("dept").isEmpty()) {
			message(x, "m_dept", "受理部门：", o.s("dept"));
		}
		message(x, "m_remark", "需求说明：", o.s("remark"));
		int i = 0;
		for (String note : o.all("note")) {
			message(x, "m_note" + (++i), "补充说明：", note);
		}
		if (!o.all("staff").isEmpty()) {
			message(x, "m_staff", "联系专员：", String.join("，", o.all("staff")));
		}
		if (!o.all("stored").isEmpty()) {
			message(x, "m_stored", "已入库：", String.join("，", o.all("stored")));
		}
		byte[] sheet = sheet(s, o);
		x.empty("tag", "type", "file", "id", "f_sheet", "title", "订单确认单：", "value",
				"{订单确认单-" + id + ".txt," + r.url("/mobile/order/sheet.action?id=" + id) + "," + sheet.length + "}");
		i = 0;
		for (String attId : o.all("attachment")) {
			State.Upload up = s.uploads.get(attId);
			if (up != null) {
				x.empty("tag", "type", "filesupportdelete", "id", "f_att" + (++i), "title", "附件：", "value",
						"{" + up.name.replace(",", " ") + "," + r.url("/mobile/file/download.action?id=" + up.id) + "," + up.bytes.length + "}",
						"isdelete", "1", "deleteurl", r.url("/mobile/order/detach.action?id=" + id + "&att=" + up.id));
			}
		}
		x.empty("tag", "type", "textarea", "id", "note", "name", "note", "title", "补充说明");
		x.empty("tag", "type", "selectuser", "id", "staff", "name", "staff", "title", "联系专员", "selectType", "single");
		x.empty("tag", "type", "uploadfile", "id", "attachment", "name", "attachment", "title", "上传附件",
				"url", r.url("/mobile/order/upload.action"), "relativeId", "orderId");
		x.empty("tag", "type", "hidden", "id", "orderId", "name", "orderId", "value", id);
		x.close();
		x.empty("tag", "type", "submit", "id", "s_update", "title", "提交补充", "alert", "确定提交补充内容吗？",
				"form", r.url("/mobile/order/update.action"));
		x.empty("tag", "type", "submit", "id", "s_log", "title", "办理记录", "validate", "2", "insiturefresh", "2",
				"form", r.url("/mobile/order/log.action"));
		x.empty("tag", "type", "submit", "id", "s_store", "title", "入库", "alert", "确定将订单存入个人文件柜吗？",
				"personalFloderUrl", r.url("/mobile/folder/tree.action"),
				"inComingSubmitUrl", r.url("/mobile/folder/store.action?type=order&docId=" + id + "&folderId="));
		return Resp.xml(x.done());
	}

	/** order/update.action, form orderId, note, staff, attachment: adds to the order what was sent. */
	static Resp orderUpdate(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		submitted(s, r, u);
		Rec o;
		try {
			o = s.order(u.s("username"), r.s("orderId"));
		} catch (NotFound e) {
			return Resp.xml(reply("error", "提交失败", "订单不存在"));
		}
		String note = r.s("note");
		String staff = names(s, r.s("staff"), "user");
		State.Upload up = s.uploads.get(r.s("attachment"));
		if (note.isEmpty() && staff.isEmpty() && up == null) {
			return Resp.xml(reply("error", "提交失败", "请填写补充说明、选择联系专员或上传附件"));
		}
		String when = State.now().substring(0, 16);
		if (!note.isEmpty()) {
			o.add("note", note);
			o.add("log", when + "|补充说明|" + note);
		}
		if (!staff.isEmpty()) {
			o.add("staff", staff);
			o.add("log", when + "|指定专员|" + staff);
		}
		if (up != null && !o.all("attachment").contains(up.id)) {
			o.add("attachment", up.id);
			o.add("log", when + "|上传附件|" + up.name);
		}
		return Resp.xml(reply("success", "提交成功", "补充内容已提交"));
	}

	/** order/detach.action?id=&att=: takes an attachment off the order. */
	static Resp orderDetach(State s, Req r) throws Unauthorized, NotFound {
		Rec o = s.order(r.user(s).s("username"), r.s("id"));
		State.Upload up = s.uploads.get(r.s("att"));
		if (up == null || !o.all("attachment").remove(up.id)) {
			return Resp.xml(reply("error", "删除失败", "附件不存在"));
		}
		o.add("log", State.now().substring(0, 16) + "|删除附件|" + up.name);
		return Resp.xml(reply("success", "删除成功", "附件已删除"));
	}

	/** order/log.action?id= (or form orderId): the order's 办理记录 as a list page, newest first, paged. */
	static Resp orderLog(State s, Req r) throws Unauthorized, NotFound {
		Rec u = r.user(s);
		Rec o = s.order(u.s("username"), r.p("id") != null ? r.s("id") : r.s("orderId"));
		String id = o.s("id");
		List<String> log = new ArrayList<String>(o.all("log"));
		Collections.reverse(log);
		int size = Math.max(1, r.num("pageSize", 10));
		int no = Math.max(1, r.num("pageNo", 1));
		int from = Math.min(log.size(), (no - 1) * size);
		int to = Math.min(log.size(), from + size);
		Xml x = doc("办理记录");
		x.open("tag", "type", "list", "id", "orderLog");
		x.open("menu").leaf("id", "log").leaf("title", "办理记录").leaf("url", r.url("/mobile/order/log.action?id=" + id)).close();
		if (to < log.size()) {
			x.open("page").leaf("type", "next")
					.leaf("url", r.url("/mobile/order/log.action?id=" + id + "&pageSize=" + size + "&pageNo=" + (no + 1))).close();
		}
		for (int i = from; i < to; i++) {
			String[] e = log.get(i).split("\\|", 3);
			x.open("item");
			x.empty("alert", "title", e[1], "content", e[0] + "\n" + e[2], "enable", "1");
			x.open("layout");
			message(x, "log" + i, e[1] + "：", e[2]);
			x.close();
			x.leaf("date", e[0], "format", "yyyy-MM-dd HH:mm");
			x.close();
		}
		return Resp.xml(x.done());
	}

	/** order/list.action?status=: the user's orders as a list page, a menu per state (全部 first); an item opens its detail. */
	static Resp orderPage(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Xml x = doc("我的订单");
		x.open("tag", "type", "list", "id", "orders");
		for (String st : STATES) {
			x.open("menu").leaf("id", "m" + st.length() + st.hashCode()).leaf("title", st.isEmpty() ? "全部" : st)
					.leaf("url", r.url("/mobile/order/list.action?status=" + StubServer.enc(st))).close();
		}
		for (Rec o : s.ordersOf(u.s("username"))) {
			if (r.s("status").isEmpty() || o.s("status").equals(r.s("status"))) {
				Rec p = s.d.product(o.get("product"));
				x.open("item").leaf("url", r.url("/mobile/order/view.action?id=" + o.s("id")))
						.leaf("icon", String.valueOf(java.util.Arrays.asList(STATES).indexOf(o.s("status")) + 1000)).open("layout");
				message(x, "o_" + o.s("id"), o.s("status") + "：", p == null ? o.s("product") : p.s("name"));
				x.close().leaf("date", o.s("date").substring(0, 16), "format", "yyyy-MM-dd HH:mm").close();
			}
		}
		return Resp.xml(x.done());
	}

	/** The order states, as the icons of the list number them (1001 未处理 ... 1004 失败). */
	private static final String[] STATES = { "", "未处理", "处理中", "处理完成", "失败" };

	/** order/stats.action: the user's orders counted by state (a table), then each order as a row that unfolds. */
	static Resp orderStats(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		List<Rec> mine = s.ordersOf(u.s("username"));
		Xml x = doc("订单统计");
		x.empty("tag", "type", "table", "id", "t_head", "title", "状态`订单数");
		for (int i = 1; i < STATES.length; i++) {
			int n = 0;
			for (Rec o : mine) {
				n += o.s("status").equals(STATES[i]) ? 1 : 0;
			}
			x.empty("tag", "type", "table", "id", "t_" + i, "title", STATES[i] + "`" + n);
		}
		x.open("layout", "type", "table");
		for (Rec o : mine) {
			Rec p = s.d.product(o.get("product"));
			x.open("tag", "type", "tablerow", "id", "r_" + o.s("id"))
					.empty("item", "value", p == null ? o.s("product") : p.s("name"))
					.empty("item", "name", "订单编号：", "value", o.s("id"))
					.empty("item", "name", "处理状态：", "value", o.s("status"))
					.empty("item", "name", "下单时间：", "value", o.s("date")).close();
		}
		return Resp.xml(x.close().done());
	}

	/** order/sheet.action?id=: the order confirmation as a text file (a file to download). */
	static Resp orderSheet(State s, Req r) throws NotFound {
		for (Rec o : s.orders) {
			if (o.s("id").equals(r.s("id"))) {
				return file(r, "订单确认单-" + o.s("id") + ".txt", "text/plain;charset=UTF-8", sheet(s, o));
			}
		}
		throw new NotFound("no order " + r.s("id"));
	}

	private static byte[] sheet(State s, Rec o) {
		Rec p = s.d.product(o.get("product"));
		Rec prov = p == null ? null : s.d.provider(p.get("provider"));
		StringBuilder b = new StringBuilder("订单确认单\r\n");
		b.append("订单编号：").append(o.s("id")).append("\r\n");
		b.append("服务产品：").append(p == null ? o.s("product") : p.s("name")).append("\r\n");
		b.append("价格：").append(p == null ? "" : p.s("price")).append("\r\n");
		b.append("服务商：").append(prov == null ? "" : prov.s("name") + "（" + prov.s("phone") + "）").append("\r\n");
		b.append("下单时间：").append(o.s("date")).append("\r\n");
		b.append("处理状态：").append(o.s("status")).append("\r\n");
		b.append("联系人：").append(o.s("contact")).append("  ").append(o.s("phone")).append("\r\n");
		b.append("数量：").append(o.s("quantity")).append("\r\n");
		b.append("期望服务日期：").append(o.s("day")).append("\r\n");
		b.append("需求说明：").append(o.s("remark")).append("\r\n");
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** order/upload.action: a multipart POST with the file in part "file"; answers success with the attachment id. */
	static Resp upload(State s, Req r) {
		Object[] f = r.files.get("file");
		if (f == null && !r.files.isEmpty()) {
			f = r.files.values().iterator().next();
		}
		if (f == null) {
			return Resp.xml(reply("error", "上传失败", "没有收到文件"));
		}
		State.Upload up = new State.Upload();
		up.id = s.nextId("att");
		up.name = (String) f[0];
		up.bytes = (byte[]) f[1];
		up.date = State.now();
		up.fields = r.flat();
		s.uploads.put(up.id, up);
		return Resp.xml(reply("success", "上传成功", up.id));
	}

	/** file/download.action?id=: an uploaded file. */
	static Resp download(State s, Req r) throws NotFound {
		State.Upload up = s.uploads.get(r.s("id"));
		if (up == null) {
			throw new NotFound("no file " + r.s("id"));
		}
		return file(r, up.name, "application/octet-stream", up.bytes);
	}

	/** A file reply with ETag and Last-Modified; answers 304 to a matching ETag, 206 to a Range. */
	private static Resp file(Req r, String name, String type, byte[] bytes) {
		String etag = "\"" + Account.md5(new String(bytes, StandardCharsets.ISO_8859_1)) + "\"";
		String asked = r.headers.getFirst("If-None-Match") != null ? r.headers.getFirst("If-None-Match") : r.headers.getFirst("ETag");
		if (etag.equals(asked)) {
			Resp nm = new Resp(type, new byte[0]);
			nm.status = 304;
			nm.headers.put("ETag", etag);
			return nm;
		}
		Resp resp;
		String range = r.headers.getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
		if (m != null && m.matches() && !m.group(1).isEmpty()) {
			int a = Integer.parseInt(m.group(1));
			int b = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(m.group(2)));
			if (a > b) {
				resp = StubServer.Resp.text(416, "range not satisfiable");
				resp.headers.put("Content-Range", "bytes */" + bytes.length);
				return resp;
			}
			byte[] part = new byte[b - a + 1];
			System.arraycopy(bytes, a, part, 0, part.length);
			resp = new Resp(type, part);
			resp.status = 206;
			resp.headers.put("Content-Range", "bytes " + a + "-" + b + "/" + bytes.length);
		} else {
			resp = new Resp(type, bytes);
		}
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		resp.headers.put("ETag", etag);
		resp.headers.put("Last-Modified", http.format(new Date()));
		resp.headers.put("Accept-Ranges", "bytes");
		resp.headers.put("Content-Disposition", "attachment; filename=\"" + StubServer.enc(name) + "\"; filename*=UTF-8''"
				+ StubServer.enc(name).replace("+", "%20"));
		return resp;
	}

	// ------------------------------------------------------------------ personal folders (入库)

	/** folder/tree.action: the user's folders as orgItems (the folder picker of 入库). */
	static Resp folderTree(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Xml x = new Xml().open("body", "sysId", "folders", "type", "1");
		folders(s, x, u.s("username"), null);
		return Resp.xml(x.done());
	}

	private static void folders(State s, Xml x, String owner, String parent) {
		for (Rec f : s.d.folders) {
			String fp = f.get("parent");
			if (f.s("owner").equals(owner) && (parent == null ? fp == null || fp.isEmpty() : parent.equals(fp))) {
				int n = 0;
				for (Map<String, String> st : s.stored) {
					if (f.s("id").equals(st.get("folder"))) {
						n++;
					}
				}
				// leaf fields first: the picker reads them for the folder that is open
				x.open("orgItem").leaf("orgId", f.s("id")).leaf("name", f.s("name")).leaf("orgCode", f.s("code"))
						.leaf("description", n + "个文件");
				folders(s, x, owner, f.s("id"));
				x.close();
			}
		}
	}

	/** folder/store.action?type=order&docId=&folderId=: stores the document into one of the user's folders. */
	static Resp folderStore(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Rec folder = null;
		for (Rec f : s.d.folders) {
			if (f.s("id").equals(r.s("folderId")) && f.s("owner").equals(u.s("username"))) {
				folder = f;
			}
		}
		Rec o = null;
		try {
			o = "order".equals(r.p("type")) ? s.order(u.s("username"), r.s("docId")) : null;
		} catch (NotFound e) {
			o = null;
		}
		String fail = folder == null ? "文件夹不存在" : o == null ? "文档不存在" : null;
		if (fail != null) {
			return Resp.xml(new Xml().open("body").empty("tag", "type", "error", "title", "入库失败", "value", fail).done());
		}
		Map<String, String> st = new LinkedHashMap<String, String>();
		st.put("user", u.s("username"));
		st.put("folder", folder.s("id"));
		st.put("folderName", folder.s("name"));
		st.put("type", r.s("type"));
		st.put("docId", o.s("id"));
		st.put("date", State.now());
		s.stored.add(st);
		if (!o.all("stored").contains(folder.s("name"))) {
			o.add("stored", folder.s("name"));
		}
		o.add("log", State.now().substring(0, 16) + "|入库|已存入“" + folder.s("name") + "”");
		return Resp.xml(new Xml().open("body").empty("tag", "type", "success", "title", "入库成功", "value",
				"已存入" + folder.s("name")).done());
	}

	// ------------------------------------------------------------------ helpers

	/** A dynamic-form document: root, body with the title. */
	private static Xml doc(String title) {
		return new Xml().open("root").open("body", "type", title, "slither", "1");
	}

	/** A submit's reply: a success or error tag as the first root. */
	private static String reply(String type, String title, String value) {
		return new Xml().open("root").empty("tag", "type", type, "title", title, "value", value).done();
	}

	private static void message(Xml x, String id, String title, String value) {
		x.empty("tag", "type", "message", "id", id, "title", title, "value", value);
	}

	static void submitted(State s, Req r, Rec u) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("path", r.path);
		m.put("user", u.s("username"));
		m.putAll(r.flat());
		s.submissions.add(m);
	}

	/** The names of the departments ("org") or people ("user") a picker value names ({"org":["id",...]}|...). */
	static String names(State s, String value, String key) {
		List<String> out = new ArrayList<String>();
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(value);
		if (m.find()) {
			for (String id : m.group(1).split(",")) {
				String t = id.trim().replace("\"", "");
				for (Rec e : s.d.org) {
					if (t.equals(e.s("id")) && (key.equals("org") ? "dept" : "user").equals(e.s("kind"))) {
						out.add(e.s("name"));
					}
				}
			}
		}
		return String.join("，", out);
	}
}
