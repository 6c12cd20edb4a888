/*
 * A stateless singleton gives view models one place to call backend endpoints. Each method
 * forwards its arguments to one of MainClient's service objects and returns the resulting
 * BaseResponse unchanged. Most calls go to MainClient.service, while the live-stream calls go to
 * liveService and the shop count goes to miniService2. A few methods add small logic: aliases
 * reuse sibling methods, a type flag picks a standard or 5G endpoint, amounts are scaled to
 * hundredths, extra pay parameters are merged, and an action string picks a payment route. All
 * methods are suspend functions with no try/catch, so they must run in a coroutine, and any
 * exception from a service call reaches the caller.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainApi
import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.main.entity.AccountOnBrandEntity
import com.garvinex.main.mvvm.main.entity.ActivityPluginEntity
import com.garvinex.main.mvvm.main.entity.AliPayInfo
import com.garvinex.main.mvvm.main.entity.ApplyInfoResponse
import com.garvinex.main.mvvm.main.entity.BrandBalance
import com.garvinex.main.mvvm.main.entity.BrandInformationEntity
import com.garvinex.main.mvvm.main.entity.BrandMemberEntity
import com.garvinex.main.mvvm.main.entity.BrandProductEntity
import com.garvinex.main.mvvm.main.entity.CouponAmountBean
import com.garvinex.main.mvvm.main.entity.CreateOrderResult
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
import com.garvinex.main.mvvm.materiel.entity.MaterialAccountDetail
import com.garvinex.main.mvvm.materiel.entity.NewMiDou
import com.garvinex.main.mvvm.order.entity.CheckMakeUpDiffEntity
import com.garvinex.main.mvvm.order.entity.CreateOrderExchange
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.mvvm.order.entity.PayConfig
import com.garvinex.main.mvvm.order.entity.ProductCodeEntity
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.promotion.entity.PuzzleExchangeOrder
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderBean
import com.garvinex.main.mvvm.promotion.entity.PuzzlePayInfo
import com.garvinex.main.mvvm.user.entity.DeviceCodeEntity
import com.garvinex.main.mvvm.user.entity.GetTicketMsg
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.mvvm.user.entity.PlatformPlatform
import com.garvinex.main.mvvm.user.entity.WithdrawalSwitch
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * The object has no fields, so every caller shares only the service instances held by MainClient,
 * and calls do not depend on each other's order.
 */
object HomeRepository {
    /**
     * This is a direct pass-through with no parameters. getHomeConfigList and configurationList
     * are the other entry points that reach shared config data.
     */
    suspend fun platformPlatform(): BaseResponse<PlatformPlatform> {
        return MainClient.service.platformPlatform()
    }

    suspend fun configurationList(): BaseResponse<GetConfigurationList> {
        return MainClient.service.configurationList()
    }

    /**
     * The defaults (two empty strings and isLive 0) are sent to the service exactly as given.
     * Blank values are not dropped here, so the service call decides how to treat them.
     */
    suspend fun getUserInfoByUserId(
        userId: String = "",
        paramStr: String = "",
        isLive: Int = 0
    ): BaseResponse<GetUserInfoByUserId> {
        return MainClient.service.getUserInfoByUserId(userId, paramStr, isLive)
    }

    /**
     * An omitted type is forwarded as an empty string rather than being left out.
     */
    suspend fun getConfigInfo(type: String = ""): BaseResponse<MutableList<MDConfigBean>> {
        return MainClient.service.getConfigInfo(type)
    }

    suspend fun getMaterialDetail(): BaseResponse<MaterialAccountDetail> {
        return MainClient.service.getMaterialDetail()
    }

    suspend fun getPayConfig(): BaseResponse<PayConfig> {
        return MainClient.service.getPayConfig()
    }

    /**
     * PageIndex and PageSize are forwarded without range checks. Zero or negative values reach the
     * service unchanged. The result type is the same MaterialAccountDetail that getMaterialDetail
     * returns.
     */
    suspend fun getMaterialAccountList(
        PageIndex: Int,
        PageSize: Int
    ): BaseResponse<MaterialAccountDetail> {
        return MainClient.service.getMaterialAccountList(PageIndex, PageSize)
    }

    suspend fun getAccountBalanceOnBrand(): BaseResponse<AccountOnBrandEntity> {
        return MainClient.service.getAccountBalanceOnBrand()
    }

