// Stand-in for the books web API, which can't be reached here: a small HTTP server on 127.0.0.1
// that answers GET /books/v1/volumes from the catalogue stubs/booksapi/volumes.json and serves the
// one placeholder cover, stubs/booksapi/cover.png, behind the catalogue's image links.
package booksapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BooksApiServer {

    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final JsonArray volumes;

    private BooksApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String catalogue = new String(Files.readAllBytes(Paths.get("stubs/booksapi/volumes.json")), UTF_8);
        volumes = JsonParser.parseString(catalogue.replace("{base}", base)).getAsJsonArray();
        final byte[] cover = Files.readAllBytes(Paths.get("stubs/booksapi/cover.png"));
        server.createContext("/books/v1/volumes", this::volumes);
        // Every path under this context gets the same PNG, whatever book it names, where the Books
        // API serves each book's own cover.
        server.createContext("/books/content", exchange -> send(exchange, 200, "image/png", cover));
        server.start();
    }

    /** Starts the server on the port; 0 takes a free one. */
    public static BooksApiServer start(int port) {
        try {
            return new BooksApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL of the API, for the app's client. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/books/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    /**
     * A search: each "subject:X" term of q keeps volumes of category X, other terms must stand in
     * the title or authors; langRestrict keeps one language; startIndex and maxResults (at most
     * 40) pick the page.
     */
    private void volumes(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int max;
        int start;
        try {
            max = Integer.parseInt(query.getOrDefault("maxResults", "10"));
            start = Integer.parseInt(query.getOrDefault("startIndex", "0"));
        } catch (NumberFormatException e) {
            max = -1;
            start = 0;
        }
        if (q.isEmpty() || max < 0 || max > 40 || start < 0) {
            send(exchange, 400, JSON, "{\"error\":{\"code\":400,\"message\":\"Invalid value\"}}".getBytes(UTF_8));
            return;
        }
        String lang = query.get("langRestrict");
        JsonArray matches = new JsonArray();
        for (JsonElement volume : volumes) {
            JsonObject info = volume.getAsJsonObject().getAsJsonObject("volumeInfo");
            String categories = String.valueOf(info.get("categories")).toLowerCase(Locale.ROOT);
            String words = (info.get("title") + " " + info.get("authors")).toLowerCase(Locale.ROOT);
            boolean match = lang == null || lang.equals(info.get("language").getAsString());
            // Terms match as substrings of the title and authors JSON text, and hits keep
            // catalogue order, unlike the Books API, which searches more fields and ranks by
            // relevance.
            for (String term : q.split("\\s+")) {
                match &= term.startsWith("subject:")
                        ? categories.contains("\"" + term.substring(8) + "\"") : words.contains(term);
            }
            if (match) {
                matches.add(volume);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("kind", "books#volumes");
        page.addProperty("totalItems", matches.size());
        JsonArray items = new JsonArray();
        for (int k = start; k < Math.min(matches.size(), start + max); k++) {
            items.add(matches.get(k));
        }
        if (items.size() > 0) {
            page.add("items", items);
        }
        send(exchange, 200, JSON, page.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
