/*
 * Declares the app's server endpoints as one Retrofit interface whose implementation Retrofit
 * generates at runtime from the annotations. Each method maps to a single path. Most are
 * form-encoded POSTs whose arguments become form fields named by their @Field keys, or by every
 * entry of a @FieldMap; the rest are GETs or parameterless POSTs. Replies are parsed by the
 * Retrofit instance's converter into BaseResponse wrapping the type named in the return type,
 * except downloadFile, which returns the raw body. The methods share no state, and every method
 * except getToken is a suspend function meant to be called from a coroutine.
 */
package com.garvinex.main.http

import com.garvinex.main.mvvm.activities.entity.ExchangeGroupCreateOrder
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupConfirmOrder
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOrderDetail
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRedDetail
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneRedGroupBalance
import com.garvinex.main.mvvm.activities.entity.GroupOrderList
import com.garvinex.main.mvvm.activities.entity.MoonCakePickUpDetail
import com.garvinex.main.mvvm.activities.entity.PreferentialInfoEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialPlusCountEntity
import com.garvinex.main.mvvm.activities.entity.SuccessOrderEntity
import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.main.mvvm.integral.entity.ConfirmOrderInfo
import com.garvinex.main.mvvm.integral.entity.CreateOrderInfo
import com.garvinex.main.mvvm.integral.entity.IntegralGoodBean
import com.garvinex.main.mvvm.integral.entity.IntegralInTimeBean
import com.garvinex.main.mvvm.integral.entity.IntegralMallEntity
import com.garvinex.main.mvvm.integral.entity.IntegralOrderInfo
import com.garvinex.main.mvvm.main.entity.AccountOnBrandEntity
import com.garvinex.main.mvvm.main.entity.ActivityPluginEntity
import com.garvinex.main.mvvm.main.entity.AliPayInfo
import com.garvinex.main.mvvm.main.entity.ApplyInfoResponse
import com.garvinex.main.mvvm.main.entity.BrandBalance
import com.garvinex.main.mvvm.main.entity.BrandInformationEntity
import com.garvinex.main.mvvm.main.entity.BrandMemberEntity
import com.garvinex.main.mvvm.main.entity.BrandProductEntity
import com.garvinex.main.mvvm.main.entity.CodeImageEntity
import com.garvinex.main.mvvm.main.entity.CodeImageSelect
import com.garvinex.main.mvvm.main.entity.CouponAmountBean
import com.garvinex.main.mvvm.main.entity.CreateOrderResult
import com.garvinex.main.mvvm.main.entity.CustomerAnalyzeEntity
import com.garvinex.main.mvvm.main.entity.CustomerInviteEntity
import com.garvinex.main.mvvm.main.entity.CustomerManagerListEntity
import com.garvinex.main.mvvm.main.entity.CustomerVipEntity
import com.garvinex.main.mvvm.main.entity.DiscountConfig
import com.garvinex.main.mvvm.main.entity.DoubleTwelveCountTime
import com.garvinex.main.mvvm.main.entity.ExplosiveEnterEntity
import com.garvinex.main.mvvm.main.entity.GetConfigurationList
import com.garvinex.main.mvvm.main.entity.GetUserInfoByUserId
import com.garvinex.main.mvvm.main.entity.HomeActivityEntity
import com.garvinex.main.mvvm.main.entity.HomeGoodsDetail
import com.garvinex.main.mvvm.main.entity.HomeHeadLineEntity
import com.garvinex.main.mvvm.main.entity.HomeProductEntity
import com.garvinex.main.mvvm.main.entity.IdentityEntity
import com.garvinex.main.mvvm.main.entity.IndexBannerEntity
import com.garvinex.main.mvvm.main.entity.MentorsEntity
import com.garvinex.main.mvvm.main.entity.MixedAccountPics
import com.garvinex.main.mvvm.main.entity.PayInfoResponse
import com.garvinex.main.mvvm.main.entity.PreCreateOrderResult
import com.garvinex.main.mvvm.main.entity.PreCreateOrderYiBoResult
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetail
import com.garvinex.main.mvvm.main.entity.PreferentialSettlementResultEntity
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.main.mvvm.main.entity.ProductAndTypeEntity
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.main.mvvm.main.entity.ProductHotListEntity
import com.garvinex.main.mvvm.main.entity.ProductImgBean
import com.garvinex.main.mvvm.main.entity.ShareIdentityBean
import com.garvinex.main.mvvm.main.entity.ShareProductBean
import com.garvinex.main.mvvm.main.entity.SubmitApplyInfoResponse
import com.garvinex.main.mvvm.main.entity.TagEntity
import com.garvinex.main.mvvm.main.entity.TypeValueBean
import com.garvinex.main.mvvm.main.entity.UpdateEntity
import com.garvinex.main.mvvm.main.entity.YiBaoDicEntity
import com.garvinex.main.mvvm.mall.entity.ExpressEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderRootEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.SplitOrderShopperRootEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderAgentRootEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitDetailEntity
import com.garvinex.main.mvvm.materiel.entity.CouponCodeRecordEntity
import com.garvinex.main.mvvm.materiel.entity.GetInterGralLogEntity
import com.garvinex.main.mvvm.materiel.entity.GetLoginAndAgentEntity
import com.garvinex.main.mvvm.materiel.entity.IntegralOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialAccountDetail
import com.garvinex.main.mvvm.materiel.entity.MaterialAreaListEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialSetOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MiProductListEntity
import com.garvinex.main.mvvm.materiel.entity.MiRecordListEntity
import com.garvinex.main.mvvm.materiel.entity.MiSetOrder
import com.garvinex.main.mvvm.materiel.entity.NewMiDou
import com.garvinex.main.mvvm.materiel.entity.PreferentialOrderEntity
import com.garvinex.main.mvvm.materiel.entity.SettlementMaterialEntity
import com.garvinex.main.mvvm.materiel.entity.SettlementMiBeanEntity
import com.garvinex.main.mvvm.materiel.entity.SuperCouponCodeEntity
import com.garvinex.main.mvvm.order.entity.ActivityGifts
import com.garvinex.main.mvvm.order.entity.AddressInfoResponse
import com.garvinex.main.mvvm.order.entity.AgentPhone
import com.garvinex.main.mvvm.order.entity.AuditOrderResult
import com.garvinex.main.mvvm.order.entity.BrandBean
import com.garvinex.main.mvvm.order.entity.CartCounts
import com.garvinex.main.mvvm.order.entity.CartProduct
import com.garvinex.main.mvvm.order.entity.CartsEntity
import com.garvinex.main.mvvm.order.entity.CertificationEntity
import com.garvinex.main.mvvm.order.entity.CheckMakeUpDiffEntity
import com.garvinex.main.mvvm.order.entity.CreateOrderEntity
import com.garvinex.main.mvvm.order.entity.CreateOrderExchange
import com.garvinex.main.mvvm.order.entity.EnterpriseCertificationEntity
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.ExpressInfoEntity
import com.garvinex.main.mvvm.order.entity.ExpressListEntity
import com.garvinex.main.mvvm.order.entity.FindRedPacketEntity
import com.garvinex.main.mvvm.order.entity.GetActivityBannerWords
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.main.mvvm.order.entity.HeroActivityState
import com.garvinex.main.mvvm.order.entity.MarvelOrderSuccess
import com.garvinex.main.mvvm.order.entity.NewActPrizeEntity
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.main.mvvm.order.entity.OrderDetailEntity
import com.garvinex.main.mvvm.order.entity.PayConfig
import com.garvinex.main.mvvm.order.entity.Product
import com.garvinex.main.mvvm.order.entity.ProductBannerEntity
import com.garvinex.main.mvvm.order.entity.ProductCodeEntity
import com.garvinex.main.mvvm.order.entity.RefereeInfoDefault
import com.garvinex.main.mvvm.order.entity.RefereeInfoEntity
import com.garvinex.main.mvvm.order.entity.ReviewPriceBean
import com.garvinex.main.mvvm.order.entity.SecretKeyEntity
import com.garvinex.main.mvvm.order.entity.SettlementOrderInfo
import com.garvinex.main.mvvm.order.entity.SpitOrderResult
import com.garvinex.main.mvvm.order.entity.SubmitOrder
import com.garvinex.main.mvvm.order.entity.SuccessOrderInfoEntity
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.main.mvvm.order.entity.comm.OrderStateEntity
import com.garvinex.main.mvvm.promotion.entity.HeroRankBean
import com.garvinex.main.mvvm.promotion.entity.PuzzleExchangeOrder
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderBean
import com.garvinex.main.mvvm.promotion.entity.PuzzlePayInfo
import com.garvinex.main.mvvm.tools.entity.Datalist
import com.garvinex.main.mvvm.tools.entity.EssayResponse
import com.garvinex.main.mvvm.tools.entity.GoodsReport
import com.garvinex.main.mvvm.tools.entity.GoodsReportDetail
import com.garvinex.main.mvvm.tools.entity.MdUniversityItem
import com.garvinex.main.mvvm.tools.entity.MdUniversitySecondPage
import com.garvinex.main.mvvm.tools.entity.OtherTagItem
import com.garvinex.main.mvvm.tools.entity.PictureMaterial
import com.garvinex.main.mvvm.tools.entity.QuesAnswerDetail
import com.garvinex.main.mvvm.tools.entity.SearchItem
import com.garvinex.main.mvvm.tools.entity.SearchList
import com.garvinex.main.mvvm.tools.entity.ToolsBanner
import com.garvinex.main.mvvm.tools.entity.VideoMaterial
import com.garvinex.main.mvvm.trial.entity.AddAPraiseEntity
import com.garvinex.main.mvvm.trial.entity.ApplyStatusEntity
import com.garvinex.main.mvvm.trial.entity.OnApplyListEntity
import com.garvinex.main.mvvm.trial.entity.OnTryListEntity
import com.garvinex.main.mvvm.trial.entity.PresentationListEntity
import com.garvinex.main.mvvm.user.entity.AccountBalance
import com.garvinex.main.mvvm.user.entity.AccreditQueryBean
import com.garvinex.main.mvvm.user.entity.AchieveBill
import com.garvinex.main.mvvm.user.entity.AchieveBoard
import com.garvinex.main.mvvm.user.entity.AchieveSearchColumnList
import com.garvinex.main.mvvm.user.entity.AchieveSearchHistory
import com.garvinex.main.mvvm.user.entity.AchieveShopDetail
import com.garvinex.main.mvvm.user.entity.ActLogisticsDetail
import com.garvinex.main.mvvm.user.entity.AddLinkUrlEntity
import com.garvinex.main.mvvm.user.entity.AgencyHistory
import com.garvinex.main.mvvm.user.entity.AgentAccountInfo
import com.garvinex.main.mvvm.user.entity.AgentInfoNewV2
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.garvinex.main.mvvm.user.entity.AllotAgentInfo
import com.garvinex.main.mvvm.user.entity.AuthorizationAgentInfo
import com.garvinex.main.mvvm.user.entity.BindAgentInfo
import com.garvinex.main.mvvm.user.entity.BindResult
import com.garvinex.main.mvvm.user.entity.BondApplyDetail
import com.garvinex.main.mvvm.user.entity.BondChangeDetails
import com.garvinex.main.mvvm.user.entity.CancelAuthStatus
import com.garvinex.main.mvvm.user.entity.ChainSKListEntity
import com.garvinex.main.mvvm.user.entity.ChainSKNumEntity
import com.garvinex.main.mvvm.user.entity.ConfirmPickupInfo
import com.garvinex.main.mvvm.user.entity.CultivateList
import com.garvinex.main.mvvm.user.entity.CustomerServiceEntity
import com.garvinex.main.mvvm.user.entity.DepositDetail
import com.garvinex.main.mvvm.user.entity.DepositDetailsEntity
import com.garvinex.main.mvvm.user.entity.DeviceCodeEntity
import com.garvinex.main.mvvm.user.entity.GeneratePosterEntity
import com.garvinex.main.mvvm.user.entity.GetChainStoreCard
import com.garvinex.main.mvvm.user.entity.GetTeamStore
import com.garvinex.main.mvvm.user.entity.GetTeamStoreInfo
import com.garvinex.main.mvvm.user.entity.GetTicketMsg
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.entity.HelpCenter
import com.garvinex.main.mvvm.user.entity.IncomeBill
import com.garvinex.main.mvvm.user.entity.IncomeBillDetailBean
import com.garvinex.main.mvvm.user.entity.IncomeStatistical
import com.garvinex.main.mvvm.user.entity.InventoryDetail
import com.garvinex.main.mvvm.user.entity.InventoryProduct
import com.garvinex.main.mvvm.user.entity.IsViewApp
import com.garvinex.main.mvvm.user.entity.JuniorAccountEntity
import com.garvinex.main.mvvm.user.entity.LicenseEntity
import com.garvinex.main.mvvm.user.entity.LiveRPRecord
import com.garvinex.main.mvvm.user.entity.LiveRPRecordDetail
import com.garvinex.main.mvvm.user.entity.LogisticsEntity
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.main.mvvm.user.entity.MarvelRecord
import com.garvinex.main.mvvm.user.entity.MarvelStore
import com.garvinex.main.mvvm.user.entity.MedalEntity
import com.garvinex.main.mvvm.user.entity.MyAccountDetail
import com.garvinex.main.mvvm.user.entity.MyCouponRootEntity
import com.garvinex.main.mvvm.user.entity.MyQRcode
import com.garvinex.main.mvvm.user.entity.NewOrLessList
import com.garvinex.main.mvvm.user.entity.OldAgentInfo
import com.garvinex.main.mvvm.user.entity.PerfStatistics
import com.garvinex.main.mvvm.user.entity.PersonalCenterBanner
import com.garvinex.main.mvvm.user.entity.PersonalList
import com.garvinex.main.mvvm.user.entity.PickupOrderDetailBean
import com.garvinex.main.mvvm.user.entity.PickupResult
import com.garvinex.main.mvvm.user.entity.PlatformPlatform
import com.garvinex.main.mvvm.user.entity.ProductRecord
import com.garvinex.main.mvvm.user.entity.PwdStatusBean
import com.garvinex.main.mvvm.user.entity.RefundFlow
import com.garvinex.main.mvvm.user.entity.ShopCode
import com.garvinex.main.mvvm.user.entity.StoreInfoEntity
import com.garvinex.main.mvvm.user.entity.StoreNumber
import com.garvinex.main.mvvm.user.entity.StoreSearchHistory
import com.garvinex.main.mvvm.user.entity.TargetFinish
import com.garvinex.main.mvvm.user.entity.TeamStatistics
import com.garvinex.main.mvvm.user.entity.UserAccountBalance
import com.garvinex.main.mvvm.user.entity.UserCenterHome
import com.garvinex.main.mvvm.user.entity.UserStatusEntity
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.main.mvvm.user.entity.VerifyPhoneBean
import com.garvinex.main.mvvm.user.entity.WeChatTokenEntity
import com.garvinex.main.mvvm.user.entity.WithDrawBankEntity
import com.garvinex.main.mvvm.user.entity.WithdrawalSwitch
import com.garvinex.mvvmlib.entity.BindLoginEntity
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.entity.RefreshTokenEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuichat.bean.ChatMsgServerRoot
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity
import com.tencent.qcloud.tuikit.tuichat.bean.MultipleOnlineEntity
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

@JvmSuppressWildcards
interface MainApi {

    /**
     * 根据token获取最新的token
     */
    @POST("/Base/PublicTools/GetNewToken")
    @FormUrlEncoded
    fun getToken(@Field("token") token: String): BaseResponse<RefreshTokenEntity>

    /**
     * 上传图片
     */
    @POST("/CommAPI/Comm/UploadPictureBase64")
    @FormUrlEncoded
    suspend fun uploadPictureBase64(
        @Field("imgbase64str") base64str: String,
        @Field("verified") prefix: String="verified"
    ): BaseResponse<String>

    /**
     * 发送短信验证码
     */
    @POST("/CommAPI/Comm/SendPhoneCode_V2")
    @FormUrlEncoded
    suspend fun sendPhoneCode(
        @Field("phone") phone: String?,
        @Field("nationCode") nationCode: String?,
        @Field("type") type: Int = 1
    ): BaseResponse<VerifyCodeBean>

    /**
     * 点阵验证验证码
     */
    @POST("/CommAPI/Comm/VerificationImgCode")
    @FormUrlEncoded
    suspend fun verificationImgCode(
        @Field("id") id: String?,
        @Field("pointData") pointData: String?
    ): BaseResponse<Any>

