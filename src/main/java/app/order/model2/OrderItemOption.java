/*
 * Models one option the user picked for an order item, with its choices as MenuItem2 entries and
 * its ids, prices and weights kept as strings. Only the option name and the choice list have
 * getters, and getName and getValues forward to them and return the same values.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemOption {
    @SerializedName("ChoiceId")
    private String choiceId;
    @SerializedName("ChoiceQuantity")
    private String choiceQuantity;
    /**
     * This is a separate key from ChoiceQuantity above, and Gson fills each field only from its
     * own exact key.
     */
    @SerializedName("ChoicesQuantity")
    private String choicesQuantity;
    /**
     * Unlike most keys here, this one starts in lower case, and Gson matches it with case.
     */
    @SerializedName("itemOptionChoices")
    private List<MenuItem2> itemOptionChoices = null;
    @SerializedName("ItemId")
    private String itemId;
    @SerializedName("ItemPrice")
    private String itemPrice;
    @SerializedName("ItemWeight")
    private String itemWeight;
    @SerializedName("MultipleSelections")
    private String multipleSelections;
    @SerializedName("OptionId")
    private String optionId;
    @SerializedName("OptionName")
    private String optionName;
    @SerializedName("OrderId")
    private String orderId;
    @SerializedName("OrderListId")
    private String orderListId;
    @SerializedName("ShippingOptionId")
    private String shippingOptionId;
    @SerializedName("TextOption")
    private String textOption;
    @SerializedName("TotalWeight")
    private String totalWeight;
    @SerializedName("userChildOptions")
    private String userChildOptions;

    public List<MenuItem2> getItemOptionChoices() {
        return itemOptionChoices;
    }

    public String getOptionName() {
        return optionName;
    }

    /*
     * Other names callers use for the getters above.
     */
    public String getName() { return getOptionName(); }
    public List<MenuItem2> getValues() { return getItemOptionChoices(); }
}