    suspend fun getMsgInformation(brandId: String): BaseResponse<BrandInformationEntity> {
        return MainClient.service.getMsgInformation(brandId)
    }

    /**
     * This is a paged brand product list. Paging values and brandId pass through unvalidated.
     */
    suspend fun getBrandProductList(
        PageIndex: Int,
        PageSize: Int,
        brandId: String
    ): BaseResponse<List<BrandProductEntity>> {
        return MainClient.service.getBrandProductList(PageIndex, PageSize, brandId)
    }

    suspend fun getActivityZip(): BaseResponse<ActivityPluginEntity> {
        return MainClient.service.getActivityZip()
    }

    /**
     * The repository name differs from the endpoint it calls (homeHeadLine). Search by the service
     * method when tracing this call.
     */
    suspend fun getHeadLinesList(): BaseResponse<HomeHeadLineEntity> {
        return MainClient.service.homeHeadLine()
    }

    /**
     * category is forwarded unchanged to homeActivityList.
     */
    suspend fun getActivity(category: String): BaseResponse<HomeActivityEntity> {
        return MainClient.service.homeActivityList(category)
    }

    suspend fun getProductHotList(): BaseResponse<ProductHotListEntity> {
        return MainClient.service.getProductHotList()
    }

    /**
     * This alias delegates to getProductHotList, so both names hit the same endpoint and return
     * identical results.
     */
    suspend fun productHotList(): BaseResponse<ProductHotListEntity> = getProductHotList()

    /**
     * This alias delegates to configurationList, which forwards to the same service call.
     */
    suspend fun getHomeConfigList(): BaseResponse<GetConfigurationList> = configurationList()

    /**
     * sysType is fixed to 1 through getSysVersion. To ask about any other system type, call
     * getSysVersion directly.
     */
    suspend fun getUpdateInfo(): BaseResponse<UpdateEntity> = getSysVersion(1)

    //直播权限
    suspend fun livePermission(): BaseResponse<Boolean> = MainClient.liveService.livePermission()

    /**
     * dataType is fixed to 1, and only parentCode varies. The service method is invoked with named
     * arguments, so its parameter order does not matter here.
     */
    suspend fun getYiBaoAddressList(parentCode: String): BaseResponse<MutableList<YiBaoDicEntity>> {
        return MainClient.service.GetYeePayTxAddress(parentCode = parentCode, dataType = 1)
    }

    /**
     * All four values are forwarded positionally. Their order must match the service method's
     * parameter list.
     */
    suspend fun getProductMoreList(
        pageIndex: Int,
        pageSize: Int,
        brandId: String,
        valueId: String
    ): BaseResponse<List<ProductHotBean>> {
        return MainClient.service.getProductMoreList(pageIndex, pageSize, brandId, valueId)
    }

    /**
     * Both filter strings are forwarded untouched and may be empty.
     */
    suspend fun getProductAndTypeList(
        brandTypeId: String,
        parentValue: String
    ): BaseResponse<List<ProductAndTypeEntity>> {
        return MainClient.service.getProductAndTypeList(brandTypeId, parentValue)
    }

    suspend fun getProductTypeList(): BaseResponse<List<TypeValueBean>> {
        return MainClient.service.getProductTypeList()
    }

    suspend fun getProductTypeChildList(
        parentValue: String,
        brandId: String
    ): BaseResponse<List<TypeValueBean>> {
        return MainClient.service.getProductTypeChildList(parentValue, brandId)
    }

    /**
     * The banner comes from getProductMoreBannerList keyed by brandId, the same brand key used by
     * getProductMoreList.
     */
    suspend fun getBrandBanner(brandId: String): BaseResponse<List<ProductImgBean>> {
        return MainClient.service.getProductMoreBannerList(brandId)
    }

    suspend fun getCouponsAmount(): BaseResponse<List<CouponAmountBean>> {
        return MainClient.service.getCouponAmount()
    }

    suspend fun indexImageList(): BaseResponse<List<IndexBannerEntity>> {
        return MainClient.service.indexImageList()
    }

    suspend fun homeIdentity(): BaseResponse<List<IdentityEntity>> {
        return MainClient.service.homeIdentity()
    }

    //爆品进入计算
    suspend fun getExplosiveEnter(): BaseResponse<ExplosiveEnterEntity> {
        return MainClient.service.getExplosiveEnter()
    }

