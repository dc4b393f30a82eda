// Stand-in for the forecast API server: answers a POST whose form body names a cityid with the
// Forecasts JSON stored in <folder>/<cityid>.json, and an unknown cityid with 404 and no body.
// Start: java stubs/server/ForecastServer.java <folder> [port, default 8080]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ForecastServer {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("Forecast server on http://127.0.0.1:" + port + "/ serving " + folder.toAbsolutePath());
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Path file = null;
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals("cityid")) {
                file = folder.resolve(URLDecoder.decode(parts[1], StandardCharsets.UTF_8) + ".json");
            }
        }
        boolean known = file != null && Files.isRegularFile(file);
        byte[] body = known ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
