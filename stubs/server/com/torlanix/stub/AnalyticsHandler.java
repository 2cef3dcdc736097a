// Stand-in shop server: the track server's collect endpoint. Records each analytics hit (its form fields) and answers "ok".
package com.torlanix.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AnalyticsHandler implements ShopServer.Handler {
    static final String TRACK_HOST = "track.shoptrack.example";
    private static final Map<ShopServer, AnalyticsHandler> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    AnalyticsHandler(ShopServer server) {
        BY_SERVER.put(server, this);
    }

    /** The hits that reached this server's track endpoint, in order of arrival. */
    public static List<Map<String, String>> hits(ShopServer server) {
        AnalyticsHandler handler = BY_SERVER.get(server);
        synchronized (handler.hits) {
            return new ArrayList<>(handler.hits);
        }
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        if (request.host.equals(TRACK_HOST) && request.path.equals("/collect") && request.method.equals("POST")) {
            hits.add(new HashMap<>(request.params));
            return ShopServer.Reply.json("\"ok\"");
        }
        return null;
    }
}
