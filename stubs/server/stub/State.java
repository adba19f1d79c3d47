// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the server keeps for the run: the data it started from plus everything the app sent (accounts, passwords,
 * bindings, SMS codes, favourites, consultations, votes, orders, form submissions, uploads, 入库, installs).
 */
final class State {
	final Data d;
	final List<Data.Rec> users = new ArrayList<Data.Rec>();
	final List<String> categories = new ArrayList<String>();
	final List<Data.Rec> consults = new ArrayList<Data.Rec>();
	final Map<String, Map<String, String>> votes = new LinkedHashMap<String, Map<String, String>>();
	final List<Data.Rec> orders = new ArrayList<Data.Rec>();
	final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	final List<Map<String, String>> stored = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> submissions = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> installs = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> downloads = new ArrayList<Map<String, String>>();
	final List<String> quits = new ArrayList<String>();
	/** The last SMS code made per phone. */
	final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** Phones whose last code is not used up yet; the registration, binding or password change it allows uses it up. */
	final java.util.Set<String> smsOpen = new java.util.HashSet<String>();
	final List<String> smsLog = new ArrayList<String>();
	String upgradeVersion;
	boolean upgradeForced;
	private int serial = 1000;
	private final Random random = new Random();

	/** An uploaded file. */
	static final class Upload {
		String id, name, date;
		byte[] bytes;
		Map<String, String> fields;

		Map<String, String> info() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("id", id);
			m.put("name", name);
			m.put("size", String.valueOf(bytes.length));
			m.put("date", date);
			m.putAll(fields);
			return m;
		}
	}

	State(Data d) {
		this.d = d;
		for (Data.Rec u : d.users) {
			users.add(u.copy());
		}
		for (Data.Rec c : d.consults) {
			if ("category".equals(c.get("kind"))) {
				categories.add(c.s("name"));
			} else {
				consults.add(c.copy());
			}
		}
		for (Data.Rec o : d.orders) {
			orders.add(o.copy());
		}
		upgradeVersion = d.settings.s("upgrade.version");
		upgradeForced = "1".equals(d.settings.get("upgrade.forced"));
	}

	Data.Rec user(String name) {
		for (Data.Rec u : users) {
			if (u.s("username").equals(name)) {
				return u;
			}
		}
		return null;
	}

	Data.Rec userByMobile(String mobile) {
		for (Data.Rec u : users) {
			if (!mobile.isEmpty() && u.s("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The account's orders, newest first. */
	List<Data.Rec> ordersOf(String user) {
		List<Data.Rec> out = new ArrayList<Data.Rec>();
		for (Data.Rec o : orders) {
			if (o.s("user").equals(user)) {
				out.add(o);
			}
		}
		Collections.sort(out, (a, b) -> b.s("date").compareTo(a.s("date")));
		return out;
	}

	Data.Rec order(String user, String id) throws StubServer.NotFound {
		for (Data.Rec o : orders) {
			if (o.s("id").equals(id) && o.s("user").equals(user)) {
				return o;
			}
		}
		throw new StubServer.NotFound("no order " + id);
	}

	String nextId(String prefix) {
		return prefix + (++serial);
	}

	/** Makes an SMS code for the phone, keeps and logs it (the stand-in for the SMS gateway). */
	String sms(String phone) {
		int len = Integer.parseInt(d.settings.s("sms.length").isEmpty() ? "6" : d.settings.s("sms.length"));
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < len; i++) {
			code.append(random.nextInt(10));
		}
		smsCodes.put(phone, code.toString());
		smsOpen.add(phone);
		smsLog.add(phone + " " + code);
		StubServer.log("SMS to " + phone + ": verification code " + code);
		return code.toString();
	}

	/** True (and the code used up) when a code was made for the phone in this run. */
	boolean useSms(String phone) {
		return phone != null && smsOpen.remove(phone);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
