// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stub.Data.Rec;
import stub.StubServer.NotFound;
import stub.StubServer.Req;
import stub.StubServer.Resp;

/**
 * The portal content: column and catalog lists (paged, filtered by title), catalogs with counts, article, provider and
 * product details, provider/product web pages, the micro-site and the pictures the lists name.
 */
final class Content {

	private Content() {
	}

	// ------------------------------------------------------------------ lists

	/** columnXmlServlet?method=getColumnList, form cid and pageSize: the articles of a column (政务 tab). */
	static Resp column(State s, Req r) throws NotFound {
		if (!"getColumnList".equals(r.p("method"))) {
			throw new NotFound("columnXmlServlet knows only method=getColumnList");
		}
		if (r.s("cid").isEmpty()) {
			return Resp.xml(new Xml().open("body").empty("tag", "type", "error", "title", "参数错误", "value", "缺少栏目编号").done());
		}
		return listing(s, r, r.s("cid"));
	}

	/** articleList.action?catalogId=: what the catalog lists (articles, providers or products), paged, title filtered. */
	static Resp articleList(State s, Req r) {
		return listing(s, r, r.s("catalogId"));
	}

	private static Resp listing(State s, Req r, String catalogId) {
		Rec c = s.d.catalog(catalogId);
		Xml x = Xml.form("list");
		if (c == null) {
			return Resp.xml(x.done());
		}
		String kind = c.s("kind");
		List<Rec> all = sorted(filter(s.d.filed(kind.equals("provider") ? s.d.providers
				: kind.equals("product") ? s.d.products : s.d.articles, catalogId), r.p("title")));
		Page<Rec> page = new Page<Rec>(all, r);
		if (page.no == 1) {
			List<Rec> banner = new ArrayList<Rec>();
			for (Rec a : all) {
				if ("yes".equals(a.get("banner"))) {
					banner.add(a);
				}
			}
			if (!banner.isEmpty()) {
				x.open("group", "id", "banner", "name", c.s("name"));
				for (Rec a : banner) {
					x.item("name", a.s("name"), "img", img(r, a), "weburl", r.url("/mobile/"
						+ (kind.equals("provider") || kind.equals("product") ? kind : "article") + "/view.action?id=" + a.s("id")));
				}
				x.close();
			}
		}
		for (Rec e : page.items) {
			if (kind.equals("provider")) {
				providerRow(x, r, e);
			} else if (kind.equals("product")) {
				productRow(x, r, e);
			} else {
				articleRow(x, r, e);
			}
		}
		return Resp.xml(x.more(page.next).done());
	}

	/** catalogList.action?catalogId=: the catalog's sub-catalogs with their counts, and 全部 (the whole catalog, the search base). */
	static Resp catalogList(State s, Req r) {
		Rec c = s.d.catalog(r.p("catalogId"));
		Xml x = Xml.form("list");
		if (c == null) {
			return Resp.xml(x.done());
		}
		String id = c.s("id");
		x.item("id", id, "name", "全部", "size", String.valueOf(count(s, id, c.s("kind"))),
				"weburl", r.url("/mobile/article/articleList.action?catalogId=" + StubServer.enc(id)));
		// under a top catalog each category of the category screens (GET) opens its sub-categories; below that, and in the
		// title dropdowns (POST), its list
		boolean top = c.get("parent") == null && "GET".equals(r.method);
		for (Rec ch : s.d.children(id)) {
			String cid = StubServer.enc(ch.s("id"));
			x.item("id", ch.s("id"), "name", ch.s("name"), "size", String.valueOf(count(s, ch.s("id"), c.s("kind"))),
					"weburl", r.url(top ? "/mobile/article/catalogList.action?catalogId=" + cid
							: "/mobile/article/articleList.action?catalogId=" + cid));
		}
		return Resp.xml(x.done());
	}

	private static int count(State s, String catalogId, String kind) {
		return s.d.filed(kind.equals("provider") ? s.d.providers : kind.equals("product") ? s.d.products : s.d.articles,
				catalogId).size();
	}