    /**
     * 验证短信验证码
     */
    @POST("/CommAPI/Comm/ValidateCode")
    @FormUrlEncoded
    suspend fun validateCode(
        @Field("codeID") codeID: String?,
        @Field("code") code: String?,
        @Field("type") type: String?
    ): BaseResponse<Any>

    /**
     * 发送语音验证码
     */
    @POST("/CommAPI/Comm/SendVoiceCode")
    @FormUrlEncoded
    suspend fun sendPhoneVoiceCode(
        @Field("phone") phone: String?,
        @Field("nationCode") nationCode: String?
    ): BaseResponse<VerifyCodeBean>

    //免单红包
    /**
     * 已经使用红包查询接口
     */
    @POST("/OrderGoods/Order/GetBackCarveup")
    @FormUrlEncoded
    suspend fun findRedPacket(
        @Field("phone") phone: String
    ): BaseResponse<Any>

    /**
     * 获取红包金额参数
     */
    @POST("/OrderGoods/Order/GetCarveupAmount")
    @FormUrlEncoded
    suspend fun getRedPacketAmount(
        @Field("phone") phone: String,
        @Field("codeId") codeId: Int,
        @Field("validCode") validCode: String
    ): BaseResponse<FindRedPacketEntity>

    /**
     * 获取用户登录返回的openId
     */
    @POST("/Login/WeChat/GetWeChatToken")
    @FormUrlEncoded
    suspend fun getWeChatToken(@Field("code") code: String?): BaseResponse<WeChatTokenEntity>

    /**
     * 设置密码登录
     */
    @POST("/Login/User/SetPassWordLogin")
    @FormUrlEncoded
    suspend fun setPassWord(
        @Field("phone") phone: String?,
        @Field("password") password: String?,
        @Field("type") type: String?,
        @Field("isWeChat") isWeChat: String?,
        @Field("tid") tid: String?,
        @Field("uid") uid: String
    ): BaseResponse<LoginEntity>

    /**
     * 上传用户手机号
     */
    @POST("/Login/WeChat/SetUserMobilePhone")
    @FormUrlEncoded
    suspend fun setUserMobilePhone(
        @Field("tid") tid: String?,
        @Field("uid") uid: String?,
        @Field("phone") phone: String?
    ): BaseResponse<Any>

    /**
     * 手机号验证码登录
     */
    @POST("/Login/User/Login")
    @FormUrlEncoded
    suspend fun mobileLogin(
        @Field("phone") phone: String?,
        @Field("password") password: String?,
    ): BaseResponse<LoginEntity>

    /**
     * 获取用户登录状态
     */
    @POST("/Login/User/GetUserStatus")
    @FormUrlEncoded
    suspend fun userStatus(
        @Field("phone") phone: String?,
        @Field("nationCode") nationCode: String?
    ): BaseResponse<UserStatusEntity>

    /**
     * 判断是否是老经销商
     */
    @POST("/Login/User/IsOldAgent")
    @FormUrlEncoded
    suspend fun isOldAgent(
        @Field("phone") phone: String?,
        @Field("uid") uid: String?
    ): BaseResponse<OldAgentInfo>

    /**
     * 判断是否有手机直接登录
     */
    @POST("/Login/WeChat/IsExPhone")
    @FormUrlEncoded
    suspend fun isExPhone(
        @Field("phone") phone: String?,
        @Field("uid") uid: String?
    ): BaseResponse<Any>

    /**
     * 注销账号
     */
    @POST("/Login/User/CancellationAccounts")
    @FormUrlEncoded
    suspend fun destroyAccount(@Field("phone") phone: String): BaseResponse<Any>

    //用户
    /**
     * 设置提现密码验证码
     */
    @POST("/PersonCenter/TeamAgent/UpdateUserPwd")
    @FormUrlEncoded
    suspend fun modifyPayPwd(
        @Field("type") type: Int,
        @Field("oldPwd") oldPwd: String,
        @Field("newPwd") newPwd: String
    ): BaseResponse<Any>

    /**
     * 获取提现的账户
     */
    @GET("/PersonCenter/Balance/GetWithdrawalInfo")
    suspend fun getWithdrawalInfo(): BaseResponse<GetWithdrawalInfo>

    /**
     * 获取提现开关
     */
    @GET("/MVPuzzle/Mo/PaySwitch")
    suspend fun getWithdrawalSwitch(): BaseResponse<WithdrawalSwitch>

    /**
     * 转增米豆
     */
    @POST("/MVPuzzle/Mo/WithdrawalAccountGold")
    @FormUrlEncoded
    suspend fun withdrawalAccountGold(
        @Field("bolg") bolg: String,
        @Field("payType") payType: Int,
        @Field("accountStr") accountStr: String,
        @Field("nickName") nickName: String,
        @Field("headimgUrl") headimgUrl: String
    ): BaseResponse<Any>

    /**
     * 获取跑马灯文字
     */
    @GET("/OrderGoods/Activity/GetActivityBannerWords")
    suspend fun getActivityBannerWords(): BaseResponse<GetActivityBannerWords>

    /**
     * 微光信息
     */
    @POST("/MemberAgent/Info/PlayInterGral")
    @FormUrlEncoded
    suspend fun getNewMiCode(@Field("type") type: Int = 1001): BaseResponse<NewMiDou>

    /**
     * 授权微信
     */
    @POST("/PersonCenter/Balance/WechatAuthorization")
    @FormUrlEncoded
    suspend fun wechatAuthorization(@Field("code") code: String): BaseResponse<GetWithdrawalInfo>

    /**
     * 获取提现经销商信息
     */
    @POST("/PersonCenter/Balance/GetWithdrawalAgentInfo")
    @FormUrlEncoded
    suspend fun getAgentInfoNewV2(
        @Field("BrandId") brandId: Int,
        @Field("v") v: Int
    ): BaseResponse<AgentInfoNewV2>

    /**
     * 获取微信小程序二维码
     */
    @POST("/Base/Tools/GetMiNiQrCode")
    @FormUrlEncoded
    suspend fun getMiNiQrCode(
        @Field("companyId") companyId: String,
        @Field("scene") scene: String,
        @Field("page") page: String
    ): BaseResponse<String>

