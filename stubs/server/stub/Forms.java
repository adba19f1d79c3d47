// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.Data.Rec;
import stub.StubServer.NotFound;
import stub.StubServer.Req;
import stub.StubServer.Resp;
import stub.StubServer.Unauthorized;

/**
 * The dynamic-form documents kept as files (data/forms/NAME.xml) and what they point at: their submits, the comments
 * and votes of a page's toolbar, and the meeting-room search and choice.
 */
final class Forms {

	private static final Pattern TAG = Pattern.compile("<tag\\b[^>]*>");
	private static final Pattern HOLE = Pattern.compile("\\$\\{(\\w+)(?:\\.(\\w+))?\\}");

	private Forms() {
	}

	/**
	 * form/view.action?name=: the document, with ${base} (this host), ${today}, ${user.KEY} (the user's record),
	 * ${last.KEY} / ${draft.KEY} (what the user last submitted / kept as a draft with this form) and ${p.KEY} (a
	 * parameter of the request) filled in.
	 */
	static Resp view(State s, Req r) throws Unauthorized, NotFound {
		Rec u = r.user(s);
		Matcher m = HOLE.matcher(template(s, r.s("name")));
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			String k = m.group(2);
			String v = m.group(1).equals("base") ? r.url("")
					: m.group(1).equals("today") ? State.today()
					: m.group(1).equals("user") ? u.s(k)
					: m.group(1).equals("p") ? r.s(k)
					: String.valueOf(last(s, u, r.s("name"), m.group(1).equals("draft")).getOrDefault(k, ""));
			m.appendReplacement(b, Matcher.quoteReplacement(Xml.esc(v)));
		}
		return Resp.xml(m.appendTail(b).toString());
	}

	/**
	 * form/save.action?name=: keeps what was sent (draft=1: as a draft); a field the document requires (inputValidator
	 * empty:false, outside the options) that came empty is refused.
	 */
	static Resp save(State s, Req r) throws Unauthorized {
		Rec u = r.user(s);
		if (!"1".equals(r.p("draft"))) {
			String doc;
			try {
				doc = template(s, r.s("name")).replaceAll("(?s)<option\\b[^>]*>.*?</option>", "");
			} catch (NotFound e) {
				doc = "";
			}
			Matcher m = TAG.matcher(doc);
			while (m.find()) {
				String name = attr(m.group(), "name");
				String rule = attr(m.group(), "inputValidator");
				if (!name.isEmpty() && rule.contains("empty:false") && r.s(name).isEmpty()) {
					Matcher label = Pattern.compile("name:([^,]*)").matcher(rule);
					return Resp.xml(reply("error", "提交失败", (label.find() ? label.group(1) : name) + "不能为空"));
				}
			}
		}
		Service.submitted(s, r, u);
		String what = "1".equals(r.p("draft")) ? "已暂存" : "已提交";
		return Resp.xml(reply("success", "提交成功", what + "（第" + mine(s, u, r.s("name")).size() + "份）"));
	}

	/** The user's submits of a form, oldest first. */
	private static List<Map<String, String>> mine(State s, Rec u, String name) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : s.submissions) {
			if (m.get("path").equals("/mobile/form/save.action") && name.equals(m.get("name"))
					&& u.s("username").equals(m.get("user"))) {
				out.add(m);
			}
		}
		return out;
	}

	private static Map<String, String> last(State s, Rec u, String name, boolean draft) {
		Map<String, String> found = new LinkedHashMap<String, String>();
		for (Map<String, String> m : mine(s, u, name)) {
			if (draft == "1".equals(m.get("draft"))) {
				found = m;
			}
		}
		return found;
	}

	// ------------------------------------------------------------------ a page's toolbar (comments, votes)

	/**
	 * form/comment.action?doc=: the page's comments. The toolbar appends "%26content%3D<text>" (the reply) or
	 * "%26submit%3D1" (an up/down vote with way=up|down) to the URL it was given, so they arrive inside the last
	 * parameter; a reply is kept and answered with a line the app shows, a vote is counted.
	 */
	static Resp comment(State s, Req r) {
		Map<String, String> p = nested(r);
		String doc = p.getOrDefault("doc", "");
		if (p.containsKey("content")) {
			Map<String, String> c = new LinkedHashMap<String, String>();
			c.put("path", "/mobile/form/comment.action");
			c.put("doc", doc);
			c.put("content", p.get("content"));
			c.put("date", State.now());
			s.submissions.add(c);
			return Resp.html("评论已发表，共" + comments(s, doc).size() + "条评论");
		}
		if ("1".equals(p.get("submit")) && p.containsKey("way")) {
			Map<String, String> v = new LinkedHashMap<String, String>();
			v.put("path", "/mobile/form/vote.action");
			v.put("doc", doc);
			v.put("way", p.get("way"));
			s.submissions.add(v);
			return Resp.html("up".equals(p.get("way")) ? "已顶" : "已踩");
		}
		return Resp.text(400, "nothing to do");
	}

	/** form/comments.action?doc=: the page's comments as a list document, newest first. */
	static Resp comments(State s, Req r) {
		Xml x = new Xml().open("root").open("body", "type", "评论", "slither", "1").open("tag", "type", "list", "id", "comments");
		List<Map<String, String>> all = comments(s, r.s("doc"));
		for (int i = all.size() - 1; i >= 0; i--) {
			x.open("item").open("layout");
			x.empty("tag", "type", "message", "title", "", "value", all.get(i).get("content"));
			x.close().leaf("date", all.get(i).get("date").substring(0, 16), "format", "yyyy-MM-dd HH:mm").close();
		}
		return Resp.xml(x.done());
	}

	private static List<Map<String, String>> comments(State s, String doc) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : s.submissions) {
			if ("/mobile/form/comment.action".equals(m.get("path")) && doc.equals(m.get("doc"))) {
				out.add(m);
			}
		}
		return out;
	}

	/** The parameters, with "k=v&k2=v2" inside a value (sent percent-encoded) opened up. */
	private static Map<String, String> nested(Req r) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : r.flat().entrySet()) {
			String[] parts = e.getValue().split("&");
			out.put(e.getKey(), parts[0]);
			for (int i = 1; i < parts.length; i++) {
				String[] kv = parts[i].split("=", 2);
				out.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ meeting rooms

	/**
	 * meeting/rooms.action?date=&size=: the rooms that seat size people, each with what is booked on that date (the
	 * submits of the meeting form), and a bar to the day before and after.
	 */
	static Resp rooms(State s, Req r) {
		String date = r.s("date").isEmpty() ? State.today() : r.s("date");
		LocalDate day = LocalDate.parse(date);
		Xml x = new Xml().open("root").open("body", "type", "选择会议室", "slither", "0");
		String bar = "/mobile/meeting/rooms.action?size=" + r.num("size", 0) + "&date=";
		x.empty("tag", "type", "pagebar", "id", "day", "title", "可预订的会议室", "value", date,
				"pageup", r.url(bar + day.minusDays(1)), "pagedown", r.url(bar + day.plusDays(1)));
		x.open("tag", "type", "radiotable", "id", "rooms", "name", "rooms", "selecttype", "0");
		for (Rec room : s.d.rooms) {
			if (Integer.parseInt(room.s("size")) >= r.num("size", 0)) {
				x.open("table", "id", room.s("id"), "name", room.s("id"), "value", room.s("id"), "title", room.s("name"),
						"subhead", "（" + room.s("size") + "人）", "content", room.s("place"));
				for (Map<String, String> m : s.submissions) {
					if ("meeting".equals(m.get("name")) && room.s("id").equals(m.get("room")) && date.equals(m.get("day"))
							&& !"1".equals(m.get("draft"))) {
						x.leaf("row", m.get("start") + " 已预订：" + m.get("subject"));
					}
				}
				x.close();
			}
		}
		return Resp.xml(x.done());
	}

	// ------------------------------------------------------------------ helpers

	private static String template(State s, String name) throws NotFound {
		File f = new File(s.d.dir, "forms/" + name + ".xml");
		if (!name.matches("\\w+") || !f.isFile()) {
			throw new NotFound("no form " + name);
		}
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new NotFound(e.toString());
		}
	}

	private static String attr(String tag, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : "";
	}

	private static String reply(String type, String title, String value) {
		return new Xml().open("root").empty("tag", "type", type, "title", title, "value", value).done();
	}
}
