// Stand-in shop server: the shop's promotion list, the promotion pages (promotion detail with its conditions, categories and period; its sale
// pages by category, from the shop's catalogue), the promotion basket worked out from the promotion's conditions, and
// the running promotions worked out over a member's cart for the cart (CartHandler). Data: promotion.json.
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class PromotionHandler implements ShopServer.Handler {
    private final ShopServer server;
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis();

    PromotionHandler(ShopServer server) {
        this.server = server;
        try (InputStream in = PromotionHandler.class.getResourceAsStream("promotion.json")) {
            data = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        switch (request.path) {
            case "/promotion/v2/list":
                return ShopServer.Reply.json(result("API0001", "", list()));
            case "/promotion/v2/detail":
                return detail(request.params.get("promotionId"));
            case "/promotion/v2/salepages":
                return salePages(request.params.get("promotionId"), Integer.parseInt(request.params.get("categoryId")));
            case "/promotion/basket/calculate":
                return basket(ShopServer.GSON.fromJson(request.params.get("basket"), JsonObject.class));
            default:
                return null;
        }
    }

    private static JsonObject result(String code, String message, JsonElement body) {
        JsonObject result = new JsonObject();
        result.addProperty("ReturnCode", code);
        result.addProperty("Message", message);
        if (body != null) {
            result.add("Data", body);
        }
        return result;
    }

    private JsonObject promotion(String id) {
        return data.getAsJsonObject("promotions").getAsJsonObject(id);
    }

    private static JsonObject date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        JsonObject date = new JsonObject();
        date.addProperty("Time", format.format(new Date(millis)));
        date.addProperty("Timezone", "+08:00");
        date.addProperty("TimeLong", millis);
        return date;
    }

    /**
     * The shop's running promotions that have a promotion page (reach-quantity ones are the cart's) with their id,
     * name and discount title.
     */
    private JsonArray list() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("promotions").entrySet()) {
            if (!running(entry.getValue().getAsJsonObject(), false)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", Integer.parseInt(entry.getKey()));
            row.add("Title", entry.getValue().getAsJsonObject().get("Name"));
            row.add("PromotionDiscountTitle", entry.getValue().getAsJsonObject().get("PromotionDiscountTitle"));
            list.add(row);
        }
        return list;
    }

    private ShopServer.Reply detail(String id) {
        JsonObject promotion = promotion(id);
        if (promotion == null) {
            return ShopServer.Reply.json(result("API0002", "This promotion does not exist", null));
        }
        JsonObject detail = promotion.deepCopy();
        detail.add("StartDateTime", date(startedAt - 86400000L));
        detail.add("EndDateTime", date(endsAt(promotion)));
        int total = 0;
        for (JsonElement category : detail.getAsJsonArray("Category")) {
            int count = pagesOf(promotion, category.getAsJsonObject().get("CategoryId").getAsInt()).size();
            category.getAsJsonObject().addProperty("Count", count);
            total += count;
        }
        detail.addProperty("TotalSalePageCountForAllCategory", total);
        return ShopServer.Reply.json(result("API0001", "", detail));
    }

    private List<JsonObject> pagesOf(JsonObject promotion, int categoryId) {
        List<JsonObject> pages = new ArrayList<>();
        for (JsonElement id : promotion.getAsJsonArray("SalePages")) {
            JsonObject page = server.salePage(id.getAsString());
            if (categoryId == 0 || page.get("ShopCategoryId").getAsInt() == categoryId) {
                JsonObject row = new JsonObject();
                row.add("SalePageId", id);
                for (String key : new String[]{"Title", "SalePageImageUrl", "Price", "SuggestPrice"}) {
                    row.add(key, page.get(key));
                }
                row.addProperty("IsSoldOut", ShopServer.soldOut(page));
                pages.add(row);
            }
        }
        return pages;
    }

    private ShopServer.Reply salePages(String promotionId, int categoryId) {
        JsonObject promotion = promotion(promotionId);
        if (promotion == null) {
            return ShopServer.Reply.json(result("API0002", "This promotion does not exist", null));
        }
        JsonObject body = new JsonObject();
        body.add("SalePageList", ShopServer.GSON.toJsonTree(pagesOf(promotion, categoryId)));
        return ShopServer.Reply.json(result("API0001", "", body));
    }

    /** Totals the basket at the shop's prices and applies the best condition of the promotion that it reaches. */
    private ShopServer.Reply basket(JsonObject basket) {
        JsonObject promotion = promotion(basket.get("PromotionId").getAsString());
        if (promotion == null) {
            return ShopServer.Reply.json(result("API0002", "This promotion does not exist", null));
        }
        int qty = 0;
        double total = 0;
        for (JsonElement line : basket.getAsJsonArray("SalePageList")) {
            JsonObject item = line.getAsJsonObject();
            qty += item.get("Qty").getAsInt();
            total += item.get("Qty").getAsInt() * server.salePage(item.get("SalePageId").getAsString()).get("Price").getAsDouble();
        }
        double discount = discount(promotion, qty, total);
        JsonObject body = new JsonObject();
        body.addProperty("TotalQty", qty);
        body.addProperty("TotalPrice", total);
        body.addProperty("DiscountPrice", discount);
        body.addProperty("PayPrice", total - discount);
        return ShopServer.Reply.json(result("API0001", "", body));
    }

    /** The best discount among the promotion's conditions that qty pieces worth total reach; 0 when none is reached. */
    private static double discount(JsonObject promotion, int qty, double total) {
        double discount = 0;
        boolean byQty = promotion.get("TypeDef").getAsString().startsWith("TotalQty");
        for (JsonElement element : promotion.getAsJsonArray("ConditionList")) {
            JsonObject condition = element.getAsJsonObject();
            boolean reached = byQty ? qty >= condition.get("TotalQty").getAsInt()
                    : total >= condition.get("TotalPrice").getAsInt();
            if (reached) {
                double off = condition.has("DiscountRate") ? Math.round(total * (1 - condition.get("DiscountRate").getAsDouble()))
                        : condition.get("DiscountPrice").getAsDouble();
                discount = Math.max(discount, off);
            }
        }
        return discount;
    }

    private long endsAt(JsonObject promotion) {
        return startedAt + promotion.get("EndsInSeconds").getAsLong() * 1000;
    }

    /** Whether the promotion has not ended and is (reachQty) or is not a reach-quantity one. */
    private boolean running(JsonObject promotion, boolean reachQty) {
        return System.currentTimeMillis() <= endsAt(promotion)
                && reachQty == "ReachQty".equals(promotion.get("TypeDef").getAsString());
    }

    /** The running reach-quantity promotions as the cart takes them: each set of Qty pieces of its pages costs Price. */
    JsonArray reachQtyPromotions() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("promotions").entrySet()) {
            JsonObject promotion = entry.getValue().getAsJsonObject();
            if (running(promotion, true)) {
                JsonObject condition = promotion.getAsJsonArray("ConditionList").get(0).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("PromotionId", Integer.parseInt(entry.getKey()));
                item.add("Title", promotion.get("Name"));
                item.add("SalePageIdList", promotion.get("SalePages"));
                item.add("Qty", condition.get("TotalQty"));
                item.add("Price", condition.get("DiscountPrice"));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The running promotions as the cart lists them, each worked out over the cart's pages (SalePageId, Qty,
     * TotalPayment) that it covers (all of them for a shop-wide one); "Discount" is what it takes off.
     */
    JsonArray cartPromotions(JsonArray pages) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("promotions").entrySet()) {
            JsonObject promotion = entry.getValue().getAsJsonObject();
            // Reach-quantity promotions are worked out by the cart (CartHandler, reachQtyPromotions).
            if (!running(promotion, false)) {
                continue;
            }
            int qty = 0;
            double total = 0;
            for (JsonElement element : pages) {
                JsonObject page = element.getAsJsonObject();
                if ("Shop".equals(promotion.get("TargetTypeDef").getAsString())
                        || promotion.getAsJsonArray("SalePages").contains(page.get("SalePageId"))) {
                    qty += page.get("Qty").getAsInt();
                    total += page.get("TotalPayment").getAsDouble();
                }
            }
            double discount = discount(promotion, qty, total);
            JsonObject item = new JsonObject();
            item.addProperty("Id", Integer.parseInt(entry.getKey()));
            item.add("Title", promotion.get("Name"));
            item.add("PromotionConditionTypeDef", promotion.get("TypeDef"));
            item.add("PromotionConditionDiscountTypeDef", promotion.get("DiscountTypeDef"));
            for (String key : new String[]{"PromotionTypeTitle", "PromotionConditionTitle", "PromotionDiscountTitle"}) {
                item.add(key, promotion.get(key));
            }
            item.addProperty("IsPromotionMatchCondition", discount > 0);
            item.add("PromotionTargetMemberTierList", new JsonArray());
            item.addProperty("Discount", discount);
            list.add(item);
        }
        return list;
    }
}
