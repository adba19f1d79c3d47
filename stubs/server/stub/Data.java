// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data the server reads at start from stubs/data: plain UTF-8 files of records ("key: value" lines, a blank line
 * between records, "#" lines are comments). A key may repeat; get gives its first value, all gives every value.
 */
final class Data {

	/** One record of a data file. */
	static final class Rec {
		final Map<String, List<String>> m = new LinkedHashMap<String, List<String>>();

		String get(String key) {
			List<String> v = m.get(key);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		/** The value, or "" when the key is absent. */
		String s(String key) {
			String v = get(key);
			return v == null ? "" : v;
		}

		List<String> all(String key) {
			List<String> v = m.get(key);
			return v == null ? new ArrayList<String>() : v;
		}

		/** A comma separated value as a list; blank parts are left out. */
		List<String> list(String key) {
			List<String> out = new ArrayList<String>();
			for (String p : s(key).split(",")) {
				if (!p.trim().isEmpty()) {
					out.add(p.trim());
				}
			}
			return out;
		}

		void put(String key, String value) {
			List<String> v = new ArrayList<String>();
			v.add(value);
			m.put(key, v);
		}

		void add(String key, String value) {
			List<String> v = m.get(key);
			if (v == null) {
				v = new ArrayList<String>();
				m.put(key, v);
			}
			v.add(value);
		}

		Rec copy() {
			Rec r = new Rec();
			for (Map.Entry<String, List<String>> e : m.entrySet()) {
				r.m.put(e.getKey(), new ArrayList<String>(e.getValue()));
			}
			return r;
		}

		/** A plain map of the first values, for tests. */
		Map<String, String> flat() {
			Map<String, String> f = new LinkedHashMap<String, String>();
			for (String k : m.keySet()) {
				List<String> v = m.get(k);
				f.put(k, v.size() == 1 ? v.get(0) : String.join("\n", v));
			}
			return f;
		}
	}

	final File dir;
	final Map<String, Rec> catalogs = new LinkedHashMap<String, Rec>();
	final List<Rec> articles;
	final List<Rec> providers;
	final List<Rec> products;
	final List<Rec> users;
	final List<Rec> orders;
	final List<Rec> consults;
	final List<Rec> surveys;
	final List<Rec> org;
	final List<Rec> folders;
	final List<Rec> rooms;
	final Rec settings;

	Data(File dir) throws IOException {
		this.dir = dir;
		for (Rec c : read("catalogs.txt")) {
			catalogs.put(c.get("id"), c);
		}
		articles = read("articles.txt");
		providers = read("providers.txt");
		products = read("products.txt");
		users = read("users.txt");
		orders = read("orders.txt");
		consults = read("consults.txt");
		surveys = read("surveys.txt");
		org = read("org.txt");
		folders = read("folders.txt");
		rooms = read("rooms.txt");
		List<Rec> s = read("server.txt");
		settings = s.isEmpty() ? new Rec() : s.get(0);
	}

	/** stubs/data under the working directory or one of its parents, or the directory the property stub.data names. */
	static File locate() {
		String p = System.getProperty("stub.data");
		if (p != null) {
			return new File(p);
		}
		File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (d != null) {
			File f = new File(d, "stubs/data");
			if (new File(f, "catalogs.txt").isFile()) {
				return f;
			}
			d = d.getParentFile();
		}
		throw new IllegalStateException("stubs/data not found from " + System.getProperty("user.dir"));
	}

	private List<Rec> read(String name) throws IOException {
		List<Rec> out = new ArrayList<Rec>();
		Rec cur = null;
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			String t = line.trim();
			if (t.startsWith("#")) {
				continue;
			}
			if (t.isEmpty()) {
				cur = null;
				continue;
			}
			int c = t.indexOf(':');
			if (c <= 0) {
				throw new IOException(name + ": not a \"key: value\" line: " + line);
			}
			if (cur == null) {
				cur = new Rec();
				out.add(cur);
			}
			cur.add(t.substring(0, c).trim(), t.substring(c + 1).trim());
		}
		return out;
	}

	Rec catalog(String id) {
		return id == null ? null : catalogs.get(id);
	}

	/** The catalog and every catalog below it. */
	List<String> subtree(String id) {
		List<String> out = new ArrayList<String>();
		out.add(id);
		for (int i = 0; i < out.size(); i++) {
			for (Rec c : catalogs.values()) {
				if (out.get(i).equals(c.get("parent"))) {
					out.add(c.get("id"));
				}
			}
		}
		return out;
	}

	List<Rec> children(String id) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : catalogs.values()) {
			if (id.equals(c.get("parent"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** Records of the list filed under the catalog or below it. */
	List<Rec> filed(List<Rec> all, String catalogId) {
		List<String> ids = subtree(catalogId);
		List<Rec> out = new ArrayList<Rec>();
		for (Rec r : all) {
			for (String c : r.list("catalog")) {
				if (ids.contains(c)) {
					out.add(r);
					break;
				}
			}
		}
		return out;
	}

	static Rec byId(List<Rec> all, String id) {
		if (id == null) {
			return null;
		}
		for (Rec r : all) {
			if (id.equals(r.get("id"))) {
				return r;
			}
		}
		return null;
	}

	Rec article(String id) {
		return byId(articles, id);
	}

	Rec provider(String id) {
		return byId(providers, id);
	}

	Rec product(String id) {
		return byId(products, id);
	}
}
