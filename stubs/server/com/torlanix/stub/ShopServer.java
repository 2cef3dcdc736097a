// Stand-in for the shop's servers (web API, api2, e-coupon, CDN, track, member and login, Facebook-login API):
// one small HTTP server on 127.0.0.1 with an in-memory shop loaded from shop.json. The app reaches it through the
// system property "torlanix.server" (see ServiceFactory): the first path segment names the host the app asked for.
// Each area of the app adds its own handler file next to this one and registers it in HANDLERS.
package com.torlanix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    public static final Gson GSON = new Gson();

    /** One kind of request the shop answers; returns null when the request is not its own. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        /** The host the app addressed, e.g. "webapi.shopsite.example". */
        public final String host;
        /** The path on that host, e.g. "/webapi/member/thirdpartylogin". */
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String host, String path, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The value of a cookie the request carries, or null. */
        public String cookie(String name) {
            String cookies = header("Cookie");
            if (cookies != null) {
                for (String part : cookies.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }
    }

    public static class Reply {
        final int status;
        final String body;
        final List<String> setCookies = new ArrayList<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body instanceof String ? (String) body : GSON.toJson(body);
        }

        public static Reply json(Object body) {
            return new Reply(200, body);
        }

        public Reply setCookie(String cookie) {
            setCookies.add(cookie);
            return this;
        }
    }

    /** The data every handler shares: the shop id, the members and the catalogue of sale pages with their SKUs. */
    public final JsonObject shop;
    /** Every request that arrived, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<Handler> handlers = new ArrayList<>();
    final MemberHandler members;
    final PromotionHandler promotions;
    final CouponHandler coupons;
    final CartHandler carts;
    private HttpServer server;

    public ShopServer() {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
            shop = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        handlers.add(members = new MemberHandler(this));
        handlers.add(new MemberZoneHandler(this, members));
        handlers.add(new AnalyticsHandler());
        handlers.add(new BaseHandler(this, members));
        handlers.add(promotions = new PromotionHandler(this));
        handlers.add(coupons = new CouponHandler(members));
        handlers.add(carts = new CartHandler(this, members));
    }

    /** A sale page of the catalogue (title, prices, category, order limit, sales, SKUs with their stock), or null. */
    JsonObject salePage(String id) {
        return shop.getAsJsonObject("salePages").getAsJsonObject(id);
    }

    /** The page's SKU of that id (its first SKU for id 0), or null. */
    static JsonObject sku(JsonObject page, int skuId) {
        for (JsonElement sku : page.getAsJsonArray("Skus")) {
            if (skuId == 0 || sku.getAsJsonObject().get("SaleProductSKUId").getAsInt() == skuId) {
                return sku.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when none of the page's SKUs has stock left. */
    static boolean soldOut(JsonObject page) {
        for (JsonElement sku : page.getAsJsonArray("Skus")) {
            if (sku.getAsJsonObject().get("SellingQty").getAsInt() > 0) {
                return false;
            }
        }
        return true;
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and points the app at this server. */
    public ShopServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        // One thread per request: a client that stalls (an image loader trying TLS here) does not hold up the rest.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.setProperty("torlanix.server", url());
        return this;
    }

    /** The lines (SalePageId, SaleProductSKUId, Qty) of a member's cart, for tests. */
    public List<JsonElement> cart(String memberId) {
        List<JsonElement> lines = new ArrayList<>();
        carts.cart(memberId).getAsJsonArray("Lines").forEach(lines::add);
        return lines;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("torlanix.server");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String full = exchange.getRequestURI().getRawPath();
        int slash = full.indexOf('/', 1);
        String host = slash < 0 ? full.substring(1) : full.substring(1, slash);
        String path = slash < 0 ? "/" : full.substring(slash);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Request request = new Request(exchange.getRequestMethod(), host, path, exchange.getRequestHeaders(),
                body.toString(StandardCharsets.UTF_8));
        parseParams(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(request.body, request.params);
        }
        requests.add(request);

        Reply reply = null;
        try {
            for (Handler handler : handlers) {
                reply = handler.handle(request);
                if (reply != null) {
                    break;
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, "{\"Message\":\"" + e + "\"}");
        }
        if (reply == null) {
            reply = new Reply(404, "{\"Message\":\"no such path: " + path + "\"}");
        }
        for (String cookie : reply.setCookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
