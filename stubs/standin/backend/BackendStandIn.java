/*
 * Stand-in for the SDK's backend (a game's server, which is not rebuilt). It listens on loopback,
 * records each request, and answers every endpoint with a success envelope
 * {"code":200,"msg":"success","content":...}: the content is the caller's address for the outer-IP
 * request (sdk/ip) and null elsewhere.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStandIn {
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Starts on a free loopback port.
     */
    public BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * @return the base URL to point the SDK at
     */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * @return each request so far, as "METHOD /path body"
     */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        String content = path.endsWith("/sdk/ip")
                ? "\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"" : "null";
        byte[] answer = ("{\"code\":200,\"msg\":\"success\",\"content\":" + content + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
