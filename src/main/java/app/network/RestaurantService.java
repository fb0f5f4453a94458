/*
 * Declares the delivery backend's remote calls as a Retrofit interface. Retrofit generates the
 * implementation and resolves each annotated path against the base URL of the Retrofit instance
 * that created it. Each method returns an unexecuted Call, so nothing is sent until the caller
 * runs execute() or enqueue(), and each Call can run only once. POST methods send their argument
 * as a JSON body through the instance's converter and carry the API key inside the path string.
 * GET methods take the key and their other values as query parameters.
 */
package app.network;

import fleet.driver.GeneralResponse;
import fleet.driver.StatusResponse;
import fleet.driver.TruckLocationWrapper;
import fleet.driver.TruckSettingsResponse;
import fleet.driver.TruckSettingsWrapper;
import fleet.driver.UserLocation;

import app.model.location.LocationsRequest;
import app.model.location.LocationsResponse;
import app.model.request.ApiResponse;
import app.model.request.RestaurantPayload;
import app.favourite.DriverRequest;
import app.favourite.FavouriteDetails;
import app.ordersettings.LocationRef;
import app.ordersettings.OrderStatusResponse;
import app.order.model.GenerateIdRequest;
import app.orders.response.EntityUserDate;
import app.order.model2.OrderInfo;
import app.order.response.OrderResponse;
import app.order.response.RestaurantEnvelope;
import order.status.EntityStatus;
import order.status.OrdersResponse;
import app.restaurant.info.LocationRequest2;
import app.restaurant.info.RestaurantInfoResponse;
import app.restaurant.model.OrderRestaurantResponse;
import app.restaurant.model.RestaurantOrderWrapper;
import app.request.model.CustomerDataRequest;
import app.request.model.UserActionRequest;
import app.review.OrderAction;
import app.review.ReviewResponse;
import driver.schedule.AvailabilityResponse;
import driver.schedule.DriverActivity;
import app.orders.model.DateStatusUser;
import app.orders.model.OrderSummaryResponse;
import pos.clover.CloverConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Obtain an implementation with Retrofit.create(RestaurantService.class). The relative paths here
 * must not begin with "/", because a leading slash would make Retrofit drop the base URL's own
 * path segments.
 */
public interface RestaurantService {

    /**
     * This shares its endpoint with getDriverAssignedOrder below. The two differ only in body and
     * response types, so the server's JSON must fit whichever response class the caller picks.
     */
    @POST("RestaurantAppService.svc/json/DriverAssignedOrderJson?APIKEY=YOUR_API_KEY")
    Call<ApiResponse> getDriverAssignedOrderSummary(@Body RestaurantPayload payload);

    /**
     * Retrofit URL-encodes the query values and appends them after the "?" in the path. A null
     * argument drops that parameter instead of sending an empty one.
     */
    @GET("CloverService.svc/json/CurrentTime?")
    Call<CloverConfig> getCurrentTime(@Query("APIKEY") String key,@Query("LocationId") String locationId);

    @POST("DriverService.svc/json/PostTruckLocation?APIKEY=YOUR_API_KEY")
    Call<GeneralResponse> postTruckLocation(@Body TruckLocationWrapper payload);

    @GET("DriverService.svc/json/TruckSettignsByDriverId?")
    Call<TruckSettingsResponse> getTruckSettingsByDriverId(@Query("APIKEY") String key,
                                                           @Query("DriverId") String driverId);

    /**
     * The response type is fully qualified because getAssignedAndUnassignedManualOrders uses a
     * different OrderListResponse from another package.
     */
    @POST("OrderService.svc/json/GetManualOrderClaimStatusByOrderIdNew?APIKEY=YOUR_API_KEY")
    Call<app.order.model.OrderListResponse> getManualOrderClaimStatus(@Body GenerateIdRequest generateIdRequest);

    @POST("RestaurantAppService.svc/json/GetRestaurantAppInfoExceptCusineTypesByLocationId?APIKEY=YOUR_API_KEY")
    Call<RestaurantInfoResponse> getRestaurantAppInfoByLocationId(@Body LocationRequest2 payload);

    @POST("RestaurantAppService.svc/json/GetAssignedandUnassignedmanualordersFordriversJson?APIKEY=YOUR_API_KEY")
    Call<app.orders.response.OrderListResponse> getAssignedAndUnassignedManualOrders(@Body EntityUserDate payload);

