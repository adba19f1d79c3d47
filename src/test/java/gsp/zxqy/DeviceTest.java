/*
 * Drives the app's device-bound features under Robolectric: location tags that fill form fields,
 * the embedded map with its markers, Bluetooth ticket printing, and the contacter's call and SMS
 * buttons. Each test builds a DynamicActivity from an inline XML document through form(). It then
 * primes the matching shadow: the location manager, the Bluetooth adapter and its sockets, or a
 * SQLite contacts table. Next it acts on views and checks field values, started intents, toasts or
 * the exact bytes a socket received. DeviceGeocoder is installed for the whole class, so every
 * reverse lookup made during these tests yields the same street. idleUntil and next are inherited
 * from AppTest.
 */
package gsp.zxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.gartatra.activity.ContacterActivity;
import com.gartatra.activity.DynamicActivity;
import com.gartatra.map.BaiduMapActivity;
import com.gartatra.print.BlueTooth;
import com.gartatra.print.DataBuf;
import com.gartatra.view.Item;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.utils.MobileDecryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The parts that need a device, on their stand-ins: location into fields, map, Bluetooth printing, calls and messages. */
@Config(shadows = DeviceTest.DeviceGeocoder.class)
public class DeviceTest extends AppTest {

	/** The device's geocoder: every Geocoder the app makes finds one street for any point (Robolectric's answers per instance). */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Reports a geocoder as available, so any Geocoder.isPresent check in the app passes and
		 * it goes on to the lookup.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "北京市东城区东长安街");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Address of the paired printer. It appears in the paired list entry, is passed to DataBuf as
	 * param01, and shows again in DataBuf's connected-device text.
	 */
	private static final String PRINTER = "00:11:22:33:44:55";

	/** A dynamic form opened with its document, as the app opens one. */
	static DynamicActivity form(String body) {
		// Wraps body in a root/body element of type 外勤 and puts it as the XML string inside the
		// data bundle, the same extra keys the engine's screens are opened with elsewhere.
		Bundle data = new Bundle();
		data.putString("capinfo.intent.extra.XML", "<root><body type=\"外勤\">" + body + "</body></root>");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
				.putExtra("capinfo.intent.extra.data", data);
		// setup runs create, start and resume, but the layout is filled later. So the caller only
		// gets the form once mainLayout exists.
		DynamicActivity form = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
		idleUntil(() -> form.findViewById(R.id.mainLayout) != null);
		return form;
	}

	/**
	 * Reads the value through the form context's object for that tag id rather than through a
	 * view, so hidden fields can be checked as well.
	 */
	static String value(DynamicActivity form, String id) {
		return ((Item) form.getContext().getObject(id)).getValue();
	}

	/**
	 * Longitude comes before latitude, the same order as the point="lng,lat" attributes in the XML
	 * below.
	 */
	static Location fix(String provider, double lng, double lat, long time) {
		Location l = new Location(provider);
		l.setLongitude(lng);
		l.setLatitude(lat);
		l.setTime(time);
		return l;
	}

	/**
	 * Turns on both the GPS and the network provider. Tests then seed last-known fixes or simulate
	 * updates, and may switch GPS off again.
	 */
	static ShadowLocationManager device() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return lm;
	}

	/**
	 * The fields the location tag's relation writes into: lng, lat and addr are visible text,
	 * time, coor and from are hidden, and far and near receive the two item distances.
	 */
	static final String FIELDS = "<layout><tag type=\"text\" id=\"lng\" name=\"lng\" title=\"经度\"/>"
			+ "<tag type=\"text\" id=\"lat\" name=\"lat\" title=\"纬度\"/><tag type=\"hidden\" id=\"time\" name=\"time\"/>"
			+ "<tag type=\"hidden\" id=\"coor\" name=\"coor\"/><tag type=\"hidden\" id=\"from\" name=\"from\"/>"
			+ "<tag type=\"text\" id=\"addr\" name=\"addr\" title=\"地址\"/><tag type=\"text\" id=\"far\" name=\"far\" title=\"距离\"/>"
			+ "<tag type=\"text\" id=\"near\" name=\"near\" title=\"距离\"/></layout>";

	/**
	 * Each item writes its distance to point, less its offset in metres, into its field, never
	 * below zero. With the fix at 116.4,39.91, far gets 1113 − 100 = 1013. near's 2000 m offset
	 * exceeds 1113, so it gets 0. The second point carries a bd09ll suffix, the first none.
	 */
	static String location(String type) {
		return FIELDS + "<location " + type + " relation=\"lng:lng,lat:lat,time:time,coor:coor,from:from,address:addr\">"
				// 0.01° of latitude north of the fix: 1113 m
				+ "<item relation=\"distance:far\" offset=\"100\" point=\"116.4,39.92\"/>"
				+ "<item relation=\"distance:near\" offset=\"2000\" point=\"116.4,39.92,bd09ll\"/></location>";
	}

	@Test
	public void aLocationTagFillsItsFieldsFromTheDevice() {
		ShadowLocationManager lm = device();
		long now = 1700000000000L;
		// The network fix is a minute older and sits at (1,1). The assertions expect the GPS fix's
		// coordinates and time, so BDGps takes the newer GPS fix.
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 1, now - 60000));
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 116.4, 39.91, now));
		DynamicActivity form = form(location("type=\"BDGps\""));
		// The fields fill asynchronously; once lng is set, the rest are read directly.
		idleUntil(() -> "116.4".equals(value(form, "lng")));
		assertEquals("39.91", value(form, "lat"));
		// The fix's timestamp is formatted as yyyy-MM-dd HH:mm:ss in the default time zone, the
		// same way the test formats it here.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)), value(form, "time"));
		// BDGps reports bd09ll, while the Gps type in the next test reports wgs84 for the same
		// kind of fix.
		assertEquals("bd09ll", value(form, "coor"));
		assertEquals("gps", value(form, "from"));
		assertEquals("北京市东城区东长安街", value(form, "addr"));
		assertEquals("1013", value(form, "far")); // beyond the offset: 1113 - 100
		assertEquals("0", value(form, "near")); // within it
	}

	/** Gps reads Android's location service; MultiGps with GPS off asks, and on 取消 uses the network fix. */
	@Test
	public void eachLocationTypeReadsItsOwnSource() {
		ShadowLocationManager lm = device();
		// A network fix exists before the form opens. The Gps type does not use it, and waits for
		// the GPS update simulated after the form is shown.
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 1, 5000));
		DynamicActivity gps = form(location("type=\"Gps\""));
		// Sent only after the form is open, so it reaches the listener the Gps tag registered
		// while drawing.
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 116.4, 39.91, 6000));
		idleUntil(() -> "116.4".equals(value(gps, "lng")));
		assertEquals("wgs84", value(gps, "coor"));
		assertEquals("gps", value(gps, "from"));
		assertEquals("北京市东城区东长安街", value(gps, "addr"));

		// With GPS switched off, MultiGps asks whether to use GPS. Declining falls back to the
		// network fix at 121.47,31.23, which is what lng must become.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 121.47, 31.23, 7000));
		DynamicActivity multi = form(location("type=\"MultiGps\" delay=\"3000\""));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("“使用GPS卫星”定位更准确，是否使用？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> "121.47".equals(value(multi, "lng")));
		assertEquals("net", value(multi, "from"));
	}

	@Test
	public void aMapShowsItsItemsAndATapShowsTheContent() throws Exception {
		// Robolectric can't answer the SDK-sandbox check with which SDK 35 starts an embedded screen: turn the check off
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags reads its static FEATURE_FLAGS, so replacing it is what makes the false value
		// above take effect when the map screen starts.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// The \\r\\n in the Java source is a literal backslash-r backslash-n in the XML. The popup
		// assertion below expects a real line break, so the map converts it.
		DynamicActivity form = form("<map type=\"BDMap\" centerPoint=\"116.404,39.915\">"
				+ "<item type=\"shop\" point=\"116.41,39.92\" content=\"一号门店\\r\\n营业中\"/>"
				+ "<item type=\"shop\" point=\"116.39,39.91,bd09ll\" content=\"二号门店\"/></map>");
		// The map runs as a child activity inside the form's LocalActivityManager, keyed by its
		// class name, and starts after the form has drawn.
		idleUntil(() -> form.getLocalActivityManager().getActivity(BaiduMapActivity.class.getName()) != null);
		BaiduMapActivity map = (BaiduMapActivity) form.getLocalActivityManager().getActivity(BaiduMapActivity.class.getName());
		MapView view = map.findViewById(R.id.mapView);
		assertTrue(view.isShown());
		// The map page sets slither to 0 on the form context, the value that keeps a swipe from
		// closing the page (see EngineTest's swipe test).
		assertEquals("0", form.getContext().getProperty("slither"));
		@SuppressWarnings("unchecked")
		ItemizedOverlay<OverlayItem> items = (ItemizedOverlay<OverlayItem>) view.getOverlays().get(0);
		// The overlay holds both items, whatever their coordinate suffix.
		assertEquals(2, items.size());
		// onTap(int) is protected, so it is reached through reflection to act as a tap on marker
		// 0.
		java.lang.reflect.Method tap = ItemizedOverlay.class.getDeclaredMethod("onTap", int.class);
		tap.setAccessible(true); // the map renderer calls it when a marker is tapped
		tap.invoke(items, 0);
		// The content popup is added as the MapView's last child.
		TextView pop = (TextView) view.getChildAt(view.getChildCount() - 1);
		assertEquals("一号门店\r\n营业中", pop.getText().toString());
		assertEquals(View.VISIBLE, pop.getVisibility());
		items.onTap(null, view); // a tap elsewhere hides it
		// The popup is removed from the MapView, not only hidden.
		assertEquals(-1, view.indexOfChild(pop));
	}

	/**
	 * Drains only what has arrived so far: it reads byte by byte while available() is positive. It
	 * returns an empty array if nothing was written.
	 */
	static byte[] sent(InputStream sink) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (sink.available() > 0) {
			out.write(sink.read());
		}
		return out.toByteArray();
	}

	/** The ESC/POS bytes of the title 销售单 and the text 品名：茶叶/r/n数量：2, after the three wake-up zeros. */
	static byte[] ticket() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The leading three zeros come before the title's command bytes. The command bytes are
		// asserted exactly as the app writes them.
		b.write(new byte[] { 0, 0, 0, 0x1B, 0x40, 0x1D, 0x21, 0x11, 0x1B, 0x61, 1 });
		// GBK is used for all text, so each Chinese character here takes two bytes.
		b.write("销售单".getBytes("GBK"));
		b.write(new byte[] { 0x0A, 0x1B, 0x40, 0x0D, 0x0A, 0x1D, 0x4C, 0, 0 });
		// The /r/n in the print text splits the body into two lines. Each is preceded by the same
		// command bytes.
		b.write("品名：茶叶".getBytes("GBK"));
		b.write(new byte[] { 0x0D, 0x0A, 0x1D, 0x4C, 0, 0 });
		b.write("数量：2".getBytes("GBK"));
		b.write(new byte[] { 0x1D, 0x0C });
		return b.toByteArray();
	}

	@Test
	public void aPrintTagListsAPairedPrinterAndWritesTheTicketToIt() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
		shadowOf(printer).setName("票据打印机");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		// Robolectric gives a device a single socket, as the reset below notes. This is therefore
		// the socket the app will get, and its output sink records every byte the app writes.
		BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		InputStream sink = shadowOf(socket).getOutputStreamSink();

		DynamicActivity form = form("<tag type=\"messagetitle\" id=\"t\" title=\"销售单\" value=\"\"/>"
				+ "<tag type=\"message\" id=\"n\" title=\"品名：\" value=\"茶叶\"/><tag type=\"message\" id=\"m\" title=\"数量：\" value=\"2\"/>"
				+ "<tag type=\"print\" id=\"p\"/>"); // the lines print in the form's order, whatever their ids
		View icon = ((android.view.ViewGroup) form.findViewById(R.id.mainLayout)).getChildAt(3); // after the title and the messages
		icon.performClick();
		BlueTooth print = next(form, BlueTooth.class);
		ListView list = print.findViewById(R.id.AddressListView);
		assertEquals(1, list.getAdapter().getCount());
		// A paired entry is prefixed with Paired:, and joins name and address with a colon and two
		// spaces.
		assertEquals("Paired:票据打印机:  " + PRINTER, list.getAdapter().getItem(0));

		// a printer found by discovery joins the list
		BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(other).setName("便携打印机");
		// Discovery results arrive as an ACTION_FOUND broadcast. Idling lets the receiver run
		// before the second entry is checked.
		print.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		shadowOf(Looper.getMainLooper()).idle();
		// A discovered device has no Paired: prefix.
		assertEquals("便携打印机:  66:77:88:99:AA:BB", list.getAdapter().getItem(1));

		// Choosing the first entry connects and writes the ticket asynchronously, hence the wait
		// until the sink holds the whole ticket.
		list.performItemClick(null, 0, 0);
		byte[] expected = ticket();
		idleUntil(() -> {
			// available() can throw IOException, which a BooleanSupplier cannot declare, so it is
			// rethrown as an AssertionError.
			try {
				return sink.available() >= expected.length;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Comparing the arrays as strings lets a failure show both byte lists side by side.
		assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(sent(sink)));
		idleUntil(print::isFinishing);
		assertFalse(socket.isConnected()); // the printer is let go once the job is done

		// the print test screen, opened by its intent, sends the same ticket
		ShadowBluetoothDevice.reset(); // Robolectric hands every device one socket; a real one is new each time
		// Made after the reset, this new socket is the one DataBuf will get.
		BluetoothSocket socket2 = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		InputStream sink2 = shadowOf(socket2).getOutputStreamSink();
		Bundle text = new Bundle();
		text.putString("print", "品名：茶叶/r/n数量：2");
		text.putString("printTitle", "销售单");
		// DataBuf takes the text and title in a bundle under the URL extra, and the printer
		// address as param01.
		DataBuf buf = Robolectric.buildActivity(DataBuf.class, new Intent(print, DataBuf.class)
				.putExtra("capinfo.intent.extra.URL", text).putExtra("param01", PRINTER)).setup().get();
		assertEquals("当前连接设备：票据打印机:" + PRINTER + "\r\n", ((TextView) buf.findViewById(R.id.text)).getText().toString());
		idleUntil(socket2::isConnected); // it connects off the UI thread
		buf.findViewById(R.id.Send_Button).performClick();
		// The sink is read straight after the click, so the send completes within the click, once
		// the background connect has finished.
		assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(sent(sink2)));

		// a wrong printer address is shown, and sending or leaving the screen does not crash it
		org.robolectric.android.controller.ActivityController<DataBuf> wrong = Robolectric.buildActivity(DataBuf.class,
				new Intent(print, DataBuf.class).putExtra("capinfo.intent.extra.URL", text).putExtra("param01", "打印机")).setup();
		// An address that is not a device address is reported in the text view instead of being
		// connected.
		assertEquals("地址无效\r\n", ((TextView) wrong.get().findViewById(R.id.text)).getText().toString());
		wrong.get().findViewById(R.id.Send_Button).performClick();
		// Destroying the screen exercises its teardown with no socket open.
		wrong.destroy();

		// a printer that is off: the tap says so, sends nothing and closes the screen
		ShadowBluetoothDevice.reset();
		BluetoothSocket off = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		off.close(); // Robolectric's socket then fails to connect, but its stream still takes writes
		// The same print icon opens a new BlueTooth screen, which is paired with the closed
		// socket.
		icon.performClick();
		BlueTooth failed = next(form, BlueTooth.class);
		((ListView) failed.findViewById(R.id.AddressListView)).performItemClick(null, 0, 0);
		EngineTest.awaitToast("当前设备不存在或关闭");
		idleUntil(failed::isFinishing);
		// The closed socket's stream would accept writes, so an empty sink proves nothing was
		// sent.
		assertEquals(0, shadowOf(off).getOutputStreamSink().available());
	}

	/**
	 * A down and an up at (5,5) with the same timestamp. The contacter button is driven by touch
	 * events here rather than by performClick.
	 */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void aContactIsCalledOrTexted() {
		// Creates the contacts database in the app's system path with the users table. Only id,
		// name, phone and sort are filled for the one row.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(PathUtil.getInstance().getSystemPath() + "contact.sqlite", null);
		db.execSQL("CREATE TABLE IF NOT EXISTS users (id TEXT, did TEXT, name TEXT, sex TEXT, phone TEXT, mail TEXT, fax TEXT,"
				+ " fixed TEXT, post TEXT, political TEXT, job TEXT, pinyin TEXT, level TEXT, birthday TEXT, remarks TEXT,"
				+ " sort TEXT, leader TEXT)");
		// The phone is stored encrypted by MobileDecryptUtil.incryptMobile. The call and SMS
		// intents below carry it decrypted.
		db.execSQL("INSERT INTO users (id, name, phone, sort) VALUES (?, ?, ?, ?)",
				new Object[] { "42", "李明", MobileDecryptUtil.incryptMobile("13800138000"), "1" });
		db.close();
		// userid pairs an id with a name in braces: id 42 matches the row inserted above, while id
		// 7 has no row.
		DynamicActivity form = form("<tag type=\"contacter\" id=\"c\" title=\"联系人：李明\" userid=\"{42:李明}\"/>"
				+ "<tag type=\"contacter\" id=\"x\" title=\"联系人：无\" userid=\"{7:王五}\"/>");
		assertEquals("联系人：李明", ((TextView) form.findViewById(R.id.contacterTextView)).getText().toString());
		View button = form.findViewById(R.id.contacterButton);
		touch(button);
		ContacterActivity contact = next(form, ContacterActivity.class);
		contact.findViewById(R.id.callButton).performClick();
		// The call goes out as ACTION_CALL with a tel: URI, and the contacter screen finishes
		// afterwards.
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
		assertTrue(contact.isFinishing());

		touch(button);
		contact = next(form, ContacterActivity.class);
		contact.findViewById(R.id.msmButton).performClick();
		Intent sms = shadowOf(contact).getNextStartedActivity();
		// The SMS opens as ACTION_VIEW with the mms-sms type, and the number goes in the address
		// extra, not in the data URI.
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("13800138000", sms.getStringExtra("address"));

		// someone the contacts database doesn't hold: refused
		touch(((android.view.ViewGroup) form.findViewById(R.id.mainLayout)).getChildAt(1).findViewById(R.id.contacterButton));
		// The second row is the contacter for id 7, whose lookup finds no phone. It shows a toast
		// instead of opening a screen.
		assertEquals("电话号码不存在或无效!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}
}
