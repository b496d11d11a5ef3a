/*
 * Declares the HTTP calls the app makes as a Retrofit interface, so each method only builds a Call
 * and nothing goes over the network until the caller executes or enqueues it. Most routes reach
 * the app's own AppService backend for login and OTP steps, offline data pulls, sync posts,
 * notifications, device details and file uploads, while the relative sites, lists, items and
 * drives routes are Office 365 calls. Nearly every method takes a HeaderMap whose entries are
 * added to that one request, so the caller supplies headers each time. Typed results pass through
 * the converter registered on the Retrofit instance, while ResponseBody results come back
 * unconverted for the caller to read.
 */
package com.pelronix.tkenterprise.webservice;

import com.pelronix.tkenterprise.pojo.AppVersion;
import com.pelronix.tkenterprise.pojo.DeviceDetails;
import com.pelronix.tkenterprise.pojo.FileUploadResponse;
import com.pelronix.tkenterprise.pojo.LoginResponse;
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs;
import com.pelronix.tkenterprise.pojo.ModuleIconsforApp;
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory;
import com.pelronix.tkenterprise.pojo.Reactions.TKReactionHistoryResponse;
import com.pelronix.tkenterprise.pojo.TKGMTDateTime;
import com.pelronix.tkenterprise.pojo.TKIMWAllatMenstionPostDataResponse;
import com.pelronix.tkenterprise.pojo.TKPostDataResponse;
import com.pelronix.tkenterprise.pojo.TKProfileData;
import com.pelronix.tkenterprise.pojo.TKStructureData;
import com.pelronix.tkenterprise.pojo.checklist.TKChecklistData;
import com.pelronix.tkenterprise.pojo.checklist.TKIMWallListData;
import com.pelronix.tkenterprise.pojo.communicare.TKStaticData;
import com.pelronix.tkenterprise.pojo.copyData.ModuleCopyDataLogs;
import com.pelronix.tkenterprise.pojo.notification.NotificationArchived;
import com.pelronix.tkenterprise.pojo.notification.NotificationRead;
import com.pelronix.tkenterprise.pojo.notification.TKNotification;
import com.pelronix.tkenterprise.pojo.notification.TKNotificationResponse;
import com.pelronix.tkenterprise.pojo.office365.ColumnResponse;
import com.pelronix.tkenterprise.pojo.office365.CotentResponse;
import com.pelronix.tkenterprise.pojo.office365.OfficeUser;
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog;
import com.pelronix.tkenterprise.pojo.office365.SubList;
import com.pelronix.tkenterprise.pojo.office365.SubSite;
import com.pelronix.tkenterprise.pojo.postcode.PostCodeResponse;
import com.pelronix.tkenterprise.pojo.sitesettings.TKSiteSettings;
import com.pelronix.tkenterprise.pojo.subgrid.SubgridRemoteTableRemoved;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths starting with "/" resolve against the host root of the base URL and drop any path the base
 * URL has. Paths without it are appended to the base URL's own path, which Retrofit requires to
 * end in "/". The relative Office 365 paths ("users", "me", "sites/...") only reach that service
 * when this interface is built on that service's base URL.
 */
