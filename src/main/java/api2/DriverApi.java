/*
 * Declares the driver endpoints for Retrofit, which turns each method into a request on the client
 * the service is created from. Every method returns ApiCall, which ApiClient.ApiCallAdapterFactory
 * builds from Retrofit's own Call, so answers arrive on the main thread. Answers other than
 * ResponseBody are read by the Gson converter into the named model. A RequestBody is sent byte for
 * byte with its own media type, while a Map body is written by Gson as one JSON object. Methods
 * with no header map send only what the HTTP client itself adds.
 */
package api2;

import com.zalranix.driver.models.base.BaseModel;
import com.zalranix.driver.models.base.BaseShiftModel;
import com.zalranix.driver.models.datamodels.Document;
import com.zalranix.driver.models.fribeDirections.FribeDirectionResponse;
import com.zalranix.driver.models.fribeDirections.FribeDistanceModel;
import com.zalranix.driver.models.fribePlace.FribePlacesModel;
import com.zalranix.driver.models.heatMap.HeatMapModel;
import com.zalranix.driver.models.metro.directions.StationDirectionModel;
import com.zalranix.driver.models.metro.fribeSearchById.SearchByIDModel;
import com.zalranix.driver.models.metro.fribeSearchPlace.SearchPlaceModel;
import com.zalranix.driver.models.metro.history.MetroHistoryModel;
import com.zalranix.driver.models.metro.history.TripStatusModel;
import com.zalranix.driver.models.metro.metroHome.UpdateModeResponse;
import com.zalranix.driver.models.metro.metroRoute.allStations.NearbyStationModel;
import com.zalranix.driver.models.metro.metroRoute.payload.CreateRouteRequest;
import com.zalranix.driver.models.metro.metrotrip.MetroTripModel;
import com.zalranix.driver.models.metro.ping.PingRiderModel;
import com.zalranix.driver.models.metro.routeStatus.RouteCycleModel;
import com.zalranix.driver.models.metro.routeStatus.RouteStatusModel;
import com.zalranix.driver.models.metro.stations.StartEndStationModel;
import com.zalranix.driver.models.metro.ticketBoard.CancelTicketModel;
import com.zalranix.driver.models.metro.ticketBoard.TicketBoardModel;
import com.zalranix.driver.models.responsemodels.*;
import com.zalranix.driver.models.scheduledRides.AllAvailableTripsResponse;
import com.zalranix.driver.models.scheduledRides.OnAcceptScheduleRideModel;
import com.zalranix.driver.models.shift.AreaZonesModel;
import com.zalranix.driver.models.shift.routePlans.CreateRoutePlanModel;
import com.zalranix.driver.models.shift.routePlans.RouteDayModel;
import com.zalranix.driver.models.wallet.GetProviderModel;
import com.zalranix.driver.models.wallet.ProviderTransferAmountModel;

import java.util.List;
import java.util.Map;

import network.ApiCall;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The driver API. Each method's path is its own name under api/ (the server replacement routes by
 * that name): POST with a JSON body (a JSONObject through ApiClient.toRequestBody, or a map), a
 * multipart POST for uploads, GET with query values where the caller passes no body, and GET of the
 * whole URL for @Url. Headers go as a header map. /work/tools/driverapi-contract.txt lists them.
 */
public interface DriverApi {

    /**
     * Each PartMap entry becomes a form field under its key, followed by the three file parts.
     * Retrofit leaves out a part passed as null, so an image can be omitted, but a null value
     * inside the map makes Retrofit reject the call.
     */
    @Multipart
    @POST("api/addBankDetail")
    ApiCall<IsSuccessResponse> addBankDetail(@HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part front, @Part MultipartBody.Part back, @Part MultipartBody.Part additional);

