// Stand-in for the shop's cart API (web API host, /shoppingcart/...) and its pay page: the shop's one cart store. Each
// member's cart (a visitor's adds go to "guest", which a login takes into the member's cart) is kept as real state
// (lines per SKU, quantities, pay/shipping/delivery choice, area, coupon) over the shop's catalogue; every add-to-cart
// path of the app lands here (stock checked). Every answer carries totals recalculated from the catalogue's prices, the
// running promotions (PromotionHandler), the member's coupons (CouponHandler) and the delivery fees of cart.json.
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CartHandler implements ShopServer.Handler {
    private final ShopServer server;
    private final MemberHandler members;
    final JsonObject shop;
    /** Member id -> cart state: "Lines" [{SalePageId, SaleProductSKUId, Qty}], "PayType", "DeliveryId", "CouponId", "AreaId". */
    final Map<String, JsonObject> carts = new HashMap<>();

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

    /** At login, the visitor's lines go into the member's cart: quantities added, within the SKU's stock and the page's limit. */
    synchronized void takeVisitorCart(String memberId) {
        JsonArray lines = cart(memberId).getAsJsonArray("Lines");
        for (JsonElement element : cart("guest").getAsJsonArray("Lines")) {
            JsonObject visitor = element.getAsJsonObject();
            JsonObject line = line(lines, "SaleProductSKUId", visitor.get("SaleProductSKUId").getAsInt());
            int own = line == null ? 0 : line.get("Qty").getAsInt();
            int qty = Math.min(own + visitor.get("Qty").getAsInt(),
                    Math.min(sku(visitor).get("SellingQty").getAsInt(), product(visitor).get("QtyLimit").getAsInt()));
            if (qty > own) {
                if (line == null) {
                    lines.add(line = line(visitor.get("SalePageId").getAsInt(), visitor.get("SaleProductSKUId").getAsInt(), 0));
                }
                line.addProperty("Qty", qty);
            }
        }
        carts.remove("guest");
    }

    @Override
    public synchronized ShopServer.Reply handle(ShopServer.Request request) {
        if (request.host.equals("tw.shopsite.example") && request.path.startsWith("/Pay")) {
            // The pay form's Pay step leads to the finish page with the order's code (TG-member-total), or sends the
            // shopper back to the cart with the reason when the member's cart no longer holds that order: a line's stock
            // left is now under its quantity (NoSpace), or its total changed since checkout (CartChanged).
            if (request.path.equals("/Pay/Confirm")) {
                String[] order = ("TG-" + request.params.get("k")).split("-");
                String err = null;
                for (JsonElement line : cart(order[1]).getAsJsonArray("Lines")) {
                    if (shortStock(line.getAsJsonObject()) > 0) {
                        err = "NoSpace";
                    }
                }
                if (err == null && (int) build(order[1], cart(order[1]), code("", "", null)).getAsJsonObject("Data")
                        .get("TotalPayment").getAsDouble() != Integer.parseInt(order[2])) {
                    err = "CartChanged";
                }
                return new ShopServer.Reply(200, "<html><body><a href=\"" + server.url() + "/tw.shopsite.example/" + (err != null
                        ? "ShoppingCart/Index?err=" + err + "\">Back to the cart" : "Pay/Finish?TradesOrderCode=TG-" + request.params.get("k")
                        + "\">Paid") + "</a></body></html>");
            }
            // Pay and Finish are plain pages with a link and no payment form, so this stub asks
            // for and charges nothing, unlike a real payment page.
            return new ShopServer.Reply(200, request.path.equals("/Pay/Finish") ? "<html><body>Order " + request.params.get("TradesOrderCode")
                    + " paid</body></html>" : "<html><body><a href=\"Pay/Confirm?k=" + request.params.get("k") + "\">Pay</a></body></html>");
        }
        if (!request.path.startsWith("/shoppingcart/")) {
            return null;
        }
        JsonObject member = members.sessionMember(request);
        if (member == null && !request.path.equals("/shoppingcart/add") && !request.path.equals("/shoppingcart/count")) {
            return ShopServer.Reply.json(code("API0002", "not logged in", null));
        }
        String memberId = member == null ? "guest" : member.get("MemberId").getAsString();
        JsonObject state = cart(memberId);
        JsonArray lines = state.getAsJsonArray("Lines");
        switch (request.path) {
            case "/shoppingcart/data":
                return ShopServer.Reply.json(build(memberId, state, check(request, state, null, "API5001")));
            case "/shoppingcart/calculate": {
                JsonObject held = JsonParser.parseString(request.params.get("data")).getAsJsonObject();
                readChoices(state, held);
                return ShopServer.Reply.json(build(memberId, state, check(request, state, held, "API5011")));
            }
            case "/shoppingcart/qty": {
                JsonObject value = JsonParser.parseString(request.params.get("data")).getAsJsonObject();
                JsonObject line = line(lines, "SaleProductSKUId", value.get("SaleProductSKUId").getAsInt());
                int qty = value.get("Qty").getAsInt();
                if (line == null || qty < 1 || qty > product(line).get("QtyLimit").getAsInt()) {
                    return ShopServer.Reply.json(code("API0002", "quantity not allowed", null));
                }
                // A quantity past the stock left is taken: the cart's recalculation lowers it and tells (API5012).
                line.addProperty("Qty", qty);
                return ShopServer.Reply.json(code("API0001", "", null));
            }
            case "/shoppingcart/add": {
                // The product page, the promotion basket and the cart's own adds: a SKU (the page's first for 0 or
                // none) and a quantity (1 when not given), within the SKU's stock.
                String id = request.params.get("salePageId");
                JsonObject page = server.salePage(id);
                JsonObject sku = page == null ? null : ShopServer.sku(page, Integer.parseInt(request.params.getOrDefault("skuId", "0")));
                if (sku == null) {
                    return ShopServer.Reply.json(code("API0002", "no such sale page", null));
                }
                JsonObject line = line(lines, "SaleProductSKUId", sku.get("SaleProductSKUId").getAsInt());
                int qty = (line == null ? 0 : line.get("Qty").getAsInt()) + Integer.parseInt(request.params.getOrDefault("qty", "1"));
                if (qty > sku.get("SellingQty").getAsInt()) {
                    return ShopServer.Reply.json(code("API5102", "Not enough stock", null));
                }
                if (line == null) {
                    lines.add(line = line(Integer.parseInt(id), sku.get("SaleProductSKUId").getAsInt(), 0));
                }
                line.addProperty("Qty", qty);
                return ShopServer.Reply.json(code("API0001", "", id));
            }
            case "/shoppingcart/salepage/check":
                return ShopServer.Reply.json(code(server.salePage(request.params.get("salePageId")) != null
                        ? "API0001" : "API0003", "", null));
            case "/shoppingcart/soldout/remove":
                lines.remove(line(lines, "SalePageId", Integer.parseInt(request.params.get("salePageId"))));
                return ShopServer.Reply.json(code("API0001", "", null));
            case "/shoppingcart/count":
                return ShopServer.Reply.json(String.valueOf(lines.size()));
            case "/shoppingcart/checkout": {
                readChoices(state, JsonParser.parseString(request.params.get("data")).getAsJsonObject());
                JsonObject data = build(memberId, state, code("API5011", "", null)).getAsJsonObject("Data");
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
                // The shop hands out at most storePageSize stores per request.
                int count = Math.min(Integer.parseInt(request.params.get("count")), shop.get("storePageSize").getAsInt());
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
                // The plain strip, or (threshold=true) the add-on strip offered from its amount on.
                JsonObject extra = shop.getAsJsonObject("true".equals(request.params.get("threshold")) ? "thresholdBuyExtra" : "buyExtra");
                JsonObject data = new JsonObject();
                data.addProperty("Title", extra.get("Title").getAsString());
                data.add("AmountThreshold", extra.get("AmountThreshold"));
                JsonArray pages = new JsonArray();
                for (JsonElement id : extra.getAsJsonArray("SalePageIds")) {
                    JsonObject product = server.salePage(id.getAsString());
                    JsonObject page = new JsonObject();
                    page.addProperty("Id", id.getAsInt());
                    page.add("Title", product.get("Title"));
                    page.add("Price", product.get("Price"));
                    page.add("SuggestPrice", product.get("SuggestPrice"));
                    page.add("PicUrl", product.get("SalePageImageUrl"));
                    page.addProperty("SalePageKindDef", "Normal");
                    pages.add(page);
                }
                data.add("SalePageList", pages);
                JsonObject reply = code("API0001", "", null);
                reply.add("Data", data);
                return ShopServer.Reply.json(reply);
            }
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
        return server.salePage(line.get("SalePageId").getAsString());
    }

    JsonObject sku(JsonObject line) {
        return ShopServer.sku(product(line), line.get("SaleProductSKUId").getAsInt());
    }

    /** The stock left of the line's SKU when it is under the line's quantity, else 0. */
    int shortStock(JsonObject line) {
        int stock = sku(line).get("SellingQty").getAsInt();
        return stock < line.get("Qty").getAsInt() ? stock : 0;
    }

    /** The line whose key (SalePageId or SaleProductSKUId) has that id, or null. */
    static JsonObject line(JsonArray lines, String key, int id) {
        for (JsonElement line : lines) {
            if (line.getAsJsonObject().get(key).getAsInt() == id) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject line(int salePageId, int skuId, int qty) {
        JsonObject line = new JsonObject();
        line.addProperty("SalePageId", salePageId);
        line.addProperty("SaleProductSKUId", skuId);
        line.addProperty("Qty", qty);
        return line;
    }

    static JsonObject line(JsonElement page) {
        JsonObject p = page.getAsJsonObject();
        return line(p.get("SalePageId").getAsInt(), p.get("SaleProductSKUId").getAsInt(), p.get("Qty").getAsInt());
    }

    /** Takes the app's edited cart (the Data it holds): its lines, quantities and choices. */
    void readChoices(JsonObject state, JsonObject data) {
        JsonArray lines = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("SalePageGroupList")) {
            for (JsonElement page : group.getAsJsonObject().getAsJsonArray("SalePageList")) {
                lines.add(line(page));
            }
        }
        for (JsonElement page : data.getAsJsonArray("SoldoutSalePageList")) {
            lines.add(line(page));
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

    /**
     * The running reach-quantity promotions (PromotionHandler) the cart's lines take part in: each full set of
     * Qty pieces (the priciest pieces first) costs Price, the rest keep their own price. Each
     * also goes into the promotion list with its discount.
     */
    JsonArray reachQty(JsonArray pageList, JsonArray promotions) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.promotions.reachQtyPromotions()) {
            JsonObject promotion = element.getAsJsonObject();
            int qty = 0;
            double payment = 0;
            List<Double> prices = new ArrayList<>();
            for (JsonElement page : pageList) {
                if (promotion.getAsJsonArray("SalePageIdList").contains(page.getAsJsonObject().get("SalePageId"))) {
                    qty += page.getAsJsonObject().get("Qty").getAsInt();
                    payment += page.getAsJsonObject().get("TotalPayment").getAsDouble();
                    prices.addAll(Collections.nCopies(page.getAsJsonObject().get("Qty").getAsInt(),
                            page.getAsJsonObject().get("AveragePayment").getAsDouble()));
                }
            }
            if (qty == 0) {
                continue;
            }
            int setQty = qty / promotion.get("Qty").getAsInt() * promotion.get("Qty").getAsInt();
            double setPayment = setQty / promotion.get("Qty").getAsInt() * promotion.get("Price").getAsDouble();
            prices.sort(Collections.reverseOrder());
            double rest = prices.subList(setQty, qty).stream().mapToDouble(Double::doubleValue).sum();
            if (setPayment + rest >= payment) {
                // Sets that cost no less than their pieces are not taken: every piece keeps its own price.
                setQty = 0;
                setPayment = 0;
                rest = payment;
            }
            JsonArray conditions = new JsonArray();
            if (setQty > 0) {
                conditions.add(condition(1, true, setPayment, setQty));
            }
            if (qty > setQty) {
                conditions.add(condition(0, false, rest, qty - setQty));
            }
            JsonObject item = promotion.deepCopy();
            item.add("CalculatedConditions", conditions);
            item.addProperty("TotalQty", qty);
            item.addProperty("TotalPayment", setPayment + rest);
            list.add(item);
            JsonObject row = new JsonObject();
            row.add("Id", promotion.get("PromotionId"));
            row.add("Title", promotion.get("Title"));
            row.addProperty("PromotionConditionTypeDef", "ReachQty");
            row.add("PromotionDiscountTitle", promotion.get("Title"));
            row.addProperty("IsPromotionMatchCondition", setQty > 0);
            row.add("PromotionTargetMemberTierList", new JsonArray());
            row.addProperty("Discount", Math.max(0, payment - setPayment - rest));
            promotions.add(row);
        }
        return list;
    }

    static JsonObject condition(int id, boolean matched, double payment, int qty) {
        JsonObject condition = new JsonObject();
        condition.addProperty("Id", id);
        condition.addProperty("IsMatched", matched);
        condition.addProperty("TotalPayment", payment);
        condition.addProperty("SalePageTotalQty", qty);
        return condition;
    }

    /**
     * The answer's code and message for what changed in the shop since the member's app got the cart (held: the Data it
     * sends back, or null), or ok: API5003 when the app is older than the shop's cartMinVersion; API5019 when a line the
     * app holds for sale has sold out, API5009 when its price changed (a reload brings both); lines whose sale page left
     * the catalogue are dropped and quantities over the stock left lowered to it: API5012 telling so, API5002 when that
     * empties the cart.
     */
    JsonObject check(ShopServer.Request request, JsonObject state, JsonObject held, String ok) {
        if (older(request.params.get("version"), server.shop.get("cartMinVersion").getAsString())) {
            return code("API5003", "Please update the app to use the cart", null);
        }
        for (JsonElement group : held == null ? new JsonArray() : held.getAsJsonArray("SalePageGroupList")) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("SalePageList")) {
                JsonObject page = element.getAsJsonObject();
                JsonObject product = product(page);
                if (product != null && sku(page).get("SellingQty").getAsInt() == 0) {
                    return code("API5019", page.get("Title").getAsString() + " has sold out", null);
                }
                if (product != null && page.get("AveragePayment").getAsDouble() != product.get("Price").getAsDouble()) {
                    return code("API5009", "The price of " + page.get("Title").getAsString() + " is now NT$" + product.get("Price"), null);
                }
            }
        }
        JsonArray lines = state.getAsJsonArray("Lines");
        int removed = lines.size();
        String lowered = "";
        for (Iterator<JsonElement> it = lines.iterator(); it.hasNext(); ) {
            JsonObject line = it.next().getAsJsonObject();
            if (product(line) == null) {
                it.remove();
            } else if (shortStock(line) > 0) {
                line.addProperty("Qty", shortStock(line));
                lowered += " Only " + line.get("Qty") + " of " + product(line).get("Title").getAsString() + " left.";
            }
        }
        removed -= lines.size();
        String message = (removed > 0 ? removed + " item(s) no longer sold were removed." : "") + lowered;
        return code(message.isEmpty() ? ok : lines.size() == 0 ? "API5002" : "API5012", message.trim(), null);
    }

    /** True when a dotted version (2.27.8) is below another. */
    static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** The member's cart as the app reads it, with its totals, in the reply of that code. */
    JsonObject build(String memberId, JsonObject state, JsonObject reply) {
        JsonArray pageList = new JsonArray();
        JsonArray soldOut = new JsonArray();
        double totalPrice = 0;
        int qtyCount = 0;
        for (JsonElement element : state.getAsJsonArray("Lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line);
            JsonObject page = new JsonObject();
            page.addProperty("SalePageId", line.get("SalePageId").getAsInt());
            page.add("SaleProductSKUId", line.get("SaleProductSKUId"));
            page.addProperty("SalePageGroupSeq", 0);
            page.addProperty("Qty", line.get("Qty").getAsInt());
            page.addProperty("QtyLimit", product.get("QtyLimit").getAsInt());
            page.addProperty("Title", product.get("Title").getAsString());
            page.add("PicUrl", product.get("SalePageImageUrl"));
            page.addProperty("SalePageKindDef", "Normal");
            page.addProperty("SaleProductShippingTypeDef", "Normal");
            page.add("SalePageGiftList", new JsonArray());
            page.add("PromotionList", new JsonArray());
            double payment = product.get("Price").getAsDouble() * line.get("Qty").getAsInt();
            page.addProperty("TotalPayment", payment);
            page.add("AveragePayment", product.get("Price"));
            page.add("SourceShopCategoryId", product.get("ShopCategoryId"));
            if (ShopServer.sku(product, line.get("SaleProductSKUId").getAsInt()).get("SellingQty").getAsInt() == 0) {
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

        JsonArray promotions = server.promotions.cartPromotions(pageList);
        data.add("ReachQtyPromotionList", reachQty(pageList, promotions));
        double promotionDiscount = 0;
        double reachQtyDiscount = 0;
        for (JsonElement promotion : promotions) {
            double discount = promotion.getAsJsonObject().get("Discount").getAsDouble();
            if ("ReachQty".equals(promotion.getAsJsonObject().get("PromotionConditionTypeDef").getAsString())) {
                reachQtyDiscount -= discount;
            } else {
                promotionDiscount -= discount;
            }
        }
        data.add("PromotionList", promotions);

        JsonArray coupons = server.coupons.cartCoupons(memberId, totalPrice);
        double couponDiscount = 0;
        for (JsonElement element : coupons) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("Id").getAsInt() == state.get("CouponId").getAsInt() && coupon.get("IsOnline").getAsBoolean()
                    && coupon.get("IsAchieveUsingMinPrice").getAsBoolean()) {
                couponDiscount = -coupon.get("DiscountPrice").getAsDouble();
            }
        }
        data.add("ECouponCouponDetailList", coupons);
        data.addProperty("EnableECouponSelect", true);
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
                    fee = free || pageList.size() == 0 ? 0 : delivery.get("Fee").getAsDouble();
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
        double subTotal = totalPrice + reachQtyDiscount + promotionDiscount + couponDiscount;
        data.addProperty("TotalPrice", totalPrice);
        data.addProperty("ReachQtyPromotionDiscount", reachQtyDiscount);
        data.addProperty("PromotionDiscount", promotionDiscount);
        data.addProperty("ECouponDiscount", couponDiscount);
        data.addProperty("SubTotalPayment", subTotal);
        data.addProperty("TotalFee", fee);
        data.addProperty("TotalPayment", subTotal + fee);
        data.add("ShopName", shop.get("shopName"));
        data.addProperty("TotalSalePageCount", pageList.size());
        data.addProperty("SalePageCount", qtyCount);
        double threshold = shop.getAsJsonObject("thresholdBuyExtra").get("AmountThreshold").getAsDouble();
        data.addProperty("UnReachPurchaseExtraAmount", Math.max(0, threshold - totalPrice));
        data.addProperty("TotalWeight", 1);
        reply.add("Data", data);
        return reply;
    }
}
