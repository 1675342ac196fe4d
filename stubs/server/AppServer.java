/*
 * Stand-in for the app's server, which can't be had here: an HTTP server on a given port (0 takes
 * a free one) that holds warranty cards per uid and answers the app's POSTed requests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AppServer {
	private final HttpServer server;
	/** The cards per uid: {"uid": [card, …], …}. */
	private final JsonObject cards;

	public AppServer(int port, String cardsJson) throws IOException {
		cards = JsonParser.parseString(cardsJson).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The address that the app's server setting takes. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** {"request":"UFIXS","param":{"uid":…}} gets {"code":1000,"data":[cards]}, or {"code":1001}. */
	private void answer(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		if (!"UFIXS".equals(request.get("request").getAsString())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		JsonArray found = cards.getAsJsonArray(request.getAsJsonObject("param").get("uid").getAsString());
		JsonObject answer = new JsonObject();
		answer.addProperty("code", found == null || found.size() == 0 ? 1001 : 1000);
		if (found != null && found.size() != 0) {
			answer.add("data", found);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
