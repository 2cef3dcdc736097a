// Stand-in for the shop's cart API (web API host, /shoppingcart/...) and its pay page: each member's cart is kept as
// real state (lines, quantities, pay/shipping/delivery choice, area, coupon) over the products of cart.json; every
// answer carries totals recalculated from the shop's prices, promotions, coupons and delivery fees.
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class CartHandler implements ShopServer.Handler {
    private final ShopServer server;
    private final MemberHandler members;
    final JsonObject shop;
    /** Member id -> cart state: "Lines" [{SalePageId, Qty}], "PayType", "DeliveryId", "CouponId", "AreaId". */
    final Map<String, JsonObject> carts = new HashMap<>();
    /** Member id -> favourite sale page ids. */
    final Map<String, JsonArray> favorites = new HashMap<>();

    CartHandler(ShopServer server, MemberHandler members) {
        this.server = server;
        this.members = members;
        try (InputStream in = ShopServer.class.getResourceAsStream("cart.json")) {
            shop = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject cart(String memberId) {
        return carts.computeIfAbsent(memberId, id -> {
            JsonObject state = new JsonObject();
            JsonArray lines = shop.getAsJsonObject("carts").getAsJsonArray(id);
            state.add("Lines", lines == null ? new JsonArray() : lines.deepCopy());
            state.addProperty("PayType", "CreditCardOnce");
            state.addProperty("DeliveryId", 1);
            state.addProperty("CouponId", 0);
            state.addProperty("AreaId", 1);
            return state;
        });
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        if (request.host.equals("tw.shopsite.example") && request.path.startsWith("/Pay")) {
            return new ShopServer.Reply(200, "<html><body>Pay " + request.params.get("k") + "</body></html>");
        }
        if (!request.path.startsWith("/shoppingcart/") && !request.path.equals("/member/favorite/add")) {
            return null;
        }
        JsonObject member = members.sessionMember(request);
        if (member == null) {
            return ShopServer.Reply.json(code("API0002", "not logged in", null));
        }
        String memberId = member.get("MemberId").getAsString();
        JsonObject state = cart(memberId);
        JsonArray lines = state.getAsJsonArray("Lines");
        switch (request.path) {
            case "/shoppingcart/data":
                return ShopServer.Reply.json(build(state, "API5001"));
            case "/shoppingcart/calculate":
                readChoices(state, JsonParser.parseString(request.params.get("data")).getAsJsonObject());
                return ShopServer.Reply.json(build(state, "API5011"));
            case "/shoppingcart/qty": {
                JsonObject value = JsonParser.parseString(request.params.get("data")).getAsJsonObject();
                JsonObject line = line(lines, value.get("SalePageId").getAsInt());
                int qty = value.get("Qty").getAsInt();
                if (line == null || qty < 1 || qty > product(line).get("QtyLimit").getAsInt()) {
                    return ShopServer.Reply.json(code("API0002", "quantity not allowed", null));
                }
                line.addProperty("Qty", qty);
                return ShopServer.Reply.json(code("API0001", "", null));
            }
            case "/shoppingcart/add": {
                String id = request.params.get("salePageId");
                if (!shop.getAsJsonObject("salePages").has(id)) {
                    return ShopServer.Reply.json(code("API0002", "no such sale page", null));
                }
                if (line(lines, Integer.parseInt(id)) == null) {
                    JsonObject line = new JsonObject();
                    line.addProperty("SalePageId", Integer.parseInt(id));
                    line.addProperty("Qty", 1);
                    lines.add(line);
                }
                return ShopServer.Reply.json(code("API0001", "", id));
            }
            case "/shoppingcart/salepage/check":
                return ShopServer.Reply.json(code(shop.getAsJsonObject("salePages").has(request.params.get("salePageId"))
                        ? "API0001" : "API0003", "", null));
            case "/shoppingcart/soldout/remove":
                lines.remove(line(lines, Integer.parseInt(request.params.get("salePageId"))));
                return ShopServer.Reply.json(code("API0001", "", null));
            case "/shoppingcart/count":
                return ShopServer.Reply.json(String.valueOf(lines.size()));
            case "/shoppingcart/checkout": {
                readChoices(state, JsonParser.parseString(request.params.get("data")).getAsJsonObject());
                JsonObject data = build(state, "API5011").getAsJsonObject("Data");
                if (data.get("SubTotalPayment").getAsDouble() <= 0) {
                    return ShopServer.Reply.json(code("API0002", "the cart is empty", null));
                }
                return ShopServer.Reply.json(code("API0001", "", server.url() + "/tw.shopsite.example/Pay?k=" + memberId
                        + "-" + (int) data.get("TotalPayment").getAsDouble()));
            }
            case "/shoppingcart/shipping":
                return ShopServer.Reply.json(code("API0001", "", null));
            case "/shoppingcart/pickupstores": {
                JsonArray stores = shop.getAsJsonArray("stores");
                int start = Integer.parseInt(request.params.get("start"));
                int count = Integer.parseInt(request.params.get("count"));
                JsonArray page = new JsonArray();
                for (int i = start; i < Math.min(stores.size(), start + count); i++) {
                    page.add(stores.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("LocationLists", page);
                JsonObject reply = code("API0001", "", null);
                reply.add("Data", data);
                return ShopServer.Reply.json(reply);
            }
            case "/shoppingcart/buyextra": {
                JsonObject extra = shop.getAsJsonObject("buyExtra");
                JsonObject data = new JsonObject();
                data.addProperty("Title", extra.get("Title").getAsString());
                data.addProperty("AmountThreshold", extra.get("AmountThreshold").getAsDouble());
                JsonArray pages = new JsonArray();
                for (JsonElement id : extra.getAsJsonArray("SalePageIds")) {
                    JsonObject product = shop.getAsJsonObject("salePages").getAsJsonObject(id.getAsString());
                    JsonObject page = new JsonObject();
                    page.addProperty("Id", id.getAsInt());
                    page.addProperty("Title", product.get("Title").getAsString());
                    page.addProperty("Price", product.get("Price").getAsDouble());
                    page.addProperty("SuggestPrice", product.get("Price").getAsDouble());
                    page.addProperty("PicUrl", "//127.0.0.1/img/" + id.getAsString() + ".png");
                    page.addProperty("SalePageKindDef", "Normal");
                    pages.add(page);
                }
                data.add("SalePageList", pages);
                JsonObject reply = code("API0001", "", null);
                reply.add("Data", data);
                return ShopServer.Reply.json(reply);
            }
            case "/member/favorite/add":
                favorites.computeIfAbsent(memberId, id -> new JsonArray()).add(Integer.parseInt(request.params.get("salePageId")));
                lines.remove(line(lines, Integer.parseInt(request.params.get("salePageId"))));
                return ShopServer.Reply.json(code("API0001", "", null));
            default:
                return null;
        }
    }

    static JsonObject code(String code, String message, String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ReturnCode", code);
        reply.addProperty("Message", message);
        reply.addProperty("Data", data);
        return reply;
    }

    JsonObject product(JsonObject line) {
        return shop.getAsJsonObject("salePages").getAsJsonObject(line.get("SalePageId").getAsString());
    }

    static JsonObject line(JsonArray lines, int salePageId) {
        for (JsonElement line : lines) {
            if (line.getAsJsonObject().get("SalePageId").getAsInt() == salePageId) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    /** Takes the app's edited cart (the Data it holds): its lines, quantities and choices. */
    void readChoices(JsonObject state, JsonObject data) {
        JsonArray lines = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("SalePageGroupList")) {
            for (JsonElement page : group.getAsJsonObject().getAsJsonArray("SalePageList")) {
                JsonObject line = new JsonObject();
                line.addProperty("SalePageId", page.getAsJsonObject().get("SalePageId").getAsInt());
                line.addProperty("Qty", page.getAsJsonObject().get("Qty").getAsInt());
                lines.add(line);
            }
        }
        for (JsonElement page : data.getAsJsonArray("SoldoutSalePageList")) {
            JsonObject line = new JsonObject();
            line.addProperty("SalePageId", page.getAsJsonObject().get("SalePageId").getAsInt());
            line.addProperty("Qty", page.getAsJsonObject().get("Qty").getAsInt());
            lines.add(line);
        }
        state.add("Lines", lines);
        if (data.has("SelectedCheckoutPayTypeGroup") && !data.get("SelectedCheckoutPayTypeGroup").isJsonNull()) {
            state.addProperty("PayType", data.getAsJsonObject("SelectedCheckoutPayTypeGroup").get("StatisticsTypeDef").getAsString());
        }
        if (data.has("SelectedCheckoutShippingTypeGroup") && !data.get("SelectedCheckoutShippingTypeGroup").isJsonNull()) {
            JsonArray deliveries = data.getAsJsonObject("SelectedCheckoutShippingTypeGroup").getAsJsonArray("DeliveryTypeList");
            state.addProperty("DeliveryId", deliveries.get(0).getAsJsonObject().get("Id").getAsInt());
            for (JsonElement delivery : deliveries) {
                JsonElement selected = delivery.getAsJsonObject().get("IsSelected");
                if (selected != null && !selected.isJsonNull() && selected.getAsBoolean()) {
                    state.addProperty("DeliveryId", delivery.getAsJsonObject().get("Id").getAsInt());
                }
            }
        }
        if (data.has("SelectedECouponSlaveId")) {
            state.addProperty("CouponId", data.get("SelectedECouponSlaveId").getAsInt());
        }
        if (data.has("SelectedShippingArea") && !data.get("SelectedShippingArea").isJsonNull()) {
            state.addProperty("AreaId", data.getAsJsonObject("SelectedShippingArea").get("Id").getAsInt());
        }
    }

    /** The member's cart as the app reads it, with its totals. */
    JsonObject build(JsonObject state, String returnCode) {
        JsonArray pageList = new JsonArray();
        JsonArray soldOut = new JsonArray();
        double totalPrice = 0;
        int qtyCount = 0;
        for (JsonElement element : state.getAsJsonArray("Lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line);
            JsonObject page = new JsonObject();
            page.addProperty("SalePageId", line.get("SalePageId").getAsInt());
            page.addProperty("SaleProductSKUId", product.get("SaleProductSKUId").getAsInt());
            page.addProperty("SalePageGroupSeq", 0);
            page.addProperty("Qty", line.get("Qty").getAsInt());
            page.addProperty("QtyLimit", product.get("QtyLimit").getAsInt());
            page.addProperty("Title", product.get("Title").getAsString());
            page.addProperty("PicUrl", "//127.0.0.1/img/" + line.get("SalePageId").getAsString() + ".png");
            page.addProperty("SalePageKindDef", "Normal");
            page.addProperty("SaleProductShippingTypeDef", "Normal");
            page.add("SalePageGiftList", new JsonArray());
            page.add("PromotionList", new JsonArray());
            double payment = product.get("Price").getAsDouble() * line.get("Qty").getAsInt();
            page.addProperty("TotalPayment", payment);
            page.add("AveragePayment", product.get("Price"));
            page.add("SourceShopCategoryId", product.get("ShopCategoryId"));
            if (product.has("SoldOut") && product.get("SoldOut").getAsBoolean()) {
                soldOut.add(page);
            } else {
                pageList.add(page);
                totalPrice += payment;
                qtyCount += line.get("Qty").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        JsonArray groups = new JsonArray();
        if (pageList.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("TemperatureTypeDef", "Normal");
            group.addProperty("TotalPayment", totalPrice);
            group.add("SalePageList", pageList);
            groups.add(group);
        }
        data.add("SalePageGroupList", groups);
        data.add("SoldoutSalePageList", soldOut);
        data.add("UnMappingCheckoutSalePageList", new JsonArray());
        data.add("UnReachPurchaseExtraAmountThresholdSalePageList", new JsonArray());

        JsonArray promotions = new JsonArray();
        double promotionDiscount = 0;
        for (JsonElement element : shop.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject().deepCopy();
            boolean matched = totalPrice >= promotion.get("Threshold").getAsDouble();
            promotion.addProperty("IsPromotionMatchCondition", matched);
            promotion.add("PromotionTargetMemberTierList", new JsonArray());
            promotionDiscount += matched ? promotion.get("Discount").getAsDouble() : 0;
            promotions.add(promotion);
        }
        data.add("PromotionList", promotions);

        JsonArray coupons = new JsonArray();
        double couponDiscount = 0;
        for (JsonElement element : shop.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            boolean usable = totalPrice >= coupon.get("MinPrice").getAsDouble();
            coupon.addProperty("IsAchieveUsingMinPrice", usable);
            if (usable && coupon.get("Id").getAsInt() == state.get("CouponId").getAsInt()) {
                couponDiscount = coupon.get("DiscountPrice").getAsDouble();
            }
            coupons.add(coupon);
        }
        data.add("ECouponCouponDetailList", coupons);
        data.addProperty("SelectedECouponSlaveId", state.get("CouponId").getAsInt());

        JsonObject checkout = new JsonObject();
        JsonArray payTypes = shop.getAsJsonArray("payTypes").deepCopy();
        checkout.add("DisplayPayTypeList", payTypes);
        for (JsonElement payType : payTypes) {
            if (payType.getAsJsonObject().get("StatisticsTypeDef").getAsString().equals(state.get("PayType").getAsString())) {
                data.add("SelectedCheckoutPayTypeGroup", payType);
            }
        }
        JsonArray shippingTypes = shop.getAsJsonArray("shippingTypes").deepCopy();
        double fee = 0;
        for (JsonElement shipping : shippingTypes) {
            for (JsonElement element : shipping.getAsJsonObject().getAsJsonArray("DeliveryTypeList")) {
                JsonObject delivery = element.getAsJsonObject();
                boolean selected = delivery.get("Id").getAsInt() == state.get("DeliveryId").getAsInt();
                boolean free = "Free".equals(delivery.get("FeeTypeDef").getAsString()) || ("OverPrice".equals(delivery.get("FeeTypeDef").getAsString())
                        && totalPrice >= delivery.get("OverPrice").getAsDouble());
                delivery.addProperty("IsReachFreeFee", free);
                delivery.addProperty("IsSelected", selected);
                if (selected) {
                    data.add("SelectedCheckoutShippingTypeGroup", shipping);
                    fee = free ? 0 : delivery.get("Fee").getAsDouble();
                }
            }
        }
        checkout.add("DisplayShippingTypeList", shippingTypes);
        checkout.addProperty("DisplayMessage", "");
        checkout.addProperty("IsTotalPriceOverShippingLimit", false);
        checkout.addProperty("IsTotalPriceOverPayTypeLimit", false);
        data.add("CheckoutType", checkout);

        JsonArray areas = shop.getAsJsonArray("shippingAreas");
        data.add("ShippingAreaList", areas);
        for (JsonElement area : areas) {
            if (area.getAsJsonObject().get("Id").getAsInt() == state.get("AreaId").getAsInt()) {
                data.add("SelectedShippingArea", area);
            }
        }
        data.addProperty("CanOverseaShipping", true);
        data.addProperty("HasOverseaSalePage", false);
        double subTotal = totalPrice - promotionDiscount - couponDiscount;
        data.addProperty("TotalPrice", totalPrice);
        data.addProperty("PromotionDiscount", promotionDiscount);
        data.addProperty("ECouponDiscount", couponDiscount);
        data.addProperty("SubTotalPayment", subTotal);
        data.addProperty("TotalFee", fee);
        data.addProperty("TotalPayment", subTotal + fee);
        data.add("ShopName", shop.get("shopName"));
        data.addProperty("TotalSalePageCount", pageList.size());
        data.addProperty("SalePageCount", qtyCount);
        double threshold = shop.getAsJsonObject("buyExtra").get("AmountThreshold").getAsDouble();
        data.addProperty("UnReachPurchaseExtraAmount", Math.max(0, threshold - totalPrice));
        data.addProperty("TotalWeight", 1);
        JsonObject reply = code(returnCode, "", null);
        reply.add("Data", data);
        return reply;
    }
}
