// Stand-in shop server: the base module's calls. Sale pages of the shop's catalogue (info with its SKUs, additional
// info, real-time status from the stock, the category's hot list by sales), the member's favourite ("trace") items,
// and the location offer's shop locations near a point (base.json).
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BaseHandler implements ShopServer.Handler {
    /** Shop locations within this distance (metres) of the device are offered. */
    static final double NEAR = 10000;
    private final ShopServer server;
    private final MemberHandler members;
    private final JsonObject data;
    final Map<String, Set<Integer>> traces = new HashMap<>();

    BaseHandler(ShopServer server, MemberHandler members) {
        this.server = server;
        this.members = members;
        try (InputStream in = BaseHandler.class.getResourceAsStream("base.json")) {
            data = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized ShopServer.Reply handle(ShopServer.Request request) {
        Map<String, String> p = request.params;
        switch (request.path) {
            case "/salepage/v2/info": {
                JsonObject page = server.salePage(p.get("salePageId"));
                if (page == null) {
                    return ShopServer.Reply.json(result("API0003", null));
                }
                JsonObject info = page.deepCopy();
                info.addProperty("SalePageId", Integer.parseInt(p.get("salePageId")));
                info.add("SaleProductSKUId", ShopServer.sku(page, 0).get("SaleProductSKUId"));
                info.add("SKUPropertySetList", info.remove("Skus"));
                info.addProperty("StatusDef", status(page));
                return ShopServer.Reply.json(result("API0001", info));
            }
            case "/salepage/v2/additionalinfo":
                return ShopServer.Reply.json(result(server.salePage(p.get("salePageId")) == null ? "API0003" : "API0001", null));
            case "/layout/template":
                return ShopServer.Reply.json(new JsonArray());
            case "/salepage/realtime": {
                JsonObject page = server.salePage(p.get("salePageId"));
                JsonObject datum = new JsonObject();
                datum.addProperty("StatusDef", page == null ? "UnListing" : status(page));
                return ShopServer.Reply.json(datum);
            }
            case "/salepage/hotlist":
                return ShopServer.Reply.json(result("API0001", hotList(p.get("shopCategoryId"), p.get("salePageId"))));
            case "/trace/add":
            case "/trace/remove": {
                JsonObject member = members.sessionMember(request);
                if (member == null) {
                    return new ShopServer.Reply(401, MemberHandler.refused("not logged in").body);
                }
                Set<Integer> items = traces.computeIfAbsent(member.get("MemberId").getAsString(), k -> new HashSet<>());
                Integer item = Integer.valueOf(p.get("itemId"));
                boolean changed = request.path.equals("/trace/add") ? items.add(item) : items.remove(item);
                return ShopServer.Reply.json(ShopServer.GSON.toJson(changed ? "<TraceItem>" + item + "</TraceItem>" : "<TraceItem/>"));
            }
            case "/lbs/list":
                return ShopServer.Reply.json(result("API0001", lbsNear(p.get("lat"), p.get("lng"))));
            default:
                return null;
        }
    }

    private JsonArray hotList(String shopCategoryId, String salePageId) {
        List<Map.Entry<String, JsonElement>> pages = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : server.shop.getAsJsonObject("salePages").entrySet()) {
            if (e.getValue().getAsJsonObject().get("ShopCategoryId").getAsString().equals(shopCategoryId)
                    && !e.getKey().equals(salePageId)) {
                pages.add(e);
            }
        }
        pages.sort((a, b) -> sold(b) - sold(a));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> page : pages) {
            JsonObject item = new JsonObject();
            item.addProperty("SalePageId", Integer.parseInt(page.getKey()));
            item.add("Title", page.getValue().getAsJsonObject().get("Title"));
            list.add(item);
        }
        return list;
    }

    private JsonObject lbsNear(String lat, String lng) {
        JsonObject lbs = data.getAsJsonObject("lbs").deepCopy();
        if (lat != null && lng != null) {
            JsonArray near = new JsonArray();
            for (JsonElement e : lbs.getAsJsonArray("LocationList")) {
                JsonObject location = e.getAsJsonObject();
                if (distance(Double.parseDouble(lat), Double.parseDouble(lng), location.get("Latitude").getAsDouble(),
                        location.get("Longitude").getAsDouble()) <= NEAR) {
                    near.add(location);
                }
            }
            lbs.add("LocationList", near);
        }
        return lbs;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String status(JsonObject page) {
        return ShopServer.soldOut(page) ? "SoldOut" : "Normal";
    }

    private static int sold(Map.Entry<String, JsonElement> page) {
        return page.getValue().getAsJsonObject().get("Sold").getAsInt();
    }

    private static JsonObject result(String code, JsonElement body) {
        JsonObject result = new JsonObject();
        result.addProperty("ReturnCode", code);
        result.addProperty("Message", "");
        result.add("Data", body);
        return result;
    }
}
