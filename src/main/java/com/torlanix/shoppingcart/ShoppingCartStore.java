/*
 * Keeps the current cart as one JSON string in a process-wide singleton and edits it in place of a
 * typed model. Each mutator parses the string afresh, changes the tree under the top-level "Data"
 * object, and serializes the whole tree back into the string. getShoppingCart and getDataJson read
 * from that string. setJson must first supply a JSON object with a "Data" member before any
 * mutator or reader is called.
 */
package com.torlanix.shoppingcart;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.shoppingcart.v4.ShippingArea;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

import java.util.HashMap;

public class ShoppingCartStore {
    /**
     * Records which path produced the current cart; the store only keeps the value, starting at
     * FromJson.
     */
    public enum CartSource {FromJson, GetShoppingCart, Calculate}

    private static ShoppingCartStore instance;
    private String json;
    private CartSource source = CartSource.FromJson;

    private ShoppingCartStore(){}

    /**
     * Lazy creation is synchronized so concurrent first calls get the same instance.
     */
    public static synchronized ShoppingCartStore getInstance()
    {
        if (instance==null)
        {
            instance=new ShoppingCartStore();
        }
        return instance;
    }

    public CartSource getSource() {
        return source;
    }

    public void setSource(CartSource source) {
        this.source = source;
    }

    /**
     * Writes the item's current Qty into every SalePageList entry in every sale page group whose
     * three ids match the item, then saves the edited tree.
     */
    public void updateQty(CartItem _item) {

        JsonObject jObj = parseJson();
        JsonArray sourcePageGroupList = getDataObject(jObj).get("SalePageGroupList").getAsJsonArray();

        if(sourcePageGroupList!=null) {
            for (int i = 0; i < sourcePageGroupList.size(); i++) {
                JsonArray sourcePageList = sourcePageGroupList.get(i).getAsJsonObject().getAsJsonArray("SalePageList");
                updateQtyInArray(sourcePageList, _item);
            }
        }

        // The edits were made on a freshly parsed tree, so without serializing it back the change
        // would be lost.
        json = ApiPaths.gson.toJson(jObj);

    }

    private void updateQtyInArray(JsonArray jArray, CartItem _item) {
        if(jArray!=null) {
            for (int j = 0; j < jArray.size(); j++) {
                JsonObject jPage = jArray.get(j).getAsJsonObject();
                updateQtyInObject(jPage, _item);
            }
        }
    }

    /**
     * An entry matches only when sale page id, SKU id and group sequence all agree. For example,
     * an item with 5, 9 and 2 updates an entry with SalePageId 5, SaleProductSKUId 9 and
     * SalePageGroupSeq 2, but not one with group sequence 3.
     */
    private void updateQtyInObject(JsonObject jObj, CartItem item) {
        int spid = jObj.get("SalePageId").getAsInt();
        int sku = jObj.get("SaleProductSKUId").getAsInt();
        int spgs = jObj.get("SalePageGroupSeq").getAsInt();
        if(spid == item.getSalePageId()
                && sku == item.getSaleProductSkuId()
                && spgs == item.getSalePageGroupSeq()) {
            jObj.addProperty("Qty",item.getQty());
        }
    }

