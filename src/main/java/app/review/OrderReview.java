/*
 * One review entry read by Gson. Only the attachment type and the review URL are exposed, both raw
 * strings that are null if their keys are absent.
 */
package app.review;

import com.google.gson.annotations.SerializedName;

public class OrderReview {
    @SerializedName("OrderReviewId")
    private String orderReviewId;
    @SerializedName("NewOrderId")
    private String newOrderId;
    /**
     * Object fields take whatever JSON shape arrives, including null.
     */
    @SerializedName("AttachmentName")
    private Object attachmentName;
    @SerializedName("AttachmentType")
    private String attachmentType;
    /**
     * Boxed Boolean, so an absent key reads as null rather than false.
     */
    @SerializedName("VideoPhotoReview")
    private Boolean videoPhotoReview;
    @SerializedName("Description")
    private Object description;
    @SerializedName("LastUpdatedDateTimestr")
    private String lastUpdatedDateTime;
    @SerializedName("CreatedDateTimestr")
    private String createdDateTime;
    @SerializedName("DriverId")
    private String driverId;
    @SerializedName("CustomerId")
    private String customerId;
    @SerializedName("ReviewURL")
    private String reviewUrl;
    @SerializedName("ImageData")
    private Object imageData;

    public String getAttachmentType() {
        return attachmentType;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

}
