// Stand-in for the activation server, which can't be had: it refuses every request with the reason
// that the request shows and never answers an activation ID. Run: java stubs/LicenseServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in activation server: POST /activate answers a refusal code.
 */
public class LicenseServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/activate", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// An empty field of the form reads "&name=&" once the form is framed by "&".
				String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + "&";
				String answer = "INVALID_LICENSE_SERIAL";
				if (form.contains("&installationId=&")) {
					answer = "INVALID_INSTALLATION_ID";
				} else if (form.contains("&licenseNumber=&")) {
					answer = "INVALID_LICENSE_NUMBER";
				} else if (form.contains("&serialNumber=&")) {
					answer = "INVALID_SERIAL_NUMBER";
				}
				byte[] body = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		System.out.println("Stand-in licence server on http://localhost:" + port + "/activate");
	}

}
