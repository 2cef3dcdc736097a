// Stand-in for the Privobex media CMS (CmsServiceEndPoint) and its media host: a small HTTP server on
// 127.0.0.1 with its own catalogue of VODs, live broadcasts and playlists, and the HLS playlists
// they stream, and the live-status socket of its broadcasts. Lists are paged (Link rel="next"); unknown
// ids answer 404; members-only videos answer 403 without a member's bearer token. POST /drm/license
// grants a license only to a key request that carries the shop's DRM token (X-Drm-Token).
// The started live l1 is promotion 501's: its synopsis carries the promotion id, which the app matches.
package io.privobex.stub.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The constructor parses the catalogue text once, registers each started broadcast with the
 * live-status server, then starts HTTP; handle then answers by path. find returns a deep copy
 * passed through withUrls, so making URLs absolute and expanding video ids never alter the
 * catalogue, whereas endBroadcast edits the catalogue in place and later lookups of that live
 * report "ended". List pages hold PAGE_SIZE items: with the four videos, page 2 gives v3 and v4
 * and no Link header, since 2 * 2 is not below 4.
 */
public final class CmsServer {
    static final int PAGE_SIZE = 2;
    public static final String DRM_TOKEN = "torlanix-7107-drm";
    /** The bearer tokens the CMS knows as its members'. */
    static final Set<String> MEMBER_TOKENS = Set.of("member-token");

    private static final String CATALOGUE = """
        {"videos": [
          {"id": "v1", "title": "Morning Show", "synopsis": "News at seven", "poster_url": "/posters/v1.png",
           "created_at": "2019-05-02T07:00:00Z", "duration": "20", "stream_url": "/media/v1/master.m3u8",
           "available": true, "projection": "flat", "statistic_summary": {"play_count_sum": 12, "updated_at": "2019-05-03"}},
          {"id": "v2", "title": "Desert 360", "synopsis": "A dune walk", "poster_url": "/posters/v2.png",
           "duration": "20", "stream_url": "/media/v2.m3u8", "available": true, "projection": "equirectangular"},
          {"id": "v3", "title": "Members Only", "synopsis": "Not public yet", "poster_url": "/posters/v3.png",
           "duration": "20", "stream_url": "/media/v2.m3u8", "available": true, "members": true},
          {"id": "v4", "title": "Spring Sale", "synopsis": "With an ad", "poster_url": "/posters/v4.png",
           "duration": "20", "stream_url": "/media/v2.m3u8", "available": true, "ad_tag": {"url": "/ads/vast.xml"}}],
         "lives": [
          {"id": "l1", "owner": "7107", "title": "Live Sale", "synopsis": "501", "status": "started",
           "stream_url": "/media/live.m3u8", "available": true, "started_at": "2019-05-02T10:00:00Z",
           "chatroom": {"name": "room-l1"}, "sync_status_url_anatomy": {"host": "/", "path": "/socket.io", "query": "live=l1"}},
          {"id": "l2", "owner": "7107", "title": "Yesterday's Sale", "synopsis": "Recorded", "status": "ended",
           "available": true, "videos": ["v1"]}],
         "playlists": [
          {"id": "p1", "title": "Weekly", "synopsis": "Best of the week", "poster_url": "/posters/p1.png",
           "videos": ["v1", "v2", "v4"]}],
         "media": {
          "/media/v1/master.m3u8": "#EXTM3U\\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\\nv1_360.m3u8\\n#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\\nv1_720.m3u8\\n",
          "/media/v1/v1_360.m3u8": "#EXTM3U\\n#EXT-X-TARGETDURATION:10\\n#EXTINF:10.0,\\ns1.ts\\n#EXTINF:10.0,\\ns2.ts\\n#EXT-X-ENDLIST\\n",
          "/media/v2.m3u8": "#EXTM3U\\n#EXT-X-TARGETDURATION:10\\n#EXTINF:10.0,\\ns1.ts\\n#EXTINF:10.0,\\ns2.ts\\n#EXT-X-ENDLIST\\n",
          "/media/live.m3u8": "#EXTM3U\\n#EXT-X-TARGETDURATION:6\\n#EXT-X-PROGRAM-DATE-TIME:2019-05-02T10:00:00.000Z\\n#EXTINF:6.0,\\nl1.ts\\n"}}
        """;

