/*
 * Stand-in for the app's backend server, which can't be had here. Serves on localhost:18089:
 *   /config.xml  the app's config, read from stubs/server/config.xml
 *   /register    records the device's id and key and answers SUCCESS; without a key, FAILURE
 *   anything else answers the body that the app takes for a missing page.
 * Run from the project's root: java stubs/server/backend/Backend.java
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

	public static final int PORT = 18089;
	static final String NOT_FOUND = "{\"description\":\"Page not found !!\",\"status\":\"404\"}";

	/** Registered devices: device id to device key. */
	public static final Map<String, String> registrations = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		start(Paths.get("stubs/server/config.xml"));
		System.out.println("Backend stand-in on http://localhost:" + PORT);
	}

	public static HttpServer start(Path config) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/config.xml")) {
				answer(exchange, new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
			} else if (path.equals("/register")) {
				answer(exchange, register(exchange.getRequestURI().getRawQuery()));
			} else {
				answer(exchange, NOT_FOUND);
			}
		});
		server.start();
		return server;
	}

	static String register(String query) {
		String id = null;
		String key = null;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (pair.startsWith("id=")) {
				id = value;
			} else if (pair.startsWith("devicekey=")) {
				key = value;
			}
		}
		if (key == null || key.isEmpty() || key.equals("null")) {
			return "FAILURE";
		}
		registrations.put(String.valueOf(id), key);
		System.out.println("Registered device " + id + " with key " + key);
		return "SUCCESS";
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
