package com.ixnotix.apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's API server, which cannot be had. Answers POST /api/&lt;module&gt;/&lt;action&gt;
 * (form-encoded) with {"code","msg","data"} JSON on http://api.travel.example (127.0.0.1:80) and on
 * https port 443 with a self-signed certificate made by the JDK's keytool under target/apiserver/.
 * Also serves the pictures (/img/..., a small PNG), the product web pages (/page/...) and the
 * update package (/apk/...). Its data is stubs/server/data.json (or -Dapiserver.data=FILE); the
 * host name reaches it through stubs/server/hosts (-Djdk.net.hosts.file).
 */
public class ApiServer {
	interface Endpoint {
		JSONObject answer(Map<String, String> params) throws JSONException;
	}

	private static final String STORE_PASSWORD = "changeit";
	private static ApiServer instance;

	private final HttpServer http;
	private final HttpsServer https;
	private final ExecutorService executor;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final byte[] png;
	private Catalog catalog;
	private Shop shop;

	/** Starts the server once (later calls return the running one) and makes the JVM trust its certificate. */
	public static synchronized ApiServer start() {
		if (instance == null) {
			try {
				instance = new ApiServer();
			} catch (Exception e) {
				throw new IllegalStateException("the API stand-in could not start", e);
			}
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance.https.stop(0);
			instance.executor.shutdownNow();
			instance = null;
		}
	}

	/**
	 * The trust store holding the server's certificate. start() sets javax.net.ssl.trustStore to it and
	 * makes a default SSL context that trusts it.
	 */
	public static String trustStorePath() {
		return new File(storeDir(), "trust.p12").getAbsolutePath();
	}