    //爆品进入
    suspend fun explosivePay(
        applyId: String,
        payType: Int,
        sourceType: Int
    ): BaseResponse<PreCreateOrderResult> {
        return MainClient.service.explosivePay(applyId, payType, sourceType)
    }

    /**
     * The url argument picks the endpoint when the call is made, through dynamicPay. The other
     * three values are sent as-is. commonPayV2 is the variant that accepts arbitrary extra
     * parameters.
     */
    suspend fun commonPay(
        url: String,
        orderId: String,
        payType: Int,
        sourceType: Int
    ): BaseResponse<PreCreateOrderResult> {
        return MainClient.service.dynamicPay(url, orderId, payType, sourceType)
    }

    /**
     * 动态路由
     * @param url 支付接口路径
     * @param orderId 订单id
     * @param payType 支付方式
     * @param map 其它传参，非空时合并到请求参数中
     */
    suspend fun commonPayV2(
        url: String,
        orderId: String,
        payType: Int,
        map: Map<String, Any>
    ): BaseResponse<PreCreateOrderYiBoResult> {
        // A new map is built on every call, so the caller's map is never modified.
        val dataMap = hashMapOf<String, Any>()
        dataMap["orderId"] = orderId
        dataMap["payType"] = payType
        // v is set to 1 before the caller's values are merged, so a caller can override it by
        // supplying its own "v".
        dataMap["v"] = 1
        // putAll runs after the defaults, so any caller key named orderId, payType or v replaces
        // the default. For example, payType 1 combined with map {"payType": 3} sends 3.
        if (map.isNotEmpty()) {
            dataMap.putAll(map)
        }
        // The merged map and the url go to dynamicPayV2 together, and the reply is typed as
        // PreCreateOrderYiBoResult instead of PreCreateOrderResult.
        return MainClient.service.dynamicPayV2(url, dataMap)
    }

    //新一口价订单支付
    suspend fun newTravelPay(
        applyId: String,
        payType: Int,
        sourceType: Int
    ): BaseResponse<PreCreateOrderResult> {
        // The three values are forwarded positionally, mirroring explosivePay's parameter list.
        return MainClient.service.newTravelPay(applyId, payType, sourceType)
    }

    //爆品借码
    suspend fun getProductCodes(): BaseResponse<List<ProductCodeEntity>> {
        return MainClient.service.getProductCodes()
    }

    /**
     * This is the only call routed through miniService2.
     */
    suspend fun getSecondShop(): BaseResponse<Int> {
        return MainClient.miniService2.getSecondShop()
    }

    suspend fun homeProductList(
        brandId: String,
        recommend: String
    ): BaseResponse<List<HomeProductEntity>> {
        // recommend is passed as a string, not as a boolean or a number.
        return MainClient.service.homeProductList(brandId, recommend)
    }

    suspend fun getDoubleTwelveTimes(): BaseResponse<DoubleTwelveCountTime> {
        return MainClient.service.doubleTwelveTimeData()
    }

    suspend fun newMiCode(): BaseResponse<NewMiDou> {
        return MainClient.service.getNewMiCode()
    }

    /**
     * There are two lookups for the same detail type: this one by numeric id, and
     * getHomeGoodsDetailV2 by string code.
     */
    suspend fun getHomeGoodsDetail(id: Int): BaseResponse<HomeGoodsDetail> {
        return MainClient.service.getHomeGoodsDetail(id)
    }

    suspend fun getHomeGoodsDetailV2(code: String): BaseResponse<HomeGoodsDetail> {
        return MainClient.service.getHomeGoodsDetailV2(code)
    }

    /**
     * The payload type is nullable, so callers must handle a successful response that carries no
     * share data.
     */
    suspend fun getShareProduct(productId: String): BaseResponse<ShareProductBean?> {
        return MainClient.service.getShareProduct(productId)
    }

    suspend fun getShareIdentity(): BaseResponse<ShareIdentityBean> {
        return MainClient.service.getShareIdentity()
    }

    //爆品跟进
    suspend fun getApplyInfo(
        brandTypeId: Int,
        levelCode: Int
    ): BaseResponse<ApplyInfoResponse?> {
        // The result may be null. submitApplyInfo and the pay methods below take the applyId that
        // this flow produces.
        return MainClient.service.getApplyInfo(brandTypeId, levelCode)
    }

