package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the game's server (www.puzzle-backend.example), which is not rebuilt: a plain HTTP
 * server on 127.0.0.1:80 of this machine. A run reaches it by the JVM's hosts file (the system
 * property jdk.net.hosts.file, set in pom.xml), the game's URLs stay as they are. It answers the
 * purchase upload, /wm/purchase_device_to_server.php?t=<base64 of
 * secret|hash id|pay key|item id|item name|quantity>: "1" when the purchase is well formed, and
 * keeps it; "0" else.
 */
public class GameServer {
    private static final String SECRET = "PURCHASE_SECRET_PLACEHOLDER";
    private static final List<String> purchases = new ArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/wm/purchase_device_to_server.php", GameServer::takePurchase);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The purchases taken, each as "hash id|pay key|item id|item name|quantity". */
    public static synchronized List<String> purchases() {
        return new ArrayList<>(purchases);
    }

    private static void takePurchase(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String purchase = "";
        if (query != null && query.startsWith("t=")) {
            try {
                purchase = new String(Base64.getDecoder().decode(query.substring(2)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not base64: not a purchase
            }
        }
        String[] fields = purchase.split("\\|", -1);
        boolean wellFormed = fields.length == 6 && fields[0].equals(SECRET) && !fields[1].isEmpty()
                && !fields[2].isEmpty() && fields[3].matches("[0-4]") && !fields[4].isEmpty()
                && fields[5].matches("[1-9][0-9]*");
        if (wellFormed) {
            synchronized (GameServer.class) {
                purchases.add(purchase.substring(SECRET.length() + 1));
            }
        }
        byte[] answer = (wellFormed ? "1" : "0").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(answer);
        }
    }
}