	private ApiServer() throws Exception {
		load();
		png = picture();
		File keyStore = ensureKeyStores();
		System.setProperty("javax.net.ssl.trustStore", trustStorePath());
		System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// also for clients whose default SSL context was made before the properties were set
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore(new File(trustStorePath())));
		SSLContext trusting = SSLContext.getInstance("TLS");
		trusting.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(trusting);
		HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(keyStore), STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-stand-in");
			t.setDaemon(true);
			return t;
		});
		HttpHandler handler = this::serve;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", handler);
		http.setExecutor(executor);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(executor);
		http.start();
		https.start();
	}

	/** (Re)reads the data file and builds fresh state with the endpoints that use it. */
	private void load() throws IOException, JSONException {
		File file = new File(System.getProperty("apiserver.data",
				new File(System.getProperty("user.dir"), "stubs/server/data.json").getPath()));
		catalog = new Catalog(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		shop = new Shop(catalog);
		endpoints.clear();
		final Catalog c = catalog;
		final Shop s = shop;
		route("mindex/advert", c::advert);
		route("mindex/index", c::index);
		route("mfilter/start", c::start);
		route("mfilter/end", c::end);
		route("mfilter/keyword", c::keyword);
		route("mfilter/filterdate", c::filterdate);
		route("mfilter/version", c::version);
		route("mfilter/localtype", c::localtype);
		route("mfilter/uuid", s::uuid);
		route("mfilter/regular", c::regular);
		route("mproduct/search", c::search);
		route("mproduct/searchresult", c::searchresult);
		route("mproduct/summary", c::summary);
		route("mproduct/groom", c::groom);
		route("mproduct/package", c::addons);
		route("mproduct/gettype", c::gettype);
		route("mproduct/gettuanqi", c::gettuanqi);
		route("mproduct/liner", c::liner);
		route("mlocal/local", c::local);
		route("mlocal/localpackage", c::localpackage);
		route("mlocal/wifi", c::wifi);
		route("mlocal/wifipackage", c::wifipackage);
		route("mlocal/dest", s::dest);
		route("mlocal/destmore", c::destmore);
		route("mlocal/destgroom", c::destgroom);
		route("mlocal/hotdest", c::hotdest);
		route("mlocal/alldest", c::alldest);
		route("mlocal/mydest", s::mydest);
		route("mlocal/sub", s::sub);
		route("mlocal/cancelsub", s::cancelsub);
		route("mvisa/index", c::visaIndex);
		route("mvisa/detail", c::visaDetail);
		route("mvisa/package", c::visaPackage);
		route("mvisa/status", s::visaStatus);
		route("mcart/add", s::cartAdd);
		route("mcart/list", s::cartList);
		route("mcart/delone", s::delone);
		route("mcart/delall", s::delall);
		route("morder/create", s::create);
		route("morder/list", s::orderList);
		route("morder/detail", s::orderDetail);
		route("morder/cancel", s::cancel);
		route("morder/coupon", s::coupon);
		route("morder/paymoney", s::paymoney);
		route("morder/orderson", s::orderson);
		route("muser/checkcode", s::checkcode);
		route("muser/checkphone", s::checkphone);
		route("muser/reg", s::reg);
		route("muser/login", s::login);
		route("muser/quicklogin", s::quicklogin);
		final EvaluateRoutes ev = new EvaluateRoutes(c, s);
		route("muser/contactslist", ev::contactslist);
		route("muser/addcontacts", ev::addcontacts);
		route("muser/updatecontacts", ev::updatecontacts);
		route("muser/delcontacts", ev::delcontacts);
		route("morder/commentpreinstall", ev::commentpreinstall);
		route("morder/comment", ev::comment);
		route("morder/commentdetail", ev::commentdetail);
		final AccountRoutes ac = new AccountRoutes(s);
		route("muser/bindingphone", ac::bindingphone);
		route("muser/password", ac::password);
		route("muser/binding", ac::binding);
		route("muser/unbinding", ac::unbinding);
		route("muser/coupon", new OrderRoutes(c, s)::coupon);
		final DestRoutes de = new DestRoutes(c, s);
		route("mdest/detail", de::detail);
		route("mdest/detailpro", de::detailpro);
		route("mdest/product", de::product);
		route("mindex/list", de::list);
		route("mindex/theme", new SearchRoutes(c)::theme);
		// The ui-only screens' endpoints (mdest/*, mindex/list, mindex/theme, muser/contacts..., morder/comment...) go here.
	}

	private void route(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	// ---------------------------------------------------------------- transport

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/api/")) {
				Endpoint endpoint = endpoints.get(path.substring(5));
				if (endpoint == null) {
					send(exchange, 404, "application/json; charset=utf-8", Catalog.fail("1100", "没有这个接口").toString());
					return;
				}
				Map<String, String> params = params(exchange);
				JSONObject reply;
				synchronized (this) {
					reply = endpoint.answer(params);
				}
				send(exchange, 200, "application/json; charset=utf-8", reply.toString());
			} else if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", png);
			} else if (path.startsWith("/page/") && catalog.page(path.substring(6)) != null) {
				send(exchange, 200, "text/html; charset=utf-8", catalog.page(path.substring(6)));
			} else if (path.equals("/apk/" + catalog.data.getJSONObject("release").getString("appName"))) {
				send(exchange, 200, "application/vnd.android.package-archive", "stand-in update package, version "
						+ catalog.data.getJSONObject("release").getString("versionName") + "\n");
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", "not found\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", "server error: " + e + "\n");
		} finally {
			exchange.close();
		}
	}

	/** Query string and form-encoded body, UTF-8. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String query = exchange.getRequestURI().getRawQuery();
		for (String form : new String[] {query, new String(body.toByteArray(), StandardCharsets.UTF_8)}) {
			if (form == null || form.isEmpty()) {
				continue;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return out;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The one picture every image URL shows: 16x10, sky blue. */
	private static byte[] picture() throws IOException {
		BufferedImage image = new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 10; y++) {
				image.setRGB(x, y, new Color(0x4f, 0xa8, 0xe0).getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- certificate

	private static File storeDir() {
		return new File(System.getProperty("user.dir"), "target/apiserver");
	}

	/** Makes the server key store and a trust store with its certificate with keytool, when missing. */
	private static File ensureKeyStores() throws IOException, InterruptedException {
		File dir = storeDir();
		File keyStore = new File(dir, "server.p12");
		File trustStore = new File(trustStorePath());
		File cert = new File(dir, "server.cer");
		if (keyStore.exists() && trustStore.exists()) {
			return keyStore;
		}
		dir.mkdirs();
		keyStore.delete();
		trustStore.delete();
		cert.delete();
		keytool("-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=api.travel.example", "-ext", "SAN=dns:api.travel.example",
				"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
		keytool("-exportcert", "-alias", "api", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
				"-storepass", STORE_PASSWORD, "-rfc", "-file", cert.getPath());
		keytool("-importcert", "-noprompt", "-alias", "api", "-file", cert.getPath(),
				"-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", STORE_PASSWORD);
		return keyStore;
	}

	private static KeyStore keyStore(File file) throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(file);
		try {
			ks.load(in, STORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		return ks;
	}

	private static void keytool(String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		for (String a : args) {
			command.add(a);
		}
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			output.write(buf, 0, n);
		}
		if (process.waitFor() != 0) {
			throw new IOException("keytool " + args[0] + " failed: " + output.toString("UTF-8"));
		}
	}

	// ---------------------------------------------------------------- for tests

	/** Back to the data file's state: data re-read, no codes, boxes, orders or subscriptions, seeded users only. */
	public synchronized void reset() throws IOException, JSONException {
		load();
	}

	/** The data the server answers from; a test may change it (e.g. the release) before the app asks. */
	public synchronized JSONObject data() {
		return catalog.data;
	}

	/** The last SMS code sent to a phone, or null. */
	public synchronized String smsCode(String phone) {
		String[] sent = shop.codes.get(phone);
		return sent == null ? null : sent[0];
	}

	/** A user by phone (userID, phone, password, nickname, email), or null. */
	public synchronized JSONObject user(String phone) {
		return shop.userByPhone(phone);
	}

	/** The travel box of a userID, or of a device before login ("uuid:" + its uuid). */
	public synchronized JSONArray cart(String owner) {
		return new JSONArray(shop.cartOf(owner));
	}

	/** The orders of a userID, oldest first, as morder/detail answers them. */
	public synchronized List<JSONObject> orders(String userID) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : shop.orders.values()) {
			if (o.getString("userID").equals(userID)) {
				out.add(o);
			}
		}
		return out;
	}

	public synchronized JSONObject order(String orderID) {
		return shop.orders.get(orderID);
	}

	/** What the back office does with an order awaiting confirmation: confirm it, so it waits for payment. */
	public synchronized void confirmOrder(String orderID) throws JSONException {
		Shop.setState(shop.orders.get(orderID), 2);
	}

	/** The destination ids a userID is subscribed to. */
	public synchronized Set<String> subscriptions(String userID) {
		return new LinkedHashSet<String>(shop.subsOf(userID));
	}
}
