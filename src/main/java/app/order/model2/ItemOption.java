/*
 * Binds one menu option and its choices from JSON through Gson. Every scalar, including price,
 * sizes and flags such as Required and Active, stays a String. Gson turns the childChoices array
 * into OptionChoice objects, one per element.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Each item option */
public class ItemOption {
    @SerializedName("OptionId")           private String optionId;
    @SerializedName("MenuItemId")         private String menuItemId;
    @SerializedName("OptionName")         private String optionName;
    @SerializedName("OptionPrice")        private String optionPrice;
    @SerializedName("ItemOptionOrder")    private String itemOptionOrder;
    @SerializedName("MinSize")            private String minSize;
    @SerializedName("MaxSize")            private String maxSize;
    @SerializedName("MultipleSelections") private String multipleSelections;
    @SerializedName("TextOption")         private String textOption;
    @SerializedName("Required")           private String required;
    @SerializedName("Active")             private String active;
    /**
     * The key Default fills defaultValue because default is a reserved word in Java and cannot
     * name a field.
     */
    @SerializedName("Default")            private String defaultValue;
    @SerializedName("AppId")              private String appId;
    @SerializedName("CompanyId")          private String companyId;
    @SerializedName("LocationId")         private String locationId;
    @SerializedName("Id")                 private String id;
    /**
     * Stays null when the key is missing or null, while an empty array gives an empty list, so
     * callers must handle both cases.
     */
    @SerializedName("childChoices")       private List<OptionChoice> childChoices = null;
    @SerializedName("CreatedDateTimestr")      private String createdDateTime;
    @SerializedName("LastUpdatedDateTimestr")  private String lastUpdatedDateTime;

    public String getOptionName() { return optionName; }
    public List<OptionChoice> getChildChoices() { return childChoices; }

    /*
     * Other names callers use for the getters above.
     */
    public String getName() { return getOptionName(); }
    /**
     * getEntries hands back the same list object Gson built, not a copy, so changes made through
     * it also show in getChildChoices.
     */
    public List<OptionChoice> getEntries() { return getChildChoices(); }
}
