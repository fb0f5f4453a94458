/*
 * Binds one option choice from JSON through Gson; getName returns the same text as getChoiceName.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

/* Each item choice */
public class OptionChoice {
    @SerializedName("OptionId")           private String optionId;
    @SerializedName("ChoiceId")           private String choiceId;
    @SerializedName("OrderListId")        private String orderListId;
    @SerializedName("ChoiceName")         private String choiceName;
    @SerializedName("ChoiceQuantity")     private String choiceQuantity;
    @SerializedName("ChoiceDescription")  private String choiceDescription;
    @SerializedName("ChoicesQuantity")    private String choicesQuantity;
    /**
     * Price is the only numeric field: Gson reads it as a Double, leaves it null when it is absent
     * or null, and fails to bind a value that is not numeric.
     */
    @SerializedName("Price")              private Double price;
    @SerializedName("CompanyId")          private String companyId;
    @SerializedName("CreatedDateTimestr")      private String createdDateTime;
    @SerializedName("LastUpdatedDateTimestr")  private String lastUpdatedDateTime;

    public String getChoiceName() { return choiceName; }

    /** Other name callers use for getChoiceName(). */
    public String getName() { return getChoiceName(); }
}