	/** listServicesByType.action?catalogId=: providers of a type (微平台, a management module), with their web pages. */
	static Resp providersByType(State s, Req r) {
		Xml x = Xml.form("list");
		Page<Rec> page = new Page<Rec>(sorted(filter(s.d.filed(s.d.providers, r.s("catalogId")), r.p("title"))), r);
		for (Rec p : page.items) {
			providerRow(x, r, p);
		}
		return Resp.xml(x.more(page.next).done());
	}

	/** serviceShow.action, form catalogId: a management module's page and the URL of its providers. */
	static Resp serviceShow(State s, Req r) throws NotFound {
		Rec c = s.d.catalog(r.p("catalogId"));
		if (c == null) {
			throw new NotFound("no catalog " + r.p("catalogId"));
		}
		Xml x = Xml.form("detail");
		x.item("id", c.s("id"), "name", c.s("name"), "subname", c.s("desc"), "img", img(r, c),
				"serviceView", r.url("/articleAnonymous/listServicesByType.action?catalogId=" + StubServer.enc(c.s("id"))
						+ "&notTo=1&isApp=1"));
		return Resp.xml(x.done());
	}

	/** The products of a provider (servicelist). */
	static Resp providerProducts(State s, Req r) throws NotFound {
		Rec p = need(s.d.provider(r.p("id")), r);
		List<Rec> all = new ArrayList<Rec>();
		for (Rec prod : s.d.products) {
			if (prod.s("provider").equals(p.s("id"))) {
				all.add(prod);
			}
		}
		Page<Rec> page = new Page<Rec>(sorted(filter(all, r.p("title"))), r);
		Xml x = Xml.form("list");
		for (Rec prod : page.items) {
			productRow(x, r, prod);
		}
		return Resp.xml(x.more(page.next).done());
	}

	// ------------------------------------------------------------------ rows

	static void articleRow(Xml x, Req r, Rec a) {
		x.item("id", a.s("id"), "name", a.s("name"), "subname", a.s("subname"), "date", a.s("date"), "img", img(r, a),
				"imgtype", a.get("imgtype"), "weburl", r.url("/mobile/article/view.action?id=" + a.s("id")));
	}

	static void providerRow(Xml x, Req r, Rec p) {
		x.item("id", p.s("id"), "name", p.s("name"), "subname", p.s("subname"), "date", p.s("date"), "img", img(r, p),
				"weburl", r.url("/mobile/provider/view.action?id=" + p.s("id")),
				"servicelist", r.url("/mobile/provider/products.action?id=" + p.s("id")),
				"upnum", r.url("/mobile/provider/page.action?id=" + p.s("id")));
	}

	/** img comes in every product row, empty where the product has none: the 两化融合 lists read it in each row. */
	static void productRow(Xml x, Req r, Rec p) {
		String img = img(r, p);
		x.item("id", p.s("id"), "name", p.s("name"), "subname", p.s("subname"), "date", p.s("date"), "img", img == null ? "" : img,
				"weburl", r.url("/mobile/product/view.action?id=" + p.s("id")),
				"submit", r.url("/mobile/order/orderForm.action?productId=" + p.s("id")));
	}

	// ------------------------------------------------------------------ details

	/**
	 * An article; one filed by a provider links to the provider's page (serviceView). Its name is the item's text and
	 * its HTML body the url, which the 两化融合 detail shows as a page.
	 */
	static Resp article(State s, Req r) throws NotFound {
		Rec a = need(s.d.article(r.p("id")), r);
		Rec p = s.d.provider(a.get("provider"));
		Xml x = Xml.form("detail");
		x.textItem(a.s("name"), "id", a.s("id"), "name", a.s("name"), "subname", a.s("subname"), "date", a.s("date"),
				"img", img(r, a), "url", a.s("summary"), "summary", a.s("summary"),
				"weburl", r.url("/mobile/article/view.action?id=" + a.s("id")),
				"serviceView", p == null ? null : r.url("/mobile/provider/view.action?id=" + p.s("id")));
		return Resp.xml(x.done());
	}

