/*
 * 替身（stand-in）：健康时讯后端的本地替代服务器，只用 JDK 的 com.sun.net.httpserver。
 * 代码里写死的主机名经 stubs/hosts（-Djdk.net.hosts.file）指向本机；它在 URL 所写的端口
 * （80、82、1984）上应答应用调用的每个接口。数据来自 stubs/backend/data.json，注册、登录、
 * 评论、反馈、订阅等调用会改动内存里的这份数据。每个部分的接口写在本目录的 *Api 类里。
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {

	/** 一个接口：由请求算出应答。 */
	public interface Endpoint {
		Reply answer(Call call) throws Exception;
	}

	/** 收到的请求：主机、路径、方法、参数（查询串与表单体合并）、原始请求体。 */
	public static final class Call {
		public final String host, path, method;
		public final Map<String, String> params;
		public final byte[] body;

		Call(String host, String path, String method, Map<String, String> params, byte[] body) {
			this.host = host;
			this.path = path;
			this.method = method;
			this.params = params;
			this.body = body;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** 应答：状态码、类型、字节。 */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] bytes;

		public Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		public static Reply json(Object value) {
			String text = value instanceof String ? (String) value : GSON.toJson(value);
			return text(text, "application/json");
		}

		public static Reply text(String text, String type) {
			return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply file(File file, String type) throws IOException {
			if (!file.isFile()) {
				return notFound();
			}
			return new Reply(200, type, Files.readAllBytes(file.toPath()));
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public static final Gson GSON = new Gson();
	public static final File DIR = new File("stubs/backend");
	private static final int[] PORTS = {80, 82, 1984};
	private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();
	private static JsonObject data;
	private static boolean started;

	private Backend() {
	}

	/** 启动服务器；已在运行（本类或同一 JVM 里另一份）时什么也不做。 */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// 各部分在此登记自己的接口
		UpdateApi.register();
		LaunchApi.register();
		AnalysisApi.register();
		NewsApi.register();
		AccountApi.register();
		FeedbackServerApi.register();
		for (int port : PORTS) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", Backend::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend-" + port);
					t.setDaemon(true);
					return t;
				}));
				server.start();
			} catch (BindException alreadyServed) {
				// 同一 JVM 里另一个类加载器已启动了它
			}
		}
		started = true;
	}

	/** 某一部分的数据（data.json 的顶层键）。 */
	public static JsonObject data(String part) {
		return data.getAsJsonObject(part);
	}

	/** 登记主机 host 上路径 path 的接口；path 为 "*" 时应答该主机上其余的路径。 */
	public static void route(String host, String path, Endpoint endpoint) {
		ROUTES.put(host + path, endpoint);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = new LinkedHashMap<>();
			parseQuery(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(body, StandardCharsets.UTF_8), params);
			}
			String path = exchange.getRequestURI().getPath();
			Endpoint endpoint = ROUTES.get(host + path);
			if (endpoint == null) {
				endpoint = ROUTES.get(host + "*");
			}
			Call call = new Call(host, path, exchange.getRequestMethod(), params, body);
			synchronized (Backend.class) {
				reply = endpoint == null ? Reply.notFound() : endpoint.answer(call);
			}
		} catch (Exception e) {
			reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.bytes);
		}
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(name), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception malformed) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
