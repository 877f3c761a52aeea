package cn.garmelin.android.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the maker's update server: a loopback HTTP server that serves the bytes it is
 * given at one path of 127.0.0.1 (on any free port) and answers 404 elsewhere.
 */
public class UpdateServer {
    private final HttpServer server;
    private final String path;

    public UpdateServer(final String path, final byte[] body) throws IOException {
        this.path = path;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String anyPath) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + anyPath;
    }

    public String url() {
        return url(path);
    }

    public void stop() {
        server.stop(0);
    }
}
