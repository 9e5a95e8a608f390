/*
 * Stand-in for the web catalog: a static file server on the JDK's com.sun.net.httpserver that
 * serves the sample catalog in stubs/catalog on a free loopback port, and counts the requests made
 * for each path. The tests and the start share one running server.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CatalogServer {
	private static final Path ROOT = Paths.get("stubs", "catalog").toAbsolutePath().normalize();
	private static CatalogServer running;

	private final HttpServer server;
	private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

	private CatalogServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public static synchronized CatalogServer start() throws IOException {
		if (running == null)
			running = new CatalogServer();
		return running;
	}

	/** The catalog's address, for the catalog.url setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** How many requests have been made for a path, such as "/Nature/img/ocean.png". */
	public int requests(String path) {
		AtomicInteger count = requests.get(path);
		return count == null ? 0 : count.get();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
		Path file = ROOT.resolve(path.substring(1)).normalize();
		if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