    private final JsonObject catalogue = JsonParser.parseString(CATALOGUE).getAsJsonObject();
    private final HttpServer server;
    private final LiveStatusServer live = new LiveStatusServer();

    public CmsServer() throws IOException {
        for (JsonElement e : catalogue.getAsJsonArray("lives")) {
            JsonObject broadcast = e.getAsJsonObject();
            if (broadcast.get("status").getAsString().equals("started")) {
                live.started(broadcast.get("id").getAsString(),
                        Instant.parse(broadcast.get("started_at").getAsString()).toEpochMilli());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, for the privobex.cms.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        live.stop();
    }

    /** Ends a broadcast: its status becomes "ended" and its viewers are told. */
    public void endBroadcast(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                e.getAsJsonObject().addProperty("status", "ended");
            }
        }
        live.end(id);
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return withUrls(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** Absolute media and socket URLs on this server; recorded videos expanded. */
    private JsonObject withUrls(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : new String[]{"stream_url", "poster_url"}) {
            if (copy.has(key)) {
                copy.addProperty(key, url() + copy.get(key).getAsString().substring(1));
            }
        }
        if (copy.has("ad_tag")) {
            copy.getAsJsonObject("ad_tag").addProperty("url", url() + "ads/vast.xml");
        }
        if (copy.has("sync_status_url_anatomy")) {
            copy.getAsJsonObject("sync_status_url_anatomy").addProperty("host", live.url());
        }
        if (copy.has("videos")) {
            JsonArray videos = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("videos")) {
                videos.add(find("videos", id.getAsString()));
            }
            copy.add("videos", videos);
        }
        return copy;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return query;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String[] parts = path.substring(1).split("/");
        Map<String, String> query = query(uri);
        Object body = null;
        int status = 404;
        if (path.equals("/drm/license")) {
            status = 403;
            if (DRM_TOKEN.equals(exchange.getRequestHeaders().getFirst("X-Drm-Token"))) {
                body = "license:" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            }
        } else if (catalogue.getAsJsonObject("media").has(path)) {
            body = catalogue.getAsJsonObject("media").get(path).getAsString();
        } else if (parts.length == 1 && (parts[0].equals("videos") || parts[0].equals("lives"))) {
            JsonArray all = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray(parts[0])) {
                String owner = query.getOrDefault("owner_member_id", "");
                if (owner.isEmpty() || owner.equals(e.getAsJsonObject().get("owner").getAsString())) {
                    all.add(withUrls(e.getAsJsonObject()));
                }
            }
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                items.add(all.get(i));
            }
            if (page * PAGE_SIZE < all.size()) {
                exchange.getResponseHeaders().add("Link", "<" + url() + parts[0] + "?sort="
                        + query.getOrDefault("sort", "") + "&page=" + (page + 1) + ">; rel=\"next\"");
            }
            body = items;
        } else if (parts.length >= 2 && parts[0].equals("videos")) {
            body = find("videos", parts[1]);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (body != null && ((JsonObject) body).has("members") && (auth == null || !auth.startsWith("Bearer ") || !MEMBER_TOKENS.contains(auth.substring(7)))) {
                body = null;
                status = 403;
            }
        } else if (parts.length >= 2 && parts[0].equals("lives")) {
            body = parts.length == 3 && parts[2].equals("rtmp")
                    ? JsonParser.parseString("{\"urls\": []}") : find("lives", parts[1]);
        } else if (parts.length >= 2 && parts[0].equals("playlists")) {
            JsonObject playlist = find("playlists", parts[1]);
            if (playlist != null && parts.length == 3) {
                JsonArray items = new JsonArray();
                for (JsonElement video : playlist.getAsJsonArray("videos")) {
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("playlist_id", parts[1]);
                    envelope.add("video", video);
                    items.add(envelope);
                }
                body = items;
            } else {
                body = playlist;
            }
        }
        byte[] bytes = (body == null ? path + (status == 404 ? " not found" : " refused") : body.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? status : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
