// Stand-in for the salon server's version check, which can't be had here.
// Run: java stubs/VersionServer.java [port, 8361] [published version, none when left out]
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class VersionServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8361;
		String version = args.length > 1 ? args[1] : null;
		byte[] body = (version == null ? "{\"status\":false}"
				: "{\"status\":true,\"current_version\":\"" + version + "\"}").getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/check_version", e -> {
			e.sendResponseHeaders(200, body.length);
			e.getResponseBody().write(body);
			e.close();
		});
		server.start();
		System.out.println("Version server on http://localhost:" + port + "/check_version");
	}
}
