// Stand-in for the licence server that com.elreno.ApiClient talks to (outside code that can't be had):
// a small HTTP server on loopback that refuses every request, whatever it is sent, and grants nothing.
package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenceServer {
    /** The paths of the requests it was sent, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::refuse);
        server.start();
    }

    private void refuse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(path);
        exchange.getRequestBody().readAllBytes();
        byte[] body = ("{\"code\":404,\"msg\":\"The licence server refuses " + path + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in on the port given, or on 8765, the port of the app's licence_server setting. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new LicenceServer(port);
        System.out.println("Licence server stand-in on localhost:" + port + ", refusing every request");
    }
}
