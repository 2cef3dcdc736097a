// Stand-in shop server: the member-zone API (member data, CRM level and card, presents, shipping status) of the
// member whose session the auth cookie names. Zone data per member is in memberzone.json; trades, level and
// shipping counts are worked out from the member's orders.
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MemberZoneHandler implements ShopServer.Handler {
    private final ShopServer server;
    private final MemberHandler members;
    final JsonObject zone;

    MemberZoneHandler(ShopServer server, MemberHandler members) {
        this.server = server;
        this.members = members;
        try (InputStream in = MemberZoneHandler.class.getResourceAsStream("memberzone.json")) {
            zone = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        String path = request.path;
        if (!path.startsWith("/member/vip/") && !path.startsWith("/member/crm/")
                && !path.startsWith("/member/present/") && !path.equals("/member/shippingstatus")) {
            return null;
        }
        JsonObject member = members.sessionMember(request);
        if (member == null) {
            return new ShopServer.Reply(401, MemberHandler.refused("not logged in").body);
        }
        if (!server.shop.get("shopId").getAsString().equals(request.params.get("shopId"))) {
            return ShopServer.Reply.json(result("API0002", "unknown shop", null));
        }
        JsonObject data = zone.getAsJsonObject("members").getAsJsonObject(member.get("MemberId").getAsString());
        if (data == null) {
            data = zone.getAsJsonObject("newMember");
        }
        switch (path) {
            case "/member/vip/data":
                return ShopServer.Reply.json(result("API0001", "", memberData(member, data)));
            case "/member/vip/benefits":
                return ShopServer.Reply.json(result("API0001", "", zone.get("benefitsUrl")));
            case "/member/vip/displaysettings":
                return ShopServer.Reply.json(result("API0001", "", zone.get("displaySettings")));
            case "/member/vip/displaylink":
                return ShopServer.Reply.json(result("API0001", "", zone.get("displayLinks")));
            case "/member/crm/tier": {
                JsonObject tier = new JsonObject();
                JsonObject level = level(data);
                tier.add("MemberCardId", member.get("MemberCardId"));
                tier.add("LevelName", level.get("LevelName"));
                tier.add("LevelDesc", level.get("LevelDesc"));
                return ShopServer.Reply.json(result("API0001", "", tier));
            }
            case "/member/crm/carddiscount": {
                if (!member.get("MemberCardId").getAsString().equals(request.params.get("memberCardId"))) {
                    return ShopServer.Reply.json(result("API0002", "not your card", null));
                }
                JsonObject discount = new JsonObject();
                discount.add("PromotionList", level(data).get("Promotions"));
                return ShopServer.Reply.json(result("API0001", "", discount));
            }
            case "/member/crm/shopcard":
                return ShopServer.Reply.json(result("API0001", "", zone.get("shopCard")));
            case "/member/present/birthday":
                return ShopServer.Reply.json(present("birthdayPresent",
                        data.get("BirthMonth").getAsInt() == month(request.params.get("date"))));
            case "/member/present/nonvipopencard":
                return ShopServer.Reply.json(present("openCardPresent",
                        isNonVip(data) && !data.get("OpenCardPresentCollected").getAsBoolean()));
            case "/member/present/opencard":
                return ShopServer.Reply.json(present("openCardPresent",
                        !isNonVip(data) && !data.get("OpenCardPresentCollected").getAsBoolean()));
            case "/member/shippingstatus": {
                JsonObject counts = new JsonObject();
                counts.addProperty("WaitingToShipCount", countOrders(data, "WaitingToShip"));
                counts.addProperty("ShippedCount", countOrders(data, "Shipped"));
                return ShopServer.Reply.json(result("API0001", "", counts));
            }
            default:
                return null;
        }
    }

    private JsonObject memberData(JsonObject member, JsonObject data) {
        JsonObject status = new JsonObject();
        status.add("StatusTypeDef", data.get("StatusTypeDef"));
        JsonObject info = new JsonObject();
        info.add("Name", member.get("Name"));
        info.add("Gender", data.get("Gender"));
        JsonObject card = new JsonObject();
        card.add("CardName", zone.getAsJsonObject("shopCard").get("CardName"));
        card.add("LevelName", level(data).get("LevelName"));
        JsonObject trades = new JsonObject();
        JsonArray orders = data.getAsJsonArray("Orders");
        String last = "";
        for (JsonElement order : orders) {
            String date = order.getAsJsonObject().get("Date").getAsString();
            last = date.compareTo(last) > 0 ? date : last;
        }
        trades.addProperty("TotalTradesCount", orders.size());
        trades.addProperty("TotalTradesAmount", totalAmount(data));
        trades.addProperty("LastTradesDataUpdatedDateTime", last);
        JsonObject datum = new JsonObject();
        datum.add("VipMember", status);
        datum.add("VipMemberInfo", info);
        datum.add("VipShopMemberCard", card);
        datum.add("TradesInfo", trades);
        datum.add("VipMemberCustomRuleList", data.get("CustomRules"));
        return datum;
    }

    /** The highest level whose minimum the member's trade total reaches. */
    private JsonObject level(JsonObject data) {
        double total = totalAmount(data);
        JsonObject reached = null;
        for (JsonElement level : zone.getAsJsonArray("levels")) {
            if (total >= level.getAsJsonObject().get("MinAmount").getAsDouble()) {
                reached = level.getAsJsonObject();
            }
        }
        return reached;
    }

    private static double totalAmount(JsonObject data) {
        double total = 0;
        for (JsonElement order : data.getAsJsonArray("Orders")) {
            total += order.getAsJsonObject().get("Amount").getAsDouble();
        }
        return total;
    }

    private static int countOrders(JsonObject data, String state) {
        int count = 0;
        for (JsonElement order : data.getAsJsonArray("Orders")) {
            if (order.getAsJsonObject().get("State").getAsString().equals(state)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isNonVip(JsonObject data) {
        return "NonVip".equalsIgnoreCase(data.get("StatusTypeDef").getAsString());
    }

    /** The month of a date such as 2024/05/01 or 2024-05-01T10:00, or 0 when there is none. */
    private static int month(String date) {
        Matcher m = Pattern.compile("\\d{4}\\D(\\d{1,2})").matcher(date == null ? "" : date);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private JsonObject present(String which, boolean enabled) {
        JsonObject present = zone.getAsJsonObject(which).deepCopy();
        present.addProperty("EnablePresentBtn", enabled);
        JsonObject body = new JsonObject();
        body.addProperty("Message", "Success");
        body.add("Data", present);
        return body;
    }

    private static JsonObject result(String code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("ReturnCode", code);
        body.addProperty("Message", message);
        body.add("Data", data);
        return body;
    }
}
