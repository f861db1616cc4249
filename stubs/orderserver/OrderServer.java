/*
 * Stand-in for the order server that PlatformCM26011.pay asks for games 307 and 999: on a loopback
 * port, it answers each request with the set status and a new order id. Point http.proxyHost and
 * http.proxyPort at it.
 */
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class OrderServer {
	public int status = 1;
	private int lastOrderId;
	private final HttpServer server;

	public OrderServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("{\"status\":" + status + ",\"data\":{\"orderId\":\"" + (++lastOrderId) + "\"}}")
						.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getLastOrderId() {
		return String.valueOf(lastOrderId);
	}

	public void stop() {
		server.stop(0);
	}
}
