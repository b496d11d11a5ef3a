package com.pelronix.tkenterprise.webservice

import com.pelronix.tkenterprise.pojo.AppVersion
import com.pelronix.tkenterprise.pojo.DeviceDetails
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.ModuleIconsforApp
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.Reactions.TKReactionHistoryResponse
import com.pelronix.tkenterprise.pojo.TKGMTDateTime
import com.pelronix.tkenterprise.pojo.TKIMWAllatMenstionPostDataResponse
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.TKProfileData
import com.pelronix.tkenterprise.pojo.TKStructureData
import com.pelronix.tkenterprise.pojo.checklist.TKChecklistData
import com.pelronix.tkenterprise.pojo.checklist.TKIMWallListData
import com.pelronix.tkenterprise.pojo.communicare.TKStaticData
import com.pelronix.tkenterprise.pojo.copyData.ModuleCopyDataLogs
import com.pelronix.tkenterprise.pojo.notification.NotificationArchived
import com.pelronix.tkenterprise.pojo.notification.NotificationRead
import com.pelronix.tkenterprise.pojo.notification.TKNotification
import com.pelronix.tkenterprise.pojo.notification.TKNotificationResponse
import com.pelronix.tkenterprise.pojo.office365.ColumnResponse
import com.pelronix.tkenterprise.pojo.office365.CotentResponse
import com.pelronix.tkenterprise.pojo.office365.OfficeUser
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.pojo.office365.SubSite
import com.pelronix.tkenterprise.pojo.postcode.PostCodeResponse
import com.pelronix.tkenterprise.pojo.sitesettings.TKSiteSettings
import com.pelronix.tkenterprise.pojo.subgrid.SubgridRemoteTableRemoved
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Paths starting with "/" resolve against the host root of the base URL and drop any path the base
 * URL has. Paths without it are appended to the base URL's own path, which Retrofit requires to
 * end in "/". The relative Office 365 paths ("users", "me", "sites/...") only reach that service
 * when this interface is built on that service's base URL.
 */
interface TKWebserviceInterface {
    /**
     * No fixed Content-Type here, so the body's media type comes from the converter that encodes
     * the JsonObject.
     */
    @POST("/AppService/api/SyncOfflineData/ListAllOfflineStaticDataFromServer")
    fun getListAllOfflineStaticDataFromServer(@Body aJson: JsonObject,
                                              @HeaderMap aMap: HashMap<String, String>
    ): Call<TKStaticData>

    @Headers("Content-Type: application/json")
    @POST("/AppService/api/SyncStructure/ListAllOfflineStructureForMobileApp")
    fun getStructureData(@Body aJson: JsonObject,
                         @HeaderMap aMap: HashMap<String, String>
    ): Call<TKStructureData>



    @POST("/AppService/api/SyncMobileData/PostPushNotificationReadFlagByID")
    @Headers("Content-Type: application/json")
    fun PostPushNotificationReadFlagByID(@Body aJson: JsonObject,
                               @HeaderMap aMap: HashMap<String, String>?
    ): Call<ResponseBody>

    /**
     * Relative path, so it lands under the base URL's path, unlike the "/AppService" routes. With
     * no body on a GET, the Content-Type line goes out as a plain request header.
     */
    @GET("AppService/api/SyncOfflineData/GetServerGMTDateTime")
    @Headers("Content-Type: application/json")
    fun getGMTDateTime(@Query("UserId") aUserID: String,
                       @HeaderMap aMap: HashMap<String, String>
    ): Call<TKGMTDateTime>

    @POST("/AppService/api/Login/UserLogin")
    @Headers("Content-Type: application/json")
    fun getLogin(@Body aJson: JsonObject,
                 @HeaderMap aMap: HashMap<String, String>
    ): Call<LoginResponse>

    @POST("AppService/api/Login/UserLoginOTPVerification")
    @Headers("Content-Type: application/json")
    fun checkUserLoginOTPVerification(@Body aJson: JsonObject,
                         @HeaderMap aMap: HashMap<String, String>
    ): Call<LoginResponse>

