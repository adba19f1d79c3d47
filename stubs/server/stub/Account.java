// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.Data.Rec;
import stub.StubServer.NotFound;
import stub.StubServer.Req;
import stub.StubServer.Resp;
import stub.StubServer.Unauthorized;

/**
 * Accounts and the client package: update check, package and its download record, install report, SMS codes,
 * registration, password recovery, phone binding, user info, favourites, quit and phrases.
 */
final class Account {

	private static final String PHONE = "^1\\d{10}$";

	private Account() {
	}

	// ------------------------------------------------------------------ client package

	/** getUpgrade.action?version=&name=: a package URL when the kept version is newer than the one asked about. */
	static Resp upgrade(State s, Req r) {
		String asked = r.s("version");
		boolean offer = r.s("name").equalsIgnoreCase(s.d.settings.s("upgrade.name")) && newer(s.upgradeVersion, asked);
		Xml x = new Xml().open("update").leaf("version", s.upgradeVersion);
		if (offer) {
			String q = "?name=" + StubServer.enc(r.s("name")) + "&version=" + StubServer.enc(s.upgradeVersion);
			x.leaf("isForced", s.upgradeForced ? "1" : "0").leaf("title", s.d.settings.s("upgrade.title"))
					.leaf("content", s.d.settings.s("upgrade.content")).leaf("scope", s.d.settings.s("upgrade.scope"))
					.leaf("url", r.url("/clientPackageMember/download.action" + q))
					.leaf("recordUrl", r.url("/clientPackageMember/record.action" + q));
		} else {
			x.leaf("isForced", "0");
		}
		return Resp.xml(x.done());
	}