    /**
     * The body goes out as built; ApiClient.toRequestBody gives it the type application/json with
     * UTF-8.
     */
    @POST("api/addCard")
    ApiCall<IsSuccessResponse> addCard(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * A raw Map body: Gson writes each entry as one member of a JSON object, with the key as text
     * and the value serialized by its runtime type.
     */
    @POST("api/addPaystackCard")
    ApiCall<CardsResponse> addPaystackCard(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/addVehicle")
    ApiCall<VehicleDetailResponse> addVehicle(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/addWalletAmount")
    ApiCall<AddWalletResponse> addWalletAmount(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/applyReferralCode")
    ApiCall<IsSuccessResponse> applyReferralCode(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * BaseModel<Object> leaves the data untyped, so Gson builds maps, lists, strings, booleans and
     * doubles; a 3 in the answer arrives as 3.0.
     */
    @POST("api/boardMetroTicket")
    ApiCall<BaseModel<Object>> boardMetroTicket(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/cancelMetroTicket")
    ApiCall<CancelTicketModel> cancelMetroTicket(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The answer model is the one the scheduled-ride accept flow uses, not IsSuccessResponse.
     */
    @POST("api/cancelScheduledTrip")
    ApiCall<OnAcceptScheduleRideModel> cancelScheduledTrip(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/cancelTicket")
    ApiCall<CancelTicketModel> cancelTicket(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/cancelTrip")
    ApiCall<IsSuccessResponse> cancelTrip(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/changeCurrentVehicle")
    ApiCall<IsSuccessResponse> changeCurrentVehicle(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/checkDestination")
    ApiCall<IsSuccessResponse> checkDestination(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/completeTrip")
    ApiCall<IsSuccessResponse> completeTrip(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * A typed body: Gson writes CreateRouteRequest's fields under their JSON names and, by
     * default, leaves out null fields.
     */
    @POST("api/createRoute")
    ApiCall<BaseModel<Object>> createRoute(@HeaderMap Map<String, String> headers, @Body CreateRouteRequest request);

    /**
     * No header map, so the request carries no per-call headers, unlike most endpoints here.
     */
    @POST("api/createRoutePlan")
    ApiCall<CreateRoutePlanModel> createRoutePlan(@Body Map params);

    @POST("api/createTrip")
    ApiCall<IsSuccessResponse> createTrip(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/createWalletPayment")
    ApiCall<CardsResponse> createWalletPayment(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/deleteBankDetail")
    ApiCall<IsSuccessResponse> deleteBankDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/deleteCard")
    ApiCall<IsSuccessResponse> deleteCard(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/forgotPassword")
    ApiCall<IsSuccessResponse> forgotPassword(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/generateFirebaseToken")
    ApiCall<GenerateFirebaseTokenResponse> generateFirebaseToken(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * ResponseBody is returned unconverted, because Retrofit's built-in converter runs before
     * Gson. The caller reads the text itself, can read it only once and must close it.
     */
    @POST("api/geocode")
    ApiCall<ResponseBody> geocode(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getAcceptedScheduledTrips")
    ApiCall<AllAvailableTripsResponse> getAcceptedScheduledTrips(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getActiveRoute")
    ApiCall<BaseModel<MetroTripModel>> getActiveRoute(@HeaderMap Map<String, String> headers, @Body Map params);

    /**
     * GET with both ids as query values, for example
     * api/getActiveRoutePlan?city_id=c1&driver_id=d1. Retrofit drops a query whose value is null.
     */
    @GET("api/getActiveRoutePlan")
    ApiCall<BaseModel<RouteDayModel>> getActiveRoutePlan(@Query("city_id") String cityId, @Query("driver_id") String driverId);

    @POST("api/getAllScheduledTrips")
    ApiCall<AllAvailableTripsResponse> getAllScheduledTrips(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getBankDetail")
    ApiCall<BankDetailResponse> getBankDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getCards")
    ApiCall<CardsResponse> getCards(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * GET with headers only; there is no body.
     */
    @GET("api/getCountries")
    ApiCall<CountriesResponse> getCountries(@HeaderMap Map<String, String> headers);

    /**
     * Its EarningResponse is what DateFormats.parseEarning reads with week false.
     */
    @POST("api/getDailyEarning")
    ApiCall<EarningResponse> getDailyEarning(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getDirections")
    ApiCall<ResponseBody> getDirections(@HeaderMap Map<String, String> headers, @Body Map params);

    /**
     * Shares FribeDistanceModel with getFribeDistance; both take a bare Map body without headers.
     */
    @POST("api/getDistance")
    ApiCall<FribeDistanceModel> getDistance(@Body Map params);

    @POST("api/getDocument")
    ApiCall<DocumentResponse> getDocument(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getEstimatedTimeAndDistance")
    ApiCall<EstimatedTimeAndDistanceResponse> getEstimatedTimeAndDistance(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getEtaEstimate")
    ApiCall<ETAResponse> getEtaEstimate(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The caller supplies the whole URL. An absolute URL replaces the base URL and a relative one
     * is resolved against it. A client from ApiClient still applies the server_aliases rewrite to
     * it.
     */
    @GET
    ApiCall<FribePlacesModel> getFribeAddress(@Url String url);

    /**
     * No header map. Gson reads the answer straight into FribeDirectionResponse.
     */
    @POST("api/getFribeDirections")
    ApiCall<FribeDirectionResponse> getFribeDirections(@Body Map params);

    @POST("api/getFribeDistance")
    ApiCall<FribeDistanceModel> getFribeDistance(@Body Map params);

    @GET
    ApiCall<FribePlacesModel> getFribePlace(@Url String url);

    /**
     * Raw text, like geocode: the caller parses the directions JSON itself.
     */
    @POST("api/getGoogleDirections")
    ApiCall<ResponseBody> getGoogleDirections(@HeaderMap Map<String, String> headers, @Body Map params);

    /**
     * Raw text that a caller can pass to DateFormats.parseDistanceMatrix, which reads
     * rows[0].elements[0].
     */
    @POST("api/getGoogleDistanceMatrix")
    ApiCall<ResponseBody> getGoogleDistanceMatrix(@HeaderMap Map<String, String> headers, @Body Map params);

    /**
     * Raw text that a caller can pass to DateFormats.parseGeocodeResponse, which reads results[0].
     */
    @POST("api/getGoogleGeocode")
    ApiCall<ResponseBody> getGoogleGeocode(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getHeatMapPoints")
    ApiCall<HeatMapModel> getHeatMapPoints(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getLanguages")
    ApiCall<LanguageResponse> getLanguages(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * No header map; the Map body is the only input.
     */
    @POST("api/getMetroHistory")
    ApiCall<BaseModel<MetroHistoryModel>> getMetroHistory(@Body Map params);

    @POST("api/getMetroRouteStatus")
    ApiCall<BaseModel<RouteStatusModel>> getMetroRouteStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getMetroRoutes")
    ApiCall<BaseModel<Object>> getMetroRoutes(@HeaderMap Map<String, String> headers, @Body Map params);

    /**
     * Retrofit passes the full parameterized type to Gson, so each list element is built as a
     * TicketBoardModel.
     */
    @POST("api/getMetroTickets")
    ApiCall<BaseModel<List<TicketBoardModel>>> getMetroTickets(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getNearbyStations")
    ApiCall<BaseModel<List<NearbyStationModel>>> getNearbyStations(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getProviderByPhone")
    ApiCall<GetProviderModel> getProviderByPhone(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getProviderDetail")
    ApiCall<ProviderDetailResponse> getProviderDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Its SettingsDetailsResponse is what DateFormats.saveSettings stores.
     */
    @POST("api/getProviderSettings")
    ApiCall<SettingsDetailsResponse> getProviderSettings(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getProviderVehicleList")
    ApiCall<VehiclesResponse> getProviderVehicleList(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getReferralCredit")
    ApiCall<IsSuccessResponse> getReferralCredit(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getRouteStation")
    ApiCall<StartEndStationModel> getRouteStation(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Takes a Map body; getMetroRouteStatus returns the same model from a RequestBody.
     */
    @POST("api/getRouteStatus")
    ApiCall<BaseModel<RouteStatusModel>> getRouteStatus(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getStationDirections")
    ApiCall<BaseModel<StationDirectionModel>> getStationDirections(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getStripeAddCardIntent")
    ApiCall<CardsResponse> getStripeAddCardIntent(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/getTicketBoardingStatus")
    ApiCall<BaseModel<Object>> getTicketBoardingStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getTripDetail")
    ApiCall<TripHistoryDetailResponse> getTripDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getTripHistory")
    ApiCall<TripHistoryResponse> getTripHistory(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getTripPath")
    ApiCall<TripPathResponse> getTripPath(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * GET with the trip id as its only query value and no headers; a null id drops the query.
     */
    @GET("api/getTripRequestStatus")
    ApiCall<BaseModel<TripStatusModel>> getTripRequestStatus(@Query("trip_id") String tripId);

    @POST("api/getTripStatus")
    ApiCall<TripStatusResponse> getTripStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Its TripsResponse is what DateFormats.parseTrips reads to keep or clear the stored trip_id.
     */
    @POST("api/getTrips")
    ApiCall<TripsResponse> getTrips(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getVehicleDetail")
    ApiCall<VehicleDetailResponse> getVehicleDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getVehicleTypes")
    ApiCall<TypesResponse> getVehicleTypes(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/getWalletHistory")
    ApiCall<WalletHistoryResponse> getWalletHistory(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Its EarningResponse is what DateFormats.parseEarning reads with week true.
     */
    @POST("api/getWeeklyEarnings")
    ApiCall<EarningResponse> getWeeklyEarnings(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The zone list is wrapped in BaseShiftModel, not BaseModel.
     */
    @GET("api/getZones")
    ApiCall<BaseShiftModel<List<AreaZonesModel>>> getZones(@Query("city_id") String cityId);

    @POST("api/giveRating")
    ApiCall<IsSuccessResponse> giveRating(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Its ProviderDataResponse is what DateFormats.handleProviderData stores; with withSession
     * true, it also stores the login and access/refresh tokens.
     */
    @POST("api/login")
    ApiCall<ProviderDataResponse> login(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/logout")
    ApiCall<IsSuccessResponse> logout(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/pingRiders")
    ApiCall<PingRiderModel> pingRiders(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/requestCallToUser")
    ApiCall<IsSuccessResponse> requestCallToUser(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/respondTrip")
    ApiCall<IsSuccessResponse> respondTrip(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * A caller-built URL again, with the same base-URL and alias rules as getFribeAddress.
     */
    @GET
    ApiCall<SearchPlaceModel> searchPlaces(@Url String url);

    @GET
    ApiCall<SearchByIDModel> searchStationById(@Url String url);

    @POST("api/selectCard")
    ApiCall<IsSuccessResponse> selectCard(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/sendOtp")
    ApiCall<VerificationResponse> sendOtp(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/sendRequiredParam")
    ApiCall<CardsResponse> sendRequiredParam(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/setTripEstimate")
    ApiCall<EstimatedTimeAndDistanceResponse> setTripEstimate(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/setTripPath")
    ApiCall<IsSuccessResponse> setTripPath(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * setTripStatus and getTripStatus share TripStatusResponse; this one posts the change.
     */
    @POST("api/setTripStatus")
    ApiCall<TripStatusResponse> setTripStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/toggleProviderState")
    ApiCall<IsSuccessResponse> toggleProviderState(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The answer's data is read as a RouteCycleModel inside BaseModel.
     */
    @POST("api/toggleRouteCycle")
    ApiCall<BaseModel<RouteCycleModel>> toggleRouteCycle(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/transferAmountToProvider")
    ApiCall<ProviderTransferAmountModel> transferAmountToProvider(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * A POST that carries the id in the URL query and the changes as the JSON body, for example
     * api/updateDayPlan?id=42.
     */
    @POST("api/updateDayPlan")
    ApiCall<BaseModel<Void>> updateDayPlan(@Query("id") String id, @Body Map params);

    /**
     * Here the picture part comes before the fields. A null picture is left out, so the text
     * fields can be sent alone.
     */
    @Multipart
    @POST("api/updateProviderDetail")
    ApiCall<ProviderDataResponse> updateProviderDetail(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part pictureData, @PartMap Map<String, RequestBody> params);

    @POST("api/updateProviderSetting")
    ApiCall<IsSuccessResponse> updateProviderSetting(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/updateProviderType")
    ApiCall<IsSuccessResponse> updateProviderType(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Like updateDayPlan, but the query key is route_id.
     */
    @POST("api/updateRoutePlan")
    ApiCall<BaseModel<Void>> updateRoutePlan(@Query("route_id") String routeId, @Body Map params);

    @POST("api/updateStartEndStation")
    ApiCall<StartEndStationModel> updateStartEndStation(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("api/updateTripMode")
    ApiCall<UpdateModeResponse> updateTripMode(@HeaderMap Map<String, String> headers, @Body Map params);

    @POST("api/updateVehicleDetail")
    ApiCall<IsSuccessResponse> updateVehicleDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The answer is read directly as a Document, with no success wrapper around it.
     */
    @Multipart
    @POST("api/uploadDocument")
    ApiCall<Document> uploadDocument(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part pictureData, @PartMap Map<String, RequestBody> params);

    /**
     * The same multipart shape as uploadDocument, answered with VehicleDocumentResponse.
     */
    @Multipart
    @POST("api/uploadVehicleDocument")
    ApiCall<VehicleDocumentResponse> uploadVehicleDocument(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part pictureData, @PartMap Map<String, RequestBody> params);

    @POST("api/verifyAccount")
    ApiCall<VerificationResponse> verifyAccount(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * It answers with the same type as login, so handleProviderData can store a new account the
     * same way.
     */
    @POST("api/register")
    ApiCall<ProviderDataResponse> register(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