    suspend fun submitApplyInfo(
        map: Map<String, Any>,
    ): BaseResponse<SubmitApplyInfoResponse?> {
        // The map is sent as given. Its keys are entirely the caller's responsibility.
        return MainClient.service.submitApplyInfo(map)
    }

    suspend fun getPayInfo(applyId: Int, type: Int = 1): BaseResponse<PayInfoResponse?> {
        // Only type 1 selects the standard endpoint. Every other value, for example 0 or 2, goes
        // to getPayInfo5G.
        return if (type == 1)
            MainClient.service.getPayInfo(applyId)
        else
            MainClient.service.getPayInfo5G(applyId)
    }

    suspend fun deposit(
        applyId: Int,
        money: Double,
        type: Int = 1
    ): BaseResponse<WePayBean?> {
        // As in getPayInfo, type 1 chooses deposit and any other value chooses deposit5G. The same
        // scaled amount goes to either endpoint.
        return if (type == 1)
            // The amount is converted to hundredths by multiplying and then rounding to the nearest
            // whole number with Math.round. For example, 12.5 becomes 1250. A negative amount
            // stays negative.
            MainClient.service.deposit(applyId, Math.round(money * 100L))
        else
            MainClient.service.deposit5G(applyId, Math.round(money * 100L))
    }

    suspend fun depositByAliPay(
        applyId: Int,
        money: Double,
        type: Int = 1
    ): BaseResponse<AliPayInfo?> {
        // The type branching matches deposit, but the reply is AliPayInfo instead of WePayBean.
        return if (type == 1)
            // Same hundredths conversion as deposit: money * 100 rounded by Math.round. For example,
            // 8.0 becomes 800.
            MainClient.service.depositByAliPay(applyId, Math.round(money * 100L))
        else
            MainClient.service.depositByAliPay5G(applyId, Math.round(money * 100L))
    }

    suspend fun balancePay(
        applyId: Int,
        type: Int = 1
    ): BaseResponse<Any> {
        // No amount is sent; only applyId and the standard-or-5G choice matter. The payload is
        // untyped (Any).
        return if (type == 1)
            MainClient.service.balancePay(applyId)
        else
            MainClient.service.balancePay5G(applyId)
    }

    suspend fun getBalance(): BaseResponse<MutableList<BrandBalance>> {
        // The balance list is returned per brand as BrandBalance entries.
        return MainClient.service.getBalance()
    }

    //购票
    suspend fun buyTicketCreateOrder(
        brandId: Int,
        dataStr: String
    ): BaseResponse<CreateOrderResult?> {
        // This overload takes brandId. A second buyTicketCreateOrder near the end of the object
        // takes only dataStr, and Kotlin picks between them by argument count.
        return MainClient.service.buyTicketCreateOrder(brandId, dataStr)
    }

    suspend fun buyPreTicketCreateOrder(
        buyCount: Int,
        payType: Int,
    ): BaseResponse<PreCreateOrderResult?> {
        // buyCount and payType are forwarded without checking for zero or negative values.
        return MainClient.service.buyPreTicketCreateOrder(buyCount, payType)
    }

    /**
     * This ticket Alipay call takes the orderId from a created order. Unlike most pay calls here,
     * its payload type is not nullable.
     */
    suspend fun buyTicketAliPay(orderId: String): BaseResponse<AliPayInfo> {
        return MainClient.service.buyTicketAliPay(orderId)
    }

    /**
     * This is the WeChat counterpart of buyTicketAliPay for the same orderId.
     */
    suspend fun buyTicketWxPay(orderId: String): BaseResponse<WePayBean> {
        return MainClient.service.buyTicketWxPay(orderId)
    }

    //一键注册支付
    suspend fun aKeyRegisterAliPay(map: Map<String, String>): BaseResponse<PreCreateOrderResult> {
        // All values must already be strings, because the map type allows nothing else.
        return MainClient.service.aKeyRegisterAliPay(map)
    }

    suspend fun getSysVersion(sysType: Int): BaseResponse<UpdateEntity> {
        // getUpdateInfo calls this with sysType 1.
        return MainClient.service.getSysVersion(sysType)
    }

    suspend fun destroyAccount(phone: String): BaseResponse<Any> {
        // The phone string is forwarded unchanged. No format check happens here.
        return MainClient.service.destroyAccount(phone)
    }