	/** A provider: introduction, its products (servicelist) and its web page (upnum). */
	static Resp provider(State s, Req r) throws NotFound {
		Rec p = need(s.d.provider(r.p("id")), r);
		Xml x = Xml.form("detail");
		x.item("id", p.s("id"), "name", p.s("name"), "subname", p.s("subname"), "date", p.s("date"), "img", img(r, p),
				"summary", p.s("summary") + "<p>电话：" + p.s("phone") + "</p><p>地址：" + p.s("address") + "</p>",
				"address", p.s("address"), "weburl", r.url("/mobile/provider/view.action?id=" + p.s("id")),
				"servicelist", r.url("/mobile/provider/products.action?id=" + p.s("id")),
				"upnum", r.url("/mobile/provider/page.action?id=" + p.s("id")));
		return Resp.xml(x.done());
	}

	/**
	 * A product: its provider's page (serviceView) and the order form (submit). Asked from the 两化融合 tab (form
	 * qyyy=1), submit is the product's web page and serviceView the order form.
	 */
	static Resp product(State s, Req r) throws NotFound {
		Rec p = need(s.d.product(r.p("id")), r);
		Rec prov = s.d.provider(p.get("provider"));
		String providerUrl = prov == null ? null : r.url("/mobile/provider/view.action?id=" + prov.s("id"));
		String orderUrl = r.url("/mobile/order/orderForm.action?productId=" + p.s("id"));
		boolean qyyy = "1".equals(r.p("qyyy"));
		Xml x = Xml.form("detail");
		x.item("id", p.s("id"), "name", p.s("name"), "subname", p.s("subname"), "date", p.s("date"), "img", img(r, p),
				"summary", p.s("summary") + "<p>价格：" + p.s("price") + "</p>"
						+ (prov == null ? "" : "<p>服务商：" + prov.s("name") + "</p>"),
				"weburl", r.url("/mobile/product/view.action?id=" + p.s("id")),
				"serviceView", qyyy ? orderUrl : providerUrl,
				"submit", qyyy ? r.url("/mobile/product/page.action?id=" + p.s("id")) : orderUrl);
		return Resp.xml(x.done());
	}

	// ------------------------------------------------------------------ web pages and pictures

	static Resp providerPage(State s, Req r) throws NotFound {
		Rec p = need(s.d.provider(r.p("id")), r);
		StringBuilder b = new StringBuilder();
		for (Rec prod : s.d.products) {
			if (prod.s("provider").equals(p.s("id"))) {
				b.append("<li><a href=\"").append(Xml.esc(r.url("/mobile/product/page.action?id=" + prod.s("id")))).append("\">")
						.append(Xml.esc(prod.s("name"))).append("</a> ").append(Xml.esc(prod.s("price"))).append("</li>");
			}
		}
		return Resp.html(page(p.s("name"), "<img src=\"" + Xml.esc(img(r, p)) + "\" width=\"100%\"/>" + p.s("summary")
				+ "<p>电话：" + Xml.esc(p.s("phone")) + "<br/>地址：" + Xml.esc(p.s("address")) + "</p><h3>服务产品</h3><ul>" + b + "</ul>"));
	}

	static Resp productPage(State s, Req r) throws NotFound {
		Rec p = need(s.d.product(r.p("id")), r);
		Rec prov = s.d.provider(p.get("provider"));
		return Resp.html(page(p.s("name"), "<img src=\"" + Xml.esc(img(r, p)) + "\" width=\"100%\"/>" + p.s("summary")
				+ "<p>价格：" + Xml.esc(p.s("price")) + "</p>"
				+ (prov == null ? "" : "<p>服务商：<a href=\"" + Xml.esc(r.url("/mobile/provider/page.action?id=" + prov.s("id")))
						+ "\">" + Xml.esc(prov.s("name")) + "</a></p>")));
	}

