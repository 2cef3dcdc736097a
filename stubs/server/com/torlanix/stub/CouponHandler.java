// Stand-in shop server: the e-coupon server (coupon list, detail, the member's holdings, collect, usage history,
// offline use with the member's barcode), from coupon.json, and the member's coupons as the cart (CartHandler) lists
// them. Collecting changes the coupon's remaining quantity and the member's holdings; the member comes from the auth cookie.
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

class CouponHandler implements ShopServer.Handler {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final MemberHandler members;
    private final JsonObject data;
    private final long start = System.currentTimeMillis();
    private int nextSlaveId = 9100;

    CouponHandler(MemberHandler members) {
        this.members = members;
        data = ShopServer.GSON.fromJson(new InputStreamReader(
                ShopServer.class.getResourceAsStream("coupon.json"), StandardCharsets.UTF_8), JsonObject.class);
    }

    @Override
    public synchronized ShopServer.Reply handle(ShopServer.Request request) {
        JsonObject member = members.sessionMember(request);
        String memberId = member == null ? null : member.get("MemberId").getAsString();
        String id = request.params.get("id");
        switch (request.path) {
            case "/ecoupon/list": {
                JsonArray list = new JsonArray();
                for (JsonElement coupon : data.getAsJsonArray("coupons")) {
                    list.add(listed(coupon.getAsJsonObject(), memberId));
                }
                return ok(list);
            }
            case "/ecoupon/member/list": {
                JsonArray list = new JsonArray();
                for (JsonElement coupon : data.getAsJsonArray("coupons")) {
                    JsonObject detail = listed(coupon.getAsJsonObject(), memberId);
                    if (detail.getAsJsonObject("MemberStatus").getAsJsonArray("List").size() > 0) {
                        list.add(detail);
                    }
                }
                return ok(list);
            }
            case "/ecoupon/detail": {
                JsonObject coupon = coupon(Integer.parseInt(id));
                return coupon == null ? reply("API0003", "no such coupon", null, null) : ok(detail(coupon));
            }
            case "/ecoupon/member/status":
                return ok(status(Integer.parseInt(id), memberId));
            case "/ecoupon/collect":
                return collect(Integer.parseInt(id), memberId);
            case "/ecoupon/member/history": {
                if (memberId == null) {
                    return reply("API0002", "Please log in", "NotLoggedIn", null);
                }
                JsonArray history = new JsonArray();
                for (JsonElement e : array("history", memberId)) {
                    JsonObject record = e.getAsJsonObject().deepCopy();
                    record.add("UsedDateTime", date(record.remove("UsedDays").getAsDouble()));
                    record.add("ExpiredDateTime", date(record.remove("ExpiredDays").getAsDouble()));
                    history.add(record);
                }
                return history.size() == 0 ? reply("API0003", "", null, null) : ok(history);
            }
            case "/ecoupon/member/offline":
                return offline(Integer.parseInt(request.params.get("slaveId")), memberId);
            default:
                return null;
        }
    }

    private ShopServer.Reply collect(int couponId, String memberId) {
        JsonObject coupon = coupon(couponId);
        if (memberId == null) {
            return reply("API0002", "Please log in", "NotLoggedIn", null);
        }
        if (coupon == null) {
            return reply("API0003", "no such coupon", null, null);
        }
        boolean holds = status(couponId, memberId).getAsJsonArray("List").size() > 0;
        if (coupon.get("IsFirstDownload").getAsBoolean() && !firstDownloadQualified(memberId)) {
            return reply("API0002", "Only for members new to the app", "FirstDownloadInvalid", null);
        }
        if (coupon.get("IsFirstDownload").getAsBoolean() && holds) {
            return reply("API0002", "Already collected", "FirstDownloadAlreadyCollected", null);
        }
        long now = System.currentTimeMillis();
        if (now < time(coupon, "StartDays") || now > time(coupon, "EndDays")) {
            return reply("API0002", "Not in the collect period", "NotInCollectPeriod", null);
        }
        if (coupon.get("RemainingQty").getAsInt() <= 0) {
            return reply("API0002", "All collected", "NoMoreCoupons", null);
        }
        if (holds) {
            return reply("API0002", "Already collected", "AlreadyCollected", null);
        }
        coupon.addProperty("RemainingQty", coupon.get("RemainingQty").getAsInt() - 1);
        JsonObject slave = new JsonObject();
        slave.addProperty("SlaveId", nextSlaveId++);
        slave.addProperty("ECouponId", couponId);
        slave.addProperty("StatusDef", "Collected");
        array("holdings", memberId).add(slave);
        return ok(null);
    }

