/*
 * Stand-in for the GPS tracking platform's web service: the .asmx SOAP 1.1 service that keeps the
 * accounts, the trackers, their positions and alarms, and passes commands on to the trackers.
 * It runs in-process on loopback (the address of WebServiceObject.ServiceUrl) with the JDK's HTTP
 * server, answers every method the DALs call from a small store seeded from platform.json (writes
 * change the store), and serves the icons as small solid PNGs under /icon/<id>.png.
 * Times are kept in UTC; a request's TimeZone (hours) shifts them both ways. The simulated
 * trackers: a moving one (status 1, 2) drives on at each GetTracking; an online one (1, 2, 3)
 * answers a queued command at once, an offline one (0, 4) never.
 */
package platform;

import com.PelteRa.GpsCar.Util.WebServiceObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class PlatformServer {
	/**
	 * Each Robolectric sandbox (a class loader) has its own copy of this class: the thread of this
	 * name keeps a copy's server, and a copy that starts stops the other's through it first.
	 */
	private static final String KEEPER = "platform.PlatformServer";
	private static HttpServer server;
	private static Thread keeper;
	private static JSONObject store;
	private static String base;

	/** Starts on WebServiceObject.ServiceUrl's host and port; does nothing when running. */
	public static synchronized void start() {
		if (server != null) return;
		for (Thread other : Thread.getAllStackTraces().keySet()) {
			if (other != keeper && other.getName().equals(KEEPER)) {
				other.interrupt();
				try {
					other.join(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		URI uri = URI.create(WebServiceObject.ServiceUrl);
		base = "http://" + uri.getHost() + ":" + uri.getPort();
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", PlatformServer::handle);
		server.start();
		keeper = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				release(Thread.currentThread());
			}
		}, KEEPER);
		keeper.setDaemon(true);
		keeper.start();
		if (store == null) reset();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
		keeper.interrupt();
	}

	private static synchronized void release(Thread thread) {
		if (thread == keeper) stop();
	}

	/** Puts the store back to the seed. */
	public static synchronized void reset() {
		try (InputStream in = PlatformServer.class.getResourceAsStream("platform.json")) {
			store = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (String table : new String[] {"devices", "alarms", "history"}) {
				JSONArray rows = store.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					row.put("time", format(System.currentTimeMillis() - row.getLong("minutesAgo") * 60000));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int code = 200;
		String type = "text/xml; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/icon/")) {
				JSONObject icon;
				synchronized (PlatformServer.class) {
					icon = find("icons", "id", path.replaceAll("\\D", ""));
				}
				if (icon == null) throw new IllegalArgumentException("no icon " + path);
				body = png(Integer.parseInt(icon.getString("color").substring(1), 16));
				type = "image/png";
			} else {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Node call = factory.newDocumentBuilder().parse(exchange.getRequestBody())
						.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
				while (call.getNodeType() != Node.ELEMENT_NODE) call = call.getNextSibling();
				Map<String, String> p = new HashMap<String, String>() {
					@Override
					public String get(Object key) {
						return getOrDefault(key, "");
					}
				};
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE) p.put(n.getLocalName(), n.getTextContent().trim());
				}
				String method = call.getLocalName(), result;
				synchronized (PlatformServer.class) {
					result = String.valueOf(answer(method, p));
				}
				body = envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
						+ escape(result) + "</" + method + "Result></" + method + "Response>");
			}
		} catch (Exception e) {
			code = 500;
			body = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object answer(String method, Map<String, String> p) throws JSONException, ParseException {
		JSONObject d = find("devices", "id", p.get("DeviceID"));
		double tz = p.get("TimeZone").isEmpty() ? 0 : Double.parseDouble(p.get("TimeZone"));
		JSONArray arr = new JSONArray();
		switch (method) {
		case "Login": {
			boolean user = num(p, "LoginType") == 0;
			JSONObject a = user ? find("users", "loginName", p.get("Name")) : find("devices", "sn", p.get("Name"));
			if (a == null || !a.getString("password").equals(p.get("Pass"))) return state(2001);
			if (!user) return deviceInfo(a);
			return state(0).put("userID", a.getInt("id")).put("userName", a.getString("userName"))
					.put("loginName", a.getString("loginName"));
		}
		case "GetDeviceList": {
			boolean user = num(p, "TypeID") == 0;
			for (JSONObject x : rows("devices")) {
				if (user ? x.getInt("userID") == num(p, "ID") : x.getInt("id") == num(p, "ID")) {
					// A device account does not see its owner's groups.
					arr.put(new JSONObject().put("id", x.getInt("id")).put("name", x.getString("name"))
							.put("sn", x.getString("sn")).put("type", x.getString("type")).put("model", x.getString("model"))
							.put("status", x.getInt("status")).put("groupID", user ? x.getInt("groupID") : -1)
							.put("icon", x.getInt("icon")).put("latitude", coord(x, "lat")).put("longitude", coord(x, "lng"))
							.put("speed", x.getString("speed")).put("deviceUtcDate", x.getString("time")));
				}
			}
			return state(0).put("arr", arr);
		}
		case "GetGroupByUserID":
			for (JSONObject g : rows("groups")) {
				if (g.getInt("userID") == num(p, "UserID")) {
					arr.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name"))
							.put("description", g.getString("description")));
				}
			}
			return state(0).put("arr", arr);
		case "SaveGroup": {
			JSONObject g = find("groups", "id", p.get("GroupID"));
			if (p.get("GroupName").isEmpty() || find("users", "id", p.get("UserID")) == null
					|| g != null && g.getInt("userID") != num(p, "UserID")) return state(1002);
			if (g == null) g = add("groups", new JSONObject().put("userID", num(p, "UserID")));
			g.put("name", p.get("GroupName")).put("description", p.get("Description"));
			return state(0).put("groupID", g.getInt("id"));
		}
		case "AddDevice":
		case "UserRegister": {
			JSONObject x = find("devices", "sn", p.get("SN"));
			boolean register = method.equals("UserRegister");
			if (register && find("users", "loginName", p.get("UserName")) != null) return state(1005);
			if (x == null) return state(1006);
			if (x.getInt("userID") != 0) return state(1007);
			if (x.getString("expireDate").compareTo(format(System.currentTimeMillis())) < 0) return state(1008);
			if (p.get("DeviceName").isEmpty() || register && (p.get("UserName").isEmpty() || p.get("Password").isEmpty())) {
				return state(1002);
			}
			JSONObject u = !register ? find("users", "id", p.get("UserID"))
					: add("users", new JSONObject().put("loginName", p.get("UserName")).put("password", p.get("Password"))
							.put("userName", p.get("UserName")).put("phone", p.get("Phone")));
			if (u == null) return state(1002);
			JSONObject g = find("groups", "id", p.get("GroupID"));
			x.put("userID", u.getInt("id")).put("name", p.get("DeviceName")).put("icon", num(p, "Icon"))
					.put("phone", p.get("Phone"))
					.put("groupID", g != null && g.getInt("userID") == u.getInt("id") ? g.getInt("id") : -1);
			return state(0);
		}
		case "GetDeviceDetail":
			return d == null ? state(1002) : deviceInfo(d);
		case "GetTracking": {
			if (d == null) return state(1002);
			int status = d.getInt("status");
			if (status == 1 || status == 2) {
				// The tracker drives on for ten seconds at its speed, north-east, and its fix joins its track.
				double step = d.getDouble("speed") * 1.8e-5;
				d.put("lat", d.getDouble("lat") + step).put("lng", d.getDouble("lng") + step)
						.put("time", format(System.currentTimeMillis()));
				store.getJSONArray("history").put(new JSONObject().put("deviceID", d.getInt("id"))
						.put("lat", d.getDouble("lat")).put("lng", d.getDouble("lng")).put("speed", d.getInt("speed"))
						.put("dataType", d.getInt("dataType")).put("time", d.getString("time")));
			}
			String latitude = coord(d, "lat"), longitude = coord(d, "lng");
			return state(0).put("latitude", latitude).put("longitude", longitude).put("Olat", latitude)
					.put("Olng", longitude).put("icon", d.getInt("icon")).put("dataType", d.getInt("dataType"))
					.put("status", status).put("battery", d.getString("battery")).put("speed", d.getString("speed"))
					.put("deviceUtcDate", shift(d.getString("time"), tz))
					.put("lastCommunication", offline(d) ? shift(d.getString("time"), tz)
							: shift(format(System.currentTimeMillis()), tz));
		}
		case "GetDevicesHistory": {
			String from = shift(p.get("StartTime"), -tz), to = shift(p.get("EndTime"), -tz);
			int max = num(p, "SelectCount");
			for (JSONObject h : rows("history")) {
				String time = h.getString("time");
				if (h.getInt("deviceID") == num(p, "DeviceID") && time.compareTo(from) >= 0 && time.compareTo(to) <= 0
						&& (num(p, "ShowLBS") == 1 || h.getInt("dataType") == 1) && (max <= 0 || arr.length() < max)) {
					arr.put(new JSONObject().put("latitude", coord(h, "lat")).put("longitude", coord(h, "lng"))
							.put("speed", h.getString("speed")).put("deviceUtcDate", shift(time, tz)));
				}
			}
			return state(0).put("arr", arr);
		}
		case "GetGeofence":
			for (JSONObject f : rows("geofences")) {
				if (f.getInt("deviceID") == num(p, "DeviceID")) {
					arr.put(new JSONObject().put("geofenceID", f.getInt("id")).put("fenceName", f.getString("name"))
							.put("remark", f.getString("remark")).put("latitude", coord(f, "lat"))
							.put("longitude", coord(f, "lng")).put("radius", f.getInt("radius"))
							.put("fenceType", f.getInt("type")));
				}
			}
			return state(0).put("arr", arr);
		case "SaveGeofence": {
			if (d == null || p.get("GeofenceName").isEmpty() || num(p, "Radius") <= 0
					|| p.get("Lat").isEmpty() || p.get("Lng").isEmpty()) return state(1002);
			JSONObject f = find("geofences", "id", p.get("GeofenceID"));
			if (f == null || f.getInt("deviceID") != d.getInt("id")) {
				f = add("geofences", new JSONObject().put("deviceID", d.getInt("id")));
			}
			f.put("name", p.get("GeofenceName")).put("remark", p.get("Remark"))
					.put("lat", Double.parseDouble(p.get("Lat"))).put("lng", Double.parseDouble(p.get("Lng")))
					.put("radius", num(p, "Radius")).put("type", num(p, "FenceType"));
			return state(0).put("geofenceID", f.getInt("id"));
		}
		case "DelGeofence": {
			JSONArray fences = store.getJSONArray("geofences");
			for (int i = 0; i < fences.length(); i++) {
				JSONObject f = fences.getJSONObject(i);
				if (f.getInt("id") == num(p, "GeofenceID") && f.getInt("deviceID") == num(p, "DeviceID")) {
					fences.remove(i);
					return state(0);
				}
			}
			return state(1002);
		}
		case "GetIconList":
			for (JSONObject i : rows("icons")) {
				arr.put(new JSONObject().put("id", i.getInt("id")).put("name", i.getString("name"))
						.put("url", base + "/icon/" + i.getInt("id") + ".png"));
			}
			return state(0).put("arr", arr);
		case "GetWarnList": {
			// TypeID 0: the alarms of a user's devices; 1: of one device. Newest first, PageNo from 1.
			List<JSONObject> alarms = new ArrayList<>();
			for (JSONObject a : rows("alarms")) {
				JSONObject x = find("devices", "id", a.getString("deviceID"));
				if (num(p, "TypeID") == 0 ? x.getInt("userID") == num(p, "ID") : x.getInt("id") == num(p, "ID")) alarms.add(a);
			}
			alarms.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
			int size = Math.max(num(p, "PageCount"), 1), first = (Math.max(num(p, "PageNo"), 1) - 1) * size;
			for (JSONObject a : alarms.subList(Math.min(first, alarms.size()), Math.min(first + size, alarms.size()))) {
				JSONObject f = find("geofences", "id", a.getString("geofenceID"));
				arr.put(new JSONObject().put("notificationname", a.getString("type"))
						.put("createDate", shift(a.getString("time"), tz))
						.put("name", find("devices", "id", a.getString("deviceID")).getString("name"))
						.put("geoName", f == null ? "" : f.getString("name")));
			}
			return state(0).put("arr", arr);
		}
		case "GetCommandSetByDeviceID":
			return d == null ? state(1002) : state(0).put("arr", store.getJSONArray("commands"));
		case "ChangePassword": {
			JSONObject a = find(num(p, "TypeID") == 0 ? "users" : "devices", "id", p.get("ID"));
			if (a == null || p.get("NewPass").isEmpty()) return state(1002);
			if (!a.getString("password").equals(p.get("OldPass"))) return state(2001);
			a.put("password", p.get("NewPass"));
			return state(0);
		}
		case "SendCommandToDevices":
			// The bare answer: the queued command's id, 2 not sent (tracker offline), 3 unknown command, -1 no tracker.
			if (d == null) return -1;
			if (offline(d)) return 2;
			if (find("commands", "commandType", p.get("CommandType")) == null) return 3;
			return add("queue", new JSONObject().put("deviceID", d.getInt("id")).put("commandType", p.get("CommandType"))
					.put("id", 1000 + store.getJSONArray("queue").length() + 1)).getInt("id");
		case "GetResponse": {
			// "" until the tracker has replied; an online tracker replies at once.
			JSONObject q = find("queue", "id", p.get("CommandID"));
			if (q == null) return "";
			if (offline(find("devices", "id", q.getString("deviceID")))) return "";
			return find("commands", "commandType", q.getString("commandType")).getString("name") + ": OK";
		}
		case "GetAddressByLatlng": {
			// The nearest named place.
			double lat = Double.parseDouble(p.get("Lat")), lng = Double.parseDouble(p.get("Lng")), best = Double.MAX_VALUE;
			String address = "";
			for (JSONObject place : rows("places")) {
				double dy = place.getDouble("lat") - lat, dx = (place.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					address = place.getString("name");
				}
			}
			return address;
		}
		default:
			throw new IllegalArgumentException("no method " + method);
		}
	}

	private static JSONObject state(int state) throws JSONException {
		return new JSONObject().put("state", String.valueOf(state));
	}

	/** Status 0 offline, 4 not activated or expired: the tracker answers nothing */
	private static boolean offline(JSONObject device) throws JSONException {
		return device.getInt("status") == 0 || device.getInt("status") == 4;
	}

	private static JSONObject deviceInfo(JSONObject d) throws JSONException {
		JSONObject g = find("groups", "id", d.getString("groupID"));
		return state(0).put("deviceID", d.getInt("id")).put("deviceName", d.getString("name"))
				.put("sn", d.getString("sn")).put("phone", d.getString("phone")).put("model", d.getString("model"))
				.put("type", d.getString("type")).put("groupName", g == null ? "" : g.getString("name"))
				.put("icon", d.getInt("icon")).put("status", d.getInt("status")).put("expireDate", d.getString("expireDate"));
	}

	private static List<JSONObject> rows(String table) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		JSONArray arr = store.getJSONArray(table);
		for (int i = 0; i < arr.length(); i++) rows.add(arr.getJSONObject(i));
		return rows;
	}

	/** The first row whose key equals value (compared as text), or null */
	private static JSONObject find(String table, String key, String value) throws JSONException {
		for (JSONObject row : rows(table)) {
			if (row.has(key) && row.getString(key).equals(value)) return row;
		}
		return null;
	}

	/** Adds the row with a new id (unless it has one) and returns it */
	private static JSONObject add(String table, JSONObject row) throws JSONException {
		int id = 0;
		for (JSONObject r : rows(table)) id = Math.max(id, r.getInt("id"));
		if (!row.has("id")) row.put("id", id + 1);
		store.getJSONArray(table).put(row);
		return row;
	}

	private static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String coord(JSONObject row, String key) throws JSONException {
		return String.format(Locale.US, "%.6f", row.getDouble(key));
	}

	private static SimpleDateFormat utc() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	private static String format(long millis) {
		return utc().format(millis);
	}

	/** The time moved by hours; a time without seconds is read as :00 */
	private static String shift(String time, double hours) throws ParseException {
		String t = time.trim().length() == 16 ? time.trim() + ":00" : time.trim();
		return format(utc().parse(t).getTime() + Math.round(hours * 3600000));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A 32 x 32 PNG of one colour */
	private static byte[] png(int rgb) throws IOException {
		int size = 32, row = 1 + size * 3;
		byte[] raw = new byte[size * row];
		for (int i = 0; i < size * size; i++) {
			int o = i / size * row + 1 + i % size * 3;
			raw[o] = (byte) (rgb >> 16);
			raw[o + 1] = (byte) (rgb >> 8);
			raw[o + 2] = (byte) rgb;
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
			z.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", zipped.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
