// Stand-in for the store server (not available here): an in-memory server on loopback that keeps the contract the app uses.
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The store app's calls (GUIDE.md section 5), answered from state seeded by /store-seed.json. */
public class StoreServer {
	private static final String LOGIN = "store_app/user/login";
	private static final String SALT = "xiche_!@#$%^";
	private static final String[] BESPEAK = { "bespeak_reward", "am_start_time", "am_end_time",
			"pm_start_time", "pm_end_time" };
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** The seed's shape; every record's "days_ago" becomes its "day" at start. */
	private static class Seed {
		Map<String, String> account, store;
		List<Map<String, String>> bills, bookings, comments, messages, coupons;
		Set<String> wash_codes;
	}

	/** A failure reply: result_code and the text the app shows. */
	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String text) {
			super(text, null, false, false);
			this.code = code;
		}
	}

	private final HttpServer http;
	private final Seed s;
	private final Set<String> tokens = new HashSet<String>();
	private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

	private StoreServer(Seed seed) throws IOException {
		s = seed;
		LocalDate today = LocalDate.now();
		for (List<Map<String, String>> list : Arrays.asList(s.bills, s.bookings, s.comments, s.messages)) {
			for (Map<String, String> r : list) {
				String day = today.minusDays(Long.parseLong(r.remove("days_ago"))).toString();
				r.put("day", day);
				for (String k : new String[] { "from_time", "to_time", "date_recorded" }) {
					if (r.containsKey(k)) {
						r.put(k, day + " " + r.get(k));
					}
				}
			}
		}
		Map<String, String> st = s.store;
		routes.put(LOGIN, this::login);
		routes.put("store_app/store/getMyStore", f -> pick(st, "name", "store_id", "standard", "suv",
				"seven", "bespeak", "immediately_wash", "immediately_wash_price", "star_level",
				"in_service", "bespeak_reward", "am_start_time", "am_end_time", "pm_start_time",
				"pm_end_time"));
		routes.put("store_app/user/changePwd", f -> {
			if (!s.account.get("password").equals(f.get("password"))) {
				throw new Fail("400", "原密码错误");
			}
			s.account.put("password", need(f, "new_password"));
			return map();
		});
		routes.put("store_app/store/setServiceStatus", f -> keep(f, "in_service"));
		routes.put("store_app/store/getServiceStatus", f -> pick(st, "in_service"));
		routes.put("store_app/point/getByMonthV3", f -> month(need(f, "month")));
		routes.put("store_app/order/getList", f -> page(s.bookings, f, "plate_number", "status",
				"from_time", "to_time", "date_recorded"));
		routes.put("store_app/store/setBespeakConfig", f -> {
			for (String k : BESPEAK) {
				if (f.containsKey(k)) {
					st.put(k, f.get(k));
				}
			}
			return pick(st, BESPEAK);
		});
		routes.put("store_app/point/getTotal", f -> pick(st, "total_point"));
		routes.put("store_app/store/setBespeakStatus", f -> keep(f, "bespeak"));
		routes.put("store_app/store/setImmediatelyWash", f -> {
			keep(f, "immediately_wash");
			st.put("immediately_wash_price", f.getOrDefault("immediately_wash_price", "0"));
			return pick(st, "immediately_wash", "immediately_wash_price");
		});
		routes.put("store_app/comment/getList", f -> page(s.comments, f, "phone_number",
				"date_recorded", "content", "star_level"));
		routes.put("store_app/message/getList", f -> page(s.messages, f, "date_recorded", "message"));
		routes.put("store_app/coupon/getList", f -> page(openCoupons(), f, "id", "user_account",
				"service_content", "money"));
		routes.put("store_app/coupon/confirmService", f -> {
			for (Map<String, String> c : openCoupons()) {
				if (c.get("id").equals(f.get("id"))) {
					c.put("confirmed", "1");
					return pick(c, "id");
				}
			}
			throw new Fail("400", "该优惠不存在或已验证");
		});
		routes.put("store/settleAccounts", this::settle);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	/** Loads /store-seed.json from the classpath and starts serving on a free loopback port. */
	public static StoreServer start() {
		InputStream in = StoreServer.class.getResourceAsStream("/store-seed.json");
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			StoreServer server = new StoreServer(GSON.fromJson(r, Seed.class));
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The base address with a trailing slash, e.g. "http://127.0.0.1:40123/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Forgets every issued token, so the next call is answered "Token 失效". */
	public synchronized void expireTokens() {
		tokens.clear();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, Object> out = new LinkedHashMap<>();
		try {
			Object info = answer(ex);
			out.put("result_code", "200");
			out.put("info", info);
		} catch (Fail e) {
			out.put("result_code", e.code);
			out.put("errors", e.getMessage());
		} catch (RuntimeException e) {
			out.put("result_code", "500");
			out.put("errors", "服务器错误");
		}
		byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized Object answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		List<String[]> pairs = fields(ex);
		Function<Map<String, String>, Object> route = routes.get(path);
		Headers h = ex.getRequestHeaders();
		if (route == null) {
			throw new Fail("404", "接口不存在");
		}
		if (!path.equals(LOGIN) && !tokens.contains(h.getFirst("TOKEN"))) {
			throw new Fail("401", "Token 失效");
		}
		if (!sign(pairs).equals(h.getFirst("SIGN"))) {
			throw new Fail("403", "签名错误");
		}
		Map<String, String> f = new HashMap<>();
		for (String[] p : pairs) {
			f.put(p[0], p[1]);
		}
		return route.apply(f);
	}

	private Object login(Map<String, String> f) {
		Map<String, String> a = s.account;
		if (!a.get("phone_number").equals(f.get("phone_number"))
				|| !a.get("password").equals(f.get("password"))) {
			throw new Fail("400", "账号或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return map("user_id", a.get("user_id"), "token", token, "phone_number", a.get("phone_number"));
	}

	/** Takes a payment by wash code: the code is used up, a bill of now is added, the balance grows. */
	private Object settle(Map<String, String> f) {
		String code = f.get("wash_code");
		if (!s.wash_codes.contains(code)) {
			throw new Fail("400", "洗车码无效");
		}
		BigDecimal amount = money(need(f, "amount_money"));
		s.wash_codes.remove(code);
		String now = STAMP.format(LocalDateTime.now()), price = fmt(amount);
		s.bills.add(map("day", now.substring(0, 10), "time", now.substring(11), "wash_code", code,
				"total_price", price, "actual_price", price, "settlement_price", price,
				"source_type", "wash_code", "settled", "0"));
		s.store.put("total_point", fmt(money(s.store.get("total_point")).add(amount)));
		return map("date_pay", now);
	}

	/** The month's bills with per-day and month sums; no month_count when it has none. */
	private Object month(String month) {
		List<Map<String, String>> bills = new ArrayList<>();
		for (Map<String, String> b : s.bills) {
			if (b.get("day").startsWith(month + "-")) {
				bills.add(b);
			}
		}
		bills.sort(Comparator.comparing((Map<String, String> b) -> b.get("day") + b.get("time")).reversed());
		List<Object> points = new ArrayList<>(), dayCounts = new ArrayList<>();
		Map<String, BigDecimal[]> days = new LinkedHashMap<>();
		BigDecimal all = BigDecimal.ZERO, cleared = BigDecimal.ZERO;
		for (Map<String, String> b : bills) {
			points.add(pick(b, "day", "time", "plate_number", "cate", "total_price", "actual_price",
					"settlement_price", "wash_code", "source_type", "remark", "reason"));
			BigDecimal set = money(b.get("settlement_price"));
			BigDecimal done = "1".equals(b.get("settled")) ? set : BigDecimal.ZERO;
			BigDecimal[] d = days.computeIfAbsent(b.get("day"),
					k -> new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO });
			d[0] = d[0].add(set);
			d[1] = d[1].add(money(b.get("actual_price")).subtract(set));
			d[2] = d[2].add(done);
			all = all.add(set);
			cleared = cleared.add(done);
		}
		for (Map.Entry<String, BigDecimal[]> e : days.entrySet()) {
			BigDecimal[] d = e.getValue();
			dayCounts.add(map("day", e.getKey(), "settlement", fmt(d[0]), "extraction", fmt(d[1]),
					"settled_point", fmt(d[2])));
		}
		Map<String, Object> info = new LinkedHashMap<>();
		if (!bills.isEmpty()) {
			info.put("month_count", map("settlement", fmt(all), "cleared", fmt(cleared)));
		}
		info.put("day_counts", dayCounts);
		info.put("points", points);
		return info;
	}

	private List<Map<String, String>> openCoupons() {
		List<Map<String, String>> open = new ArrayList<>();
		for (Map<String, String> c : s.coupons) {
			if (!"1".equals(c.get("confirmed"))) {
				open.add(c);
			}
		}
		return open;
	}

	/** The slice for page (from 0) and per_page, each row cut to the given fields. */
	private static List<Object> page(List<Map<String, String>> list, Map<String, String> f, String... keys) {
		int page, per;
		try {
			page = Integer.parseInt(f.getOrDefault("page", "0"));
			per = Integer.parseInt(f.getOrDefault("per_page", "10"));
		} catch (NumberFormatException e) {
			throw new Fail("400", "参数错误");
		}
		List<Object> out = new ArrayList<>();
		for (int i = page * per; i < Math.min(list.size(), page * per + per); i++) {
			out.add(pick(list.get(i), keys));
		}
		return out;
	}

	/** Keeps a "0"/"1" switch of the store. */
	private Object keep(Map<String, String> f, String key) {
		s.store.put(key, need(f, key));
		return pick(s.store, key);
	}

	private static String need(Map<String, String> f, String key) {
		String v = f.get(key);
		if (v == null || v.isEmpty()) {
			throw new Fail("400", "参数错误");
		}
		return v;
	}

	private static BigDecimal money(String v) {
		try {
			return new BigDecimal(v);
		} catch (RuntimeException e) {
			throw new Fail("400", "金额错误");
		}
	}

	/** "45" rather than "45.0", "12.5" rather than "12.50". */
	private static String fmt(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}

	private static Map<String, String> pick(Map<String, String> r, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String k : keys) {
			out.put(k, r.getOrDefault(k, ""));
		}
		return out;
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> out = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			out.put(kv[i], kv[i + 1]);
		}
		return out;
	}

	/** As NetDataManager.getSignString: values sorted by name, no "img" or "", salt, MD5 hex. */
	private static String sign(List<String[]> pairs) {
		List<String[]> sorted = new ArrayList<>(pairs);
		sorted.sort(Comparator.comparing((String[] p) -> p[0]));
		StringBuilder sb = new StringBuilder();
		for (String[] p : sorted) {
			if (!p[0].isEmpty() && !p[0].equals("img") && !p[1].isEmpty()) {
				sb.append(p[1]);
			}
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5")
					.digest(sb.append(SALT).toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fields of the query string and of a multipart or url-encoded body, in order. */
	private static List<String[]> fields(HttpExchange ex) throws IOException {
		List<String[]> out = new ArrayList<>();
		form(ex.getRequestURI().getRawQuery(), out);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && b.find()) {
			// ISO-8859-1 keeps one char per byte; names and values are decoded as UTF-8 after.
			String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
			for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
				int end = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
				if (name.find()) {
					String v = part.substring(end + 4);
					v = v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v;
					out.add(new String[] { utf8(name.group(1)), utf8(v) });
				}
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(bytes.toByteArray(), StandardCharsets.UTF_8), out);
		}
		return out;
	}

	private static void form(String text, List<String[]> out) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
				out.add(new String[] { URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8") });
			}
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