    public void setJson(String json){
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    /**
     * Returns only the "Data" object, without the outer wrapper, as a JSON string.
     */
    public String getDataJson() {
        JsonObject jObj = parseJson();
        JsonObject dataObj = getDataObject(jObj);
        return ApiPaths.gson.toJson(dataObj);
    }

    /**
     * Builds a new cart object from the stored string on each call; changes to the returned object
     * are not written back.
     */
    public ShoppingCartV4 getShoppingCart() {
        ShoppingCartV4 cart = ApiPaths.gson.fromJson(json, ShoppingCartV4.class);
        return cart;
    }

    /**
     * Copies the pay type group at index from CheckoutType.DisplayPayTypeList into
     * SelectedCheckoutPayTypeGroup; an index outside the list makes JsonArray.get throw.
     */
    public void selectPayType(int index) {
        JsonObject jData = parseJson();
        JsonObject jRoot = getDataObject(jData);
        JsonObject jCheckout = jRoot.get("CheckoutType").getAsJsonObject();
        JsonArray jPayList = jCheckout.get("DisplayPayTypeList").getAsJsonArray();
        jRoot.add("SelectedCheckoutPayTypeGroup", jPayList.get(index));
        json = ApiPaths.gson.toJson(jData);

    }

    /**
     * Every path through the store assumes the top-level "Data" member is a JSON object.
     */
    private JsonObject getDataObject(JsonObject jData) {
        JsonObject jRoot = jData.get("Data").getAsJsonObject();
        return jRoot;
    }

    private JsonObject parseJson() {
        JsonParser parser = new JsonParser();
        return parser.parse(getJson()).getAsJsonObject();
    }

    /**
     * Applies per-delivery-type selection flags inside one shipping group and makes that group the
     * selected one, then saves the tree.
     */
    public void updateDeliverySelection(int index, HashMap<String, Boolean> selected) {
        JsonObject jData = parseJson();
        JsonObject jRoot = getDataObject(jData);
        applyDeliverySelection(index, jRoot, selected);
        json = ApiPaths.gson.toJson(jData);
    }

    /**
     * For the shipping group at index, each DeliveryTypeList entry's IsSelected becomes
     * selected.get(Id). An Id missing from the map gives a null Boolean, which Gson stores as JSON
     * null.
     */
    private void applyDeliverySelection(int index, JsonObject jRoot, HashMap<String, Boolean> selected) {
        JsonObject jCheckout = jRoot.get("CheckoutType").getAsJsonObject();
        JsonArray shippingArray = jCheckout.get("DisplayShippingTypeList").getAsJsonArray();
        JsonArray deliveryList = shippingArray.get(index).getAsJsonObject().get("DeliveryTypeList").getAsJsonArray();

        for (int i=0; i<deliveryList.size(); i++) {
            JsonObject delivery = deliveryList.get(i).getAsJsonObject();
            String id = delivery.get("Id").getAsString();
            delivery.addProperty("IsSelected", selected.get(id));
        }

        // The same element whose flags were just set is placed under
        // SelectedCheckoutShippingTypeGroup, so the serialized copy carries the updated IsSelected
        // values.
        setSelectedShippingGroup(jRoot, shippingArray.get(index));
    }

    private void setSelectedShippingGroup(JsonObject jRoot, JsonElement jShippingGroup) {
        jRoot.add("SelectedCheckoutShippingTypeGroup", jShippingGroup);
    }

    /**
     * Only sets the selected shipping group; no IsSelected flags are changed.
     */
    public void selectShippingType(int index) {
        JsonObject jData = parseJson();
        JsonObject jRoot = getDataObject(jData);
        JsonObject jCheckout = jRoot.get("CheckoutType").getAsJsonObject();
        JsonArray shippingArray = jCheckout.get("DisplayShippingTypeList").getAsJsonArray();
        jRoot.add("SelectedCheckoutShippingTypeGroup", shippingArray.get(index));
        json = ApiPaths.gson.toJson(jData);

    }

    /**
     * Marks delivery type id as the only selected one in the chosen group and makes that group the
     * selected one. For example, with groups A holding ids 1 and 2 and B holding 2 and 3, id 2
     * picks B, sets 2 true and 3 false, and leaves A's flags as they were.
     */
    public void selectDeliveryType(int id) {
        JsonObject jData = parseJson();
        JsonObject jRoot = getDataObject(jData);
        JsonObject jCheckout = jRoot.get("CheckoutType").getAsJsonObject();
        JsonArray shippingArray = jCheckout.get("DisplayShippingTypeList").getAsJsonArray();
        JsonObject selectedShippingGroup = null;
        // the last shipping group that contains the delivery type is chosen
        for (int i=0; i< shippingArray.size(); i++) {
            JsonObject item = shippingArray.get(i).getAsJsonObject();
            JsonArray deliveryList = item.get("DeliveryTypeList").getAsJsonArray();
            boolean found = false;
            for (int j=0; j<deliveryList.size(); j++) {
                JsonObject deliveryItem = deliveryList.get(j).getAsJsonObject();
                if(deliveryItem.get("Id").getAsInt() == id) {
                    found = true;
                    break;
                }
            }
            if(found) {
                selectedShippingGroup = item;
            }
        }

        // If no group lists the id, neither the flags nor the selected group change, though the
        // string is still reserialized.
        if(selectedShippingGroup!=null) {
            JsonArray deliveryList = selectedShippingGroup.get("DeliveryTypeList").getAsJsonArray();

            for (int i=0; i<deliveryList.size(); i++) {
                JsonObject item = deliveryList.get(i).getAsJsonObject();
                if(item.get("Id").getAsInt() == id) {
                    item.addProperty("IsSelected", true);
                }
                else {
                    item.addProperty("IsSelected", false);
                }
            }

            jRoot.add("SelectedCheckoutShippingTypeGroup", selectedShippingGroup);
        }


        json = ApiPaths.gson.toJson(jData);

    }

    /**
     * Removes entries matching the item from each group's SalePageList and drops a group whose
     * list becomes empty, then saves the tree.
     */
    public void removeItems(CartItem item) {
        JsonObject jObj = parseJson();
        JsonArray sourcePageGroupList = getDataObject(jObj).get("SalePageGroupList").getAsJsonArray();

        if(sourcePageGroupList!=null) {
            for (int i = 0; i < sourcePageGroupList.size(); i++) {
                JsonArray sourcePageList = sourcePageGroupList.get(i).getAsJsonObject().getAsJsonArray("SalePageList");
                removeMatchingItems(sourcePageList, item);
                if(sourcePageList.size() == 0) {
                    sourcePageGroupList.remove(sourcePageGroupList.get(i).getAsJsonObject());
                }
            }
        }

        json = ApiPaths.gson.toJson(jObj);
    }

    /**
     * Uses the same three-id match as updateQtyInObject; JsonArray.remove(JsonElement) removes the
     * first element equal to the matched object.
     */
    private void removeMatchingItems(JsonArray jArray, CartItem item) {
        if(jArray!=null) {
            for (int j = 0; j < jArray.size(); j++) {
                JsonObject jPage = jArray.get(j).getAsJsonObject();

                int spid = jPage.get("SalePageId").getAsInt();
                int sku = jPage.get("SaleProductSKUId").getAsInt();
                int spgs = jPage.get("SalePageGroupSeq").getAsInt();
                if(spid == item.getSalePageId()
                        && sku == item.getSaleProductSkuId()
                        && spgs == item.getSalePageGroupSeq()) {
                    jArray.remove(jPage);
                }
            }
        }
    }

    /**
     * Overwrites any previous SelectedECouponSlaveId in "Data" with the given value.
     */
    public void setECouponSlaveId(int eCouponSlaveId) {
        JsonObject dataObject = parseJson();
        JsonObject rootObject = getDataObject(dataObject);
        rootObject.addProperty("SelectedECouponSlaveId", eCouponSlaveId);
        json = ApiPaths.gson.toJson(dataObject);

    }

    /**
     * Chooses the list by the item's runtime class: SoldOutItem uses SoldoutSalePageList,
     * UnmappedItem uses UnMappingCheckoutSalePageList and UnderThresholdItem uses
     * UnReachPurchaseExtraAmountThresholdSalePageList. Any other CartItem leaves the tree
     * unchanged, though it is still reserialized.
     */
    public void removeItemsByType(CartItem item) {
        JsonObject jObj = parseJson();
        JsonObject dataObj = getDataObject(jObj);
        JsonArray targetArray = null;
        if(item instanceof SoldOutItem) {
            targetArray = dataObj.get("SoldoutSalePageList").getAsJsonArray();
        }
        else if(item instanceof UnmappedItem) {
            targetArray = dataObj.get("UnMappingCheckoutSalePageList").getAsJsonArray();
        }
        else if(item instanceof UnderThresholdItem) {
            targetArray = dataObj.get("UnReachPurchaseExtraAmountThresholdSalePageList").getAsJsonArray();
        }

        if(targetArray!=null) {
            // Repeats the matching pass, rereading the list size after each pass.
            for (int i = 0; i < targetArray.size(); i++) {
                removeMatchingItems(targetArray, item);
            }
        }

        json = ApiPaths.gson.toJson(jObj);
    }

    public void clearSoldOutItems() {
        JsonObject jObj = parseJson();
        JsonObject dataObj = getDataObject(jObj);
        JsonArray soldoutArray = dataObj.get("SoldoutSalePageList").getAsJsonArray();

        if(soldoutArray!=null) {
            // Walking from the end keeps the remaining indices valid as entries are removed, so
            // every entry is cleared.
            for (int i = soldoutArray.size() - 1; i >= 0; i--) {
                soldoutArray.remove(soldoutArray.get(i).getAsJsonObject());
            }
        }
        json = ApiPaths.gson.toJson(jObj);
    }

    /**
     * Copies the first ShippingAreaList entry whose Id equals the area's id into
     * SelectedShippingArea. If none matches, the previous selection is left in place.
     */
    public void selectShippingArea(ShippingArea area) {
        JsonObject dataObject = parseJson();
        JsonObject rootObj = dataObject.get("Data").getAsJsonObject();
        JsonArray shippingAreaList = rootObj.get("ShippingAreaList").getAsJsonArray();
        JsonObject selectedShippingArea = null;
        for (int i = 0; i < shippingAreaList.size(); i++) {
            JsonObject item = shippingAreaList.get(i).getAsJsonObject();
            long id = item.get("Id").getAsLong();
            // A null area id becomes -1, so it matches only an entry whose Id is -1.
            long areaId = area.getId() != null ? area.getId() : -1;
            if (id == areaId) {
                selectedShippingArea = item;
                break;
            }
        }
        if(selectedShippingArea!=null) {
            rootObj.add("SelectedShippingArea", selectedShippingArea);
        }

        json = ApiPaths.gson.toJson(dataObject);
    }
}
