/*
 * Gson maps a reply carrying point-of-sale data onto these fields by annotated key. The fields are
 * a large set of list and setting values left untyped, a few typed scalars, and the same status
 * and message blocks the other responses use. Only the current time is read back.
 */
package pos.clover;

import com.google.gson.annotations.SerializedName;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

public class CloverConfig {
	@SerializedName("AppId")
	private String appId;

	/**
	 * Every list and setting typed Object is filled according to the JSON shape: an array arrives
	 * as a List, an object as a Map and a number as a Double. Reading one means casting it to the
	 * matching type.
	 */
	@SerializedName("CloverAccessTokenList")
	private Object cloverAccessTokenList;

	@SerializedName("CloverCategoriesList")
	private Object cloverCategoriesList;

	@SerializedName("CloverCategoryItemsList")
	private Object cloverCategoryItemsList;

	@SerializedName("CloverCustomersList")
	private Object cloverCustomersList;

	@SerializedName("CloverDevicesList")
	private Object cloverDevicesList;

	@SerializedName("CloverDiscountsList")
	private Object cloverDiscountsList;

	@SerializedName("CloverEmployeeList")
	private Object cloverEmployeeList;

	@SerializedName("CloverItemsList")
	private Object cloverItemsList;

	@SerializedName("CloverItemDetailsList")
	private Object cloverItemDetailsList;

	@SerializedName("CloverMerchantDevicesList")
	private Object cloverMerchantDevicesList;

	@SerializedName("CloverMerchantInfoList")
	private Object cloverMerchantInfoList;

	@SerializedName("CloverMerchantList")
	private Object cloverMerchantList;

	@SerializedName("CloverModifiersList")
	private Object cloverModifiersList;

	@SerializedName("CloverModifierGroupsList")
	private Object cloverModifierGroupsList;

	@SerializedName("CloverOpenHoursList")
	private Object cloverOpenHoursList;

	@SerializedName("CloverOrderId")
	private Object cloverOrderId;

	@SerializedName("CloverOrdersList")
	private Object cloverOrdersList;

	@SerializedName("CloverOrderSettings")
	private Object cloverOrderSettings;

	@SerializedName("CloverOrderTypesList")
	private Object cloverOrderTypesList;

	@SerializedName("CloverPrinterDetailsList")
	private Object cloverPrinterDetailsList;

	@SerializedName("CloverServiceChargeList")
	private Object cloverServiceChargeList;

	@SerializedName("CloverSubscriptionsList")
	private Object cloverSubscriptionsList;

	@SerializedName("CloverTaxesList")
	private Object cloverTaxesList;

	@SerializedName("CloverTendersList")
	private Object cloverTendersList;

	@SerializedName("CloverTipSuggestionsList")
	private Object cloverTipSuggestionsList;

	@SerializedName("CurrentTime")
	private String currentTime;

	@SerializedName("CustomerList")
	private Object customerList;

	/**
	 * Integer rather than int, so a missing or null count stays null, and auto-unboxing it would
	 * throw.
	 */
	@SerializedName("DeviceCount")
	private Integer deviceCount;

	@SerializedName("EmployeeId")
	private Object employeeId;

	@SerializedName("ExistStatus")
	private Object existStatus;

	@SerializedName("LocationId")
	private String locationId;

	@SerializedName("OrderDetailsList")
	private Object orderDetailsList;

	@SerializedName("OrdersCount")
	private Integer ordersCount;

	/**
	 * Keys from here to receiptSettings start with a lowercase letter. Gson matches names exactly,
	 * including case, so the annotation text must match the JSON as sent.
	 */
	@SerializedName("cloverPayments")
	private Object cloverPayments;

	@SerializedName("printOrderTime")
	private Object printOrderTime;

	@SerializedName("receiptSettings")
	private Object receiptSettings;

	/**
	 * These status and message blocks repeat the set declared in the other response types, each
	 * under the same JSON key.
	 */
	@SerializedName("Already10Questions")
	private ErrorCountResult already10Questions;

	@SerializedName("AlreadyEmailErrorMessages")
	private ErrorCountBatch alreadyEmailErrorMessages;

	@SerializedName("AuthorizationError")
	private ErrorCountStatus authorizationError;

	@SerializedName("ErrorMessages")
	private ErrorCountDetails errorMessages;

	@SerializedName("ExistPhoneNumber")
	private ErrorCountSummary existPhoneNumber;

	@SerializedName("SuccessMsg")
	private ErrorCountPayload successMsg;

	@SerializedName("UserRegisterSuccessmessages")
	private ErrorCountReport userRegisterSuccessMessages;

	/**
	 * Returns the CurrentTime value as the raw, unparsed string from the JSON, or null when the
	 * key is absent.
	 */
	public String getCurrentTime() {
		return currentTime;
	}
}
