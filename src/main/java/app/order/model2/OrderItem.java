/*
 * Models one order line as Gson reads it: the item's name, id, price, unit size, quantity and
 * instructions, the promotion applied to it, its variations and the options the user chose. Prices
 * and quantities stay strings, so any arithmetic needs parsing by the caller. The short getters at
 * the end forward to the full ones, so both names return the same object.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItem {
    @SerializedName("AppliedOffers")
    private PromotionOffer appliedOffers;
    @SerializedName("CloverItemId")
    private String cloverItemId;
    @SerializedName("ItemId")
    private String itemId;
    @SerializedName("ItemInstructions")
    private String itemInstructions;
    @SerializedName("ItemName")
    private String itemName;
    @SerializedName("ItemPrice")
    private String itemPrice;
    @SerializedName("ItemUnitQty")
    private String itemUnitQty;
    /**
     * Null when the key is absent, and getAddOns returns this same reference, so it is null there
     * too.
     */
    @SerializedName("ItemVariationsList")
    private List<NamedEntity> itemVariationsList = null;
    @SerializedName("OfferedId")
    private String offeredId;
    @SerializedName("OrderListId")
    private String orderListId;
    @SerializedName("Quantity")
    private String quantity;
    @SerializedName("UnitName")
    private String unitName;
    /**
     * Each OrderItemOption holds an option name and its chosen values, and getOptions hands back
     * this list unchanged, null included.
     */
    @SerializedName("UserItemsList")
    private List<OrderItemOption> userItemsList = null;

    public PromotionOffer getAppliedOffers() {
        return appliedOffers;
    }

    public String getItemInstructions() {
        return itemInstructions;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemUnitQty() {
        return itemUnitQty;
    }

    public List<NamedEntity> getItemVariationsList() {
        return itemVariationsList;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public List<OrderItemOption> getUserItemsList() {
        return userItemsList;
    }

    public String getItemId() { return itemId; }

    /*
     * Other names callers use for the getters above.
     */
    public String getPrice() { return getItemPrice(); }
    public PromotionOffer getOffer() { return getAppliedOffers(); }
    public List<OrderItemOption> getOptions() { return getUserItemsList(); }
    public List<NamedEntity> getAddOns() { return getItemVariationsList(); }
    public String getUnitSize() { return getItemUnitQty(); }
}
