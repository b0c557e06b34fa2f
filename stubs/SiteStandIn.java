// Stand-in for www.pai.pt and the vendor's download hosts: serves the files under ROOT over HTTPS (PPoPro's tests and tries only)
// Usage: java stubs/SiteStandIn.java ROOT KEYSTORE PASSWORD PORT
// A request for https://HOST/PATH is answered with the file ROOT/HOST/PATH (ROOT/HOST/PATH/index.html for a folder).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteStandIn {
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java stubs/SiteStandIn.java ROOT KEYSTORE PASSWORD PORT");
            System.exit(2);
        }
        Path root = Path.of(args[0]).toAbsolutePath().normalize();
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.parseInt(args[3]);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        System.out.println("SiteStandIn: serving " + root + " on https://127.0.0.1:" + port);
    }

    static void serve(Path root, HttpExchange exchange) throws IOException {
        try (exchange) {
            exchange.getRequestBody().readAllBytes(); // GET and POST alike
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath(); // query string ignored
            Path base = root.resolve(host).normalize();
            Path file = base.resolve(path.replaceFirst("^/+", "")).normalize();
            boolean inside = root.equals(base.getParent()) && file.startsWith(base);
            if (inside && Files.isDirectory(file)) file = file.resolve("index.html");
            String name = file.getFileName() == null ? "" : file.getFileName().toString();
            byte[] body;
            int status = 200;
            String type = name.endsWith(".html") ? "text/html; charset=UTF-8"
                    : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
            if (inside && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                type = "text/html; charset=UTF-8";
                body = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>404</title></head><body><h1>404 Not Found</h1></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
            }
            System.out.println(exchange.getRequestMethod() + " " + host + path + " -> " + status);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
