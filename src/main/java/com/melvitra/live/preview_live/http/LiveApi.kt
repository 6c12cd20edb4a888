/*
 * Declares the Retrofit endpoints of the live-streaming backend as one interface, which LiveClient
 * turns into callable services bound to a host. Almost every method is a suspend function that
 * posts form-encoded fields and receives a BaseResponse wrapping a typed payload, so callers run
 * them from a coroutine and unwrap the result. Every path starts with a slash, so it resolves from
 * the host root. The one non-suspend method, downloadFile, takes a full URL and returns a raw
 * streamed body.
 */
package com.melvitra.live.preview_live.http

import com.melvitra.live.preview_live.bean.AssertNoticeExistBean
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveLotteryDrawQueryBean
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.bean.LiveOnlineAudienceBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.LiveOverInfo
import com.melvitra.live.preview_live.bean.LiveQueryNoticeBean
import com.melvitra.live.preview_live.bean.RedPkgGiftListResult
import com.melvitra.live.preview_live.bean.RedpkgRecordBean
import com.melvitra.live.preview_live.bean.RewardRecordBean
import com.melvitra.live.preview_live.bean.SendedRedpkgCountBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.bean.TransportOnlineUsers
import com.garvinex.mvvmlib.http.base.BaseResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface LiveApi {
    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/LiveStart")
    suspend fun startLiveByNotice(
        @Field("liveId") id: String
    ): BaseResponse<StartLiveDirectlyBean>

    /**
     * All four values are Ints, so isBanned goes out as its decimal text, e.g. 1 becomes "1", not
     * as a boolean.
     */
    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/Muted")
    suspend fun banSpeak(
        @Field("APPLiveId") id: Int,
        @Field("IsBanned") isBanned: Int,
        @Field("AppLiveIdSet") appLiveIdSet: Int,
        @Field("Fuserid") fuserid: Int
    ): BaseResponse<Any>

    /**
     * All manager ids travel in the single FuserIds string, so the caller must join them before
     * the call; the payload is untyped Any.
     */
    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/SetManager")
    suspend fun setupLiveManagers(
        @Field("APPLiveId") liveId: Int,
        @Field("FuserIds") fuserIds: String
    ): BaseResponse<Any>

    /**
     * A null id is dropped from the form body by Retrofit instead of being sent as an empty value,
     * so the server then receives no APPLiveId at all.
     */
    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/GetSetManager")
    suspend fun getLiveManagers(@Field("APPLiveId") id: Int?): BaseResponse<List<LiveManagerBean>>

    /**
     * Paged by pageIndex and pageSize, with Condition sent unchanged beside them.
     */
    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/GetManagerList")
    suspend fun getManagers(
        @Field("Condition") Condition: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<List<LiveManagerBean>>

    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/GetLivePeopleList")
    suspend fun getOnlineAudience(
        @Field("APPLiveId") id: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
        @Field("Condition") Condition: String
    ): BaseResponse<List<LiveOnlineAudienceBean>>


    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/GetLivePrizeList")
    suspend fun getLivePrize(@Field("APPLiveId") id: Int): BaseResponse<List<LiveLotteryDrawQueryBean>>

    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/SendPrize")
    suspend fun publishReward(
        @Field("APPLiveId") liveId: Int,
        @Field("PrizeL") prizeL: String
    ): BaseResponse<Any>


    @FormUrlEncoded
    @POST("/PinkAPP/LiveBroadcastAPPNew/ViewCount")
    suspend fun getLiveOnlineUsers(@Field("APPLiveId") id: Int?): BaseResponse<TransportOnlineUsers>

    /**
     * Pages by start and length instead of pageIndex and pageSize; ids and goodsName are sent
     * exactly as given.
     */
    @FormUrlEncoded
    @POST("/PinkAPP/LiveBroadcastAPPNew/GetGoodsModel_V2")
    suspend fun getLiveOrders(
        @Field("ids") ids: String,
        @Field("goodsName") goodsName: String,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<List<LiveOrderBean>>

    /**
     * The goods go as one string in the data field, so the caller must serialize any structure
     * beforehand.
     */
    @FormUrlEncoded
    @POST("/LiveBroadcastAPPNew/AddAndUpdateGoodsModel")
    suspend fun addOrupdateOrderByLive(
        @Field("APPLiveId") liveId: Int,
        @Field("data") data: String
    ): BaseResponse<Any>


    @FormUrlEncoded
    @POST("/PinkAPP/LiveBroadcastAPPNew/GetLiveGoodsInfo_V2")
    suspend fun getLiveSetupedOrders(@Field("APPLiveId") id: Int): BaseResponse<List<LiveOrderBean>>

    @FormUrlEncoded
    @POST("/PinkAPP/LiveBroadcastAPPNew/DeletePirze")
    suspend fun deletePirze(@Field("id") id: Int?): BaseResponse<Any>

    @FormUrlEncoded
    @POST("/PinkAPP/LiveBroadcastAPPNew/AddPirze")
    suspend fun addLivePirze(@Field("list") list: String): BaseResponse<List<LiveLotteryDrawBean>>

    /**
     * The field is spelled appliveId here, not APPLiveId as in most other calls; field names are
     * sent exactly as written.
     */
    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/InserLiveHotNumber")
    suspend fun increasePopular(
        @Field("appliveId") liveId: Int,
        @Field("hotNumber") hotNumber: Int
    ): BaseResponse<Any>

    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/InserLivePraiseNumber")
    suspend fun increaseZanCount(
        @Field("appliveId") liveId: Int,
        @Field("praiseNumber") praiseNumber: Int
    ): BaseResponse<Any>


    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/DeleteNoticeById")
    suspend fun deleteNotice(
        @Field("liveId") liveId: String
    ): BaseResponse<Any>


    @POST("/LiveHost/LiveHost/QueryBeforNoticeManager")
    suspend fun getLastManagers(): BaseResponse<List<LiveManagerBean>>

    @POST("/LiveHost/LiveHost/QueryUserCardId")
    suspend fun getShopId(): BaseResponse<Int>

    @POST("/LiveHost/LiveHost/LiveCreateStart")
    suspend fun startLiveDirectly(): BaseResponse<StartLiveDirectlyBean>

    /**
     * A null id is left out of the body, as in the other nullable-id calls.
     */
    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/LiveEnd")
    suspend fun quitLive(@Field("liveId") id: Int?): BaseResponse<Any>

    @FormUrlEncoded
    @POST("/LiveBroadcastAPPNew/GetLiveStatistics")
    suspend fun getLiveOverInfo(
        @Field("APPLiveId") id: Int
    ): BaseResponse<LiveOverInfo>


    @POST("/LiveHost/LiveHost/QueryBeforNoticePrize")
    suspend fun getList(): BaseResponse<List<LiveLotteryDrawBean>>

    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/CreateLiveNotice")
    suspend fun submitNotice(
        @Field("parameterData") data: String
    ): BaseResponse<Int>

    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/AddGoodsForNotice")
    suspend fun addOrderByNotice(
        @Field("noticeId") noticeId: Int,
        @Field("userId") userId: String,
        @Field("paramsData") paramsData: String
    ): BaseResponse<Any?>

    @FormUrlEncoded
    @POST("/LiveBroadcastAPPNew/SharePostQrCode")
    suspend fun getSmallProgramPic(
        @Field("APPLiveId") id: Int
    ): BaseResponse<String>

    /**
     * The value passed as liveId is posted under the noticeId field name.
     */
    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/InsertLivePoster")
    suspend fun submitPosterToServer(
        @Field("noticeId") liveId: Int,
        @Field("image") image: String
    ): BaseResponse<Any?>


    @POST("/LiveHost/LiveHost/IMGenerateUserSig")
    suspend fun getImUserSign(): BaseResponse<String>

    @POST("/LiveHost/LiveHost/IMInputUser")
    suspend fun importUserToIm(): BaseResponse<Boolean>

    /**
     * Amount is a Double and is sent as its Kotlin text form, so 5.0 becomes "5.0"; a null
     * APPLiveId is left out of the body.
     */
    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/SendRedenvelope")
    suspend fun sendRedPkg(
        @Field("APPLiveId") id: Int?,
        @Field("Category") category: Int,
        @Field("Type") type: Int,
        @Field("Amount") amount: Double,
        @Field("Number") number: Int,
        @Field("password") password: String,
        @Field("GiftL") giftL: String
    ): BaseResponse<Int>

    /**
     * Returns the same bean type as getRedpkgSendedCount, so both lists share one model.
     */
    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/PrizeList")
    suspend fun getRewardSendedCount(
        @Field("APPLiveId") liveId: Int
    ): BaseResponse<List<SendedRedpkgCountBean>>


    @FormUrlEncoded
    @POST("/LiveBroadcastAPPNew/RedenvelopeList")
    suspend fun getRedpkgSendedCount(
        @Field("APPLiveId") liveId: Int
    ): BaseResponse<List<SendedRedpkgCountBean>>


    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/GrabPrizeList")
    suspend fun getRewardRecordList(
        @Field("APPLiveId") id: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<List<RewardRecordBean>>


    @FormUrlEncoded
    @POST("/PinkApp/LiveBroadcastAPPNew/GrabRedenvelopeList")
    suspend fun getRedpkgRecordList(
        @Field("APPLiveId") id: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<List<RedpkgRecordBean>>


    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/QueryLiveNoticeById")
    suspend fun queryNoticeById(
        @Field("id") id: Int
    ): BaseResponse<LiveQueryNoticeBean>

    /**
     * Callers that omit prefix send verified=verified, because Kotlin fills in the default before
     * Retrofit's proxy sees the call; the image itself goes as one base64 string field.
     */
    @FormUrlEncoded
    @POST("/CommAPI/Comm/UploadPictureBase64")
    suspend fun uploadPictureBase64(
        @Field("imgbase64str") base64str: String,
        @Field("verified") prefix: String = "verified"
    ): BaseResponse<String>

    @FormUrlEncoded
    @POST("/base/ToolsS/MiniUpload")
    suspend fun uploadPictureFile(
        @Field("imgbase64str") base64str: String,
        @Field("verified") prefix: String = "verified"
    ): BaseResponse<String>


    @GET("/PinkApp/LiveBroadcastAPPNew/GiftGradeList")
    suspend fun getGiftPkgList(): BaseResponse<List<RedPkgGiftListResult>>

    @GET
    @Streaming
    public fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    @POST("/PinkApp/LiveBroadcastAPPNew/GetBalance")
    suspend fun getBalance(): BaseResponse<Double>

    @POST("/LiveHost/LiveHost/CheckUserIsAtNotice")
    suspend fun assertLiveNoticeExist(): BaseResponse<AssertNoticeExistBean>
}
