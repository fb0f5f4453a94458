/*
 * Binds a buy-and-get offer from JSON through Gson; getAmount returns the OfferPrice text, not a
 * number.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

/* Offer details (buy/get quantities and price) */
public class PromotionOffer {
    @SerializedName("BuyName")            private String buyName;
    /**
     * getName, getOffer and getQuantity are fields here, not methods; the only methods are
     * getAction, getDescription and getAmount.
     */
    @SerializedName("GetName")            private String getName;
    @SerializedName("Action")             private String action;
    @SerializedName("BuyQuantity")        private String buyQuantity;
    @SerializedName("Description")        private String description;
    @SerializedName("OfferPrice")         private String offerPrice;
    @SerializedName("GetOffer")           private String getOffer;
    @SerializedName("GetQuantity")        private String getQuantity;
    @SerializedName("OfferId")            private String offerId;
    @SerializedName("CreatedDateTimestr")      private String createdDateTime;
    @SerializedName("LastUpdatedDateTimestr")  private String lastUpdatedDateTime;

    public String getAction() { return action; }
    public String getDescription() { return description; }
    /**
     * Null when OfferPrice is absent; callers must parse the text themselves before any
     * arithmetic.
     */
    public String getAmount() { return offerPrice; }
}
