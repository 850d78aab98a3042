// Stand-in for the video catalog server (www.videocatalog.example), which tests cannot reach: it
// serves the feed VideoListActivity posts for and the thumbnails the list shows, from files under
// stubs/catalog (paths relative to the project root, where tests run).
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CatalogServer {

    private static final Path DIR = Paths.get("stubs/catalog");

    private final List<String> requests = new ArrayList<>();
    private volatile Path feed = DIR.resolve("videos.xml");
    private HttpServer server;

    /** Listens on the loopback address, where the hosts file points the catalog's name. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes the feed answer with another file, e.g. stubs/catalog/empty.xml. */
    public void setFeed(Path feed) {
        this.feed = feed;
    }

    /** The paths requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        synchronized (this) {
            requests.add(path);
        }
        Path file = null;
        String type = null;
        if (method.equals("POST") && path.equals("/feed/videos.xml")) {
            file = feed;
            type = "text/xml; charset=UTF-8";
        } else if (method.equals("GET") && path.matches("/thumbs/[^/]+")) {
            file = DIR.resolve("thumbs").resolve(path.substring("/thumbs/".length()));
            type = "image/png";
        }
        exchange.getRequestBody().readAllBytes();
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