    @POST("AppService/api/Login/UserLoginResendOTP")
    @Headers("Content-Type: application/json")
    fun getUserLoginResendOTP(@Body aJson: JsonObject,
                              @HeaderMap aMap: HashMap<String, String>
    ): Call<LoginResponse>

    @POST("AppService/api/Login/GetWindowsADAuthentication")
    @Headers("Content-Type: application/json")
    fun getWindowsLogin(@Body aJson: JsonObject,
                 @HeaderMap aMap: HashMap<String, String>
    ): Call<LoginResponse>

    @POST("AppService/api/Login/GetWindowsADAuthentication")
    @Headers("Content-Type: application/json")
    fun getWindowsLogin1(@Path("Username") aUserName: String,
                         @Path("Password") apassword:String,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<LoginResponse>

    @POST("AppService/api/SyncMobileData/PostDeliveryManagementDataToServer")
    @Headers("Content-Type: application/json")
    fun PostDeliveryManagementDataToServer(@Query("UserID") aUserID: String,
                        @Query("SyncType") aSyncType: String,
                        @Body aJson: RequestBody,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostDispatchDataToServer")
    @Headers("Content-Type: application/json")
    fun PostDispatchDataToServer(@Query("UserID") aUserID: String,
                        @Query("SyncType") aSyncType: String,
                        @Body aJson: RequestBody,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostWareHouseDataToServer")
    @Headers("Content-Type: application/json")
    fun postWareHouseDataToServer(
        @Query("UserID") aUserID: String,
        @Query("SyncType") aSyncType: String,
        @Body aJson: RequestBody, @HeaderMap aMap: HashMap<String,
                String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostMoveInsideWareHouseDataToServer")
    @Headers("Content-Type: application/json")
    fun postMoveToInsideDataToServer(
        @Query("UserID") aUserID: String,
        @Query("SyncType") aSyncType: String,
        @Body aJson: RequestBody,
        @HeaderMap aMap: HashMap<String,
                String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostPickFromWareHouseDataToServer")
    @Headers("Content-Type: application/json")
    fun postPickMoveToInsideDataToServer(
        @Query("UserID") aUserID: String,
        @Query("SyncType") aSyncType: String,
        @Body aJson: RequestBody,
        @HeaderMap aMap: HashMap<String,
                String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostShipmentArrivalDataToServer")
    @Headers("Content-Type: application/json")
    fun postShipmentArrivalDataToServer(@Query("UserID") aUserID: String,
                        @Query("SyncType") aSyncType: String,
                        @Body aJson: RequestBody,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostChecklistExecutionsDataToServer")
    @Headers("Content-Type: application/json")
    fun postChecklistDataToServer(@Query("UserID") aUserID: String,
                                  @Query("SyncType") aSyncType: String,
                                  @Body aJson: RequestBody,
                                  @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/PostGoodsArrivalDataToServer")
    @Headers("Content-Type: application/json")
    fun postGoodsArrivalDataToServer(@Query("UserID") aUserID: String,
                                     @Query("SyncType") aSyncType: String,
                                     @Body aJson: RequestBody,
                                     @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    /**
     * The Boolean query is sent in its string form, e.g. PrintNow=true or PrintNow=false.
     */
    @POST("AppService/api/SyncMobileData/PostGoodsBreakDownDataToServer")
    @Headers("Content-Type: application/json")
    fun postGoodsBreakDownDataToServer(@Query("UserID") aUserID: String,
                                     @Query("SyncType") aSyncType: String,
                                        @Query("PrintNow") aprintNow: Boolean,
                                     @Body aJson: RequestBody,
                                     @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    /**
     * The query name is sent verbatim as "UserId", while the sync posts above send "UserID". The
     * server receives whichever spelling is written. An empty list still makes the call, with the
     * body [].
     */
    @POST("/AppService/api/SyncMobileData/PostModuleFormActionAuditLogs")
    @Headers("Content-Type: application/json")
    fun postTimeInQueuenAuditLog(@Query("UserId") aUserID: String,
                                 @Query("SyncType") aSyncType: String,
                                 @Body aJson: ArrayList<ModuleFormActionAuditLogs>,
                                 @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("/AppService/api/SyncMobileData/PostModuleCopyDataInfoToServer")
    @Headers("Content-Type: application/json")
    fun postCopyDataModule(@Query("UserID") aUserID: String,
                         @Query("SyncType") aSyncType: String,
                         @Body aJson: ArrayList<ModuleCopyDataLogs>,
                         @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("AppService/api/SyncMobileData/GetDroppedItemsUpdate")
    @Headers("Content-Type: application/json")
    fun postGetDroppedItemsUpdate(@HeaderMap aMap: HashMap<String, String>
    ): Call<SubgridRemoteTableRemoved>


    @GET("/AppService/api/Login/GetUserProfileDetails")
    @Headers("Content-Type: application/json")
    fun getUserProfileDetails(@Query("UserId") aUserID: String,
                              @HeaderMap aMap: HashMap<String, String>
    ): Call<TKProfileData>

    @POST("/AppService/api/Login/PostUserProfileUpdates")
    @Headers("Content-Type: application/json")
    fun getProfileData(@Body aJson: JsonObject,
                       @HeaderMap aMap: HashMap<String, String>
    ): Call<TKProfileData>

    /**
     * The lower-case "appservice" segment is sent exactly as written, and URL paths are
     * case-sensitive. The map is encoded as one flat JSON object of string fields, so any nested
     * data must already be a string.
     */
    @POST("appservice/api/SyncMobileData/PostMobileSubgridDataToServer")
    @Headers("Content-Type: application/json")
    fun postBusinessSubGridData(@Query("UserId") aUserID: String,
                                @Query("SyncType") aSyncType: String,
                                @Body aJson: HashMap<String, String>,
                                @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("appservice/api/SyncMobileData/PostMobileDataToServer")
    @Headers("Content-Type: application/json")
    fun postBusinessDataString(@Query("UserId") aUserID: String,
                               @Query("SyncType") aSyncType: String,
                               @Body aJson: HashMap<String, String>,
                               @HeaderMap aMap: HashMap<String, String>
    ): Call<TKPostDataResponse>

    @POST("/appservice/api/Login/RefreshJWTToken")
    @Headers("Content-Type: application/json")
    fun getRefreshToken(@Body aJson: JsonObject,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("/AppService/api/SyncOfflineData/ListAllOfflineDataFromServer")
    @Headers("Content-Type: application/json")
    fun getresponseData(@Body aJson: JsonObject,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("/AppService/api/SyncOfflineData/ListIMWallDataOnlineByModuleRecord")
    @Headers("Content-Type: application/json")
    fun getIMWallData(@Body aJson: JsonObject,
                        @HeaderMap aMap: HashMap<String, String>
    ): Call<TKIMWallListData>

    @POST("/AppService/api/Login/PostAppUserDeviceDetails")
    @Headers("Content-Type: application/json")
    fun postDeviceDetails(@Body aJson: JsonObject,
                          @HeaderMap aMap: HashMap<String, String>
    ): Call<DeviceDetails>

    @POST("/AppService/api/SyncNotification/ListAllNotificationsByUser")
    @Headers("Content-Type: application/json")
    fun getAllNotificationByUser(@Body aJson: JsonObject,
                                 @HeaderMap aMap: HashMap<String, String>
    ): Call<TKNotification>



    /**
     * Each list element becomes one entry of a JSON array body. An empty list still sends [].
     */
    @POST("/AppService/api/SyncNotification/PostPushNotificationsReadFlag")
    @Headers("Content-Type: application/json")
    fun postReadNotification(@Body aJson: ArrayList<NotificationRead>,
                                      @HeaderMap aMap: HashMap<String, String>
    ): Call<TKNotificationResponse>

    @POST("/AppService/api/SyncNotification/PostPushNotificationsArchivedFlag")
    @Headers("Content-Type: application/json")
    fun postArchivedNotification(@Body aJson: ArrayList<NotificationArchived>,
                                 @HeaderMap aMap: HashMap<String, String>
    ): Call<TKNotificationResponse>

    @POST("/AppService/api/Login/PostPushTokenUpdatesByDevice")
    @Headers("Content-Type: application/json")
    fun PostPushTokenUpdatesByDevice(@Body aJson: JsonObject,
                             @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("/AppService/api/Login/PostAppUserLogOut")
    @Headers("Content-Type: application/json")
    fun logoutDevice(@Body aJson: JsonObject,
                                     @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("/AppService/api/SyncStructure/ListAllModuleIconsForMobileApp")
    @Headers("Content-Type: application/json")
    fun getModuleIcons(@Body aJson: JsonObject,
                                 @HeaderMap aMap: HashMap<String, String>
    ): Call<ModuleIconsforApp>

    @GET("/AppService/api/SyncOfflineData/GetMobileAppVersionUpdates")
    @Headers("Content-Type: application/json")
    fun getAppVersionUpdates(@Query("LoginId") loginId:String,
                                      @HeaderMap aMap: HashMap<String, String>
    ): Call<AppVersion>

    @Headers("Content-Type: application/json")
    @POST("appservice/api/SyncMobileData/GetStripePaymentintentID")
    fun getStripePaymentIntentData(@Query("UserId") aUserID: String,
                                   @Query("SyncType") aSyncType: String,
                         @Body aJson: JsonObject, @HeaderMap aMap: HashMap<String,
                String>
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("appservice/api/SyncMobileData/PostStripePaymentDataToServer")
    fun postStripePaymentDataToServer(@Query("UserId") aUserID: String,
                                      @Query("SyncType") aSyncType: String,
                                     @Body aJson: JsonObject, @HeaderMap aMap: HashMap<String,
                String>
    ): Call<ResponseBody>

    @POST("AppService/api/SyncOfflineData/ListAllOfflineChecklistDataFromServer")
    @Headers("Content-Type: application/json")
    fun getChecklistData(
        @Body aJson: JsonObject, @HeaderMap aMap: HashMap<String,
                String>
    ): Call<TKChecklistData>

    /**
     * An absolute URL here replaces the base URL entirely, while a relative one resolves against
     * it. This method adds no headers of its own.
     */
    @GET
    fun getPostCodeData(
        @Url url: String
    ): Call<PostCodeResponse>

    @GET("/AppService/api/Login/VerifySSOEnabledinOrganization")
    @Headers("Content-Type: application/json")
    fun getSiteSettings(@HeaderMap aMap: HashMap<String, String>
    ): Call<TKSiteSettings>
    //Office Segment
    @GET("users")
    @Headers("Content-Type: application/json")
    fun getOffice365UserList(
        @HeaderMap aMap: HashMap<String, String>
    ): Call<OfficeUser>

    @GET("me")
    @Headers("Content-Type: application/json")
    fun getOffice365User(
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * This path starts with "/", so it goes to the root of the instance's base URL, unlike the
     * relative Office 365 paths around it.
     */
    @GET("/AppService/api/Login/GetSSOUserInformationByUsername")
    @Headers("Content-Type: application/json")
    fun getOffice365Login(
        @Query("Username") aUserName: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<LoginResponse>

    @GET("sites/{rootId}/sites")
    @Headers("Content-Type: application/json")
    fun getOffice365SubSite(
        @Path("rootId") aDetail: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<SubSite>

    @GET("sites/{sitedetail}")
    @Headers("Content-Type: application/json")
    fun getOffice365DefaultSite(
        @Path("sitedetail") aDetail: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @GET("sites/{siteId}/lists/{listId}/columns")
    @Headers("Content-Type: application/json")
    fun getOffice365ListColumnsForm(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ColumnResponse>

    @GET("sites/{siteId}/lists/{listId}/contentTypes")
    @Headers("Content-Type: application/json")
    fun getOffice365ListContentType(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<CotentResponse>

    /**
     * Same endpoint as getOffice365ListColumnsForm, but the body comes back unparsed for callers
     * that read it themselves.
     */
    @GET("sites/{siteId}/lists/{listId}/columns")
    @Headers("Content-Type: application/json")
    fun getOffice365ListColumns(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @GET("sites/{siteId}/lists/{listId}/items/{ItemId}")
    @Headers("Content-Type: application/json")
    fun getOffice365ParticularListItems(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @Path("ItemId") aItemId: String,
        @Query("expand") aUserID: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @GET("sites/{siteId}/lists/{listId}/items")
    @Headers("Content-Type: application/json")
    fun getOffice365ListItems(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @Query("expand") aFilter: String,
        @Query("top") aLimit: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * Retrofit URL-encodes query values, so aToken must be passed decoded, or it is encoded twice.
     * aLimit is a string, e.g. "100" gives top=100.
     */
    @GET("sites/{siteId}/lists/{listId}/items")
    @Headers("Content-Type: application/json")
    fun getOffice365ListItemsPaging(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @Query("expand") aFilter: String,
        @Query("top") aLimit: String,
        @Query("skiptoken") aToken: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("sites/{siteId}/lists/{listId}/items")
    fun getOffice365AddItems(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @Body aJson: JsonObject,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @PATCH("sites/{siteId}/lists/{listId}/items/{ItemId}")
    fun getOffice365UpdateItems(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @Path("ItemId") aItemId: String,
        @Body aJson: JsonObject,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @GET("sites/{siteId}/lists/{listId}/items")
    @Headers("Content-Type: application/json")
    fun getOffice365LookupDetails(
        @Path("siteId") aSiteId: String,
        @Path("listId") aListId: String,
        @Query("expand") aFilter: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * The text after "lists" is fixed in the path string and is sent with every call. Only
     * {siteId} varies.
     */
    @GET("sites/{siteId}/lists??expand=drive")
    @Headers("Content-Type: application/json")
    fun getOffice365List(
        @Path("siteId") aDetail: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<SubList>

    @GET("drives/{driveId}/items/{driveItemId}/listitem")
    @Headers("Content-Type: application/json")
    fun getOffice365ItemIdFromDrive(
        @Path("driveId") aDriveId: String,
        @Path("driveItemId") aDriveItemId: String,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * No Content-Type is fixed here, so Retrofit sets multipart/form-data with its own boundary.
     * Each aPartMap entry becomes a part named by its key. A null value makes Retrofit throw while
     * building the request, even though the type allows it.
     */
    @Multipart
    @POST("/appservice/api/Uploads/PostFilesToServer")
    fun uploadFiles(
        @Part file: MultipartBody.Part,
        @PartMap aPartMap: HashMap<String, RequestBody?>,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<FileUploadResponse>

    @Multipart
    @PUT("drives/{driveId}/items/root:/{filename}:/content")
    fun uploadFilesOffice365(
        @Path("driveId") aSiteId: String,
        @Path("filename") aFilename: String,
        @Part file: MultipartBody.Part,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @Multipart
    @PUT("drives/{driveId}/items/{driveitemid}/content")
    fun updateFilesOffice365(
        @Path("driveId") aSiteId: String,
        @Path("driveitemid") aDriveItem: String,
        @Part file: MultipartBody.Part,
        @HeaderMap aMap: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("/AppService/api/SyncMobileData/PostReactionHistoryFromMobileApp")
    @Headers("Content-Type: application/json")
    fun postReactionHistory(@Query("UserId") aUserID: String,
                                @Query("SyncType") aSyncType: String,
                                @Body aJson: ArrayList<ReactionHistory>,
                                @HeaderMap aMap: HashMap<String, String>
    ): Call<TKReactionHistoryResponse>

    @POST("/AppService/api/SyncOfflineData/PostSharePointAuditLogFromMobileApp")
    @Headers("Content-Type: application/json")
    fun postSharepointAuditLog(@Query("UserId") aUserID: String,
                                @Query("SyncType") aSyncType: String,
                                @Body aJson: ArrayList<SharePointAuditLog>,
                                @HeaderMap aMap: HashMap<String, String>
    ): Call<TKReactionHistoryResponse>

    @POST("/AppService/api/SyncMobileData/PostIMWallTeamsNotificationFromMobileAPP")
    @Headers("Content-Type: application/json")
    fun postIMWALLatMentionUserList(@Query("UserId") aUserID: String,
                               @Query("SyncType") aSyncType: String,
                               @Body aJson: RequestBody,
                               @HeaderMap aMap: HashMap<String, String>
    ): Call<TKIMWAllatMenstionPostDataResponse>

    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String?): retrofit2.Call<ResponseBody?>?
}