    private ShopServer.Reply offline(int id, String memberId) {
        if (memberId == null) {
            return reply("API0002", "Please log in", "NotLoggedIn", null);
        }
        JsonObject result = new JsonObject();
        JsonObject barCode = new JsonObject();
        barCode.addProperty("BarCode", data.getAsJsonObject("barCodes").get(memberId).getAsString());
        result.add("BarCode", barCode);
        for (JsonElement e : array("history", memberId)) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("SlaveId").getAsInt() == id && "Offline".equals(record.get("Channel").getAsString())) {
                result.addProperty("SlaveId", id);
                result.addProperty("Name", record.get("Name").getAsString());
                result.addProperty("IsUsed", true);
                result.add("UsingStartDateTime", date(record.get("UsedDays").getAsDouble()));
                result.addProperty("UsingEndText", "");
                return ok(result);
            }
        }
        for (JsonElement e : array("holdings", memberId)) {
            JsonObject slave = e.getAsJsonObject();
            JsonObject coupon = coupon(slave.get("ECouponId").getAsInt());
            if ((slave.get("SlaveId").getAsInt() == id || coupon.get("Id").getAsInt() == id) && coupon.get("IsOffline").getAsBoolean()) {
                result.addProperty("SlaveId", slave.get("SlaveId").getAsInt());
                result.addProperty("Name", coupon.get("Name").getAsString());
                result.addProperty("IsUsed", "Used".equals(slave.get("StatusDef").getAsString()));
                result.addProperty("Description", coupon.get("Description").getAsString());
                result.add("UsingStartDateTime", date(coupon.get("UsingStartDays").getAsDouble()));
                result.addProperty("UsingEndText", new java.text.SimpleDateFormat("yyyy/MM/dd").format(time(coupon, "UsingEndDays")));
                return ok(result);
            }
        }
        return reply("API0003", "no such coupon", null, null);
    }

    /** The member's collected coupons still in their use period, as the cart lists them for a cart worth total. */
    synchronized JsonArray cartCoupons(String memberId, double total) {
        JsonArray coupons = new JsonArray();
        for (JsonElement e : array("holdings", memberId)) {
            JsonObject slave = e.getAsJsonObject();
            JsonObject coupon = coupon(slave.get("ECouponId").getAsInt());
            if ("Collected".equals(slave.get("StatusDef").getAsString()) && System.currentTimeMillis() <= time(coupon, "UsingEndDays")) {
                JsonObject detail = new JsonObject();
                detail.addProperty("Id", slave.get("SlaveId").getAsInt());
                detail.addProperty("ECouponId", coupon.get("Id").getAsInt());
                for (String key : new String[]{"Name", "DiscountPrice", "UsingMinPrice", "IsOnline", "IsOffline"}) {
                    detail.add(key, coupon.get(key));
                }
                detail.add("ECouponMaxDiscountLimit", coupon.get("MaxDiscountLimit"));
                detail.addProperty("IsAchieveUsingMinPrice", total >= coupon.get("UsingMinPrice").getAsDouble());
                detail.add("UsingEndDateTime", date(coupon.get("UsingEndDays").getAsDouble()));
                coupons.add(detail);
            }
        }
        return coupons;
    }

    /** The coupon as the e-coupon server sends it; in lists (memberId given or not) with the member's holdings. */
    private JsonObject listed(JsonObject coupon, String memberId) {
        JsonObject detail = detail(coupon);
        detail.add("MemberStatus", status(coupon.get("Id").getAsInt(), memberId));
        return detail;
    }

    private JsonObject detail(JsonObject coupon) {
        JsonObject detail = coupon.deepCopy();
        for (String key : new String[]{"StartDays", "EndDays", "UsingStartDays", "UsingEndDays"}) {
            detail.add(key.replace("Days", "DateTime"), date(detail.remove(key).getAsDouble()));
        }
        return detail;
    }

    private JsonObject status(int couponId, String memberId) {
        JsonObject status = new JsonObject();
        JsonArray list = new JsonArray();
        if (memberId != null) {
            for (JsonElement e : array("holdings", memberId)) {
                if (e.getAsJsonObject().get("ECouponId").getAsInt() == couponId) {
                    list.add(e);
                }
            }
        }
        status.add("List", list);
        status.addProperty("IsFirstDownloadQualified", memberId != null && firstDownloadQualified(memberId));
        return status;
    }

    private boolean firstDownloadQualified(String memberId) {
        for (JsonElement e : data.getAsJsonArray("firstDownloadQualified")) {
            if (e.getAsString().equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray array(String key, String memberId) {
        JsonObject byMember = data.getAsJsonObject(key);
        if (!byMember.has(memberId)) {
            byMember.add(memberId, new JsonArray());
        }
        return byMember.getAsJsonArray(memberId);
    }

    private JsonObject coupon(int id) {
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("Id").getAsInt() == id) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private long time(JsonObject coupon, String daysKey) {
        return start + (long) (coupon.get(daysKey).getAsDouble() * DAY);
    }

    private JsonObject date(double days) {
        JsonObject date = new JsonObject();
        date.addProperty("TimeLong", start + (long) (days * DAY));
        return date;
    }

    private static ShopServer.Reply ok(JsonElement data) {
        return reply("API0001", "", null, data);
    }

    private static ShopServer.Reply reply(String code, String message, String errorType, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("ReturnCode", code);
        body.addProperty("Message", message);
        body.addProperty("ErrorType", errorType);
        body.add("Data", data);
        return ShopServer.Reply.json(body);
    }
}