public interface TKWebserviceInterface {
    /**
     * No fixed Content-Type here, so the body's media type comes from the converter that encodes
     * the JsonObject.
     */
    @POST("/AppService/api/SyncOfflineData/ListAllOfflineStaticDataFromServer")
    Call<TKStaticData> getListAllOfflineStaticDataFromServer(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Retrofit reads annotation lines in any order, so putting Headers before POST changes
     * nothing. On a non-2xx status the converter is not run: Response.body() is null and the
     * server's reply sits in errorBody(), so callers must check isSuccessful() before reading the
     * TKStructureData.
     */
    @Headers("Content-Type: application/json")
    @POST("/AppService/api/SyncStructure/ListAllOfflineStructureForMobileApp")
    Call<TKStructureData> getStructureData(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);



    /**
     * A ResponseBody result is handed back raw, so the caller reads the bytes itself and must
     * close the body, or the underlying connection stays held.
     */
    @POST("/AppService/api/SyncMobileData/PostPushNotificationReadFlagByID")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> PostPushNotificationReadFlagByID(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Relative path, so it lands under the base URL's path, unlike the "/AppService" routes. With
     * no body on a GET, the Content-Type line goes out as a plain request header.
     */
    @GET("AppService/api/SyncOfflineData/GetServerGMTDateTime")
    @Headers("Content-Type: application/json")
    Call<TKGMTDateTime> getGMTDateTime(@Query("UserId") String aUserID,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * This route starts with "/", but the OTP and Windows login routes below do not. Login and its
     * OTP steps therefore reach the same server prefix only while the base URL has no path beyond
     * "/". With a base URL whose path is /app/, login goes to /AppService/... and OTP verification
     * goes to /app/AppService/...
     */
    @POST("/AppService/api/Login/UserLogin")
    @Headers("Content-Type: application/json")
    Call<LoginResponse> getLogin(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Answers with the same LoginResponse type as getLogin, so one parser serves both the password
     * step and the OTP step.
     */
    @POST("AppService/api/Login/UserLoginOTPVerification")
    @Headers("Content-Type: application/json")
    Call<LoginResponse> checkUserLoginOTPVerification(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Resending the code also returns LoginResponse, and the JsonObject is encoded by the
     * converter and labelled application/json by the fixed header.
     */
    @POST("AppService/api/Login/UserLoginResendOTP")
    @Headers("Content-Type: application/json")
    Call<LoginResponse> getUserLoginResendOTP(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Everything this route needs travels in the JsonObject body, and only the caller's headers
     * are added to it.
     */
    @POST("AppService/api/Login/GetWindowsADAuthentication")
    @Headers("Content-Type: application/json")
    Call<LoginResponse> getWindowsLogin(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("AppService/api/Login/GetWindowsADAuthentication")
    @Headers("Content-Type: application/json")
    Call<LoginResponse> getWindowsLoginByPath(@Path("Username") String aUserName,
            @Path("Password") String apassword,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The RequestBody is sent byte for byte with no converter. Because a fixed Content-Type is
     * set, Retrofit labels it application/json whatever media type the RequestBody was built with.
     * A null query value drops that parameter: UserID "u7" with SyncType null gives ?UserID=u7
     * only. The reply is parsed into TKPostDataResponse.
     */
    @POST("AppService/api/SyncMobileData/PostDeliveryManagementDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> PostDeliveryManagementDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Same request shape as PostDeliveryManagementDataToServer, as are the warehouse, move, pick,
     * shipment, checklist and goods-arrival posts below. Only the path and the data the caller put
     * in the RequestBody differ.
     */
    @POST("AppService/api/SyncMobileData/PostDispatchDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> PostDispatchDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Like the other relative sync posts, this lands under the base URL's path, whereas the
     * audit-log and copy-data routes start with "/" and go to the host root.
     */
    @POST("AppService/api/SyncMobileData/PostWareHouseDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postWareHouseDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("AppService/api/SyncMobileData/PostMoveInsideWareHouseDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postMoveToInsideDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The path names PickFromWareHouse while the method reads postPickMoveToInside, and only the
     * path decides which endpoint is called.
     */
    @POST("AppService/api/SyncMobileData/PostPickFromWareHouseDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postPickMoveToInsideDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("AppService/api/SyncMobileData/PostShipmentArrivalDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postShipmentArrivalDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Checklist executions answer with the same TKPostDataResponse as the warehouse posts, so one
     * result handler fits all of them.
     */
    @POST("AppService/api/SyncMobileData/PostChecklistExecutionsDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postChecklistDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Goods arrival uses the same two query names, UserID and SyncType, as the posts above, and
     * the breakdown post below adds a third, PrintNow.
     */
    @POST("AppService/api/SyncMobileData/PostGoodsArrivalDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postGoodsArrivalDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The Boolean query is sent in its string form, e.g. PrintNow=true or PrintNow=false.
     */
    @POST("AppService/api/SyncMobileData/PostGoodsBreakDownDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postGoodsBreakDownDataToServer(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Query("PrintNow") boolean aprintNow,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The query name is sent verbatim as "UserId", while the sync posts above send "UserID". The
     * server receives whichever spelling is written. An empty list still makes the call, with the
     * body [].
     */
    @POST("/AppService/api/SyncMobileData/PostModuleFormActionAuditLogs")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postTimeInQueuenAuditLog(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body ArrayList<ModuleFormActionAuditLogs> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The list is encoded by the converter as a JSON array with one element per ModuleCopyDataLogs
     * entry, and here the query is spelled UserID.
     */
    @POST("/AppService/api/SyncMobileData/PostModuleCopyDataInfoToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postCopyDataModule(@Query("UserID") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body ArrayList<ModuleCopyDataLogs> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * With no body parameter on a POST, Retrofit sends an empty body that is still labelled
     * application/json by the fixed header, so the caller's headers are the only input.
     */
    @POST("AppService/api/SyncMobileData/GetDroppedItemsUpdate")
    @Headers("Content-Type: application/json")
    Call<SubgridRemoteTableRemoved> postGetDroppedItemsUpdate(@HeaderMap HashMap<String, String> aMap);


    /**
     * A GET that carries its UserId in the query, where a null aUserID drops the parameter rather
     * than sending an empty value.
     */
    @GET("/AppService/api/Login/GetUserProfileDetails")
    @Headers("Content-Type: application/json")
    Call<TKProfileData> getUserProfileDetails(@Query("UserId") String aUserID,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Despite the get prefix, this POSTs the profile changes held in the JsonObject and parses the
     * returned TKProfileData.
     */
    @POST("/AppService/api/Login/PostUserProfileUpdates")
    @Headers("Content-Type: application/json")
    Call<TKProfileData> getProfileData(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The lower-case "appservice" segment is sent exactly as written, and URL paths are
     * case-sensitive. The map is encoded as one flat JSON object of string fields, so any nested
     * data must already be a string.
     */
    @POST("appservice/api/SyncMobileData/PostMobileSubgridDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postBusinessSubGridData(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body HashMap<String, String> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Same shape and lower-case "appservice" segment as postBusinessSubGridData, and the map is
     * again a flat object of strings, e.g. {"A":"1"}.
     */
    @POST("appservice/api/SyncMobileData/PostMobileDataToServer")
    @Headers("Content-Type: application/json")
    Call<TKPostDataResponse> postBusinessDataString(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body HashMap<String, String> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * This path starts with "/appservice" at the host root, which differs in case from the
     * "/AppService" routes. The reply is left raw for the caller to parse.
     */
    @POST("/appservice/api/Login/RefreshJWTToken")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getRefreshToken(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Unlike the typed pulls, the offline data comes back as a raw ResponseBody. The method has no
     * Streaming mark, so the whole reply is buffered in memory before the Call returns.
     */
    @POST("/AppService/api/SyncOfflineData/ListAllOfflineDataFromServer")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getresponseData(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("/AppService/api/SyncOfflineData/ListIMWallDataOnlineByModuleRecord")
    @Headers("Content-Type: application/json")
    Call<TKIMWallListData> getIMWallData(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("/AppService/api/Login/PostAppUserDeviceDetails")
    @Headers("Content-Type: application/json")
    Call<DeviceDetails> postDeviceDetails(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Notifications are fetched with a POST, so the filter travels in the JsonObject body rather
     * than in the query.
     */
    @POST("/AppService/api/SyncNotification/ListAllNotificationsByUser")
    @Headers("Content-Type: application/json")
    Call<TKNotification> getAllNotificationByUser(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);



    /**
     * Each list element becomes one entry of a JSON array body. An empty list still sends [].
     */
    @POST("/AppService/api/SyncNotification/PostPushNotificationsReadFlag")
    @Headers("Content-Type: application/json")
    Call<TKNotificationResponse> postReadNotification(@Body ArrayList<NotificationRead> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * As with postReadNotification, each NotificationArchived becomes one element of the JSON
     * array body, and both flag routes answer with TKNotificationResponse.
     */
    @POST("/AppService/api/SyncNotification/PostPushNotificationsArchivedFlag")
    @Headers("Content-Type: application/json")
    Call<TKNotificationResponse> postArchivedNotification(@Body ArrayList<NotificationArchived> aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("/AppService/api/Login/PostPushTokenUpdatesByDevice")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> PostPushTokenUpdatesByDevice(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Logout is a POST with a JsonObject and a raw reply, and the caller decides what to read from
     * it.
     */
    @POST("/AppService/api/Login/PostAppUserLogOut")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> logoutDevice(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    @POST("/AppService/api/SyncStructure/ListAllModuleIconsForMobileApp")
    @Headers("Content-Type: application/json")
    Call<ModuleIconsforApp> getModuleIcons(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The login id goes in the query as LoginId, a third spelling beside UserId and UserID, and a
     * null value omits it.
     */
    @GET("/AppService/api/SyncOfflineData/GetMobileAppVersionUpdates")
    @Headers("Content-Type: application/json")
    Call<AppVersion> getAppVersionUpdates(@Query("LoginId") String loginId,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Both payment routes use the lower-case "appservice" segment and return a raw body, so the
     * caller parses the payment-intent data itself.
     */
    @Headers("Content-Type: application/json")
    @POST("appservice/api/SyncMobileData/GetStripePaymentintentID")
    Call<ResponseBody> getStripePaymentIntentData(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    @Headers("Content-Type: application/json")
    @POST("appservice/api/SyncMobileData/PostStripePaymentDataToServer")
    Call<ResponseBody> postStripePaymentDataToServer(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * This path is relative, so unlike most AppService pulls it resolves under the base URL's own
     * path.
     */
    @POST("AppService/api/SyncOfflineData/ListAllOfflineChecklistDataFromServer")
    @Headers("Content-Type: application/json")
    Call<TKChecklistData> getChecklistData(@Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * An absolute URL here replaces the base URL entirely, while a relative one resolves against
     * it. This method adds no headers of its own.
     */
    @GET
    Call<PostCodeResponse> getPostCodeData(@Url String url);

    /**
     * The request carries no body or query, only the headers from the map plus the fixed
     * Content-Type.
     */
    @GET("/AppService/api/Login/VerifySSOEnabledinOrganization")
    @Headers("Content-Type: application/json")
    Call<TKSiteSettings> getSiteSettings(@HeaderMap HashMap<String, String> aMap);
    //Office Segment
    @GET("users")
    @Headers("Content-Type: application/json")
    Call<OfficeUser> getOffice365UserList(@HeaderMap HashMap<String, String> aMap);

    /**
     * The relative "me" path resolves to the base URL plus "me", and the raw reply is left for the
     * caller to parse.
     */
    @GET("me")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365User(@HeaderMap HashMap<String, String> aMap);

    /**
     * This path starts with "/", so it goes to the root of the instance's base URL, unlike the
     * relative Office 365 paths around it.
     */
    @GET("/AppService/api/Login/GetSSOUserInformationByUsername")
    @Headers("Content-Type: application/json")
    Call<LoginResponse> getOffice365Login(@Query("Username") String aUserName,
            @HeaderMap HashMap<String, String> aMap);

    @GET("sites/{rootId}/sites")
    @Headers("Content-Type: application/json")
    Call<SubSite> getOffice365SubSite(@Path("rootId") String aDetail,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * aDetail fills one path segment, encoded as in getOffice365SubSite, and the site comes back
     * as a raw body.
     */
    @GET("sites/{sitedetail}")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365DefaultSite(@Path("sitedetail") String aDetail,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * This is the typed twin of getOffice365ListColumns: the same columns request, parsed into
     * ColumnResponse.
     */
    @GET("sites/{siteId}/lists/{listId}/columns")
    @Headers("Content-Type: application/json")
    Call<ColumnResponse> getOffice365ListColumnsForm(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Returns the list's content types parsed into CotentResponse, and both ids must be non-null
     * path values.
     */
    @GET("sites/{siteId}/lists/{listId}/contentTypes")
    @Headers("Content-Type: application/json")
    Call<CotentResponse> getOffice365ListContentType(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Same endpoint as getOffice365ListColumnsForm, but the body comes back unparsed for callers
     * that read it themselves.
     */
    @GET("sites/{siteId}/lists/{listId}/columns")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365ListColumns(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The argument named aUserID fills the expand query, so "fields" gives ?expand=fields. The
     * item id is a third encoded path segment.
     */
    @GET("sites/{siteId}/lists/{listId}/items/{ItemId}")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365ParticularListItems(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @Path("ItemId") String aItemId,
            @Query("expand") String aUserID,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Both queries are optional, because a null aFilter or aLimit leaves expand or top out of the
     * URL.
     */
    @GET("sites/{siteId}/lists/{listId}/items")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365ListItems(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @Query("expand") String aFilter,
            @Query("top") String aLimit,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Retrofit URL-encodes query values, so aToken must be passed decoded, or it is encoded twice.
     * aLimit is a string, e.g. "100" gives top=100.
     */
    @GET("sites/{siteId}/lists/{listId}/items")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365ListItemsPaging(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @Query("expand") String aFilter,
            @Query("top") String aLimit,
            @Query("skiptoken") String aToken,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * A POST to the items collection with the JsonObject as the new item, and the raw reply holds
     * whatever the service returns.
     */
    @Headers("Content-Type: application/json")
    @POST("sites/{siteId}/lists/{listId}/items")
    Call<ResponseBody> getOffice365AddItems(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * A PATCH sends the JsonObject to one item's URL. Retrofit allows a body on PATCH, so the
     * fixed header labels it application/json.
     */
    @Headers("Content-Type: application/json")
    @PATCH("sites/{siteId}/lists/{listId}/items/{ItemId}")
    Call<ResponseBody> getOffice365UpdateItems(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @Path("ItemId") String aItemId,
            @Body JsonObject aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Same items route as getOffice365ListItems but without top, so the page size is whatever the
     * service applies by default.
     */
    @GET("sites/{siteId}/lists/{listId}/items")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365LookupDetails(@Path("siteId") String aSiteId,
            @Path("listId") String aListId,
            @Query("expand") String aFilter,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The text after "lists" is fixed in the path string and is sent with every call. Only
     * {siteId} varies.
     */
    @GET("sites/{siteId}/lists?expand=drive")
    @Headers("Content-Type: application/json")
    Call<SubList> getOffice365List(@Path("siteId") String aDetail,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Looks up the list item behind a drive item, with both ids sent as single encoded path
     * segments.
     */
    @GET("drives/{driveId}/items/{driveItemId}/listitem")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getOffice365ItemIdFromDrive(@Path("driveId") String aDriveId,
            @Path("driveItemId") String aDriveItemId,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * No Content-Type is fixed here, so Retrofit sets multipart/form-data with its own boundary.
     * Each aPartMap entry becomes a part named by its key. A null value makes Retrofit throw while
     * building the request, even though the type allows it.
     */
    @Multipart
    @POST("/appservice/api/Uploads/PostFilesToServer")
    Call<FileUploadResponse> uploadFiles(@Part MultipartBody.Part file,
            @PartMap HashMap<String, RequestBody> aPartMap,
            @HeaderMap HashMap<String, String> aMap);

    /** Graph stores the request body as the file's content. */
    @PUT("drives/{driveId}/items/root:/{filename}:/content")
    Call<ResponseBody> uploadFilesOffice365(@Path("driveId") String aSiteId,
            @Path("filename") String aFilename,
            @Body RequestBody file,
            @HeaderMap HashMap<String, String> aMap);

    /** Graph stores the request body as the file's new content. */
    @PUT("drives/{driveId}/items/{driveitemid}/content")
    Call<ResponseBody> updateFilesOffice365(@Path("driveId") String aSiteId,
            @Path("driveitemid") String aDriveItem,
            @Body RequestBody file,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * Reaction history goes up as a JSON array of ReactionHistory, with UserId and SyncType in the
     * query.
     */
    @POST("/AppService/api/SyncMobileData/PostReactionHistoryFromMobileApp")
    @Headers("Content-Type: application/json")
    Call<TKReactionHistoryResponse> postReactionHistory(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body ArrayList<ReactionHistory> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * The audit log reuses TKReactionHistoryResponse for its reply, so the two posts share one
     * response type.
     */
    @POST("/AppService/api/SyncOfflineData/PostSharePointAuditLogFromMobileApp")
    @Headers("Content-Type: application/json")
    Call<TKReactionHistoryResponse> postSharepointAuditLog(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body ArrayList<SharePointAuditLog> aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * As in the sync posts, the RequestBody passes through unconverted and is labelled
     * application/json by the fixed header.
     */
    @POST("/AppService/api/SyncMobileData/PostIMWallTeamsNotificationFromMobileAPP")
    @Headers("Content-Type: application/json")
    Call<TKIMWAllatMenstionPostDataResponse> postIMWALLatMentionUserList(@Query("UserId") String aUserID,
            @Query("SyncType") String aSyncType,
            @Body RequestBody aJson,
            @HeaderMap HashMap<String, String> aMap);

    /**
     * A full URL replaces the base URL, and no headers are added. Without Streaming, the whole
     * file is buffered in memory before the response is returned.
     */
    @GET
    retrofit2.Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