	/** True when version a is newer than b, comparing the numbers between the dots. */
	static boolean newer(String a, String b) {
		String[] x = a.split("[^0-9]+");
		String[] y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	/**
	 * The package of the offered version: an archive holding its release notes. It is no installable APK (the
	 * app's package can't be had), so the app's signature check refuses it.
	 */
	static Resp apk(State s, Req r) throws IOException, NotFound {
		if (!s.upgradeVersion.equals(r.s("version"))) {
			throw new NotFound("no package of version " + r.s("version"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("release.txt"));
			z.write(("name: " + s.d.settings.s("upgrade.name") + "\nversion: " + s.upgradeVersion + "\nforced: "
					+ s.upgradeForced + "\ntitle: " + s.d.settings.s("upgrade.title") + "\ncontent: "
					+ s.d.settings.s("upgrade.content") + "\n").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		Resp resp = new Resp("application/vnd.android.package-archive", out.toByteArray());
		resp.headers.put("Content-Disposition", "attachment; filename=\"" + s.d.settings.s("upgrade.name") + "_"
				+ s.upgradeVersion + ".apk\"");
		return resp;
	}

	/** recordUrl of the update: one package download counted. */
	static Resp record(State s, Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("name", r.s("name"));
		m.put("version", r.s("version"));
		m.put("date", State.now());
		s.downloads.add(m);
		return Resp.xml(Xml.form("success").item("id", "0", "summary", "已记录").done());
	}

	/** installStatAnonmous/save.action: the guide screen's install report. */
	static Resp install(State s, Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>(r.flat());
		m.put("date", State.now());
		s.installs.add(m);
		return Resp.xml(result("0", "安装记录已保存（第" + s.installs.size() + "次）", null));
	}

	// ------------------------------------------------------------------ accounts

	/** phoneCodeMobile.action, mobile: makes an SMS code and answers its MD5 (the app checks the typed code against it). */
	static Resp smsCode(State s, Req r) {
		String mobile = r.s("mobile");
		if (!mobile.matches(PHONE)) {
			return Resp.xml(result("", "手机号码格式不正确", null));
		}
		String code = s.sms(mobile);
		return Resp.xml(result(md5(code), "验证码已发送至" + mobile, null));
	}

	/** saveClient.action: a new account; the name must be free and a code must have been sent to the phone. */
	static Resp register(State s, Req r) {
		String name = r.s("enterprises.username");
		String pwd = r.s("enterprises.password");
		String mobile = r.s("enterprises.checkMobile");
		String fail = name.isEmpty() ? "用户名不能为空"
				: s.user(name) != null ? "用户名已存在"
				: pwd.isEmpty() ? "密码不能为空"
				: r.s("enterprises.custName").isEmpty() ? "企业名称不能为空"
				: !mobile.matches(PHONE) ? "手机号码格式不正确"
				: s.userByMobile(mobile) != null ? "该手机号已被其他用户绑定"
				: !s.useSms(mobile) ? "请先获取手机验证码" : null;
		if (fail != null) {
			return Resp.xml(result("1", fail, null));
		}
		Rec u = new Rec();
		u.put("username", name);
		u.put("password", pwd);
		u.put("custName", r.s("enterprises.custName"));
		u.put("name", r.s("enterprises.name"));
		u.put("orgCode", "REG" + s.nextId(""));
		u.put("industryType", "");
		u.put("mobile", mobile);
		u.put("mail", "");
		u.put("userType", r.s("enterprises.userId"));
		u.put("favProviders", "");
		u.put("favProducts", "");
		u.put("registered", State.now());
		s.users.add(u);
		return Resp.xml(result("0", "注册成功", null));
	}

	/** verifyUsername.action, username: the account's bound phone (summary), the first step of password recovery. */
	static Resp verifyUsername(State s, Req r) {
		Rec u = s.user(r.s("username"));
		if (u == null) {
			return Resp.xml(result("1", "用户名不存在", null));
		}
		if (u.s("mobile").isEmpty()) {
			return Resp.xml(result("1", "该用户未绑定手机，无法找回密码", null));
		}
		return Resp.xml(result("0", u.s("mobile"), null));
	}

	/** updateClientPassword.action, username and newpassword: allowed once a code was sent to the bound phone. */
	static Resp newPassword(State s, Req r) {
		Rec u = s.user(r.s("username"));
		String pwd = r.s("newpassword");
		String fail = u == null ? "用户名不存在"
				: pwd.isEmpty() ? "密码不能为空"
				: u.s("mobile").isEmpty() ? "该用户未绑定手机"
				: !s.useSms(u.s("mobile")) ? "请先获取手机验证码" : null;
		if (fail != null) {
			return Resp.xml(result("1", fail, null));
		}
		u.put("password", pwd);
		return Resp.xml(result("0", "密码修改成功", null));
	}

	/** client/enterprises/edit.action: the logged-in account, in the userinfo shape. */
	static Resp userInfo(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Xml x = new Xml().open("userinfo").leaf("id", u.s("orgCode")).leaf("name", u.s("name"))
				.leaf("dept", u.s("custName")).leaf("logName", u.s("username")).leaf("realName", u.s("name"))
				.leaf("mobilePhone", u.s("mobile")).leaf("mail", u.s("mail")).leaf("industryType", u.s("industryType"))
				.leaf("url", r.url("/client/enterprises/edit.action"));
		return Resp.xml(x.done());
	}

	/** editCheckmobile.action: status 1 with the bound phone, or status 2 when none is bound. */
	static Resp phoneState(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		boolean bound = !u.s("mobile").isEmpty();
		return Resp.xml(result("0", bound ? u.s("mobile") : "未绑定手机", bound ? "1" : "2"));
	}

	/** bindMobile.action, checkMobile: binds the phone a code was sent to. */
	static Resp bind(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		String mobile = r.s("checkMobile");
		Rec other = s.userByMobile(mobile);
		String fail = !u.s("mobile").isEmpty() ? "已绑定手机，请先解除绑定"
				: !mobile.matches(PHONE) ? "手机号码格式不正确"
				: other != null ? "该手机号已被其他用户绑定"
				: !s.useSms(mobile) ? "请先获取手机验证码" : null;
		if (fail != null) {
			return Resp.xml(result("1", fail, null));
		}
		u.put("mobile", mobile);
		return Resp.xml(result("0", "绑定成功", null));
	}

	/** unbindMobile.action, checkMobile: unbinds the bound phone once a code was sent to it. */
	static Resp unbind(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		String mobile = r.s("checkMobile");
		String fail = u.s("mobile").isEmpty() ? "未绑定手机"
				: !u.s("mobile").equals(mobile) ? "手机号与绑定的手机不一致"
				: !s.useSms(mobile) ? "请先获取手机验证码" : null;
		if (fail != null) {
			return Resp.xml(result("1", fail, null));
		}
		u.put("mobile", "");
		return Resp.xml(result("0", "解除绑定成功", null));
	}

	// ------------------------------------------------------------------ favourites

	/** favoriteMobile/serviceList.action: the account's favourite providers. */
	static Resp favouriteProviders(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Xml x = Xml.form("list");
		Content.Page<String> page = new Content.Page<String>(u.list("favProviders"), r);
		for (String id : page.items) {
			Rec p = s.d.provider(id);
			if (p != null) {
				Content.providerRow(x, r, p);
			}
		}
		return Resp.xml(x.more(page.next).done());
	}

	/** favoriteMobile/productList.action: the account's favourite products. */
	static Resp favouriteProducts(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		Xml x = Xml.form("list");
		Content.Page<String> page = new Content.Page<String>(u.list("favProducts"), r);
		for (String id : page.items) {
			Rec p = s.d.product(id);
			if (p != null) {
				Content.productRow(x, r, p);
			}
		}
		return Resp.xml(x.more(page.next).done());
	}

	/** Adds an id to a comma separated favourites field, once. */
	static void favour(Rec u, String field, String id) {
		List<String> ids = u.list(field);
		if (id != null && !ids.contains(id)) {
			ids.add(id);
			u.put(field, String.join(",", ids));
		}
	}

	// ------------------------------------------------------------------ adapter services

	/** MainServlet?method=quitAll: the user's session ends. */
	static Resp quit(State s, Req r) throws NotFound {
		if (!"quitAll".equals(r.p("method"))) {
			throw new NotFound("MainServlet knows only method=quitAll");
		}
		Rec u = r.cookieUser(s);
		s.quits.add(u == null ? "" : u.s("username"));
		return Resp.xml(new Xml().open("body").empty("tag", "type", "success", "value", "已退出").done());
	}

	/** ProxyServlet?tempId=: the phrase list. */
	static Resp phrases(State s, Req r) {
		Xml x = new Xml().open("body");
		int i = 0;
		for (String p : s.d.settings.s("phrases").split(";")) {
			x.open("item").leaf("name", p).leaf("order", String.valueOf(++i)).close();
		}
		return Resp.xml(x.done());
	}

	// ------------------------------------------------------------------ helpers

	/** The one-item reply the account screens read: id 0 / 1, summary the message, optional status. */
	static String result(String id, String summary, String status) {
		return Xml.form("list").item("id", id, "summary", summary, "status", status).done();
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