    suspend fun getDeviceCodeVisible(): BaseResponse<DeviceCodeEntity> {
        return MainClient.service.getDeviceCodeVisible()
    }

    suspend fun getMentorsTags(): BaseResponse<MutableList<TagEntity>> {
        return MainClient.service.getMentorsTags()
    }

    suspend fun getRandAgent(tagId: String): BaseResponse<List<MentorsEntity>?> {
        // The list itself may be null, so callers must handle that as well as an empty list.
        return MainClient.service.getRandAgent(tagId)
    }

    suspend fun bindAgent(agentId: String): BaseResponse<Any> {
        // The agentId is forwarded unchanged, and the reply body is untyped.
        return MainClient.service.bindAgent(agentId)
    }

    suspend fun getMentors(agentId: String): BaseResponse<MentorsEntity> {
        return MainClient.service.getMentors(agentId)
    }

    suspend fun getBrandMentorsInfo(brandId: Int = -1): BaseResponse<List<BrandMemberEntity>?> {
        // The default of -1 is forwarded as-is. Nothing here treats it as "no brand".
        return MainClient.service.getBrandMentorsInfo(brandId)
    }

    //充值信息生成订单
    suspend fun rechargeActivityCreateOrder(map: Map<String, String>): BaseResponse<PreCreateOrderResult> {
        // This is a string-only map, the same shape used by aKeyRegisterAliPay.
        return MainClient.service.rechargeActivityCreateOrder(map)
    }

    //我的金券所有信息
    suspend fun getTicketMsg(): BaseResponse<GetTicketMsg> {
        return MainClient.service.getTicketMsg()
    }

    //我的金券 兑换券列表
    suspend fun getExchangeList(
        sourceType: Int,
        brandId: String
    ): BaseResponse<List<ExchangeCouponEntity>> {
        // sourceType and brandId are the same pair that getExchangeGoodsList and getSubtotalUnPay
        // take.
        return MainClient.service.getExchangeList(sourceType, brandId)
    }

    //我的金券 兑换券商品
    suspend fun getExchangeGoodsList(
        sourceType: Int,
        brandId: String,
        pageIndex: Int = 1,
        pageSize: Int = 100
    ): BaseResponse<ArrayList<ExchangeGoodsEntity>> {
        // Called with the defaults, this requests page 1 with a page size of 100.
        return MainClient.service.getExchangeGoodsList(sourceType, brandId, pageIndex, pageSize)
    }

    //我的金券 兑换创建订单
    suspend fun createOrderExchange(
        exchangeId: String,
        goodList: String,
    ): BaseResponse<CreateOrderExchange?> {
        // goodList is sent as a single pre-serialized string. The caller must build its format.
        return MainClient.service.createOrderExchange(exchangeId, goodList)
    }

    //分站传统返利个机构的单子
    suspend fun getAgentOrderNum(): BaseResponse<GetAgentOrderNumEntity?> {
        return MainClient.service.getAgentOrderNum()
    }

    //英雄争霸费支付宝支付
    suspend fun getHeroCompetitionAliPay(applyId: String): BaseResponse<AliPayInfo?> {
        // The repository name adds a "get" prefix that the service method (heroCompetitionAliPay)
        // does not have.
        return MainClient.service.heroCompetitionAliPay(applyId)
    }

    //英雄争霸费微信支付
    suspend fun getHeroCompetitionWechatPay(applyId: String): BaseResponse<WePayBean?> {
        // This is the WeChat counterpart for the same applyId. Its payload may be null.
        return MainClient.service.heroCompetitionWechatPay(applyId)
    }

    //校验分站挑补差价开关
    suspend fun checkMakeUpDiff(): BaseResponse<CheckMakeUpDiffEntity> {
        return MainClient.service.checkMakeUpDiff()
    }

    //校验分站传统返利个机构的单子
    suspend fun getSubtotalUnPay(
        sourceType: Int,
        brandId: String
    ): BaseResponse<GetSubtotalUnPayEntity> {
        // The argument order (sourceType, brandId) matches getExchangeList.
        return MainClient.service.getSubtotalUnPay(sourceType, brandId)
    }

