package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Discord webhook server: an HTTP server on 127.0.0.1 that answers 204 to each
 * POST, prints its JSON body (for a multipart post, the payload_json part) and saves file parts.
 */
public final class WebhookReceiver {
    /** The JSON of every post, in arrival order. */
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    /** The saved file of every file part. */
    public final List<Path> files = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private WebhookReceiver(int port, Path fileDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String json = type != null && type.startsWith("multipart/form-data")
                    ? readMultipart(body, type.substring(type.indexOf("boundary=") + 9), fileDir)
                    : new String(body, StandardCharsets.UTF_8);
            bodies.add(json);
            System.out.println("[Webhook] " + json);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    public static WebhookReceiver start(int port, Path fileDir) throws IOException {
        return new WebhookReceiver(port, fileDir);
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/webhook"; }

    /** Waits up to five seconds for the n-th post and returns it, or null. */
    public String await(int n) throws InterruptedException {
        for (int i = 0; i < 100 && bodies.size() < n; i++) Thread.sleep(50);
        return bodies.size() >= n ? bodies.get(n - 1) : null;
    }

    private String readMultipart(byte[] body, String boundary, Path fileDir) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String json = null;
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            if (headers.contains("name=\"payload_json\"")) {
                json = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (headers.contains("filename=\"")) {
                int start = headers.indexOf("filename=\"") + 10;
                Path file = Files.createDirectories(fileDir).resolve(Path.of(headers.substring(start, headers.indexOf('"', start))).getFileName());
                Files.write(file, content.getBytes(StandardCharsets.ISO_8859_1));
                files.add(file);
                System.out.println("[Webhook] saved " + file);
            }
        }
        return json;
    }
}