    @POST("OrderService.svc/json/GetOrdersSettingsbyLocationId?APIKEY=YOUR_API_KEY")
    Call<OrderStatusResponse> getOrdersSettingsByLocationId(@Body LocationRef locationRef);

    @POST("Driverservice.svc/json/GetDriverCheckInTimingsByDriverIdJson?APIKEY=YOUR_API_KEY")
    Call<AvailabilityResponse> getDriverCheckInTimings(@Body DriverActivity payload);

    @POST("RestaurantAppService.svc/json/GetAssignedAndunclaimedOrdersForDriverJson?APIKEY=YOUR_API_KEY")
    Call<OrderSummaryResponse> getAssignedAndUnclaimedOrdersForDriver(@Body DateStatusUser payload);

    @POST("DriverService.svc/json/PostTruckSettings?APIKEY=YOUR_API_KEY")
    Call<GeneralResponse> postTruckSettings(@Body TruckSettingsWrapper payload);

    @POST("UserService.svc/json/UpdateDriverLocation?APIKEY=YOUR_API_KEY")
    Call<StatusResponse> updateDriverLocation(@Body UserLocation payload);

    @POST("MobileAppservice.svc/json/GetUserSelectedLocationsByCountry?APIKEY=YOUR_API_KEY")
    Call<LocationsResponse> getUserSelectedLocationsByCountry(@Body LocationsRequest locationId);

    @POST("UserService.svc/json/RequestForForgetPassword?APIKEY=YOUR_API_KEY")
    Call<CustomerDataRequest> requestForgetPassword(@Body UserActionRequest payload);


    @POST("RestaurantAppService.svc/json/DriverAssignedOrderJson?APIKEY=YOUR_API_KEY")
    Call<OrderRestaurantResponse> getDriverAssignedOrder(@Body RestaurantOrderWrapper payload);

    /**
     * The envelope is serialized to JSON as the request body, and the OrderResponse is parsed from
     * the server's reply only when the Call completes.
     */
    @POST("RestaurantAppService.svc/json/UpdateManualOrderStatus?APIKEY=YOUR_API_KEY")
    Call<OrderResponse> updateManualOrderStatus(@Body RestaurantEnvelope restaurantEnvelope);

    @POST("RestaurantAppservice.svc/json/GetOrdersForDriver?APIKEY=YOUR_API_KEY")
    Call<OrdersResponse> getOrdersForDriver(@Body EntityStatus entityStatus);



    /**
     * This takes the same wrapper type as postTruckSettings but posts to a different endpoint, so
     * callers choose the operation by method, not by payload.
     */
    @POST("DriverService.svc/json/UpdateTruckSettings?APIKEY=YOUR_API_KEY")
    Call<GeneralResponse> updateTruckSettings(@Body TruckSettingsWrapper truckSettings);

    @POST("OrderService.svc/json/GetReceiptsandSignature?APIKEY=YOUR_API_KEY")
    Call<ReviewResponse> getReceiptsAndSignature(@Body OrderAction checkClockStatus);


    /**
     * The coordinates travel as strings, so the caller fixes their formatting and precision, and
     * Retrofit sends them exactly as given.
     */
    @GET("DriverService.svc/json/SendTrucknearbyAlertToUser?")
    Call<GeneralResponse> sendTruckNearbyAlert(@Query(value = "APIKEY") String key,
                                               @Query(value = "DriverId") String driverId,
                                               @Query(value = "Latitude") String lat,
                                               @Query(value = "Longitude") String lng);

    @GET("DriverService.svc/json/DriverReachedPoint?")
    Call<StatusResponse> driverReached(@Query(value = "APIKEY") String key,
                                       @Query(value = "PointName") String pointName,
                                       @Query(value = "Latitude") String lat,
                                       @Query(value = "Longitude") String lng);

    /**
     * Any of these parameters passed as null is left out of the URL, so callers can send only the
     * ones an action needs.
     */
    @GET("OrderService.svc/json/OrderInfobyOrderId?")
    Call<OrderInfo> getOrderInfo(@Query(value = "APIKEY") String key,
                                 @Query(value = "OrderId") String orderId,
                                 @Query(value = "GroupId") String groupId,
                                 @Query(value = "MemberId") String memberId,
                                 @Query(value = "Action") String action);


    @POST("DriverService.svc/json/GetFavouriteZone?APIKEY=YOUR_API_KEY")
    Call<FavouriteDetails> getFavouriteZone(@Body DriverRequest driverId);

}