    //按action选择邮费或充值的支付宝支付，默认邮费
    suspend fun puzzleAliPay(applyId: String, action: String): BaseResponse<AliPayInfo?> {
        // Matching is an exact, case-sensitive string comparison. An empty action or a differently
        // cased action falls to the else branch.
        return when (action) {
            "jumpExchangePostagePay" -> {
                MainClient.service.puzzleAliPayPostage(applyId)
            }
            "jumpRechargeGoldPay" -> {
                MainClient.service.puzzleAliPayRecharge(applyId)
            }
            else -> {
                MainClient.service.puzzleAliPayPostage(applyId)
            }
        }
    }

    //按action选择邮费或充值的微信支付，默认充值
    suspend fun puzzleWechatPay(applyId: String, action: String): BaseResponse<WePayBean?> {
        // The two named actions mirror puzzleAliPay, but the else branch here calls the recharge
        // endpoint.
        return when (action) {
            "jumpExchangePostagePay" -> {
                MainClient.service.puzzleWechatPayPostage(applyId)
            }
            "jumpRechargeGoldPay" -> {
                MainClient.service.puzzleWechatPayRecharge(applyId)
            }
            else -> {
                MainClient.service.puzzleWechatPayRecharge(applyId)
            }
        }
    }

    //邮费支付完跳过
    suspend fun postageUnsuccess(applyId: String, payType: String): BaseResponse<Any> {
        // Here payType is a String, while most other pay calls take an Int.
        return MainClient.service.postageUnsuccess(applyId, payType)
    }

    //金券提现
    suspend fun withdrawalAccountGold(
        bolg: String,
        payType: Int,
        accountStr: String,
        nickName: String = "",
        headimgUrl: String = ""
    ): BaseResponse<Any> {
        // The arguments are passed positionally in declaration order. Reordering them would send
        // values into the wrong fields.
        return MainClient.service.withdrawalAccountGold(
            bolg,
            payType,
            accountStr,
            nickName,
            headimgUrl
        )
    }

    //兑换提现全局开关
    suspend fun getWithdrawalSwitch(): BaseResponse<WithdrawalSwitch> {
        // This is a global switch that is fetched with no parameters.
        return MainClient.service.getWithdrawalSwitch()
    }

    //兑换列表
    suspend fun getCashList(pageIndex: Int, state: Int): BaseResponse<PuzzleExchangeOrder> {
        // pageIndex and state are forwarded unchecked.
        return MainClient.service.getCashList(pageIndex, state)
    }

    //获取兑换参数
    suspend fun getPayCashLog(cashId: String, payType: Int): BaseResponse<PuzzlePayInfo> {
        // cashId and payType are forwarded to getPayCashLog, and the reply is a PuzzlePayInfo.
        return MainClient.service.getPayCashLog(cashId, payType)
    }

    //兑换单子详情
    suspend fun getCashOrderDetail(orderId: String): BaseResponse<PuzzleOrderBean> {
        // This fetches the details of one exchange order by its string id.
        return MainClient.service.getCashOrderDetail(orderId)
    }

    //兑换单子状态更新通知
    suspend fun updateOrderState(orderId: String, type: Int, reason: String): BaseResponse<Any> {
        // The repository name differs from the endpoint it calls (updateCashOrderState). reason is
        // forwarded even when it is empty.
        return MainClient.service.updateCashOrderState(orderId, type, reason)
    }

    //直播刷银行卡 判断是否是银行卡
    suspend fun judgeIsCard(): BaseResponse<Boolean> {
        // Like livePermission, this call goes through liveService and returns a Boolean payload.
        return MainClient.liveService.judgeIsCard()
    }

    suspend fun getMixedAmount(): BaseResponse<Double> {
        // The amount arrives as a Double, and no scaling is applied here, unlike deposit.
        return MainClient.service.getMixedAmount()
    }

    //充值返现优惠额度配置
    suspend fun getRechargeDiscountConfig(): BaseResponse<MutableList<DiscountConfig>?> {
        // Both the response payload and the list inside it may be null.
        return MainClient.service.getRechargeDiscountConfig()
    }

    //购票
    suspend fun buyTicketCreateOrder(dataStr: String): BaseResponse<CreateOrderResult?> {
        // This is the overload without brandId. Only dataStr reaches the service.
        return MainClient.service.buyTicketCreateOrder(dataStr)
    }

    //获取混合低价告知图片
    suspend fun getMixedAccountPics(): BaseResponse<MutableList<MixedAccountPics>?> {
        // The picture list may be null, so callers must check before iterating.
        return MainClient.service.getMixedAccountPics()
    }

}
