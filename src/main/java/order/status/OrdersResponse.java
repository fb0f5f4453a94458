/*
 * Gson maps an orders reply onto these fields by annotated key, turning each element of the order
 * array into an OrderDetails. The count, tax, order-type and status values sit alongside the usual
 * message blocks, and only the order list is exposed.
 */
package order.status;

import com.google.gson.annotations.SerializedName;

import app.orders.model.OrderDetails;
import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import java.util.List;

public class OrdersResponse {
	@SerializedName("Already10Questions")
	private ErrorCountResult already10Questions;

	@SerializedName("AlreadyEmailErrorMessages")
	private ErrorCountBatch alreadyEmailErrorMessages;

	@SerializedName("AuthorizationError")
	private ErrorCountStatus authorizationError;

	@SerializedName("CustomTaxes")
	private Object customTaxes;

	@SerializedName("ErrorMessages")
	private ErrorCountDetails errorMessages;

	@SerializedName("ExistPhoneNumber")
	private ErrorCountSummary existPhoneNumber;

	/**
	 * A string, so a numeric count must be parsed before any arithmetic. Gson also accepts a bare
	 * JSON number here and stores its text.
	 */
	@SerializedName("FutureOrdersCount")
	private String futureOrdersCount;

	/**
	 * Stays null when the key is missing, so check it before iterating.
	 */
	@SerializedName("RestaurantOrdersListByLocationId")
	private List<OrderDetails> restaurantOrdersListByLocationId = null;

	@SerializedName("SignifydDetailsList")
	private Object signifydDetailsList;

	@SerializedName("Status")
	private Object status;

	@SerializedName("SuccessMsg")
	private ErrorCountPayload successMsg;

	@SerializedName("UserRegisterSuccessmessages")
	private ErrorCountReport userRegisterSuccessMessages;

	@SerializedName("customOrderType")
	private Object customOrderType;

	public List<OrderDetails> getRestaurantOrdersListByLocationId() {
		return restaurantOrdersListByLocationId;
	}
}
