// Stand-in for the public movie API that the app calls, which this machine can't reach. It serves,
// on loopback, list_movies.json (limit, sort_by, order_by, query_term) and movie_details.json
// (movie_id), computed from the movies in movies.json beside it, and one plain cover image.
package movieapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieApiStub {
    private static HttpServer server;
    private static String moviesJson;
    private static byte[] cover;

    /** Starts the stand-in at the address given (its port, on loopback), once per class loader. */
    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        moviesJson = new String(read("movies.json"), StandardCharsets.UTF_8);
        cover = read("cover.png");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(address).getPort()), 0);
        server.createContext("/api/v2/list_movies.json", exchange -> answer(exchange, () -> list(query(exchange), base(exchange))));
        server.createContext("/api/v2/movie_details.json", exchange -> answer(exchange, () -> details(query(exchange), base(exchange))));
        // Every path under /covers/ gets the same bytes, whatever movie id it names, where the
        // real API serves each movie its own cover.
        server.createContext("/covers/", exchange -> send(exchange, "image/png", cover));
        server.start();
    }

    /** Stops the stand-in, so that the app's requests fail as they do offline; start() serves again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static JSONObject list(Map<String, String> query, String base) throws JSONException {
        String words = query.getOrDefault("query_term", "").toLowerCase();
        String sortBy = query.getOrDefault("sort_by", "date_added");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject movie : movies(base)) {
            if (movie.getString("title").toLowerCase().contains(words)) {
                found.add(movie);
            }
        }
        Comparator<JSONObject> order = Comparator.comparing(movie -> (Comparable) movie.opt(sortBy));
        found.sort("asc".equals(query.get("order_by")) ? order : order.reversed());
        JSONObject data = new JSONObject().put("movie_count", found.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        if (!found.isEmpty()) {
            data.put("movies", new JSONArray(found.subList(0, Math.min(limit, found.size()))));
        }
        return new JSONObject().put("status", "ok").put("data", data);
    }

    static JSONObject details(Map<String, String> query, String base) throws JSONException {
        for (JSONObject movie : movies(base)) {
            if (String.valueOf(movie.getInt("id")).equals(query.get("movie_id"))) {
                return new JSONObject().put("status", "ok").put("data", new JSONObject().put("movie", movie));
            }
        }
        return new JSONObject().put("status", "error").put("status_message", "No movie with that id");
    }

    /** The movies of movies.json, parsed afresh, with their cover and torrent addresses on this stand-in. */
    private static List<JSONObject> movies(String base) throws JSONException {
        JSONArray all = new JSONArray(moviesJson);
        List<JSONObject> movies = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject movie = all.getJSONObject(i);
            String cover = base + "/covers/" + movie.getInt("id") + ".png";
            movie.put("small_cover_image", cover).put("medium_cover_image", cover);
            JSONArray torrents = movie.getJSONArray("torrents");
            for (int t = 0; t < torrents.length(); t++) {
                JSONObject torrent = torrents.getJSONObject(t);
                // These torrent urls point back at this server, which has no route for them, so
                // fetching one gets 404; the real API serves a torrent file there.
                torrent.put("url", base + "/torrent/download/" + torrent.getString("hash"));
            }
            movies.add(movie);
        }
        return movies;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private interface Answer {
        JSONObject get() throws JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        try {
            send(exchange, "application/json", answer.get().toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = MovieApiStub.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
