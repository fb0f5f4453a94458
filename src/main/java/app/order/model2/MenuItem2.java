/*
 * Binds one menu choice from JSON through Gson, with options nested one level down. Its
 * chlidOption array becomes ItemOption objects, and each of those holds its own OptionChoice list.
 * All scalar values, including Price, are kept as Strings.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Each item choice */
public class MenuItem2 {
    @SerializedName("OptionId")            private String optionId;
    @SerializedName("ChoiceId")            private String choiceId;
    @SerializedName("ChoiceName")          private String choiceName;
    @SerializedName("OrderListId")         private String orderListId;
    @SerializedName("ChoiceQuantity")      private String choiceQuantity;
    @SerializedName("ChoiceDescription")   private String choiceDescription;
    @SerializedName("ChoicesQuantity")     private String choicesQuantity;
    /**
     * Price is a String here, unlike OptionChoice, where the same key is read into a Double.
     */
    @SerializedName("Price")               private String price;
    @SerializedName("Active")              private String active;
    @SerializedName("ChildChoiceId")       private String childChoiceId;
    @SerializedName("ChildOptionId")       private String childOptionId;
    @SerializedName("ChildExist")          private String childExist;
    @SerializedName("CloverChoiceId")      private String cloverChoiceId;
    @SerializedName("CompanyId")           private String companyId;
    /**
     * The key chlidOption is matched literally, while the field and its getters use the
     * childOptions spelling; the field is null when the key is absent.
     */
    @SerializedName("chlidOption")         private List<ItemOption> childOptions = null;
    @SerializedName("CreatedDateTimestr")      private String createdDateTime;
    @SerializedName("LastUpdatedDateTimestr")  private String lastUpdatedDateTime;

    public String getChoiceName() { return choiceName; }
    public List<ItemOption> getChildOptions() { return childOptions; }

    /*
     * Other names callers use for the getters above.
     */
    public String getName() { return getChoiceName(); }
    /**
     * getValueGroups returns the same list reference as getChildOptions.
     */
    public List<ItemOption> getValueGroups() { return getChildOptions(); }
}
