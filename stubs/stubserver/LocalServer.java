// Stand-in for the remote weather service and file host: a local HTTP server on 127.0.0.1:8765.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class LocalServer {
    public static final int PORT = 8765;

    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public static File filesDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "stubserver-files");
        dir.mkdirs();
        return dir;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.equals("/weather")) {
                InputStream in = LocalServer.class.getResourceAsStream("/data/weather.txt");
                if (in != null) {
                    try {
                        send(exchange, "text/plain; charset=utf-8", in.readAllBytes());
                    } finally {
                        in.close();
                    }
                    return;
                }
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                File file = new File(filesDir(), name);
                if (!name.contains("/") && file.isFile()) {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(exchange, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
                    return;
                }
            }
        }
        exchange.sendResponseHeaders(404, -1);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
