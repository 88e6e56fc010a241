/*
 * A plain stand-in for the ad server, which is not rebuilt here. It serves what its data folder
 * holds: for "_c=adgm" the ad answer file "<_mkey>.json" ({"ad":"0"} where there is none), for
 * "c=uimg" the user-banner file "<mkey>.uimg.json", and for any other path the file named by the
 * path's last segment (the ad images), else 404. It prints each request, so click requests show.
 * The SDK reaches it through the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort).
 *
 * Run: java stubs/java/adserver/AdServer.java [port, 8080] [data folder, stubs/data]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
	private final File mDataDir;
	private HttpServer mServer;
	/** The URLs asked for, in order. */
	public final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

	public AdServer(File dataDir) {
		mDataDir = dataDir;
	}

	/** Starts on 127.0.0.1 at the port (0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		System.out.println("ad server stand-in: " + exchange.getRequestMethod() + " " + uri);
		mRequests.add(uri.toString());

		Map<String, String> query = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					query.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}

		File file;
		String none = null;
		if ("adgm".equals(query.get("_c"))) {
			file = new File(mDataDir, query.get("_mkey") + ".json");
			none = "{\"ad\":\"0\"}";
		} else if ("uimg".equals(query.get("c"))) {
			file = new File(mDataDir, query.get("mkey") + ".uimg.json");
		} else {
			file = new File(mDataDir, new File(uri.getPath()).getName());
		}

		byte[] body;
		int status = 200;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else if (none != null) {
			body = none.getBytes("UTF-8");
		} else {
			status = 404;
			body = "not found".getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type",
				file.getName().endsWith(".png") ? "image/png" : "application/json");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		new AdServer(dataDir).start(port);
		System.out.println("ad server stand-in on 127.0.0.1:" + port + ", data " + dataDir);
	}
}