	/** The micro-site (民营企业之家) the 政务 tab opens: the providers and the latest notices. */
	static Resp weisite(State s, Req r) {
		StringBuilder b = new StringBuilder("<h3>服务机构</h3><ul>");
		for (Rec p : s.d.providers) {
			b.append("<li><b>").append(Xml.esc(p.s("name"))).append("</b><br/>").append(Xml.esc(p.s("subname")))
					.append("<br/>").append(Xml.esc(p.s("phone"))).append("</li>");
		}
		b.append("</ul><h3>通知公告</h3><ul>");
		for (Rec a : sorted(s.d.filed(s.d.articles, "ff8080810336d97d0103372fa3250037"))) {
			b.append("<li>").append(Xml.esc(a.s("name"))).append(" ").append(Xml.esc(a.s("date").split(" ")[0])).append("</li>");
		}
		return Resp.html(page("民营企业之家", b + "</ul>"));
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/><meta name=\"viewport\" content=\"width=device-width\"/>"
				+ "<title>" + Xml.esc(title) + "</title></head><body><h2>" + Xml.esc(title) + "</h2>" + body + "</body></html>";
	}

	/** /mobile/upload/img/<name>: a plain picture, one solid colour worked out from the name. */
	static Resp image(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		int h = name.hashCode();
		int rgb = 0x404040 | (h & 0xBFBFBF);
		return new Resp("image/png", png(320, 200, rgb));
	}

	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + w * 3];
				for (int i = 0; i < w; i++) {
					row[1 + i * 3] = (byte) (rgb >> 16);
					row[2 + i * 3] = (byte) (rgb >> 8);
					row[3 + i * 3] = (byte) rgb;
				}
				for (int y = 0; y < h; y++) {
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream ih = new DataOutputStream(ihdr);
			ih.writeInt(w);
			ih.writeInt(h);
			ih.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(o, "IHDR", ihdr.toByteArray());
			chunk(o, "IDAT", raw.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		o.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}

	// ------------------------------------------------------------------ helpers

	static String img(Req r, Rec e) {
		String img = e.get("img");
		return img == null || img.isEmpty() ? null : r.url("/mobile/upload/img/" + img);
	}

	static Rec need(Rec rec, Req r) throws NotFound {
		if (rec == null) {
			throw new NotFound("nothing with id " + r.p("id"));
		}
		return rec;
	}

	/** Keeps the records whose name holds the title (case ignored); all when title is blank. */
	static List<Rec> filter(List<Rec> all, String title) {
		return filter(all, "name", title);
	}

	/** Keeps the records whose field holds the title (case ignored); all when title is blank. */
	static List<Rec> filter(List<Rec> all, String field, String title) {
		if (title == null || title.trim().isEmpty()) {
			return all;
		}
		List<Rec> out = new ArrayList<Rec>();
		for (Rec e : all) {
			if (e.s(field).toLowerCase().contains(title.trim().toLowerCase())) {
				out.add(e);
			}
		}
		return out;
	}

	/** Newest first. */
	static List<Rec> sorted(List<Rec> all) {
		List<Rec> out = new ArrayList<Rec>(all);
		Collections.sort(out, (a, b) -> b.s("date").compareTo(a.s("date")));
		return out;
	}

	/** One page of a list: pageNo (1 first) and pageSize (10 by default) from the request, and the next page's URL while more remain. */
	static final class Page<T> {
		final int no;
		final List<T> items;
		final String next;

		Page(List<T> all, Req r) {
			int size = Math.max(1, r.num("pageSize", 10));
			no = Math.max(1, r.num("pageNo", 1));
			int from = Math.min(all.size(), (no - 1) * size);
			int to = Math.min(all.size(), from + size);
			items = all.subList(from, to);
			next = to < all.size() ? r.self("pageNo", String.valueOf(no + 1)) : null;
		}
	}
}
