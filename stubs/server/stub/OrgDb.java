// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import stub.Data.Rec;
import stub.StubServer.Req;
import stub.StubServer.Resp;

/**
 * ctree/MobileServer!getTree.action?logname=: the organisation tree as the SQLite file the pickers save as
 * selectuser.sqlite (tables and columns the app's SelectuserDBHelper reads), built from org.txt with sqlite-jdbc.
 * Private groups are those of the logname's owner (all of them when logname is blank); system groups always come.
 */
final class OrgDb {

	private OrgDb() {
	}

	private static final String[] SCHEMA = {
			"CREATE TABLE department (id TEXT PRIMARY KEY, name TEXT, level TEXT, fixed TEXT, sort INTEGER, type TEXT, gkId TEXT, gkName TEXT)",
			"CREATE TABLE users (id TEXT PRIMARY KEY, did TEXT, name TEXT, sex TEXT, phone TEXT, mail TEXT, fax TEXT, fixed TEXT, post TEXT,"
					+ " political TEXT, job TEXT, pinyin TEXT, level TEXT, birthday TEXT, remarks TEXT, sort INTEGER)",
			"CREATE TABLE definegroup (group_id TEXT PRIMARY KEY, group_name TEXT, group_type TEXT, group_member TEXT)",
			"CREATE TABLE notedepartment (id TEXT, name TEXT, rootid TEXT, sort INTEGER)",
			"CREATE TABLE noteuser (id TEXT, name TEXT, mobile TEXT, departmentid TEXT, post TEXT, fax TEXT, fixed TEXT, hostel TEXT, sort INTEGER)",
			"CREATE TABLE medepartment (id TEXT, name TEXT, rootid TEXT, level TEXT, sort INTEGER)",
			"CREATE TABLE relationuser (id TEXT, uid TEXT, gid TEXT, type TEXT, title TEXT, relaname TEXT, username TEXT)",
			"CREATE TABLE private (id TEXT, name TEXT, pinyin TEXT, sex TEXT, birthday TEXT, mobile TEXT, family TEXT, comsch TEXT,"
					+ " other TEXT, remarks TEXT, uid TEXT)",
			"CREATE TABLE control (picture TEXT, view TEXT)",
			"CREATE TABLE android_metadata (locale TEXT)", "INSERT INTO android_metadata VALUES ('zh_CN')" };

	static Resp tree(State s, Req r) throws Exception {
		Resp resp = new Resp("application/octet-stream", build(s, r.s("logname")));
		resp.headers.put("Content-Disposition", "attachment; filename=\"selectuser.sqlite\"");
		return resp;
	}

	static byte[] build(State s, String logname) throws Exception {
		Class.forName("org.sqlite.JDBC");
		File f = File.createTempFile("selectuser", ".sqlite");
		try {
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath())) {
				c.setAutoCommit(false);
				try (Statement st = c.createStatement()) {
					for (String sql : SCHEMA) {
						st.executeUpdate(sql);
					}
				}
				try (PreparedStatement dept = c.prepareStatement("INSERT INTO department VALUES (?,?,?,?,?,?,?,?)");
						PreparedStatement user = c.prepareStatement("INSERT INTO users VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
						PreparedStatement group = c.prepareStatement("INSERT INTO definegroup VALUES (?,?,?,?)")) {
					for (Rec e : s.d.org) {
						if ("dept".equals(e.get("kind"))) {
							// level holds the parent department, '0' for a root; phone digits are substituted as the app expects
							bind(dept, e.s("id"), e.s("name"), e.s("parent").isEmpty() ? "0" : e.s("parent"), cipher(e.s("phone")),
									sort(e), "1", "", "");
							dept.executeUpdate();
						} else if ("user".equals(e.get("kind"))) {
							bind(user, e.s("id"), e.s("dept"), e.s("name"), e.s("sex"), cipher(e.s("phone")), e.s("mail"), "", "",
									e.s("post"), "", e.s("job"), e.s("pinyin"), "", "", "", sort(e));
							user.executeUpdate();
						} else if ("group".equals(e.get("kind"))) {
							boolean mine = "system".equals(e.get("type")) || logname.isEmpty() || logname.equals(e.s("owner"));
							if (mine) {
								String members = String.join(",", e.list("members"));
								bind(group, e.s("id"), e.s("name"), e.s("type"), members.isEmpty() ? "" : members + ",");
								group.executeUpdate();
							}
						}
					}
				}
				c.commit();
			}
			return Files.readAllBytes(f.toPath());
		} finally {
			f.delete();
		}
	}

	private static void bind(PreparedStatement p, Object... values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			p.setObject(i + 1, values[i]);
		}
	}

	private static Integer sort(Rec e) {
		try {
			return Integer.valueOf(e.s("sort"));
		} catch (NumberFormatException x) {
			return 0;
		}
	}

	/** The app's digit substitution for stored phone numbers (MobileDecryptUtil.incryptMobile). */
	static String cipher(String phone) {
		String from = "1234567890";
		String to = "`#*@)Q$(&!";
		StringBuilder b = new StringBuilder();
		for (char ch : phone.toCharArray()) {
			int i = from.indexOf(ch);
			b.append(i < 0 ? ch : to.charAt(i));
		}
		return b.toString();
	}
}
