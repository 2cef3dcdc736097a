// Stand-in shop server: the promotion pages (promotion detail with its conditions, categories and period; its sale
// pages by category; a sale page's SKUs), the promotion basket worked out from the promotion's conditions, and
// "cart/add", which puts a SKU into the cart list of the member whose session the auth cookie names (stock checked).
// Data: promotion.json.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class PromotionHandler implements ShopServer.Handler {
    private final MemberHandler members;
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis();
    /** The cart lines ({SalePageId, SaleProductSKUId, Qty}) of each member, by MemberId. */
    final Map<String, List<JsonObject>> carts = new HashMap<>();

    PromotionHandler(MemberHandler members) {
        this.members = members;
        try (InputStream in = PromotionHandler.class.getResourceAsStream("promotion.json")) {
            data = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        switch (request.path) {
            case "/promotion/v2/detail":
                return detail(request.params.get("promotionId"));
            case "/promotion/v2/salepages":
                return salePages(request.params.get("promotionId"), Integer.parseInt(request.params.get("categoryId")));
            case "/salepage/v2/info":
                return salePageInfo(request.params.get("salePageId"));
            case "/promotion/basket/calculate":
                return basket(ShopServer.GSON.fromJson(request.params.get("basket"), JsonObject.class));
            case "/cart/add":
                return addToCart(request);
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

    private JsonObject salePage(int id) {
        return data.getAsJsonObject("salePages").getAsJsonObject(String.valueOf(id));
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

    private ShopServer.Reply detail(String id) {
        JsonObject promotion = promotion(id);
        if (promotion == null) {
            return ShopServer.Reply.json(result("API0002", "This promotion does not exist", null));
        }
        JsonObject detail = promotion.deepCopy();
        detail.add("StartDateTime", date(startedAt - 86400000L));
        detail.add("EndDateTime", date(startedAt + promotion.get("EndsInSeconds").getAsLong() * 1000));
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
            JsonObject page = salePage(id.getAsInt());
            if (categoryId == 0 || page.get("CategoryId").getAsInt() == categoryId) {
                JsonObject row = new JsonObject();
                row.add("SalePageId", id);
                for (String key : new String[]{"Title", "SalePageImageUrl", "Price", "SuggestPrice"}) {
                    row.add(key, page.get(key));
                }
                boolean soldOut = true;
                for (JsonElement sku : page.getAsJsonArray("Skus")) {
                    soldOut &= sku.getAsJsonObject().get("SellingQty").getAsInt() == 0;
                }
                row.addProperty("IsSoldOut", soldOut);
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

    private ShopServer.Reply salePageInfo(String id) {
        JsonObject page = salePage(Integer.parseInt(id));
        if (page == null) {
            return ShopServer.Reply.json(result("API0003", "No such sale page", null));
        }
        JsonObject body = new JsonObject();
        body.addProperty("SalePageId", Integer.parseInt(id));
        body.add("Title", page.get("Title"));
        body.add("Price", page.get("Price"));
        body.add("SKUPropertySetList", page.get("Skus"));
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
            total += item.get("Qty").getAsInt() * salePage(item.get("SalePageId").getAsInt()).get("Price").getAsDouble();
        }
        double discount = 0;
        boolean byQty = promotion.get("TypeDef").getAsString().startsWith("TotalQty");
        for (JsonElement element : promotion.getAsJsonArray("ConditionList")) {
            JsonObject condition = element.getAsJsonObject();
            boolean reached = byQty ? qty >= condition.get("TotalQty").getAsInt()
                    : total >= condition.get("TotalPrice").getAsInt();
            if (reached) {
                double off = condition.has("DiscountRate") ? total * (1 - condition.get("DiscountRate").getAsDouble())
                        : condition.get("DiscountPrice").getAsDouble();
                discount = Math.max(discount, off);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("TotalQty", qty);
        body.addProperty("TotalPrice", total);
        body.addProperty("DiscountPrice", discount);
        body.addProperty("PayPrice", total - discount);
        return ShopServer.Reply.json(result("API0001", "", body));
    }

    /** API5102 when the SKU has not that much stock left; the cart keeps one line per SKU. */
    private ShopServer.Reply addToCart(ShopServer.Request request) {
        JsonObject member = members.sessionMember(request);
        if (member == null) {
            return new ShopServer.Reply(401, MemberHandler.refused("not logged in").body);
        }
        int salePageId = Integer.parseInt(request.params.get("salePageId"));
        int skuId = Integer.parseInt(request.params.get("skuId"));
        int qty = Integer.parseInt(request.params.get("qty"));
        JsonObject sku = null;
        JsonObject page = salePage(salePageId);
        for (JsonElement element : page == null ? new JsonArray() : page.getAsJsonArray("Skus")) {
            if (element.getAsJsonObject().get("SaleProductSKUId").getAsInt() == skuId) {
                sku = element.getAsJsonObject();
            }
        }
        if (sku == null) {
            return ShopServer.Reply.json(result("API0002", "No such SKU", null));
        }
        synchronized (carts) {
            List<JsonObject> cart = carts.computeIfAbsent(member.get("MemberId").getAsString(), k -> new ArrayList<>());
            JsonObject line = null;
            for (JsonObject existing : cart) {
                if (existing.get("SaleProductSKUId").getAsInt() == skuId) {
                    line = existing;
                }
            }
            int inCart = line == null ? 0 : line.get("Qty").getAsInt();
            if (inCart + qty > sku.get("SellingQty").getAsInt()) {
                return ShopServer.Reply.json(result("API5102", "Not enough stock", null));
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("SalePageId", salePageId);
                line.addProperty("SaleProductSKUId", skuId);
                cart.add(line);
            }
            line.addProperty("Qty", inCart + qty);
        }
        return ShopServer.Reply.json(result("API0001", "", null));
    }
}