    /**
     * 获取自增微光列表
     */
    @POST("/MemberAgent/InfoS/GetInterGralList_V2")
    @FormUrlEncoded
    suspend fun getInterGralList(
        @Field("totalCount") totalCount: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MiRecordListEntity>

    /**
     * 获取自增微光列表详细
     */
    @POST("/MemberAgent/InfoS/GetInterGralLog_V2")
    @FormUrlEncoded
    suspend fun getInterGralLog(@Field("id") id: Int = 0): BaseResponse<GetInterGralLogEntity>

    /**
     * 获取登录和社群信息
     */
    @POST("/MemberAgent/InfoS/GetLoginAndAgent")
    @FormUrlEncoded
    suspend fun getLoginAndAgent(@Field("id") id: Int = 0): BaseResponse<GetLoginAndAgentEntity>

    /**
     * 设置提现记录
     */
    @POST("/PersonCenter/Balance/SetWithdrawal_V4")
    @FormUrlEncoded
    suspend fun setWithdrawalV4(
        @Field("agencyid") agencyid: String,
        @Field("money") money: String,
        @Field("accountStr") accountStr: String,
        @Field("payType") payType: Int,
        @Field("nickName") nickName: String,
        @Field("realName") realName: String,
        @Field("headimgUrl") headimgUrl: String
    ): BaseResponse<Any>

    /**
     * 设置提现记录
     */
    @POST("/PersonCenter/Balance/SetWithdrawal_V3")
    @FormUrlEncoded
    suspend fun setWithdrawalV3(
        @Field("agencyid") agencyid: String,
        @Field("money") money: String,
        @Field("accountStr") accountStr: String,
        @Field("payType") payType: Int,
        @Field("nickName") nickName: String,
        @Field("headimgUrl") headimgUrl: String
    ): BaseResponse<Any>

    /**
     * 验证当前账户密码
     * @return BaseResponse<Any>
     */
    @POST("/PersonCenter/TeamAgent/VerifyAgence")
    @FormUrlEncoded
    suspend fun verifyAgency(@FieldMap map: Map<String, Any?>): BaseResponse<Any>

    /**
     * A GET with no query parameters, so nothing from the caller reaches the server. The
     * PwdStatusBean reply is read under the same /PersonCenter/TeamAgent prefix as verifyAgency
     * and the forgotten-password calls around it.
     */
    @GET("/PersonCenter/TeamAgent/GetIsStatePwd")
    suspend fun getPwdStatus(): BaseResponse<PwdStatusBean>

    /**
     * 忘记密码 获取信息
     */
    @GET("/PersonCenter/TeamAgent/ObtainMobile")
    suspend fun getVerifyPhone(): BaseResponse<VerifyPhoneBean>

    /**
     * 忘记密码 验证身份证号码
     */
    @POST("/PersonCenter/TeamAgent/BeforeChecked")
    @FormUrlEncoded
    suspend fun verifyCodeOrID(@FieldMap map: Map<String, Any>?): BaseResponse<Any>

    /**
     * 验证手机号收到的验证码
     */
    @POST("/PersonCenter/TeamAgent/GetAgent")
    @FormUrlEncoded
    suspend fun verifyAgentPhone(
        @Field("phone") phone: String,
        @Field("codeID") codeID: Int,
        @Field("code") code: String,
        @Field("type") type: Int
    ): BaseResponse<Any>

    /**
     * 获取Key
     */
    @GET("/OrderGoods/Pay/GetSecretkey")
    suspend fun getSecretKey(): BaseResponse<SecretKeyEntity>

    /**
     * 获取我的微信二维码
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/MyWechatQRcode")
    suspend fun getMyQRCode(@Field("id") id: Int = 0): BaseResponse<MyQRcode>

    /**
     * 上传我的微信二维码
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/UploadWechatQRcode")
    suspend fun uploadMyQRCode(
        @Field("type") type: Int = 0,
        @Field("myEwm") url: String
    ): BaseResponse<Any>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/PersonCenter/UserCenter/MyHomeInfo")
    suspend fun myHomeInfo(@Field("id") id: Int = 0): BaseResponse<UserCenterHome>

    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST("/PersonCenter/UserCenter/UpdateUserHeadImg")
    suspend fun updateUserHead(@Field("headimgUrl") headImgUrl: String): BaseResponse<Any>

    /**
     * Shares the shape of myHomeInfo, with id defaulting to 0 and the reply parsed into
     * UserCenterHome, but posts to MyHomeDetailInfo. The single id field also satisfies Retrofit's
     * rule that a form-encoded method must carry at least one field.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/UserCenter/MyHomeDetailInfo")
    suspend fun myHomeDetailInfo(@Field("id") id: Int = 0): BaseResponse<UserCenterHome>

    /**
     * 更新银行卡信息
     */
    @FormUrlEncoded
    @POST("/PersonCenter/UserCenter/UpdateAgentBandInfo")
    suspend fun updateAgentBandInfo(
        @Field("bankName") bankName: String,
        @Field("bankCardNum") bankCardNum: String
    ): BaseResponse<Any>

    /**
     * 获取易宝提现地址
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Balance/GetYeePayTxAddress")
    suspend fun GetYeePayTxAddress(
        @Field("parentCode") parentCode: String,
        @Field("v") dataType: Int
    ): BaseResponse<MutableList<YiBaoDicEntity>>

    //证书
    @GET("/PersonCenter/TeamAgent/GetLicense")
    suspend fun getLicense(): BaseResponse<LicenseEntity>

    /**
     * Sends one image URL under the key imgUrl. getLicense reads a LicenseEntity back from
     * GetLicense, while this call types its reply data as Any, so no entity is bound to the
     * answer.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/UpdateLicense")
    suspend fun uploadLicense(
        @Field("imgUrl") imgUrl: String,
    ): BaseResponse<Any>

    /**
     * Returns the same ShopCode type as getCode below, but as a GET with no parameters. getCode
     * instead posts a brandId to a different path.
     */
    @GET("/PersonCenter/TeamAgent/GetBusinessCertificate")
    suspend fun getBusiCertificate(): BaseResponse<ShopCode>

    /**
     * Posts brandId as a String form field and parses the reply into ShopCode, the type
     * getBusiCertificate also returns.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetCode")
    suspend fun getCode(@Field("brandId") brandId: String): BaseResponse<ShopCode>

    /**
     * 创建代理默认信息
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/ApplyAgentDetailInfo")
    suspend fun getApplyInfo(
        @Field("brandTypeId") brandTypeId: Int,
        @Field("levelCode") levelCode: Int
    ): BaseResponse<ApplyInfoResponse>

    /**
     * 提交代理信息
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/SubmitApplyAgentInfo")
    suspend fun submitApplyInfo(
        @FieldMap map: Map<String, Any>
    ): BaseResponse<SubmitApplyInfoResponse>

    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/GetDefaultRecommender")
    suspend fun getDefaultReferrer(@Field("brandId") brandTypeId: Int): BaseResponse<RefereeInfoDefault>

    /**
     * The phone argument travels under the key push_man_pho, together with brandTypeId. Renaming
     * the Kotlin parameter changes nothing on the wire; only the annotation value does.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/MyCode/GetPushMan")
    suspend fun getRefereeInfo(
        @Field("push_man_pho") phone: String,
        @Field("brandTypeId") brandTypeId: Int
    ): BaseResponse<RefereeInfoEntity>

    /**
     * This is the first of two buyTicketCreateOrder overloads. This two-argument form posts
     * brandId and dataStr to RechargeAmountOrder, while the one-argument form posts only dataStr
     * to RechargeAmountOrder_V1. Kotlin picks the overload by its argument list, so dropping
     * brandId from a call also switches the endpoint.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/Recharge/RechargeAmountOrder")
    suspend fun buyTicketCreateOrder(
        @Field("brandId") brandId: Int,
        @Field("dataStr") dataStr: String
    ): BaseResponse<CreateOrderResult>

    /**
     * The one-argument buyTicketCreateOrder overload reaches the _V1 path. It returns the same
     * CreateOrderResult type as the two-argument form, so the two endpoints look the same to
     * callers at the type level.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/Recharge/RechargeAmountOrder_V1")
    suspend fun buyTicketCreateOrder(
        @Field("dataStr") dataStr: String
    ): BaseResponse<CreateOrderResult>

    /**
     * Both arguments are Ints and are sent as decimal text: (3, 1) becomes buyCount=3&payType=1.
     * The PreCreateOrderResult reply is the same type that the exchange, preferential, integral
     * and course pay calls in this interface return.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/CreateCouponsOrder")
    suspend fun buyPreTicketCreateOrder(
        @Field("buyCount") buyCount: Int,
        @Field("payType") payType: Int
    ): BaseResponse<PreCreateOrderResult>

    /**
     * A parameterless GET whose data is a list of BrandBalance entries; an empty list is a valid
     * reply that carries no balances.
     */
    @GET("/TeamAgent/Recharge/GetBrandMoney")
    suspend fun getBalance(): BaseResponse<MutableList<BrandBalance>>

    /**
     * Follows the same pattern as getBalance: a parameterless GET whose data is a MutableList,
     * here of CouponAmountBean.
     */
    @GET("/OrderGoods/ActivityOther/GetCouponAmount")
    suspend fun getCouponAmount(): BaseResponse<MutableList<CouponAmountBean>>

    /**
     * brandId and v are both declared as Strings here, so the caller formats them. By contrast,
     * getAgentInfoNewV2 and getAgentInfo take the brand id as an Int.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/Coupon/CouponListALL")
    suspend fun getCouponListALL(
        @Field("brandId") brandId: String,
        @Field("v") v: String
    ): BaseResponse<MyCouponRootEntity>

    /**
     * Posts orderId to PreAliPay and parses AliPayInfo. buyTicketWxPay below posts the same single
     * field to PreWechatPay and returns WePayBean, so the payment channel is chosen by which
     * method is called.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/Recharge/PreAliPay")
    suspend fun buyTicketAliPay(
        @Field("orderId") orderId: String
    ): BaseResponse<AliPayInfo>

    /**
     * The WeChat counterpart of buyTicketAliPay: it sends the same lone orderId field to a
     * different path and expects a different reply type.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/Recharge/PreWechatPay")
    suspend fun buyTicketWxPay(
        @Field("orderId") orderId: String
    ): BaseResponse<WePayBean>

    /**
     * addresserType is also sent by setDefaultAddress, deleteAddress and getAddressInfo. This call
     * returns every address for that value as AddressBean items.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/GetAddressList")
    suspend fun getAddressList(
        @Field("addresserType") addresserType: Int
    ): BaseResponse<MutableList<AddressBean>>

    /**
     * Three integer fields are sent in parameter order; for example, (12, 1, 1) becomes
     * addressId=12&addresserType=1&state=1.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/SetAddressDefault")
    suspend fun setDefaultAddress(
        @Field("addressId") addressId: Int,
        @Field("addresserType") addresserType: Int,
        @Field("state") state: Int
    ): BaseResponse<Any>

    /**
     * Sends addressId and addresserType. The reply data is typed Any, so only the BaseResponse
     * wrapper carries meaning.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/DeleteAddress")
    suspend fun deleteAddress(
        @Field("addressId") addressId: Int,
        @Field("addresserType") addresserType: Int
    ): BaseResponse<Any>

    /**
     * The whole address arrives as a field map, so the keys are whatever the caller puts in. Each
     * entry becomes one form field holding the string form of its value.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/AddAgentAddress")
    suspend fun editAddressInfo(
        @FieldMap map: Map<String, Any?>
    ): BaseResponse<Any>

    /**
     * Uses the same addressId and addresserType keys as deleteAddress, but declares them in the
     * opposite order. Retrofit writes fields in parameter order, so addresserType comes first in
     * the body.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/GetAddressInfo")
    suspend fun getAddressInfo(
        @Field("addresserType") addresserType: Int,
        @Field("addressId") addressId: Int
    ): BaseResponse<AddressInfoResponse>

    /**
     * id defaults to 0, so getAttrchInfo() posts id=0. A form-encoded Retrofit method needs at
     * least one field, and this parameter supplies it.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/GetUserAttrchInfo")
    suspend fun getAttrchInfo(@Field("id") id: Int = 0): BaseResponse<CertificationEntity>

    /**
     * A POST with neither form encoding nor parameters, so Retrofit sends an empty request body.
     */
    @POST("/OrderGoods/AgentUser/GetEnterpriseCertification")
    suspend fun getEnterpriseAttrchInfo(): BaseResponse<EnterpriseCertificationEntity>

    /**
     * Posts one image URL under imgUrl and parses the reply into OCRidCard.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/OcrIdCard")
    suspend fun ocrIdCard(
        @Field("imgUrl") imgUrl: String
    ): BaseResponse<OCRidCard>

    /**
     * The whole certification payload is passed as a single string in the data field. Its internal
     * format is decided by the caller; this declaration does not define it.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/SubmitUserAttrchInfo")
    suspend fun submitAttrchInfo(@Field("data") data: String): BaseResponse<Any>

    /**
     * Sends eight String fields in the declared order. None is nullable, so every key is always
     * present; an empty string is sent as an empty value rather than being dropped.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/AddEnterpriseCertification")
    suspend fun addEnterpriseCertification(
        @Field("companyName") companyName: String,
        @Field("code") code: String,
        @Field("legalCardFront") legalCardFront: String,
        @Field("legalCardVerso") legalCardVerso: String,
        @Field("imgUrl") imgUrl: String,
        @Field("accountImgUrl") accountImgUrl: String,
        @Field("email") email: String,
        @Field("businessAddress") businessAddress: String
    ): BaseResponse<Any>

    //商品
    @FormUrlEncoded
    @POST("/OrderGoods/Carts/DealCartProductCount")
    suspend fun addCartProductCount(@Field("data") data: String): BaseResponse<Any>

    /**
     * Reads the order cart as an ArrayList of CartsEntity. getMiCartGoods and getMaterialCartGoods
     * use the same element type for their own carts.
     */
    @GET("/OrderGoods/Carts/GetCarts_Brand")
    suspend fun getCartGoods(): BaseResponse<ArrayList<CartsEntity>>

    /**
     * A parameterless GET whose data is a single CartCounts.
     */
    @GET("/Base/ShopCarts/ShopCartsCounts")
    suspend fun getCartCount(): BaseResponse<CartCounts>

    /**
     * Takes a MutableMap, so the caller decides which keys identify the cart rows to remove.
     * delMaterialGoods uses the same map shape for the Supplies cart.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Carts/DeleteCarts")
    suspend fun deleteCartsProduct(@FieldMap map: MutableMap<String, Any>): BaseResponse<Any>

    /** 获取产品列表 */
    @FormUrlEncoded
    @POST("/OrderGoods/Product/GetProductList")
    suspend fun getProductList(
        @Field("brandid") brandId: Int,
        @Field("productHot") productHot: String?,
        @Field("length") length: Int,
        @Field("start") start: Int,
        @Field("v") v: Int
    ): BaseResponse<ArrayList<Product>>

    /** 获取购物车产品列表 */
    @FormUrlEncoded
    @POST("/OrderGoods/Product/ShowCartsProduct")
    suspend fun getCartProduct(@Field("brandid") brandId: Int): BaseResponse<MutableList<CartProduct>>

    /**
     * Posts the brand id under the lower-case key brandid, alongside productStr.
     * GetActivityPrizeListAdd below has an identical signature and reply type, so the method name
     * alone decides which path is hit.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Activity/GetActivityPrizeListUsuallyAdd")
    suspend fun GetActivityPrizeListUsuallyAdd(
        @Field("brandid") brandId: Int,
        @Field("productStr") productStr: String
    ): BaseResponse<MutableList<ActivityGifts>>

    /**
     * Twin of GetActivityPrizeListUsuallyAdd: it sends the same two fields and expects the same
     * ActivityGifts list, but posts to GetActivityPrizeListAdd.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Activity/GetActivityPrizeListAdd")
    suspend fun GetActivityPrizeListAdd(
        @Field("brandid") brandId: Int,
        @Field("productStr") productStr: String
    ): BaseResponse<MutableList<ActivityGifts>>

    /**
     * The Kotlin parameter type goes out under the key deductType. For example, ("A1", 2, 1)
     * becomes orderId=A1&deductType=2&v=1.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/VerifyCalculateDeduction")
    suspend fun getReviewPrice(
        @Field("orderId") orderId: String,
        @Field("deductType") type: Int,
        @Field("v") v: Int
    ): BaseResponse<ReviewPriceBean>

    /**
     * Each key/value pair of the map becomes one form field, with its value converted to text. For
     * example, a map holding "count" to 2 adds count=2. The reply is parsed into
     * CreateOrderEntity.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/CreateOrder")
    suspend fun createOrder(
        @FieldMap map: Map<String, Any>
    ): BaseResponse<CreateOrderEntity>

    /**
     * 获取产品列表 微光商城
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/GetMiProductList")
    suspend fun getMiProductList(
        @Field("start") start: String,
        @Field("length") length: String
    ): BaseResponse<List<MiProductListEntity>>

    /**
     * 查询微光商城列表
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/GetMiOrderList_V1")
    suspend fun miOrderList(@FieldMap map: Map<String, Any>): BaseResponse<MiOrderEntity>

    /**
     * A parameterless GET whose data is MiCountEntity.
     */
    @GET("/MiMall/HoneyShop/GetMiCount")
    suspend fun getMiCount(): BaseResponse<MiCountEntity>

    /**
     * Posts agentId to GetMiServerInfo and returns one MentorsEntity. getRandAgent and
     * getBrandMentorsInfo return lists instead.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/AgentInfo/GetMiServerInfo")
    suspend fun getMentors(@Field("agentId") agentId: String): BaseResponse<MentorsEntity>

    /**
     * Returns a list of the same MentorsEntity type that getMentors returns singly, selected here
     * by tagId. getMentorsTags is the call that reads TagEntity items.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/AgentInfo/GetRandAgent")
    suspend fun getRandAgent(@Field("tagId") tagId: String): BaseResponse<MutableList<MentorsEntity>>

    /**
     * The one-argument bindAgent overload, which posts agentId to BindingMiUser. The five-argument
     * overload further down posts to SetBind and returns BindResult, so Kotlin chooses the
     * endpoint from the argument list.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/AgentInfo/BindingMiUser")
    suspend fun bindAgent(@Field("agentId") agentId: String): BaseResponse<Any>

    /**
     * A parameterless GET that returns the TagEntity list.
     */
    @GET("/TeamAgent/AgentInfo/GetTagflag")
    suspend fun getMentorsTags(): BaseResponse<MutableList<TagEntity>>

    /**
     * 微光商城转单
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/SetOrder")
    suspend fun miOrderSubmit(
        @Field("OrderModel") data: String,
        @Field("AddressId") addressId: Int,
        @Field("BrandId") brandId: Int = 0,
        @Field("Remarks") remarks: String
    ): BaseResponse<MiSetOrder>

    /**
     * 授权检验
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/AccreditQuery")
    suspend fun accreditQuery(
        @Field("query") query: String,
        @Field("brandId") brandId: String
    ): BaseResponse<AccreditQueryBean>

    /**
     * The order number is posted under the key MiOrderNumber, the same key getMiOrderDetail and
     * againSetOrder send.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/SetCancelOrder")
    suspend fun miOrderCancel(@Field("MiOrderNumber") orderId: String): BaseResponse<Any>

    /**
     * Uses the same MiOrderNumber key as miOrderCancel and parses the reply into
     * MiOrderDetailEntity.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/GetMiOrderDeails")
    suspend fun getMiOrderDetail(@Field("MiOrderNumber") orderId: String): BaseResponse<MiOrderDetailEntity>

    /**
     * The cart payload is one string in data. The reply is typed SubmitOrder, the type that
     * submitOrder and addMaterialCart also return.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/AddShopMallCart")
    suspend fun addMiCart(@Field("data") data: String): BaseResponse<SubmitOrder>

    /**
     * ids is a single string field, so any list of ids has to be flattened into one string by the
     * caller before this call. deltype is sent alongside it as an integer.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/DelShopMallCarts")
    suspend fun delMIGoods(
        @Field("deltype") deltype: Int,
        @Field("ids") ids: String
    ): BaseResponse<Any>

    /**
     * Same ArrayList<CartsEntity> shape as getCartGoods, but read from the HoneyShop cart path.
     */
    @GET("/MiMall/HoneyShop/GetShopMallCartList")
    suspend fun getMiCartGoods(): BaseResponse<ArrayList<CartsEntity>>

    /**
     * Posts proId and returns GoodsDetailEntity, the same type as goodsDetail and
     * materialGoodsDetail.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/GetMiProductDeails")
    suspend fun miGoodsDetail(@Field("proId") proId: Int): BaseResponse<GoodsDetailEntity>

    /**
     * Posts a single Int addressId and parses the reply into SettlementMiBeanEntity.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/MiConfirmOrder")
    suspend fun miConfirmOrder(@Field("addressId") addressId: Int): BaseResponse<SettlementMiBeanEntity>

    /**
     * The parameter is called maps but is a single String. It is sent under MiOrderNumber, the key
     * shared with miOrderCancel and getMiOrderDetail.
     */
    @FormUrlEncoded
    @POST("/MiMall/HoneyShop/AgainSetOrder")
    suspend fun againSetOrder(@Field("MiOrderNumber") maps: String): BaseResponse<Any>

    /**
     * 获取第二个商户
     */
    @GET("/Base/BaseOfficialAccount/SearchMerchantApply")
    suspend fun getSecondShop(): BaseResponse<Int>

    /**
     * Sends the goods selection as one string under goodsList and returns
     * ExchangeZoneGroupConfirmOrder.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/ConfirmFixedExchangeOrder")
    suspend fun confirmFixedExchangeOrder(
        @Field("goodsList") goodsList: String
    ): BaseResponse<ExchangeZoneGroupConfirmOrder>

    /**
     * Sends orderId with a free-text reasons field. cancelExchangeEx below posts only orderId, to
     * the V2 path.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/CancelFixedExchangeOrder")
    suspend fun cancelFixedExchangeOrder(
        @Field("orderId") orderId: String,
        @Field("reasons") reasons: String
    ): BaseResponse<Any>

    /**
     * The V2 cancel sends no reason field, unlike cancelFixedExchangeOrder.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/CancelFixedExchangeOrderV2")
    suspend fun cancelExchangeEx(
        @Field("orderId") orderId: String
    ): BaseResponse<Any>

    /**
     * Sends orderId plus an Int payType. The reply uses the shared PreCreateOrderResult type.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/PayFixedExchangeOrder")
    suspend fun payFixedExchangeOrder(
        @Field("orderId") orderId: String,
        @Field("payType") payType: Int
    ): BaseResponse<PreCreateOrderResult>

    /**
     * Seven fields are sent in parameter order. The two Doubles are written in Kotlin's toString
     * form, so a balance of 12.5 with a mixedAmount of 0.0 becomes balance=12.5&mixedAmount=0.0;
     * whole values keep their ".0".
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/AuditOrder")
    suspend fun auditOrder(
        @Field("orderId") orderId: String,
        @Field("type") type: Int, @Field("password") password: String,
        @Field("balance") balance: Double, @Field("mixedAmount") mixedAmount: Double,
        @Field("deductType") deductType: Int, @Field("v") v: Int,
    ): BaseResponse<AuditOrderResult>

    /**
     * The list query is driven entirely by the caller's map; this signature fixes no paging or
     * filter keys.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/GetFixedExchangeOrderList")
    suspend fun groupOrderList(@FieldMap map: Map<String, Any>): BaseResponse<GroupOrderList>

    /**
     * Pages the list with start and length, like the other start/length calls here. For example,
     * (0, 20) sends start=0&length=20.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/GetBuyRedList")
    suspend fun getBuyRedList(
        @Field("start") start: Int,
        @Field("length") length: Int,
    ): BaseResponse<MutableList<ExchangeZoneGroupRedDetail>>

    /**
     * Reads the detail for one fixed-exchange order by orderId, returning
     * ExchangeZoneGroupOrderDetail.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/GetFixedExchangeOrderDetails")
    suspend fun getFixedExchangeOrderDetails(
        @Field("orderId") orderId: String
    ): BaseResponse<ExchangeZoneGroupOrderDetail>

    /**
     * id defaults to 0, so getSignIn() posts id=0. The reply data is untyped Any.
     */
    @FormUrlEncoded
    @POST("/MemberAgent/Info/IsSignIn")
    suspend fun getSignIn(@Field("id") id: Int = 0): BaseResponse<Any>

    /**
     * The five-argument bindAgent overload. Every field is a String, including sex and brandIds,
     * so several brand ids travel as one string built by the caller.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/SetBind")
    suspend fun bindAgent(
        @Field("brandIds") brandIds: String,
        @Field("agentName") agentName: String,
        @Field("idCard") idCard: String,
        @Field("phone") phone: String,
        @Field("sex") sex: String,
    ): BaseResponse<BindResult>

    /**
     * 获取首标签
     */
    @FormUrlEncoded
    @POST("/ToolCase/Tag/GetOtherTag")
    suspend fun getOtherTag(
        @Field("id") id: Int,
        @Field("type") type: Int
    ): BaseResponse<MutableList<OtherTagItem>>

    /**
     * 获取首页大图标
     */
    @GET("/ToolCase/Banner/GetBannerList")
    suspend fun getBanner(): BaseResponse<MutableList<ToolsBanner>>

    /**
     * 获取文章列表
     */
    @FormUrlEncoded
    @POST("/ToolCase/Essay/GetEssayList")
    suspend fun getEssayList(
        @Field("labid") labid: Int,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<EssayResponse>

    /**
     * 获取问答文章详情
     */
    @FormUrlEncoded
    @POST("/ToolCase/Essay/GetEssayDetail")
    suspend fun getEssayDetail(
        @Field("labid") labid: Int,
        @Field("id") id: Int
    ): BaseResponse<QuesAnswerDetail>

    /**
     * 获取全部视频
     */
    @FormUrlEncoded
    @POST("/ToolCase/Material/GetAllVideo")
    suspend fun getVideoList(
        @Field("labid") labId: Int,
        @Field("keywords") keywords: String,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<VideoMaterial>>

    /**
     * 视频详情
     */
    @FormUrlEncoded
    @POST("/ToolCase/University/GetDetail")
    suspend fun getVideoDetail(
        @Field("id") id: Int,
        @Field("labid") labId: Int
    ): BaseResponse<Datalist>

    /**
     * 获取全部图片
     */
    @FormUrlEncoded
    @POST("/ToolCase/Material/GetAllPicture")
    suspend fun getPictureList(
        @Field("labid") labId: Int,
        @Field("id") listId: Int,
        @Field("keywords") keyWord: String,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<PictureMaterial>>

    /**
     * 图片详情
     */
    @FormUrlEncoded
    @POST("/ToolCase/Material/GetPicDetail")
    suspend fun getPicDetail(
        @Field("labid") labId: Int,
        @Field("id") id: Int,
        @Field("keywords") keywords: String
    ): BaseResponse<MutableList<PictureMaterial>>

    /**
     * 获取产品list
     */
    @FormUrlEncoded
    @POST("/ToolCase/Product/GetProductList")
    suspend fun getGoodsReportList(
        @Field("keywords") keywords: String,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<GoodsReport>>

    /**
     * 获取产品详情
     */
    @FormUrlEncoded
    @POST("/ToolCase/Product/GetDetail")
    suspend fun getGoodsReportDetail(@Field("id") id: Int): BaseResponse<GoodsReportDetail>

    /**
     * oid is nullable, and when it is null Retrofit leaves the oid field out entirely instead of
     * sending an empty value. length defaults to 10, so applyList(null, 0) sends only
     * start=0&length=10.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/ApplyList")
    suspend fun applyList(
        @Field("oid") oid: String?,
        @Field("start") start: Int,
        @Field("length") length: Int = 10
    ): BaseResponse<MutableList<OnApplyListEntity>>

    /**
     * 添加一条link
     */
    @POST("/Base/Tools/AddLinkUrl")
    @FormUrlEncoded
    suspend fun addLinkUrl(@Field("linkUrl") linkUrl: String): BaseResponse<AddLinkUrlEntity>

    /**
     * Both values are integers; for example, (2, 5) gives labid=2&count=5.
     */
    @FormUrlEncoded
    @POST("/ToolCase/HotSelect/GetSelItem")
    suspend fun getSelItem(
        @Field("labid") labId: Int,
        @Field("count") count: Int
    ): BaseResponse<MutableList<SearchItem>>

    /**
     * Searches by keywords within one labid and returns SearchList items, the same element type
     * getGoodsByType returns.
     */
    @FormUrlEncoded
    @POST("/ToolCase/HotSelect/GetSelData")
    suspend fun getSelData(
        @Field("labid") labId: Int,
        @Field("keywords") keywords: String
    ): BaseResponse<MutableList<SearchList>>

    /**
     * Posts only labid and reuses the SearchList element type from getSelData.
     */
    @FormUrlEncoded
    @POST("/ToolCase/Goods/GetAllGoods")
    suspend fun getGoodsByType(@Field("labid") labId: Int): BaseResponse<MutableList<SearchList>>

    /**
     * Sends one labid. The reply data is typed Any.
     */
    @FormUrlEncoded
    @POST("/ToolCase/HotSelect/DelHistory")
    suspend fun delHistory(@Field("labid") labId: Int): BaseResponse<Any>

    /**
     * Pages with pageIndex and pageSize rather than start and length; the items are LiveRPRecord.
     */
    @FormUrlEncoded
    @POST("/LiveHost/LiveBroadcast/LiveBroadcastList")
    suspend fun getRPRecord(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<LiveRPRecord>>

    /**
     * The parameters are declared as app_liveid, then pageSize before pageIndex, the reverse of
     * getRPRecord. Positional calls must follow this order, or the two page values swap.
     */
    @FormUrlEncoded
    @POST("/LiveHost/LiveBroadcast/GrabList")
    suspend fun getRPRecordDetail(
        @Field("app_liveid") app_liveid: Int,
        @Field("pageSize") pageSize: Int,
        @Field("pageIndex") pageIndex: Int
    ): BaseResponse<LiveRPRecordDetail>

    /**
     * Shares applyList's nullable oid and default length of 10: a null oid drops the field from
     * the form.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/OntrialListAndDetails")
    suspend fun getTryList(
        @Field("oid") oid: String?,
        @Field("start") start: Int,
        @Field("length") length: Int = 10
    ): BaseResponse<MutableList<OnTryListEntity>>

    /**
     * Here the nullable id is poid; a null value omits it, and length defaults to 10.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/PresentationListAndDetails")
    suspend fun presentationList(
        @Field("poid") poid: String?,
        @Field("start") start: Int,
        @Field("length") length: Int = 10
    ): BaseResponse<MutableList<PresentationListEntity>>

    /**
     * The form keys are capitalised (Poid, PContent, PImage) while the Kotlin names are not. All
     * three are nullable, and any null one is left out of the body.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/AddPresentation")
    suspend fun addPresentation(
        @Field("Poid") poid: String?,
        @Field("PContent") pContent: String?,
        @Field("PImage") pImage: String?
    ): BaseResponse<Any>

    /**
     * Sends type and a nullable id; with a null id only type is sent.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/AddAPraise")
    suspend fun addAPraise(
        @Field("type") type: Int,
        @Field("id") id: String?
    ): BaseResponse<AddAPraiseEntity>

    /**
     * With a null oid the form carries no fields at all.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/GetApplyStatus")
    suspend fun getApplyStatus(@Field("oid") oid: String?): BaseResponse<ApplyStatusEntity>

    /**
     * The whole trial application is one nullable string in data; a null value sends no data
     * field.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Report/AddOntrial")
    suspend fun addOntrial(@Field("data") data: String?): BaseResponse<Any>

    /**
     * A parameterless GET that returns the MultipleOnlineEntity list.
     */
    @GET("/Message/ChatAPP/GetOnlineService")
    suspend fun getOnlineCustomerList(): BaseResponse<MutableList<MultipleOnlineEntity>>

    /**
     * search, pageIndex and pageSize select the page. The reply is a read-only List of
     * ConversationInfo from the chat library's bean package.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/GetChatList")
    suspend fun getChatList(
        @Field("search") search: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<List<ConversationInfo>>

    /**
     * This path is written as /message/chatapp/, while most neighbouring chat calls use
     * /Message/ChatAPP/. Retrofit sends the path exactly as written.
     */
    @FormUrlEncoded
    @POST("/message/chatapp/GetNoticeList")
    suspend fun getNoticeList(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<ChatShopperNotificationBean>>

    /**
     * Posts customerUserId and reuses the ConversationInfo list type from getChatList.
     */
    @FormUrlEncoded
    @POST("/message/chatapp/GetChatByCustomer")
    suspend fun getChatNewConversation(@Field("customerUserId") customerUserId: String): BaseResponse<List<ConversationInfo>>

    /**
     * The Kotlin parameter is customerUserId, but the wire key is targetUserId, and the path lives
     * under /LiveHost rather than the chat prefix.
     */
    @FormUrlEncoded
    @POST("/LiveHost/LiveHost/IMInputTargetUser")
    suspend fun importCustomerUser(@Field("targetUserId") customerUserId: String): BaseResponse<Any>

    /**
     * A parameterless GET for quick replies. addFastReply, editFastReply and deleteFastReply below
     * post to InsertQuickReply, UpdateQuickReply and DeleteQuickReply.
     */
    @GET("/Message/ChatAPP/GetQuickReplies")
    suspend fun getFastReplyList(): BaseResponse<List<FastReplyEntity>>

    /**
     * Takes the reply id as a String, whereas editFastReply takes it as an Int. Both go out as the
     * same decimal text.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/DeleteQuickReply")
    suspend fun deleteFastReply(@Field("id") id: String): BaseResponse<Any>

    /**
     * Sends only the message text. The reply data is typed Any, so no id type is bound for the new
     * entry.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/InsertQuickReply")
    suspend fun addFastReply(@Field("msg") msg: String): BaseResponse<Any>

    /**
     * Posts one chatId to EndChat. The reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/EndChat")
    suspend fun endCurrentChat(@Field("chatId") chatId: String): BaseResponse<Any>

    /**
     * Sends id as an Int and msg as text; for example, (7, "hi") becomes id=7&msg=hi.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/UpdateQuickReply")
    suspend fun editFastReply(
        @Field("id") id: Int,
        @Field("msg") msg: String
    ): BaseResponse<Any>

    /**
     * Five fields drive the recommended-order query. productType is an Int, and the page is
     * selected with pageIndex and pageSize.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/GetRecommendedOrder")
    suspend fun selectOrder(
        @Field("chatId") chatId: String,
        @Field("productName") productName: String,
        @Field("productType") productType: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<ChatSelectOrderBean>>

    /**
     * Sends both user ids, a msgId and the paging fields. The reply ChatMsgServerRoot comes from
     * the chat library's bean package.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/OpenChat")
    suspend fun openChat(
        @Field("serverUserId") serverUserId: String,
        @Field("customerUserId") customerUserId: String,
        @Field("msgId") msgId: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<ChatMsgServerRoot>

    /**
     * The outgoing message is serialised by the caller into the single request field; this call
     * does not build it.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/SendMsg")
    suspend fun addMsgToServer(@Field("request") request: String): BaseResponse<Any>

    /**
     * Looks up one user by userId and returns the chat library's CustomerInfo.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/GetCustomerInfo")
    suspend fun getCustomerInfo(@Field("userId") userId: String): BaseResponse<CustomerInfo>

    /**
     * chatId is nullable and omitted when null, while isBound is always sent as an integer.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/GetServiceInfo")
    suspend fun getCustomerServiceInfo(
        @Field("chatId") chatId: String?,
        @Field("isBound") isBound: Int
    ): BaseResponse<CustomerServiceInfo>

    /**
     * Posts chatId and targetUserId to TransferService. The reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/TransferService")
    suspend fun transferCustomer(
        @Field("chatId") chatId: String,
        @Field("targetUserId") targetUserId: String
    ): BaseResponse<Any>

    /**
     * id is nullable, so a null id sends only state.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/UpdateChatTopState")
    suspend fun updateConversationTop(
        @Field("id") id: String?,
        @Field("state") state: Int
    ): BaseResponse<Any>

    /**
     * Only the state integer is sent.
     */
    @FormUrlEncoded
    @POST("/Message/ChatAPP/UpdateServiceState")
    suspend fun updateServiceOnlineStatus(@Field("state") state: Int): BaseResponse<Any>

    /**
     * The data is a bare Int rather than an entity type.
     */
    @GET("/Message/ChatApp/GetUnread")
    suspend fun getServerImUnread(): BaseResponse<Int>

    /**
     * Account changes arrive as a field map. The reply reuses LoginEntity, the type mobileLogin,
     * setPassWord and userIdLogin also return.
     */
    @FormUrlEncoded
    @POST("/Login/Fast/UpdateAccount")
    suspend fun updateAccount(@FieldMap map: Map<String, Any?>?): BaseResponse<LoginEntity>

    /**
     * ticket is nullable and dropped when null, while v is always sent. The reply is the shared
     * library's BindLoginEntity rather than LoginEntity.
     */
    @FormUrlEncoded
    @POST("/Login/Fast/FastLogin")
    suspend fun aKeyLogin(
        @Field("ticket") ticket: String?,
        @Field("v") v: String
    ): BaseResponse<BindLoginEntity>

    /**
     * The map is typed Map<String, String>, so every value is already text before encoding. The
     * reply is PreCreateOrderResult.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/IdentetyByAliPay")
    suspend fun aKeyRegisterAliPay(@FieldMap map: Map<String, String>): BaseResponse<PreCreateOrderResult>

    /**
     * The refund request fields come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/AddReFoundApplyV2")
    suspend fun addReFoundApply(@FieldMap map: Map<String, Any?>?): BaseResponse<Any>

    /**
     * Posts brandId as a String and parses DepositDetail.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetDespoitHistory")
    suspend fun getDepositDetail(@Field("brandId") brandId: String): BaseResponse<DepositDetail>

    /**
     * Paging uses page and length here, not pageIndex and pageSize; for example, ("3", 1, 20)
     * becomes brandId=3&page=1&length=20.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetBondDetail")
    suspend fun bondMoneyList(
        @Field("brandId") brandId: String,
        @Field("page") page: Int,
        @Field("length") length: Int
    ): BaseResponse<DepositDetailsEntity>

    /**
     * getCancelAuthFlow and getCancelBondFlow post the same brandId field to different paths,
     * GetCancelAuthFlow and IsApply, but both replies parse into CancelAuthStatus.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetCancelAuthFlow")
    suspend fun getCancelAuthFlow(@Field("brandId") brandId: String): BaseResponse<CancelAuthStatus>

    /**
     * Same signature and CancelAuthStatus reply as getCancelAuthFlow, but posted to IsApply.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/IsApply")
    suspend fun getCancelBondFlow(@Field("brandId") brandId: String): BaseResponse<CancelAuthStatus>

    /**
     * Reads BondApplyDetail for one brandId.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetApplyDetail")
    suspend fun getApplyDetail(@Field("brandId") brandId: String): BaseResponse<BondApplyDetail>

    /**
     * Reads BondChangeDetails for a brand. updateApplyChange and updateApplyChangeAgain below both
     * take a String id.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetApplyChangeDetails")
    suspend fun getApplyChangeDetails(@Field("brandId") brandId: String): BaseResponse<BondChangeDetails>

    /**
     * isReceipt is an Int, so the flag is sent as digits; for example, 1 gives isReceipt=1. The
     * image key is spelled imgurl, all lower case.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/UpdateApplyChange")
    suspend fun updateApplyChange(
        @Field("id") id: String,
        @Field("imgurl") imgurl: String,
        @Field("isReceipt") isReceipt: Int
    ): BaseResponse<Any>

    /**
     * Sends only the id, unlike updateApplyChange, which also sends imgurl and isReceipt.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/UpdateApplyChangeAgain")
    suspend fun updateApplyChangeAgain(@Field("id") id: String): BaseResponse<Any>

    /**
     * The path is spelled RefoundApply, while the method is named refundApply. Only the path text
     * reaches the server.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/RefoundApply")
    suspend fun refundApply(@Field("brandId") brandId: String): BaseResponse<Any>

    /**
     * Reads RefundFlow for a brand from the RefoundFlow path.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/RefoundFlow")
    suspend fun refundFlow(@Field("brandId") brandId: String): BaseResponse<RefundFlow>

    /**
     * Reads AuthorizationAgentInfo for one brandId.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetAuthorizationAgentInfo")
    suspend fun getAuthorizationAgentInfo(@Field("brandId") brandId: String): BaseResponse<AuthorizationAgentInfo>

    /**
     * A paged read of GetOrderLimitList. getMaterialDetail below returns the same
     * MaterialAccountDetail type from GetOrderLimit, without paging.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/GetOrderLimitList")
    suspend fun getMaterialAccountList(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MaterialAccountDetail>

    /**
     * A POST with no parameters and no form encoding, so the body is empty. The reply shares
     * MaterialAccountDetail with getMaterialAccountList.
     */
    @POST("/MaterialZone/Supplies/GetOrderLimit")
    suspend fun getMaterialDetail(): BaseResponse<MaterialAccountDetail>

    /**
     * The third cart reader that returns ArrayList<CartsEntity>, here for the Supplies cart.
     */
    @GET("/MaterialZone/Supplies/GetSuppliesCartsList")
    suspend fun getMaterialCartGoods(): BaseResponse<ArrayList<CartsEntity>>

    /**
     * Returns the same GoodsDetailEntity as goodsDetail and miGoodsDetail, keyed by proId.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/ProductDetail")
    suspend fun materialGoodsDetail(@Field("proId") proId: Int): BaseResponse<GoodsDetailEntity>

    /**
     * All three values are Strings. Two keys are capitalised (BrandID, PageIndex) while pageSize
     * is not, so numbers are converted to text by the caller.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/ProductList")
    suspend fun getSuppliesProductList(
        @Field("BrandID") brandId: String,
        @Field("PageIndex") pageIndex: String,
        @Field("pageSize") pageSize: String
    ): BaseResponse<List<MaterialAreaListEntity>>

    /**
     * Same MutableMap shape as deleteCartsProduct; the caller's keys select what is removed.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/DelSuppliesCarts")
    suspend fun delMaterialGoods(@FieldMap map: MutableMap<String, Any>): BaseResponse<Any>

    /**
     * data carries the order lines as one string, addressId is an Int, and orderRemark is free
     * text. The reply is MaterialSetOrderEntity.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/OrderSubmit")
    suspend fun materialOrderSubmit(
        @Field("data") data: String,
        @Field("addressId") addressId: Int,
        @Field("orderRemark") orderRemark: String
    ): BaseResponse<MaterialSetOrderEntity>

    /**
     * Sends brandId and the cart payload. The reply reuses SubmitOrder, like addMiCart.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/AddSuppliesCarts")
    suspend fun addMaterialCart(
        @Field("brandId") brandId: Int,
        @Field("data") data: String
    ): BaseResponse<SubmitOrder>

    /**
     * Posts one Int brandId and returns SettlementMaterialEntity.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/SuppliesConfirmOrder")
    suspend fun suppliesConfirmOrder(@Field("brandId") brandId: Int): BaseResponse<SettlementMaterialEntity>

    /**
     * Both orderNum and miDouCount are Strings, so the count is formatted by the caller; for
     * example, "120" is sent as miDouCount=120.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/PreMiDouPay")
    suspend fun preMiDouPay(
        @Field("orderNum") orderNum: String,
        @Field("miDouCount") miDouCount: String
    ): BaseResponse<MaterialPayEntity>

    /**
     * Reads MaterialOrderDetailEntity for one orderId.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/OrderDetailByOrderId")
    suspend fun getMaterialOrderDetail(@Field("orderId") orderId: String): BaseResponse<MaterialOrderDetailEntity>

    /**
     * The cancel reason goes out under the singular key reason, whereas the fixed-exchange and
     * preferential cancels use reasons.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/OrderCancel")
    suspend fun materialOrderCancel(
        @Field("orderId") orderId: String,
        @Field("reason") reason: String
    ): BaseResponse<Any>

    /**
     * Filters and paging come from the caller's map; the reply is MaterialOrderEntity.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/OrderList")
    suspend fun materialOrderList(@FieldMap map: Map<String, Any>): BaseResponse<MaterialOrderEntity>

    /**
     * WeChat payment for a Supplies order. payMaterialByAliPay below is its Alipay twin, sending
     * the same orderId field.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/PreWechatPay")
    suspend fun payMaterialByWechat(@Field("orderId") orderId: String): BaseResponse<WePayBean>

    /**
     * The Alipay twin of payMaterialByWechat; it parses AliPayInfo instead of WePayBean.
     */
    @FormUrlEncoded
    @POST("/MaterialZone/Supplies/PreAliPay")
    suspend fun payMaterialByAliPay(@Field("orderId") orderId: String): BaseResponse<AliPayInfo>

    /**
     * Reads BrandInformationEntity for one String brandId.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/See/GetMsgInformation")
    suspend fun getMsgInformation(@Field("brandId") brandId: String): BaseResponse<BrandInformationEntity>

    /**
     * A parameterless GET whose data is PayConfig.
     */
    @GET("/Base/Pay/GetPayWayIsOpen")
    suspend fun getPayConfig(): BaseResponse<PayConfig>

    /**
     * state defaults to 10 and getmenu to 0, so getBrandProductList(1, 20, "5") sends
     * PageIndex=1&PageSize=20&brandId=5&state=10&getmenu=0. The first two keys are capitalised.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/See/GetBrandProductList")
    suspend fun getBrandProductList(
        @Field("PageIndex") pageIndex: Int,
        @Field("PageSize") pageSize: Int,
        @Field("brandId") brandId: String,
        @Field("state") state: Int = 10, @Field("getmenu") getmenu: Int = 0
    ): BaseResponse<List<BrandProductEntity>>

    /**
     * Takes brandId as an Int and returns a list of BrandMemberEntity.
     */
    @FormUrlEncoded
    @POST("/MemberAgent/Info/MemberAgentInfo")
    suspend fun getBrandMentorsInfo(@Field("brandId") brandId: Int): BaseResponse<MutableList<BrandMemberEntity>>

    /**
     * Both orderId and state are Strings; the reply is OrderDetailEntity.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetOrderDetail")
    suspend fun orderDetail(
        @Field("orderId") orderId: String,
        @Field("state") state: String
    ): BaseResponse<OrderDetailEntity>

    /**
     * id defaults to 0, so the form always has one field. The reply is ActivityPluginEntity.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Activity/GetActivityZip")
    suspend fun getActivityZip(@Field("id") id: Int = 0): BaseResponse<ActivityPluginEntity>

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetMyOrderList")
    suspend fun myOrderList(@FieldMap map: Map<String, Any>): BaseResponse<List<ChainOrderListEntity>>

    /**
     * Same map-driven call and List<ChainOrderListEntity> reply as myOrderList, but posted to
     * GetOrderList instead of GetMyOrderList.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetOrderList")
    suspend fun chainOrderList(@FieldMap map: Map<String, Any>): BaseResponse<List<ChainOrderListEntity>>

    /**
     * orderId is nullable and omitted when null, while agentId is always sent.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ExperienceOrder/Allot")
    suspend fun chainOrderSplit(
        @Field("orderId") orderId: String?,
        @Field("agentId") agentId: String
    ): BaseResponse<Any>

    /**
     * The Kotlin levelid is sent as levelId. The call sends five fields in total, including
     * searchStr and the paging pair.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ExperienceOrder/AllotAgentList")
    suspend fun chainOrderSplitAgentList(
        @Field("orderId") orderId: String,
        @Field("searchStr") searchStr: String,
        @Field("levelId") levelid: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<ChainOrderAgentRootEntity>

    /**
     * orderId is nullable; a null value leaves the form with no fields.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ExperienceOrder/AllotView")
    suspend fun chainOrderSplitContent(@Field("orderId") orderId: String?): BaseResponse<ChainOrderSplitDetailEntity>

    /**
     * Pages with pageIndex and pageSize, returning CouponCodeRecordEntity items.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ExperienceOrder/GetAgenciesExperienceList")
    suspend fun getCouponCodeOrderRecords(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<CouponCodeRecordEntity>>

    /**
     * A parameterless GET whose data is SuperCouponCodeEntity.
     */
    @GET("/OrderGoods/ExperienceOrder/GetExperienceCode")
    suspend fun getSuperCouponCode(): BaseResponse<SuperCouponCodeEntity>

    /**
     * 确认收货
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/SureOrder")
    suspend fun sureOrder(@Field("orderId") orderId: String): BaseResponse<Any>

    /**
     * 取消优惠专区订单
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/CancelOrder")
    suspend fun cancelPreferentialOrder(
        @Field("orderId") orderId: String,
        @Field("reasons") reasons: String,
        @Field("operationUserId") operationUserId: String,
        @Field("v") v: String,
    ): BaseResponse<Any>

    /**
     * 查询物流内容
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetOrderTraces")
    suspend fun getExpressInfo(
        @Field("expressNum") expressNum: String,
        @Field("expressCode") expressCode: Int
    ): BaseResponse<ExpressInfoEntity>

    /**
     * 获取订单状态统计
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetOrderStateCount")
    suspend fun chainOrderStateCount(@FieldMap map: Map<String, Any>): BaseResponse<MutableList<OrderStateEntity>>

    /**
     * 完成订单
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/SuccessOrder")
    suspend fun successOrder(
        @Field("orderId") orderId: String
    ): BaseResponse<SuccessOrderEntity>

    /**
     * Returns the same SuccessOrderEntity as successOrder, but for the RetailZone path, which also
     * sends v.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/RetailZone/SuccessOrder")
    suspend fun successLingShouAreaOrder(
        @Field("orderId") orderId: String,
        @Field("v") v: String
    ): BaseResponse<SuccessOrderEntity>

    /**
     * 使用微卡，微币，账户余额支付
     * @param orderId String
     * @param password String
     * @param money String
     * @return BaseResponse<WePayBean>
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/PayAgentOrder")
    suspend fun payByBalance(
        @Field("orderId") orderId: String,
        @Field("password") password: String,
        @Field("money") money: String,
        @Field("mixedAmount") mixedAmount: String,
        @Field("v") v: String,
    ): BaseResponse<WePayBean>

    /**
     * WeChat payment for an order by orderId. payByAli below is the Alipay counterpart, and
     * payByBalance above covers the password and amount route.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/OnlinePay_WeChat")
    suspend fun payByWechat(@Field("orderId") orderId: String): BaseResponse<WePayBean>

    /**
     * The Alipay counterpart of payByWechat, parsing AliPayInfo.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/OnlinePay_Alipay")
    suspend fun payByAli(@Field("orderId") orderId: String): BaseResponse<AliPayInfo>

    /**
     * A parameterless GET whose data is AgentPhone.
     */
    @GET("/OrderGoods/Order/GetAgentPhone")
    suspend fun getAgentPhone(): BaseResponse<AgentPhone>

    /**
     * Has the same brandid and productStr shape as the two prize-list calls above.
     * getActPrizeList, by contrast, returns a single NewActPrizeEntity.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Activity/GetActivityPrizeList")
    suspend fun getActivityPrizeList(
        @Field("brandid") brandId: Int,
        @Field("productStr") productStr: String
    ): BaseResponse<MutableList<ActivityGifts>>

    /**
     * 新版本的活动赠品接口
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/GetActivityOtherPrizeList")
    suspend fun getActPrizeList(
        @Field("brandid") brandId: Int,
        @Field("productStr") productStr: String
    ): BaseResponse<NewActPrizeEntity>

    /**
     * referUserPhone and v are both Strings; the reply is SettlementOrderInfo.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/SettlementOrderInfo")
    suspend fun getSettlementOrderInfo(
        @Field("referUserPhone") referUserPhone: String,
        @Field("v") v: String,
    ): BaseResponse<SettlementOrderInfo>

    /**
     * Lists ExpressListEntity items for one orderId.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetOrderExpress")
    suspend fun getOrderExpressList(@Field("orderId") orderId: String): BaseResponse<MutableList<ExpressListEntity>>

    /**
     * 取消订单
     * @param orderId String
     * @return BaseResponse<Any>
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/CancelOrder")
    suspend fun cancelOrder(
        @Field("orderId") orderId: String,
        @Field("reason") reason: String
    ): BaseResponse<Any>

    /**
     * getAgentOrderNum and getAgentOrderNumEx share the GetAgentOrderNumEntity reply type, but
     * read from the ActivityOther and FixedExchange paths respectively.
     */
    @GET("/OrderGoods/ActivityOther/GetAgentOrderNum")
    suspend fun getAgentOrderNum(): BaseResponse<GetAgentOrderNumEntity>

    /**
     * The FixedExchange counterpart of getAgentOrderNum.
     */
    @GET("/OrderGoods/FixedExchange/GetAgentOrderNum")
    suspend fun getAgentOrderNumEx(): BaseResponse<GetAgentOrderNumEntity>

    /**
     * The RetailZone detail is parsed into PreferentialOrderDetailEntity, the same type
     * getPreferentialOrderDetail uses.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/RetailZone/GetRetailZoneOrderDetails")
    suspend fun GetRetailZoneOrderDetails(
        @Field("orderId") orderId: String,
        @Field("v") v: String,
    ): BaseResponse<PreferentialOrderDetailEntity>

    /**
     * A map-driven RetailZone list. The reply type PreferentialOrderEntity is shared with
     * getPreferentialOrderList.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/RetailZone/GetRetailZoneOrderList")
    suspend fun GetRetailZoneOrderList(
        @FieldMap map: Map<String, Any>,
    ): BaseResponse<PreferentialOrderEntity>

    /**
     * 创建订单
     * @return BaseResponse<SubmitOrder>
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/SettlementOrder")
    suspend fun submitOrder(
        @Field("brandid") brandId: Int,
        @Field("data") data: String
    ): BaseResponse<SubmitOrder>

    /**
     * brandId and goodsList are Strings. The reply type is PreferentialSettlmentEntity, spelled as
     * the entity is declared.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/ConfirmPreferentialZoneOrder")
    suspend fun settlementPreferentialOrder(
        @Field("brandId") brandId: String,
        @Field("goodsList") goodsList: String,
    ): BaseResponse<PreferentialSettlmentEntity>

    /**
     * Sends six fields: sourceType and payType are Ints, and the rest are Strings. An empty remark
     * is still sent as an empty remark= field, not omitted.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/CreatePreferentialZoneOrder")
    suspend fun createPreferentialOrder(
        @Field("brandId") brandId: String,
        @Field("goodsList") goodsList: String,
        @Field("sourceType") sourceType: Int,
        @Field("payType") payType: Int,
        @Field("remark") remark: String,
        @Field("v") v: String,
    ): BaseResponse<PreferentialSettlementResultEntity>

    /**
     * The keys are exchangeId and goodList (not goodsList); the reply is CreateOrderExchange.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/CreateOrderSubtotalV2")
    suspend fun createOrderExchange(
        @Field("exchangeId") exchangeId: String,
        @Field("goodList") goodList: String
    ): BaseResponse<CreateOrderExchange>

    /**
     * The Kotlin goodList is sent as goodsList. This call returns ExchangeGroupCreateOrder, while
     * the V2 method below returns CreateOrderExchange.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/CreateFixedExchangeOrder")
    suspend fun createOrderExchangeGroup(
        @Field("goodsList") goodList: String,
        @Field("sourceType") sourceType: Int,
        @Field("remark") remark: String,
    ): BaseResponse<ExchangeGroupCreateOrder>

    /**
     * Sends the same three fields as createOrderExchangeGroup, but to the V2 path, and returns
     * CreateOrderExchange like createOrderExchange.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/FixedExchange/CreateFixedExchangeOrderV2")
    suspend fun createOrderExchangeGroupEx(
        @Field("goodsList") goodList: String,
        @Field("sourceType") sourceType: Int,
        @Field("remark") remark: String,
    ): BaseResponse<CreateOrderExchange>

    /**
     * 产品分类图片list
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Product/GetProductActTypeList")
    suspend fun getProductBannerList(@Field("brandId") brandId: Int): BaseResponse<MutableList<ProductBannerEntity>>

    /**
     * product和type混合的list
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetProductAndTypeListV2")
    suspend fun getProductAndTypeList(
        @Field("brandTypeId") brandTypeId: String,
        @Field("parentValue") valueId: String,
    ): BaseResponse<MutableList<ProductAndTypeEntity>>

    /**
     * 获取新品信息接口
     */
    @GET("/OrderGoods/Product/GetNewProductList")
    suspend fun getProductCodes(): BaseResponse<MutableList<ProductCodeEntity>>

    /**
     * 分页获取商品的产品
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetProductMoreList")
    suspend fun getProductMoreList(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
        @Field("brandTypeId") brandTypeId: String,
        @Field("valueId") valueId: String,
    ): BaseResponse<MutableList<ProductHotBean>>

    /**
     * A parameterless GET whose data is ProductHotListEntity.
     */
    @GET("/GroupBuy/Product/GetProductHotListV2")
    suspend fun getProductHotList(): BaseResponse<ProductHotListEntity>

    /**
     * 获取图片轮播图
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetProductMoreBannerListV2")
    suspend fun getProductMoreBannerList(@Field("brandTypeId") brandTypeId: String): BaseResponse<MutableList<ProductImgBean>>

    /**
     * Reads the top-level TypeValueBean list. getProductTypeChildList below takes a parentValue
     * and returns the same element type.
     */
    @GET("/GroupBuy/Product/GetProductTypeListV2")
    suspend fun getProductTypeList(): BaseResponse<MutableList<TypeValueBean>>

    /**
     * The Kotlin brandId is sent as brandTypeId, and parentValue goes first.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetProductTypeChildList")
    suspend fun getProductTypeChildList(
        @Field("parentValue") parentValue: String,
        @Field("brandTypeId") brandId: String,
    ): BaseResponse<MutableList<TypeValueBean>>

    /**
     * The path is written Groupbuy with a lower-case b and is sent as written. category is a
     * String.
     */
    @FormUrlEncoded
    @POST("/Groupbuy/Product/GetHomeActivityApp")
    suspend fun homeActivityList(@Field("category") category: String): BaseResponse<HomeActivityEntity>

    /**
     * brandids is one String, so several brand ids are joined by the caller. recommend is also
     * text.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/HomeProductAndMi")
    suspend fun homeProductList(
        @Field("brandids") brandids: String,
        @Field("recommend") recommend: String
    ): BaseResponse<MutableList<HomeProductEntity>>

    /**
     * 获取列表头条
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetNewMiAndAgentUser")
    suspend fun homeHeadLine(@Field("id") id: Int = 0): BaseResponse<HomeHeadLineEntity>

    /**
     * Reads product detail keyed by the lower-case productid, returning GoodsDetailEntity.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Product/GetDetaildata")
    suspend fun goodsDetail(@Field("productid") productId: Int): BaseResponse<GoodsDetailEntity>

    /**
     * Fetches HomeGoodsDetail by an Int pid. getHomeGoodsDetailV2 fetches the same type by a
     * String code.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetProductDetail")
    suspend fun getHomeGoodsDetail(@Field("pid") pid: Int): BaseResponse<HomeGoodsDetail>

    /**
     * The V2 lookup keys by code instead of pid but parses the same HomeGoodsDetail.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetProductDetailV2")
    suspend fun getHomeGoodsDetailV2(@Field("code") code: String): BaseResponse<HomeGoodsDetail>

    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST("/GroupBuy/Product/GetIndex_imgList")
    suspend fun indexImageList(@Field("id") id: Int = 0): BaseResponse<MutableList<IndexBannerEntity>>

    /**
     * A parameterless GET whose data is a list of BrandBean.
     */
    @GET("/OrderGoods/Product/BrandIdentity")
    suspend fun getBrand(): BaseResponse<MutableList<BrandBean>>

    /**
     * 获取角色
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/HomeIdentity_V2")
    suspend fun homeIdentity(@Field("id") id: Int = 0): BaseResponse<List<IdentityEntity>>

    /**
     * 获取优惠专区产品list
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/GetPreferentialZoneGoodsList")
    suspend fun getPreferentialList(@Field("brandId") brandId: String): BaseResponse<MutableList<PreferentialListEntity>>

    /**
     * start and length page the result; for example, ("1", 0, 10) sends
     * brandId=1&start=0&length=10.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/GetGenerallotteryList")
    suspend fun getPreferentialPlusCount(
        @Field("brandId") brandId: String,
        @Field("start") start: Int,
        @Field("length") length: Int,
    ): BaseResponse<PreferentialPlusCountEntity>

    /**
     * 获取优惠专区详情
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/GetPreferentialZoneGoodsDetails")
    suspend fun getPreferentialGoodDetail(@Field("goodsId") goodsId: String): BaseResponse<PreferentialGoodDetail>

    /**
     * 获取优惠专区专区
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/GetPreferentialZone")
    suspend fun getPreferentialInfo(
        @Field("brandId") brandId: String,
        @Field("v") v: String,
    ): BaseResponse<MutableList<PreferentialInfoEntity>>

    /**
     * 获取优惠专区商品订单列表
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/GetPreferentialZoneOrderList")
    suspend fun getPreferentialOrderList(@FieldMap map: Map<String, Any>): BaseResponse<PreferentialOrderEntity>

    /**
     * 获取优惠专区商品订单详情
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/GetPreferentialZoneOrderDetails")
    suspend fun getPreferentialOrderDetail(@Field("orderId") orderId: String): BaseResponse<PreferentialOrderDetailEntity>

    /**
     * 使用店铺余额支付
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/PayAccountBalanceOrder")
    suspend fun settlementByBalance(
        @Field("orderId") orderId: String,
        @Field("depayType") depayType: Int,
        @Field("password") password: String,
    ): BaseResponse<Any>

    /**
     * 使用第三方支付
     */
    @FormUrlEncoded
    @POST("/OrderGoods/PreferentialZone/PayPreferentialZoneOrder")
    suspend fun settlementByThirdPay(
        @Field("orderId") orderId: String,
        @Field("payType") payType: Int,
    ): BaseResponse<PreCreateOrderResult>

    /**
     * The Kotlin parameter order is sent as orderId, and data carries the split as one string. The
     * reply is SpitOrderResult.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/SpitOrderProductsToRoomV2")
    suspend fun splitOrderProducts(
        @Field("orderId") order: String,
        @Field("data") data: String,
    ): BaseResponse<SpitOrderResult>

    /**
     * Uses the same orderId key as splitOrderProducts; the reply is MarvelOrderSuccess.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/GetOrderProducts")
    suspend fun getOrderProducts(@Field("orderId") order: String): BaseResponse<MarvelOrderSuccess>

    /**
     * Reads SuccessOrderInfoEntity for one orderId.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Order/SuccessOrderInfo")
    suspend fun successOrderInfo(@Field("orderId") orderId: String): BaseResponse<SuccessOrderInfoEntity>

    /* 我的账户 */
    @FormUrlEncoded
    @POST("/PersonCenter/Balance/GetAgentInfo_V3")
    suspend fun getAgentInfo(@Field("BrandId") brandId: Int): BaseResponse<MutableList<AgentAccountInfo>>

    /**
     * 提现
     * @param brandId String
     * @param money Double
     * @param bankAccount String 银行卡号
     * @param bankCode String 银行编码
     * @param bankName String 银行名称
     * @param address String 开户行
     * @return BaseResponse<Any>
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Balance/AccountWithdrawal")
    suspend fun withdrawCash(
        @Field("brandId") brandId: String, @Field("money") money: Double,
        @Field("bankAccount") bankAccount: String, @Field("bankCode") bankCode: String,
        @Field("bankName") bankName: String, @Field("address") address: String,
        @Field("v") v: String,
    ): BaseResponse<Any>

    /**
     * 获取银行卡列表
     * @param bankName String
     * @param pageIndex Int
     * @param pageSize Int
     * @return BaseResponse<MutableList<WithDrawBankEntity>>
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Balance/GetBankList")
    suspend fun getWithdrawBankList(
        @Field("bankName") bankName: String, @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
    ): BaseResponse<MutableList<WithDrawBankEntity>>

    /**
     * A parameterless GET whose data is a list of DiscountConfig.
     */
    @GET("/TeamAgent/Recharge/GetRechargeDiscountConfig")
    suspend fun getRechargeDiscountConfig(): BaseResponse<MutableList<DiscountConfig>>

    /**
     * Takes brandId as an Int; the reply is UserAccountBalance.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetAccountBalance")
    suspend fun getAccountBalance(@Field("brandId") brandId: Int): BaseResponse<UserAccountBalance>

    /**
     * brandId and AgentId (capital A) are Ints, search is text, and paging uses pageIndex and
     * pageSize.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/MySubordinate")
    suspend fun getJuniorAccount(
        @Field("brandId") brandId: Int,
        @Field("AgentId") agentId: Int,
        @Field("search") search: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<JuniorAccountEntity>

    /**
     * id defaults to 0. The reply is a list of StoreNumber.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetCardAuthList")
    suspend fun getCardAuthList(@Field("id") id: Int = 0): BaseResponse<MutableList<StoreNumber>>

    /**
     * A parameterless GET whose data is CustomerServiceEntity.
     */
    @GET("/PersonCenter/TeamAgent/GetCustomerServiceV2")
    suspend fun getCustomerService(): BaseResponse<CustomerServiceEntity>

    /**
     * A parameterless GET whose data is PersonalCenterBanner.
     */
    @GET("/PersonCenter/TeamAgent/GetPersonalCenterBanner")
    suspend fun getPersonalCenterBanner(): BaseResponse<PersonalCenterBanner>

    /**
     * A POST with no form encoding and no parameters, so the body is empty. The reply is a list of
     * AgencyHistory.
     */
    @POST("/PersonCenter/TeamAgent/SearchAgenceHistory")
    suspend fun searchAgencyHistory(): BaseResponse<MutableList<AgencyHistory>>

    /**
     * 获取帮助中心列表
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetPersonHelpList")
    suspend fun getHelpList(
        @Field("type") type: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<HelpCenter>>

    /**
     * Sends a searchDate string with paging named pageNo and pageSize, not pageIndex.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/InCome/GetBillIncomeList")
    suspend fun getIncomeBill(
        @Field("searchDate") searchDate: String,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<IncomeBill>

    /**
     * pageType is sent under the key pagType, and incomeType goes alongside it. Paging again uses
     * pageNo.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/InCome/GetListPag")
    suspend fun getIncomeBillDetail(
        @Field("incomeType") incomeType: Int,
        @Field("pagType") pageType: Int,
        @Field("searchDate") searchDate: String,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<IncomeBillDetailBean>>

    /**
     * startDate goes out as beginDate, while endDate keeps its name.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/InCome/GetByDateInterval")
    suspend fun getIncomeStatistical(
        @Field("beginDate") startDate: String,
        @Field("endDate") endDate: String
    ): BaseResponse<IncomeStatistical>

    /**
     * Takes an Int logisticsId and returns ActLogisticsDetail.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Logistics/GetLogisticsDetails")
    suspend fun getLogisticsDetail(@Field("logisticsId") logisticsId: Int): BaseResponse<ActLogisticsDetail>

    /**
     * 包裹到达通知
     */
    @GET("/PersonCenter/Logistics/GetLogisticsList")
    suspend fun getLogistics(): BaseResponse<MutableList<LogisticsEntity>>

    /**
     * An empty-body POST to the CardOrderApp path, returning a list of ExpressEntity.
     */
    @POST("/MiniMiBuy/CardOrderApp/GetExpressList")
    suspend fun getExpressList(): BaseResponse<MutableList<ExpressEntity>>

    /**
     * id defaults to 0. getVerificationCode below follows the same pattern but returns
     * CodeImageSelect instead of CodeImageEntity.
     */
    @FormUrlEncoded
    @POST("/CommAPI/Comm/GetCodeImage")
    suspend fun codeImage(@Field("id") id: Int = 0): BaseResponse<CodeImageEntity>

    /**
     * id defaults to 0, so the form always carries id=0 unless a value is passed.
     */
    @FormUrlEncoded
    @POST("/CommAPI/Comm/GetVerificationCode")
    suspend fun getVerificationCode(@Field("id") id: Int = 0): BaseResponse<CodeImageSelect>

    /**
     * An empty-body POST whose data is AccountBalance.
     */
    @POST("/PersonCenter/Inventory/GetPickUpAccountBalance")
    suspend fun getMarvelAccountBalance(): BaseResponse<AccountBalance>

    /**
     * Pages with start and length. getMyInventory below has the same signature and reply type, but
     * a different path.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetInventoryList")
    suspend fun getMarvelInventory(
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<MarvelInventory>>

    /**
     * v comes first with a default of 1, so a caller that skips it must name the later arguments;
     * otherwise the first positional Int lands in v. For example, getMarvelRecord(page = 1, size =
     * 20, startTime = "a", endTime = "b", type = 0) also sends v=1.
     */
    @FormUrlEncoded
    @POST("/Inventory/InventoryApp/GetInventoryRecord")
    suspend fun getMarvelRecord(
        @Field("v") v: Int = 1, @Field("page") page: Int,
        @Field("size") size: Int, @Field("startTime") startTime: String,
        @Field("endTime") endTime: String,
        @Field("type") type: Int
    ): BaseResponse<MutableList<MarvelRecord>>

    /**
     * lastDate is nullable and omitted when null, while date is always sent along with start and
     * length.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetPickUpAccountList")
    suspend fun getPickUpAccountList(
        @Field("date") date: String,
        @Field("lastDate") lastDate: String?,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<InventoryDetail>>

    /**
     * id defaults to 0. The reply is MarvelStore.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetPickUpAccountInfo")
    suspend fun getPickUpAccountInfo(@Field("id") id: Int = 0): BaseResponse<MarvelStore>

    /**
     * Sends type and productId as integers and returns InventoryProduct.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetRecordCountByProId")
    suspend fun getProductInventory(
        @Field("type") type: Int,
        @Field("productId") productId: Int
    ): BaseResponse<InventoryProduct>

    /**
     * Sends the same type and productId as getProductInventory, plus start and length paging.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetInventoryRecordsByProId")
    suspend fun getProductRecord(
        @Field("type") type: Int,
        @Field("productId") productId: Int,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<ProductRecord>>

    /**
     * Same signature and MarvelInventory list as getMarvelInventory, posted to GetMyInventoryList.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetMyInventoryList")
    suspend fun getMyInventory(
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<MarvelInventory>>

    /**
     * 获取提货结算信息
     * @return BaseResponse<ConfirmPickupInfo>
     */
    @POST("/PersonCenter/Inventory/SettlementPickUpOrderInfo")
    suspend fun confirmPickupInfo(): BaseResponse<ConfirmPickupInfo>

    /**
     * Sends addressId and the order lines as one string in data. The reply is PickupResult.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/CreatePickUpOrder")
    suspend fun createPickUpOrder(
        @Field("addressId") addressId: Int,
        @Field("data") data: String,
    ): BaseResponse<PickupResult>

    /**
     * 获取提货单详情
     * @return BaseResponse<PickupOrderDetailBean>
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/GetPickUpOrderDetail")
    suspend fun pickupOrderDetail(@Field("orderId") orderId: String): BaseResponse<PickupOrderDetailBean>

    /**
     * 使用店铺余额支付
     * @param money String
     * @param password String
     * @return BaseResponse<Any>
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/PickUpOnlinePay_AgentAccount")
    suspend fun pickUpBalance(@Field("money") money: String, @Field("password") password: String)
            : BaseResponse<Any>

    /**
     * 微信支付
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Inventory/PickUpOnlinePay_WeChat")
    suspend fun pickUpWeChat(@Field("money") money: String)
            : BaseResponse<WePayBean>

    /**
     * pageSize defaults to 10 but sits before the required isTotal, so a caller that omits
     * pageSize must pass isTotal by name.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetSubList")
    suspend fun getAchieveShopDetail(
        @Field("agentId") agentId: String,
        @Field("brandId") brandId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 10,
        @Field("isTotal") isTotal: Int
    ): BaseResponse<AchieveShopDetail>

    /**
     * Sends date, brandId and an Int level, returning AchieveBill.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/OrderAmount")
    suspend fun getAchieveBill(
        @Field("date") date: String,
        @Field("brandId") brandId: String,
        @Field("level") level: Int
    ): BaseResponse<AchieveBill>

    /**
     * pageSize defaults to 10 and level to -1. Both sit at the end, so a positional call can stop
     * after pageIndex and still send pageSize=10&level=-1.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetLeaderboard")
    suspend fun getAchieveBoard(
        @Field("isTotal") isTotal: Int,
        @Field("brandId") brandId: String,
        @Field("date") date: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 10,
        @Field("level") level: Int = -1
    ): BaseResponse<MutableList<AchieveBoard>>

    /**
     * Searches within a date range and returns AchieveBoard items, the element type
     * getAchieveBoard and teamList also return.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetSearchList")
    suspend fun getSearchList(
        @Field("brandId") brandId: String,
        @Field("search") search: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String
    ): BaseResponse<MutableList<AchieveBoard>>

    /**
     * Sends brandId and search, returning AchieveSearchColumnList.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetSearchColumnList")
    suspend fun getSearchColumnList(
        @Field("brandId") brandId: String,
        @Field("search") search: String
    ): BaseResponse<AchieveSearchColumnList>

    /**
     * id defaults to 0. The reply is AchieveSearchHistory.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetSearchHistoryList")
    suspend fun getSearchHistoryList(@Field("id") id: Int = 0): BaseResponse<AchieveSearchHistory>


    /**
     * id defaults to 0, so the call always has one field. The reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/DeleteSearchHistory")
    suspend fun deleteSearchHistory(@Field("id") id: Int = 0): BaseResponse<Any>

    /**
     * Has the same trailing defaults as getAchieveBoard: pageSize 10 and level -1.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetTeamList")
    suspend fun teamList(
        @Field("brandId") brandId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 10,
        @Field("level") level: Int = -1
    ): BaseResponse<MutableList<AchieveBoard>>

    /**
     * Sends only the startDate and endDate range.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetPerfStatistics")
    suspend fun perfStatistics(
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String
    ): BaseResponse<PerfStatistics>

    /**
     * Has the same trailing defaults as teamList; the items are PersonalList.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetPersonalList")
    suspend fun personalList(
        @Field("brandId") brandId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 10,
        @Field("level") level: Int = -1
    ): BaseResponse<MutableList<PersonalList>>

    /**
     * level defaults to -1, and this call takes no paging fields.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetTeamStatistics")
    suspend fun teamStatistics(
        @Field("brandId") brandId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("level") level: Int = -1
    ): BaseResponse<TeamStatistics>

    /**
     * type sits before the paging pair. pageSize defaults to 10 and level to -1, so both can be
     * omitted together.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Achievement/GetCultivateList")
    suspend fun cultivateList(
        @Field("brandId") brandId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("type") type: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 10,
        @Field("level") level: Int = -1
    ): BaseResponse<CultivateList>

    /**
     * Reads AllotAgentInfo by agentId. setStoreAllotInfo below posts phone and agentId and returns
     * the same type.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetFenpeiInfo")
    suspend fun getStoreAllotInfo(@Field("agentId") agentId: String): BaseResponse<AllotAgentInfo>

    /**
     * Posts one search string and returns AgentListBean items.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetSearchList")
    suspend fun getStoreSearchResult(@Field("search") search: String): BaseResponse<MutableList<AgentListBean>>

    /**
     * A parameterless GET whose data is StoreSearchHistory.
     */
    @GET("/PersonCenter/ChainStore/GetSearchHistoryList")
    suspend fun getStoreSearchHistory(): BaseResponse<StoreSearchHistory>

    /**
     * The delete is issued as a GET with no parameters; the reply data is untyped.
     */
    @GET("/PersonCenter/ChainStore/DeleteSearchHistory")
    suspend fun delStoreSearchHistory(): BaseResponse<Any>

    /**
     * The agentId annotation and its parameter are split across two lines but form one parameter,
     * sent after phone.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/SetFenpeiInfo")
    suspend fun setStoreAllotInfo(
        @Field("phone") phone: String, @Field("agentId")
        agentId: String
    ): BaseResponse<AllotAgentInfo>

    /**
     * Reads GetChainStoreCard for one agentId.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetCard")
    suspend fun getChainStoreCard(@Field("agentId") agentId: String): BaseResponse<GetChainStoreCard>

    /**
     * Reads StoreInfoEntity for one agentId.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetTeamAgentInfo")
    suspend fun chainStoreInfo(@Field("agentId") agentId: String): BaseResponse<StoreInfoEntity>

    /**
     * Sends six fields. brandId is an Int here, while getTeamList takes it as a String.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetNewAndlossList")
    suspend fun chainStoreNewOrLess(
        @Field("agentId") agentId: String,
        @Field("dateTimes") dateTimes: String,
        @Field("type") type: Int,
        @Field("brandId") brandId: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<NewOrLessList>

    /**
     * Sends seven fields. typeSort, isGold and orderBy are Ints sent as digits, alongside
     * pageIndex and pageSize.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetTeamList")
    suspend fun getTeamList(
        @Field("brandId") brandId: String,
        @Field("agentId") agentId: String,
        @Field("typeSort") typeSort: Int, @Field("isGold") isGold: Int,
        @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int,
        @Field("orderBy") orderBy: Int
    ): BaseResponse<MutableList<AgentListBean>>

    /**
     * Sends agentId with pageIndex and pageSize, returning AgentListBean items like getTeamList.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetTeamListCv")
    suspend fun getTeamListCv(
        @Field("agentId") agentId: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<AgentListBean>>

    /**
     * Sends dateTimes and isGold alongside agentId; isGold is an Int, as in getTeamList.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetTeamStoreInfo")
    suspend fun getTeamStoreInfo(
        @Field("agentId") agentId: String, @Field("dateTimes") dateTimes: String,
        @Field("isGold") isGold: Int
    ): BaseResponse<GetTeamStoreInfo>

    /**
     * Sends brandId and agentId as Strings and returns GetTeamStore.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/GetTeamStore")
    suspend fun getTeamStore(
        @Field("brandId") brandId: String,
        @Field("agentId") agentId: String
    ): BaseResponse<GetTeamStore>

    /**
     * id defaults to 0. The reply is AccountOnBrandEntity.
     */
    @FormUrlEncoded
    @POST("/MemberAgent/Info/GetAccountBalanceOnBrand")
    suspend fun getAccountBalanceOnBrand(@Field("id") id: Int = 0): BaseResponse<AccountOnBrandEntity>

    /**
     * pageIndex 1, pageSize 10 and isDown 1 are defaults, but the required dateStr comes after
     * them, so a caller that omits them must name dateStr. timeStr and searchTime are nullable and
     * dropped when null. For example, myAccountDetail("1", "0", "2", dateStr = "d", timeStr =
     * null, searchTime = null) sends type, subType, brandId, pageIndex=1, pageSize=10, dateStr=d
     * and isDown=1.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Balance/MyAccount_V3")
    suspend fun myAccountDetail(
        @Field("type") type: String,
        @Field("subType") subType: String,
        @Field("brandId") brandId: String,
        @Field("pageIndex") pageIndex: Int = 1,
        @Field("pageSize") pageSize: Int = 10,
        @Field("dateStr") dateStr: String,
        @Field("timeStr") timeStr: String?,
        @Field("searchTime") searchTime: String?,
        @Field("isDown") isDown: Int = 1,
    ): BaseResponse<MyAccountDetail>

    /**
     * money is a Long and is sent as digits; for example, 500L becomes money=500. depositByAliPay
     * and balancePay below take the same applyId.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/OnlinePay_WeChat_ApplyAgent")
    suspend fun deposit(@Field("applyId") applyId: Int, @Field("money") money: Long)
            : BaseResponse<WePayBean>

    /**
     * The Alipay counterpart of deposit, with the same applyId and Long money fields.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/OnlinePay_AliPay_ApplyAgent")
    suspend fun depositByAliPay(@Field("applyId") applyId: Int, @Field("money") money: Long)
            : BaseResponse<AliPayInfo>

    /**
     * Sends only applyId; no amount field is included.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/Pay/AccountPayByApplyAgent")
    suspend fun balancePay(@Field("applyId") applyId: Int)
            : BaseResponse<Any>

    /**
     * Reads PayInfoResponse for one applyId.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/AgentUser/GetAgentApplyPayInfo")
    suspend fun getPayInfo(@Field("applyId") applyId: Int): BaseResponse<PayInfoResponse>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of replacing that path. id defaults to 0.
     */
    @FormUrlEncoded
    @POST("TeamAgent/FifthGeneration/GetTicketMsg")
    suspend fun getTicketMsg(@Field("id") id: Int=0): BaseResponse<GetTicketMsg>


    /**
     * The path also lacks a leading slash, so it resolves relative to the base URL's path. The
     * Map<String, String> supplies every field as text.
     */
    @FormUrlEncoded
    @POST("TeamAgent/FifthGeneration/GetIdentity")
    suspend fun rechargeActivityCreateOrder(@FieldMap map: Map<String, String>): BaseResponse<PreCreateOrderResult>

    /**
     * An empty-body POST whose data is ExplosiveEnterEntity.
     */
    @POST("/GroupBuy/OnlineCourse/GetOnlineCourseOpen")
    suspend fun getExplosiveEnter(): BaseResponse<ExplosiveEnterEntity>

    /**
     * The Kotlin applyId is sent under the key orderId, together with payType and sourceType.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/OnlineCourse/PayCourseOrder")
    suspend fun explosivePay(@Field("orderId") applyId: String, @Field("payType") payType: Int,@Field("sourceType") sourceType: Int)
            : BaseResponse<PreCreateOrderResult>

    /**
     * Same shape and key mapping as explosivePay (applyId sent as orderId), but posted to
     * PayNewTravelOrder.
     */
    @FormUrlEncoded
    @POST("/OnlyOnce/AnnualMeeting/PayNewTravelOrder")
    suspend fun newTravelPay(@Field("orderId") applyId: String, @Field("payType") payType: Int, @Field("sourceType") sourceType: Int)
            : BaseResponse<PreCreateOrderResult>

    /**
     * Mirrors deposit on the FifthGeneration path: Int applyId and Long money, with a WePayBean
     * reply.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/FifthGeneration/WechatPay")
    suspend fun deposit5G(@Field("applyId") applyId: Int, @Field("money") money: Long)
            : BaseResponse<WePayBean>

    /**
     * Mirrors depositByAliPay on the FifthGeneration path.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/FifthGeneration/AliPayPer")
    suspend fun depositByAliPay5G(@Field("applyId") applyId: Int, @Field("money") money: Long)
            : BaseResponse<AliPayInfo>

    /**
     * Mirrors balancePay, sending only applyId, but to SureUpgrade_V2.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/FifthGeneration/SureUpgrade_V2")
    suspend fun balancePay5G(@Field("applyId") applyId: Int)
            : BaseResponse<Any>

    /**
     * Mirrors getPayInfo on the FifthGeneration path and returns the same PayInfoResponse.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/FifthGeneration/PayInfo")
    suspend fun getPayInfo5G(@Field("applyId") applyId: Int): BaseResponse<PayInfoResponse>

    /**
     * Sends labid, start and length, and returns one MdUniversitySecondPage.
     */
    @FormUrlEncoded
    @POST("/ToolCase/University/GetUniversityList")
    suspend fun getMdUniversities(
        @Field("labid") labId: Int,
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MdUniversitySecondPage>

    /**
     * Pages with start and length and returns MdUniversityItem entries.
     */
    @FormUrlEncoded
    @POST("/ToolCase/University/GetUniversityListFirstPage")
    suspend fun getMdUniversityList(
        @Field("start") start: Int,
        @Field("length") length: Int
    ): BaseResponse<MutableList<MdUniversityItem>>

    /**
     * A parameterless GET whose data is a list of MdUniversitySecondPage.
     */
    @GET("/ToolCase/University/GetUniversityListMore")
    suspend fun getSecondPageMdUniversityList(): BaseResponse<MutableList<MdUniversitySecondPage>>

    /**
     * Sends id and type as integers to AddAndDelLike; the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/ToolCase/University/AddAndDelLike")
    suspend fun addAndDelLike(
        @Field("id") id: Int,
        @Field("type") type: Int
    ): BaseResponse<Any>

    /**
     * 微光兑换列表
     */
    @GET("/MiniMiExchange/ExchangeInfo/GetExchangeList")
    suspend fun getAllExchangeGoods(): BaseResponse<IntegralMallEntity>

    /**
     * 微光兑换详情
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/ExchangeInfo/GetExchangeInfo")
    suspend fun getExchangeGoodsDetail(@Field("goodcode") goodCode: String): BaseResponse<IntegralGoodBean>

    /**
     * A parameterless GET whose data is IntegralInTimeBean.
     */
    @GET("/MiniMiExchange/ExchangeInfo/IsInActiveTime")
    suspend fun isInActiveTime(): BaseResponse<IntegralInTimeBean>

    /**
     * The order payload is one string in data; the reply is ConfirmOrderInfo.
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/PointsExchange/ConfirmOrder")
    suspend fun integralConfirmOrderInfo(@Field("data") data: String): BaseResponse<ConfirmOrderInfo>

    /**
     * The order fields come from the caller's map; the reply is CreateOrderInfo.
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/PointsExchange/CreateOrder")
    suspend fun integralCreateOrder(@FieldMap map: Map<String, Any?>): BaseResponse<CreateOrderInfo>

    /**
     * Sends orderId and an Int payType, returning the shared PreCreateOrderResult.
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/Pay/PayMemberOrder")
    suspend fun integralPay(@Field("orderId") orderId: String, @Field("payType") payType: Int)
            : BaseResponse<PreCreateOrderResult>

    /**
     * Note the lower-case key orderid, unlike the orderId used by most other calls.
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/PointsExchange/OrderDetail")
    suspend fun integralOrderDetail(@Field("orderid") orderId: String)
            : BaseResponse<IntegralOrderInfo>

    /**
     * A map-driven list whose reply is IntegralOrderEntity.
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/PointsExchange/GetOrderList")
    suspend fun integralOrderList(@FieldMap map: Map<String, Any>)
            : BaseResponse<IntegralOrderEntity>

    /**
     * cancelRemark is sent under the key cancalRemark, and the order id under the lower-case
     * orderid.
     */
    @FormUrlEncoded
    @POST("/MiniMiExchange/PointsExchange/CancelOrder")
    suspend fun integralCancelOrder(
        @Field("orderid") orderId: String,
        @Field("cancalRemark") cancelRemark: String
    ): BaseResponse<Any>

    /**
     * Sends only agencyid and money, both as Strings. setWithdrawalV3 and setWithdrawalV4 above
     * add account and name fields.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/Balance/SetWithdrawal_V2")
    suspend fun setWithdrawal(
        @Field("agencyid") agencyid: String,
        @Field("money") money: String
    ): BaseResponse<Any>

    /**
     * The data is a bare Double rather than an entity.
     */
    @GET("/TeamAgent/Recharge/GetMixedAmount")
    suspend fun getMixedAmount(): BaseResponse<Double>

    /**
     * A parameterless GET whose data is a list of MixedAccountPics.
     */
    @GET("/TeamAgent/Recharge/GetMixedAccountPics")
    suspend fun getMixedAccountPics(): BaseResponse<MutableList<MixedAccountPics>>

    /**
     * operationUserId is an Int here but a String in CancelOrder and cancelPreferentialOrder;
     * either way it goes out as text.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/RetailZone/CancelOrder")
    suspend fun CancelRetailZoneOrder(
        @Field("orderId") orderId: String,
        @Field("reasons") reasons: String,
        @Field("operationUserId") operationUserId: Int,
        @Field("v") v: String,
    ): BaseResponse<Any>

    /**
     * Sends the same four keys as CancelRetailZoneOrder, with a String operationUserId, to
     * ActivityOther.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/CancelOrder")
    suspend fun CancelOrder(
        @Field("orderId") orderId: String,
        @Field("reasons") reasons: String,
        @Field("operationUserId") operationUserId: String,
        @Field("v") v: String
    ): BaseResponse<Any>

    /**
     * Takes brandId as an Int and returns a list of NewActPrizeEntity.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/GetNewAgentPrize")
    suspend fun getNewAgentPrize(@Field("brandId") brandId: Int): BaseResponse<MutableList<NewActPrizeEntity>>

    /**
     * An empty-body POST whose data is a bare Double.
     */
    @POST("/TeamAgent/Coupon/GetOrderRedEnvelopeAmount")
    suspend fun getOrderRedEnvelopeAmount(): BaseResponse<Double>

    /**
     * Follows the same defaults pattern as myAccountDetail (pageIndex 1, pageSize 10, isDown 1,
     * nullable timeStr and searchTime) and returns MyAccountDetail too.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/Coupon/GetOrderRedEnvelopeList")
    suspend fun getOrderRedEnvelopeList(
        @Field("pageIndex") pageIndex: Int = 1,
        @Field("pageSize") pageSize: Int = 10,
        @Field("dateStr") dateStr: String,
        @Field("timeStr") timeStr: String?,
        @Field("searchTime") searchTime: String?,
        @Field("isDown") isDown: Int = 1,
    ): BaseResponse<MyAccountDetail>

    /**
     * agentId and pushManId are Ints; the reply is GeneratePosterEntity.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/ChainStore/CreatePoster")
    suspend fun generatePoster(
        @Field("agentId") agentId: Int,
        @Field("pushManId") pushManId: Int
    ): BaseResponse<GeneratePosterEntity>

    /**
     * Sends source as an Int and brandId as a String, returning ExchangeCouponEntity items.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/GetExchangeListV2")
    suspend fun getExchangeList(
        @Field("source") source: Int,
        @Field("brandId") brandId: String
    ): BaseResponse<MutableList<ExchangeCouponEntity>>

    /**
     * The Kotlin sourceType is sent as source.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/GetSubtotalUnPayV2")
    suspend fun getSubtotalUnPay(
        @Field("source") sourceType: Int,
        @Field("brandId") brandId: String
    ): BaseResponse<GetSubtotalUnPayEntity>

    /**
     * A GET for the FixedExchange unpaid subtotal. It parses into GetSubtotalUnPayEntity, as
     * getSubtotalUnPay and isFixedExchange do.
     */
    @GET("/OrderGoods/FixedExchange/GetFixedExchangeOrderUnPay")
    suspend fun getExchangeGroupSubtotalUnPay(): BaseResponse<GetSubtotalUnPayEntity>

    /**
     * A parameterless GET that reuses GetSubtotalUnPayEntity as its reply type.
     */
    @GET("/OrderGoods/FixedExchange/IsFixedExchange")
    suspend fun isFixedExchange(): BaseResponse<GetSubtotalUnPayEntity>

    /**
     * sourceType is sent as source, with brandId and the pageIndex and pageSize pair.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/GetGoodListV2")
    suspend fun getExchangeGoodsList(
        @Field("source") sourceType: Int,
        @Field("brandId") brandId: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<ArrayList<ExchangeGoodsEntity>>

    /**
     * A parameterless GET whose data is ExchangeZoneRedGroupBalance.
     */
    @GET("/OrderGoods/FixedExchange/GetRedBalance")
    suspend fun getRedBalance(): BaseResponse<ExchangeZoneRedGroupBalance>

    /**
     * A parameterless GET that returns the same ExchangeGoodsEntity list type as
     * getExchangeGoodsList.
     */
    @GET("/OrderGoods/FixedExchange/GetFixedGoodList")
    suspend fun getExchangeGroupGoodsList(): BaseResponse<ArrayList<ExchangeGoodsEntity>>

    /**
     * Sends orderId and an Int payType to PayOrderSubtotal.
     */
    @FormUrlEncoded
    @POST("/OrderGoods/ActivityOther/PayOrderSubtotal")
    suspend fun newActPay(@Field("orderId") orderId: String, @Field("payType") payType: Int)
            : BaseResponse<PreCreateOrderResult>

    /**
     * A parameterless GET whose data is MoonCakePickUpDetail.
     */
    @GET("/OnlyOnce/MidFestival/GetMidFestival")
    suspend fun getMoonCakePickUpDetail(): BaseResponse<MoonCakePickUpDetail>

    /**
     * ******************双12活动倒计时*****************
     */
    @GET("/OrderGoods/Activity/GetHoursAndNums")
    suspend fun doubleTwelveTimeData(): BaseResponse<DoubleTwelveCountTime>

    @FormUrlEncoded
    @POST
    suspend fun dynamicPay(
        @Url url: String,
        @Field("orderId") applyId: String,
        @Field("payType") payType: Int,
        @Field("sourceType") sourceType: Int
    ): BaseResponse<PreCreateOrderResult>

    @FormUrlEncoded
    @POST
    suspend fun dynamicPayV2(
        @Url url: String,
        @FieldMap maps: MutableMap<String, Any>
    ): BaseResponse<PreCreateOrderYiBoResult>

    /**
     * Takes an agentId and returns HeroRankBean items, the same type getLeaderBoardLists returns
     * without parameters.
     */
    @FormUrlEncoded
    @POST("/OnlyOnce/HeroCompetition/GetSubLeaderBoardLists")
    suspend fun getSubLeaderBoardLists(@Field("agentId") agentId: String): BaseResponse<MutableList<HeroRankBean>>

    /**
     * A parameterless GET whose data is a list of HeroRankBean.
     */
    @GET("/OnlyOnce/HeroCompetition/GetLeaderBoardLists")
    suspend fun getLeaderBoardLists(): BaseResponse<MutableList<HeroRankBean>>

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path.
     */
    @GET("OrderGoods/ActivityOther/GetActivityStateV2")
    suspend fun getHeroActivityState(): BaseResponse<HeroActivityState>

    /**
     * A parameterless GET whose data is CheckMakeUpDiffEntity.
     */
    @GET("/OnlyOnce/HeroCompetition/CheckMakeUpDiff")
    suspend fun checkMakeUpDiff(): BaseResponse<CheckMakeUpDiffEntity>

    /**
     * Sends applyId to the HeroCompetition Alipay path. heroCompetitionWechatPay below takes the
     * same field.
     */
    @FormUrlEncoded
    @POST("/OnlyOnce/HeroCompetition/AliPay")
    suspend fun heroCompetitionAliPay(
        @Field("applyId") applyId: String
    ): BaseResponse<AliPayInfo>

    /**
     * The WeChat counterpart of heroCompetitionAliPay.
     */
    @FormUrlEncoded
    @POST("/OnlyOnce/HeroCompetition/WechatPay")
    suspend fun heroCompetitionWechatPay(
        @Field("applyId") applyId: String
    ): BaseResponse<WePayBean>


    //==================用户中心 授权=============================
    @GET("/PersonCenter/TeamAgent/GetPhoneMsg")
    suspend fun getDeviceCodeVisible(): BaseResponse<DeviceCodeEntity>

    /**
     * id defaults to 0. The reply is ShareIdentityBean.
     */
    @FormUrlEncoded
    @POST("/Groupbuy/ShareIn/GetIdentityInfo")
    suspend fun getShareIdentity(@Field("id") id: Int = 0): BaseResponse<ShareIdentityBean>

    /**
     * Sends a String productId and returns ShareProductBean.
     */
    @FormUrlEncoded
    @POST("/Groupbuy/ShareIn/GetShareProductV2")
    suspend fun getShareProduct(@Field("productId") productId: String): BaseResponse<ShareProductBean>

    /**
     * Sends userid and paramStr as text and isLive as an Int.
     */
    @FormUrlEncoded
    @POST("/GroupBuy/ShareIn/GetUserInfoByUserId")
    suspend fun getUserInfoByUserId(
        @Field("userid") userid: String, @Field("paramStr") paramStr: String,
        @Field("isLive") isLive: Int
    ): BaseResponse<GetUserInfoByUserId>

    /**
     * Sends brandId and startTime, returning TargetFinish.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetAttainment")
    suspend fun getTargetFinish(
        @Field("brandId") brandId: String,
        @Field("startTime") startTime: String
    ): BaseResponse<TargetFinish>

    /**
     * A parameterless GET whose data is MedalEntity.
     */
    @GET("/PersonCenter/TeamAgent/GetMedal")
    suspend fun getMedal(): BaseResponse<MedalEntity>

    /**
     * The Kotlin version is sent as v and defaults to 1, so configurationList() posts v=1.
     */
    @FormUrlEncoded
    @POST("/Base/Configuration/GetConfigurationList")
    suspend fun configurationList(@Field("v") version: Int = 1): BaseResponse<GetConfigurationList>

    /**
     * Sends type as a String and returns MDConfigBean items.
     */
    @FormUrlEncoded
    @POST("/Base/ConfigAddress/GetInformationList")
    suspend fun getConfigInfo(
        @Field("type") type: String
    ): BaseResponse<MutableList<MDConfigBean>>

    /**
     * Sends type, level, pageIndex and pageSize as integers, returning ChainSKListEntity items.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/GetUnreachedList")
    suspend fun getUnreachedList(
        @Field("type") type: Int,
        @Field("level") level: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<MutableList<ChainSKListEntity>>

    /**
     * Sends one Int type and returns ChainSKNumEntity.
     */
    @FormUrlEncoded
    @POST("/TeamAgent/GetAgencySubLevel")
    suspend fun getAgencySubLevel(
        @Field("type") type: Int
    ): BaseResponse<ChainSKNumEntity>

    @GET
    @Streaming
    suspend fun downloadFile(
        @Url url: String
    ): ResponseBody

    /**
     * Posts phone and returns BindAgentInfo.
     */
    @FormUrlEncoded
    @POST("/PersonCenter/TeamAgent/GetAgentInfo")
    suspend fun getBindAgentInfo(@Field("phone") phone: String): BaseResponse<BindAgentInfo>

    /**
     * Sends eight String fields with snake_case keys (id_card, id_card_name, id_card_valid_date,
     * if_update_ordername) in the declared order.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/UpdataMiUserIDCard")
    suspend fun updateIdcardInfo(
        @Field("id_card") id_card: String, @Field("zheng") zheng: String,
        @Field("fan") fan: String, @Field("orderid") orderid: String,
        @Field("id_card_name") id_card_name: String, @Field("id_card_valid_date") id_card_valid_date: String,
        @Field("if_update_ordername") if_update_ordername: String,
        @Field("v") v: String
    ): BaseResponse<Any>

    /**
     * Sends eleven fields; the Kotlin sortWay goes out as sort. minPrice and maxPrice are Strings,
     * so the caller formats the numbers.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/GetCardOrderList")
    suspend fun getCustomerOrderList(
        @Field("state") state: Int, @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int, @Field("startDate") startDate: String,
        @Field("endDate") endDate: String, @Field("search") search: String,
        @Field("minPrice") minPrice: String, @Field("maxPrice") maxPrice: String,
        @Field("sort") sortWay: String, @Field("type") type: Int,
        @Field("v") v: String
    ): BaseResponse<GroupSaleOrderRootEntity>

    /**
     * Sends orderId, sendCode and an Int deliver_type, using a snake_case key.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/SureOrder")
    suspend fun confirmReceiveGoods(
        @Field("orderId") orderId: String,
        @Field("sendCode") sendCode: String,
        @Field("deliver_type") deliver_type: Int
    ): BaseResponse<Any>

    /**
     * orderId is sent as miOrderId and processState as v. isCouponMoney goes out as true or false,
     * and the nullable shipper and fullgiftShipper are omitted when null. For example, ("A",
     * false, null, 3, 2) sends miOrderId=A&isCouponMoney=false&fullgiftShipper=3&v=2.
     */
    @FormUrlEncoded
    @POST("/Inventory/InventoryApp/SureOrder_V4")
    suspend fun groupSaleConfirmOrder(
        @Field("miOrderId") orderId: String,
        @Field("isCouponMoney") isCouponMoney: Boolean,
        @Field("shipper") shipper_id: Int?,
        @Field("fullgiftShipper") fullgiftShipper_id: Int?,
        @Field("v") processState: Int
    ): BaseResponse<Any>

    /**
     * Sends six String fields; the product lists travel as single strings built by the caller.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/UpdateMarkupAndFullgiftDeliver")
    suspend fun updateExtendInfo(
        @Field("orderId") orderId: String,
        @Field("v") v: String,
        @Field("markupShipper") markupShipper: String,
        @Field("fullgiftShipper") fullgiftShipper: String,
        @Field("markupProducts") markupProducts: String,
        @Field("fullgiftProducts") fullgiftProducts: String
    ): BaseResponse<Any>

    /**
     * pageIndex goes out as index and pageSize as length. starttime and endtime are nullable and
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/ShopCustomerApp/GetShopCustomerList")
    suspend fun getCustomerList(
        @Field("index") pageIndex: Int, @Field("length") pageSize: Int, @Field("headType") headType: Int,
        @Field("searchType") searchType: Int,
        @Field("searchValue") searchValue: String,
        @Field("sorttype") sorttype: Int,
        @Field("sort") sort: String,
        @Field("starttime") starttime: String?,
        @Field("endtime") endtime: String?
    ): BaseResponse<MutableList<CustomerManagerListEntity>>

    /**
     * Uses the same nullable starttime and endtime as getCustomerList; the reply is a list of
     * CustomerAnalyzeEntity.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/ShopCustomerApp/GetHeadTotal")
    suspend fun getCustomerAnalyzeData(
        @Field("searchValue") searchValue: String,
        @Field("starttime") starttime: String?,
        @Field("endtime") endtime: String?
    ): BaseResponse<MutableList<CustomerAnalyzeEntity>>

    /**
     * Sends six fields, with sortType as an Int and sortWay as text.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/ShopApp/ShopVipList")
    suspend fun getVipCustomerList(
        @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int, @Field("type") type: Int,
        @Field("customerName") customerName: String,
        @Field("sortType") sortType: Int, @Field("sortWay") sortWay: String
    ): BaseResponse<CustomerVipEntity>

    /**
     * Posts pushUserId and returns CustomerInviteEntity items.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/ShopApp/GetInviteesList")
    suspend fun getInviteListByCustomer(@Field("pushUserId") pushUserId: String): BaseResponse<MutableList<CustomerInviteEntity>>

    /**
     * Sends only sendUserId; the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/ShopCustomerApp/SendVIPIdentity")
    suspend fun sendVip(@Field("sendUserId") sendUserId: String): BaseResponse<Any>

    /**
     * isCouponMoney is a Boolean and is sent as true or false, alongside orderId and v.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/LocalDelivery")
    suspend fun sendBySameCity(
        @Field("orderId") orderId: String,
        @Field("v") v: String,
        @Field("isCouponMoney") isCouponMoney: Boolean
    ): BaseResponse<Any>

    /**
     * Has the same three fields as sendBySameCity, plus expressNum and expressName.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/SendGoods")
    suspend fun sendGoods(
        @Field("orderId") orderId: String,
        @Field("v") v: String,
        @Field("isCouponMoney") isCouponMoney: Boolean,
        @Field("expressNum") expressNum: String,
        @Field("expressName") expressName: String
    ): BaseResponse<Any>

    /**
     * deliverType is a String here, whereas confirmReceiveGoods sends deliver_type as an Int.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/SureOrderRequest")
    suspend fun notifyUserSendSms(
        @Field("orderId") orderId: String,
        @Field("deliverType") deliverType: String
    ): BaseResponse<Any>

    /**
     * Sends orderId and v, returning GroupSaleOrderDetailEntity.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/GetCardOrderDetail")
    suspend fun getGroupSaleOrderDetail(
        @Field("orderId") orderId: String,
        @Field("v") v: String
    ): BaseResponse<GroupSaleOrderDetailEntity>

    /**
     * Reads GroupSaleSplitOrderDetailEntity for an order from the CardOrderApp AllotView path.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/AllotView")
    suspend fun getSplitOrderDetail(
        @Field("orderId") orderId: String
    ): BaseResponse<GroupSaleSplitOrderDetailEntity>

    /**
     * Sends levelId, search and the paging pair with orderId, returning
     * SplitOrderShopperRootEntity.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/AllotAgentList")
    suspend fun getSplitOrderAgentList(
        @Field("orderId") orderId: String,
        @Field("levelId") levelId: String,
        @Field("search") search: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): BaseResponse<SplitOrderShopperRootEntity>

    /**
     * Sends orderId and an Int refundType.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/AgreeToRefund")
    suspend fun refundGroupSaleOrder(
        @Field("orderId") orderId: String,
        @Field("refundType") refundType: Int
    ): BaseResponse<Any>

    /**
     * The reason is sent under the key cause.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/CancelOrder")
    suspend fun cancelGroupSaleOrder(
        @Field("orderId") orderId: String,
        @Field("cause") cause: String
    ): BaseResponse<Any>

    /**
     * Sends the same refundType as refundGroupSaleOrder, plus a no_refund_reason string.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/AgreeToReturn")
    suspend fun returnGroupSaleOrder(
        @Field("orderId") orderId: String, @Field("refundType") refundType: Int,
        @Field("no_refund_reason") no_refund_reason: String
    ): BaseResponse<Any>

    /**
     * Posts orderId and agentId to the CardOrderApp Allot path; chainOrderSplit posts the same
     * keys to ExperienceOrder.
     */
    @FormUrlEncoded
    @POST("/MiniMiBuy/CardOrderApp/Allot")
    suspend fun splitOrder(@Field("orderId") orderId: String, @Field("agentId") agentId: String)
            : BaseResponse<Any>

    /**
     * Sends pageIndex and state, with no page size field.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Cash/GetCashList")
    suspend fun getCashList(
        @Field("pageIndex") pageIndex: Int, @Field("state") state: Int
    ): BaseResponse<PuzzleExchangeOrder>

    /**
     * Sends cashId, an Int type and a reason string.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Cash/UpdateCashOrders")
    suspend fun updateCashOrderState(@Field("cashId") cashId: String,@Field("type") type: Int,@Field("reason") reason: String)
            : BaseResponse<Any>

    /**
     * Reads PuzzleOrderBean for one cashId.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Cash/GetCashDetails")
    suspend fun getCashOrderDetail(@Field("cashId") cashId: String): BaseResponse<PuzzleOrderBean>

    /**
     * Sends cashId and an Int payType, returning PuzzlePayInfo.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Cash/PayCashLog")
    suspend fun getPayCashLog(@Field("cashId") cashId: String, @Field("payType") payType: Int)
            : BaseResponse<PuzzlePayInfo>

    /**
     * Posts applyId to the MVPuzzle Alipay path. puzzleWechatPayRecharge sends the same field for
     * WeChat.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Pay/AliPay")
    suspend fun puzzleAliPayRecharge(@Field("applyId") applyId: String): BaseResponse<AliPayInfo>

    /**
     * The WeChat counterpart of puzzleAliPayRecharge.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Pay/WechatPaycheck")
    suspend fun puzzleWechatPayRecharge(@Field("applyId")applyId: String): BaseResponse<WePayBean>

    /**
     * The Kotlin payId is sent under the key applyId.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Pay/AliPayPostage")
    suspend fun puzzleAliPayPostage(@Field("applyId")payId: String): BaseResponse<AliPayInfo>

    /**
     * The WeChat counterpart of puzzleAliPayPostage, with the same applyId key.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Pay/WechatPayPostage")
    suspend fun puzzleWechatPayPostage(@Field("applyId")applyId: String): BaseResponse<WePayBean>

    /**
     * payType is a String here, unlike the Int payType used elsewhere.
     */
    @FormUrlEncoded
    @POST("/MVPuzzle/Pay/PayPostageUnsuccess")
    suspend fun postageUnsuccess(@Field("applyId")applyId: String, @Field("payType")payType: String): BaseResponse<Any>

    /**
     * A parameterless GET whose data is PlatformPlatform.
     */
    @GET("/Base/Debug/PlatformPlatform")
    suspend fun platformPlatform(): BaseResponse<PlatformPlatform>

    /**
     * id defaults to 0. The reply is IsViewApp.
     */
    @FormUrlEncoded
    @POST("/Base/Debug/IsViewAppTest")
    suspend fun isViewApp(@Field("id") id: Int = 0): BaseResponse<IsViewApp>

    /**
     * Sends an Int sysType and returns UpdateEntity.
     */
    @FormUrlEncoded
    @POST("/Base/PublicTools/GetSysVersion")
    suspend fun getSysVersion(@Field("sysType") sysType: Int): BaseResponse<UpdateEntity>

    /**
     * Posts userId and parses LoginEntity, the same type the other login calls return.
     */
    @FormUrlEncoded
    @POST("/Base/Debug/IsTestUserId")
    suspend fun userIdLogin(@Field("userId")id: String): BaseResponse<LoginEntity>

    /**
     * An empty-body POST whose data is a bare Boolean. livePermission below follows the same
     * pattern.
     */
    @POST("/PinkApp/LiveBroadcastAPPNew/JudgeIsCard")
    suspend fun judgeIsCard(): BaseResponse<Boolean>

    /**
     * Whether the shop may start a live broadcast (saved as the "livePermission" flag).
     */
    @POST("/LiveHost/LiveHost/QueryLivePermission")
    suspend fun livePermission(): BaseResponse<Boolean>
}
