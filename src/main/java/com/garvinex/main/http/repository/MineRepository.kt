/*
 * Collects the network calls behind the user's own section of the app (account, withdrawals, team
 * and achievement stats, pickup stock, addresses, certification and deposits) into one object with
 * no fields. Each suspend function passes its arguments to MainClient.service, or once to
 * MainClient.miniService, and returns the BaseResponse unchanged. A few methods do more than
 * forward. They add fixed page sizes or flags, pick an endpoint from a type code, or rewrite a
 * year-month label written with 年 and 月 before sending it. Nothing here catches exceptions, and
 * this code imposes no call order.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.order.entity.AddressInfoResponse
import com.garvinex.main.mvvm.order.entity.CertificationEntity
import com.garvinex.main.mvvm.order.entity.EnterpriseCertificationEntity
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.main.mvvm.user.entity.AccountBalance
import com.garvinex.main.mvvm.user.entity.AccreditQueryBean
import com.garvinex.main.mvvm.user.entity.AchieveBill
import com.garvinex.main.mvvm.user.entity.AchieveBoard
import com.garvinex.main.mvvm.user.entity.AchieveSearchColumnList
import com.garvinex.main.mvvm.user.entity.AchieveSearchHistory
import com.garvinex.main.mvvm.user.entity.AchieveShopDetail
import com.garvinex.main.mvvm.user.entity.ActLogisticsDetail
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
import com.garvinex.main.mvvm.user.entity.GeneratePosterEntity
import com.garvinex.main.mvvm.user.entity.GetChainStoreCard
import com.garvinex.main.mvvm.user.entity.GetTeamStore
import com.garvinex.main.mvvm.user.entity.GetTeamStoreInfo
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
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.main.mvvm.user.entity.MarvelRecord
import com.garvinex.main.mvvm.user.entity.MarvelStore
import com.garvinex.main.mvvm.user.entity.MedalEntity
import com.garvinex.main.mvvm.user.entity.MyAccountDetail
import com.garvinex.main.mvvm.user.entity.MyCouponRootEntity
import com.garvinex.main.mvvm.user.entity.MyQRcode
import com.garvinex.main.mvvm.user.entity.NewOrLessList
import com.garvinex.main.mvvm.user.entity.PerfStatistics
import com.garvinex.main.mvvm.user.entity.PersonalCenterBanner
import com.garvinex.main.mvvm.user.entity.PersonalList
import com.garvinex.main.mvvm.user.entity.PickupOrderDetailBean
import com.garvinex.main.mvvm.user.entity.PickupResult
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
import com.garvinex.main.mvvm.user.entity.VerifyPhoneBean
import com.garvinex.main.mvvm.user.entity.WithDrawBankEntity
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * A Kotlin object, so there is a single instance, created on first access. It holds no fields, so
 * each method depends only on its arguments and MainClient.
 */
object MineRepository {

    /**
     * Returns the same UserCenterHome type as getMyHomeDetailInfo below but reaches a different
     * service method, so callers can bind either result the same way.
     */
    suspend fun getMyHomeInfo(): BaseResponse<UserCenterHome> {
        return MainClient.service.myHomeInfo()
    }


    suspend fun getMyHomeDetailInfo(): BaseResponse<UserCenterHome> {
        return MainClient.service.myHomeDetailInfo()
    }


    /**
     * 获取红包金额
     */
    suspend fun getOrderRedEnvelopeAmount(): BaseResponse<Double> {
        // Takes no arguments; the Double inside the response comes straight from the service with
        // no rounding or formatting here.
        return MainClient.service.getOrderRedEnvelopeAmount()
    }

    /**
     * 修改头像
     */
    suspend fun updateUserHeadImg(url: String): BaseResponse<Any> {
        // The url is passed on as given; this method does not check that it is non-blank or
        // well-formed.
        return MainClient.service.updateUserHead(url)
    }

    /**
     * 修改开户信息
     */
    suspend fun updateAgentBandInfo(
        bankName: String,
        bankCardNum: String
    ): BaseResponse<Any> {
        // Both values are plain Strings sent in this order, bank name first, so swapped arguments
        // at a call site would compile without complaint.
        return MainClient.service.updateAgentBandInfo(bankName, bankCardNum)
    }


    /**
     * brandId defaults to 0 when omitted; the list in the response is returned exactly as the
     * service builds it.
     */
    suspend fun getAgentInfo(brandId: Int = 0): BaseResponse<List<AgentAccountInfo>> {
        return MainClient.service.getAgentInfo(brandId)
    }

    /**
     * brandId defaults to 3 here, unlike getAgentInfo's 0, and a fixed second argument of 1 is
     * always added, so callers cannot choose it.
     */
    suspend fun getAgentInfoNewV2(brandId: Int = 3): BaseResponse<AgentInfoNewV2> {
        return MainClient.service.getAgentInfoNewV2(brandId, 1)
    }

    /**
     * money travels as a String, so the caller does any number formatting; compare
     * setWithdrawalV5, which takes a Double.
     */
    suspend fun setWithdrawal(
        agencyId: String,
        money: String
    ): BaseResponse<Any> {
        return MainClient.service.setWithdrawal(agencyId, money)
    }

    suspend fun setWithdrawalV5(
        brandId: String,
        money: Double,
        bankAccount: String,
        bankCode: String,
        bankName: String,
        address: String
    ): BaseResponse<Any> {
        // Calls the service's withdrawCash rather than a method named like this one. The six
        // caller arguments keep their order and the fixed string "2" is appended after address.
        return MainClient.service.withdrawCash(brandId, money, bankAccount, bankCode, bankName,address, "2")
    }


    suspend fun getWithdrawBankList(
        bankName: String,
        pageNo: Int,
        pageSize: Int
    ): BaseResponse<List<WithDrawBankEntity>> {
        // All three paging inputs are forwarded as given, so whatever bounds apply to pageNo or
        // pageSize, such as zero or negative values, are set by the service alone.
        return MainClient.service.getWithdrawBankList(bankName, pageNo, pageSize)
    }

    suspend fun wechatAuthorization(code: String): BaseResponse<GetWithdrawalInfo> {
        // Returns the same GetWithdrawalInfo type as getWithdrawalInfo, so one handler can read
        // both results.
        return MainClient.service.wechatAuthorization(code)
    }



    suspend fun setWithdrawalV3(
        agencyId: String,
        money: String,
        accountStr: String,
        payType: Int,
        nickName: String = "",
        headimgUrl: String = "",
    ): BaseResponse<Any> {
        // nickName and headimgUrl have defaults, so callers without them may leave them out; both
        // are still sent, carrying their default values.
        return MainClient.service.setWithdrawalV3(
            agencyId,
            money,
            accountStr,
            payType,
            nickName,
            headimgUrl
        )
    }

    suspend fun setWithdrawalV4(
        brandId: String,
        money: String,
        account: String,
        payType: Int,
        wxNickName: String = "",
        wxRealName: String = "",
        wxHeadimgurl: String = "",
    ): BaseResponse<Any> {
        // Like setWithdrawalV3 but keyed by brandId and with an extra wxRealName. The three wx
        // fields default the same way and are always sent, in the order shown.
        return MainClient.service.setWithdrawalV4(
            brandId,
            money,
            account,
            payType,
            wxNickName,
            wxRealName,
            wxHeadimgurl
        )
    }

    suspend fun getWithdrawalInfo(): BaseResponse<GetWithdrawalInfo> {
        return MainClient.service.getWithdrawalInfo()
    }

    /**
     * Paged account-detail query. Every argument passes through unchanged except timeStr, which is
     * rewritten before the call; searchTime stays nullable and isDown goes out as given.
     */
    suspend fun myAccountDetail(
        type: String,
        subType: String,
        brandId: String,
        pageIndex: Int,
        pageSize: Int,
        dateStr: String,
        timeStr: String?,
        searchTime: String?,
        isDown: Int
    ): BaseResponse<MyAccountDetail> {
        // Rewrites a year-month label into hyphen form: a label shaped like Y年M月 becomes Y-M,
        // because every 年 turns into - and every 月 is dropped. A null timeStr skips both replaces
        // through ?. and is sent as null. Other characters, such as 日, are left in place.
        val lastDate= timeStr?.replace("年","-")?.replace("月","")
        return MainClient.service.myAccountDetail(
            type,
            subType,
            brandId,
            pageIndex,
            pageSize,
            dateStr, lastDate, searchTime, isDown
        )
    }

    suspend fun getOrderRedEnvelopeList(
        pageIndex: Int,
        pageSize: Int,
        dateStr: String,
        timeStr: String?,
        searchTime: String?,
        isDown: Int
    ): BaseResponse<MyAccountDetail> {
        // Same 年/月 conversion as in myAccountDetail; if the label format changes, both copies need
        // the same change to keep the two requests consistent.
        val lastDate= timeStr?.replace("年","-")?.replace("月","")
        return MainClient.service.getOrderRedEnvelopeList(
            pageIndex,
            pageSize,
            dateStr, lastDate, searchTime, isDown
        )
    }

    suspend fun getCardAuthList(): BaseResponse<List<StoreNumber>> {
        return MainClient.service.getCardAuthList()
    }

    /**
     * type, pageIndex and pageSize reach the service in the same order they are declared, with no
     * defaults.
     */
    suspend fun getHelpList(type: Int, pageIndex: Int, pageSize: Int): BaseResponse<List<HelpCenter>> {
        return MainClient.service.getHelpList(type, pageIndex, pageSize)
    }

    suspend fun getMyQRcode(): BaseResponse<MyQRcode> {
        // Reads the code that uploadQRcode below stores; note the service method is spelled
        // getMyQRCode, with a capital C.
        return MainClient.service.getMyQRCode()
    }

    suspend fun uploadQRcode(type:Int,url:String): BaseResponse<Any> {
        // type and url are forwarded unchecked, so an empty url reaches the service as is.
        return MainClient.service.uploadMyQRCode(type,url)
    }

    suspend fun getCode(brandId: String): BaseResponse<ShopCode> {
        // Returns ShopCode, the same type getBusiCertificate returns, though the two call
        // different service methods.
        return MainClient.service.getCode(brandId)
    }

    /**
     * 成就档案
     */
    suspend fun getAchieveBill(date: String, brandId: String, level: Int): BaseResponse<AchieveBill> {
        // date, brandId and level go out in this order; level is an Int while the other two are
        // Strings.
        return MainClient.service.getAchieveBill(date, brandId, level)
    }

    suspend fun getAchieveBoard(
        isTotal: Int,
        brandId: String,
        date: String,
        pageIndex: Int
    ): BaseResponse<List<AchieveBoard>> {
        // isTotal comes first and is passed by position here, unlike getAchieveShopDetail, which
        // passes it by name.
        return MainClient.service.getAchieveBoard(isTotal, brandId, date, pageIndex)
    }

    /**
     * 成就档案
     */
    suspend fun getAchieveShopDetail(
        agentId: String,
        brandId: String,
        startDate: String,
        endDate: String,
        pageIndex: Int,
        isTotal: Int,
    ): BaseResponse<AchieveShopDetail> {
        // isTotal is passed by name, so it binds to the service parameter called isTotal wherever
        // that sits in the service signature; the other five go by position.
        return MainClient.service.getAchieveShopDetail(
            agentId,
            brandId,
            startDate,
            endDate,
            pageIndex,
            isTotal = isTotal
        )
    }

    /**
     * 团队统计
     */
    suspend fun getTeamStatistics(
        brandId: String,
        startDate: String,
        endDate: String,
        level: Int,
    ): BaseResponse<TeamStatistics> {
        // Maps to the service's teamStatistics; startDate and endDate are Strings passed through
        // with no parsing here.
        return MainClient.service.teamStatistics(brandId, startDate, endDate, level)
    }

    /**
     * 团队统计 团队业绩
     */
    suspend fun getTeamList(
        brandId: String,
        startDate: String,
        endDate: String,
        pageIndex: Int,
    ): BaseResponse<List<AchieveBoard>> {
        // Overloaded with the six-argument getTeamList further down. Kotlin picks the overload by
        // argument count and types; this one returns AchieveBoard rows and the other returns
        // AgentListBean rows.
        return MainClient.service.teamList(brandId, startDate, endDate, pageIndex)
    }

    /**
     * 团队统计 个人业绩
     */
    suspend fun getPersonalList(
        brandId: String,
        startDate: String,
        endDate: String,
        pageIndex: Int,
    ): BaseResponse<List<PersonalList>> {
        // Same brand and date window as getTeamList, but returns PersonalList rows from a separate
        // service method.
        return MainClient.service.personalList(brandId, startDate, endDate, pageIndex)
    }

    /**
     * 团队统计 团队培训
     */
    suspend fun getCultivateList(
        brandId: String,
        startDate: String,
        endDate: String,
        type: Int,
        pageIndex: Int
    ): BaseResponse<CultivateList> {
        // type sits between the date range and pageIndex, matching the service's argument order.
        return MainClient.service.cultivateList(brandId, startDate, endDate, type, pageIndex)
    }

    /**
     * 团队统计
     */
    suspend fun perfStatistics(
        startDate: String,
        endDate: String
    ): BaseResponse<PerfStatistics> {
        // Unlike the other team statistics calls, no brandId is sent; only the date range goes
        // out.
        return MainClient.service.perfStatistics(startDate, endDate)
    }

    /**
     * 成就档案查询条件
     */
    suspend fun getSearchColumnList(brandId: String, search: String): BaseResponse<AchieveSearchColumnList> {
        // search is forwarded as typed; no trimming or empty check happens here.
        return MainClient.service.getSearchColumnList(brandId, search)
    }

    /**
     * 成就档案搜索结果
     */
    suspend fun getSearchList(
        brandId: String,
        search: String,
        startDate: String,
        endDate: String
    ): BaseResponse<List<AchieveBoard>> {
        // Returns the same AchieveBoard list type as getAchieveBoard and getTeamList, so one list
        // adapter type can show all three.
        return MainClient.service.getSearchList(brandId, search, startDate, endDate)
    }

    /**
     * 搜索历史
     */
    suspend fun getSearchHistoryList(): BaseResponse<AchieveSearchHistory> {
        return MainClient.service.getSearchHistoryList()
    }

    /**
     * 删除搜索历史
     */
    suspend fun deleteSearchHistory(): BaseResponse<Any?> {
        // The data is typed Any?, so the response carries no usable payload type and its data may
        // be null.
        return MainClient.service.deleteSearchHistory()
    }

    /**
     * 取货账户信息
     */
    suspend fun getPickUpAccountInfo(): BaseResponse<MarvelStore> {
        return MainClient.service.getPickUpAccountInfo()
    }

    /**
     * 取货余额提现
     */
    suspend fun pickUpBalance(money: String, password: String): BaseResponse<Any?> {
        // money and password are forwarded as plain Strings with no checks in this method.
        return MainClient.service.pickUpBalance(money, password)
    }


    /**
     * 取货微信提现
     */
    suspend fun pickUpWeChat(money: String): BaseResponse<WePayBean> {
        // Unlike pickUpBalance, no password is sent, and the result is a WePayBean rather than an
        // untyped body.
        return MainClient.service.pickUpWeChat(money)
    }

    /**
     * 取货账户收支明细
     */
    suspend fun getPickUpAccountList(
        date: String,
        lastDate: String?,
        start: Int,
        length: Int
    ): BaseResponse<List<InventoryDetail>> {
        // lastDate is nullable and forwarded as is. Unlike myAccountDetail, no 年/月 rewrite
        // happens, so callers pass it already in the form the service expects.
        return MainClient.service.getPickUpAccountList(date, lastDate, start, length)
    }

    /**
     * 漫威库存
     */
    suspend fun getMarvelInventory(start: Int, length: Int, type: Int): BaseResponse<List<MarvelInventory>> {
        // Only type 1 reaches getMarvelInventory. Type 2 and every other value, including 0 or
        // negatives, read getMyInventory with the same start and length.
        return when (type) {
            1 -> {
                MainClient.service.getMarvelInventory(start, length);

            }
            2 -> {
                MainClient.service.getMyInventory(start, length)
            }

            else -> {
                MainClient.service.getMyInventory(start, length)
            }

        }

    }

    /**
     * 漫威库存-账户信息
     */
    suspend fun getMarvelAccountBalance(): BaseResponse<AccountBalance> {
        return MainClient.service.getMarvelAccountBalance()
    }

    /**
     * 漫威库存-单个产品库存
     */
    suspend fun getProductInventory(type: Int, productId: Int): BaseResponse<InventoryProduct> {
        // type and productId are forwarded unchanged; productId is an Int, not a String as in many
        // other methods here.
        return MainClient.service.getProductInventory(type, productId)
    }

    /**
     * 漫威库存-入库 出库记录
     */
    suspend fun getProductRecord(
        type: Int,
        productId: Int,
        start: Int,
        length: Int
    ): BaseResponse<List<ProductRecord>> {
        // start and length are forwarded as given, so the caller decides whether start is an
        // offset or a page number.
        return MainClient.service.getProductRecord(type, productId, start, length)
    }

    /**
     * 领取记录
     */
    suspend fun getMarvelRecord(
        page: Int = 1,
        startTime: String,
        endTime: String,
        type: Int = 1
    ): BaseResponse<List<MarvelRecord>> {
        // The only method here that goes through MainClient.miniService. It always sends a fixed
        // first argument of 1 and a page size of 10. page comes first and has a default, so a
        // caller leaving it out must pass startTime and endTime by name.
        return MainClient.miniService.getMarvelRecord(
            1,
            page,
            10,
            startTime,
            endTime,
            type
        )
    }

    /**
     * 领取信息
     */
    suspend fun confirmPickupInfo(): BaseResponse<ConfirmPickupInfo> {
        // Takes no arguments; the ConfirmPickupInfo it returns comes straight from the service.
        return MainClient.service.confirmPickupInfo()
    }

    /**
     * 提交订单
     */
    suspend fun createPickUpOrder(
        addressId: Int,
        data: String
    ): BaseResponse<PickupResult> {
        // addressId is an Int and data a String, both handed over unchanged, and the PickupResult
        // is returned as received.
        return MainClient.service.createPickUpOrder(addressId, data)
    }

    /**
     * 取货订单详情
     */
    suspend fun pickupOrderDetail(orderId: String): BaseResponse<PickupOrderDetailBean> {
        return MainClient.service.pickupOrderDetail(orderId)
    }

    /**
     * 获取密码设置状态/是否校验手机号
     */
    suspend fun getPwdStatus(): BaseResponse<PwdStatusBean> {
        // Returns the service response unchanged; no caching, so each call hits the service again.
        return MainClient.service.getPwdStatus()
    }

    /**
     * 获取验证手机号码
     */
    suspend fun getVerifyPhone(): BaseResponse<VerifyPhoneBean> {
        return MainClient.service.getVerifyPhone()
    }

    /**
     * 设置/修改密码
     */
    suspend fun modifyPayPwd(type: Int, oldPwd: String, newPwd: String): BaseResponse<Any?> {
        // type, oldPwd and newPwd pass straight through; this method does not compare the two
        // passwords or check them for emptiness.
        return MainClient.service.modifyPayPwd(type, oldPwd, newPwd)
    }

    /**
     * 获取下级代理商
     */
    suspend fun getJuniorAccount(
        brandId: Int,
        AgentId: Int,
        search: String,
        pageIndex: Int,
        pageSize: Int = 10
    ): BaseResponse<JuniorAccountEntity> {
        // pageSize defaults to 10. AgentId keeps its capital A but is passed by position, so its
        // casing does not affect the call.
        return MainClient.service.getJuniorAccount(
            brandId,
            AgentId,
            search,
            pageIndex,
            pageSize
        )
    }

    /**
     * 我的收益-收益统计
     */
    suspend fun getIncomeStatistical(
        beginDate: String,
        endDate: String
    ): BaseResponse<IncomeStatistical> {
        // beginDate and endDate are forwarded as Strings with no check that the start is before
        // the end.
        return MainClient.service.getIncomeStatistical(beginDate, endDate)
    }

    /**
     * 我的收益-收益账单
     */
    suspend fun getIncomeBill(searchDate: String): BaseResponse<IncomeBill> {
        // Appends fixed values 1 and 10 after searchDate, so callers cannot vary them.
        return MainClient.service.getIncomeBill(searchDate, 1, 10)
    }

    /**
     * 我的收益-收益账单-收益明细
     */
    suspend fun getIncomeBillDetail(
        incomeType: Int,
        pageType: Int,
        searchDate: String,
        pageNo: Int,
        pageSize: Int
    ): BaseResponse<List<IncomeBillDetailBean>> {
        // All five arguments go out in declared order with no defaults.
        return MainClient.service.getIncomeBillDetail(
            incomeType,
            pageType,
            searchDate,
            pageNo,
            pageSize
        )
    }

    /**
     * 校验代理商手机号
     *
     * @param phone  手机号
     * @param codeID 验证码id
     * @param code   验证码
     * @param type   类型
     */
    suspend fun verifyAgentPhone(
        phone: String,
        codeID: Int,
        code: String,
        type: Int
    ): BaseResponse<Any?> {
        // phone, codeID, code and type reach the service in the same order as declared, with the
        // untyped Any? result returned as is.
        return MainClient.service.verifyAgentPhone(phone, codeID, code, type)

    }

    /**
     * 绑定代理商用户信息查询
     *
     * @param phone  手机号
     */
    suspend fun getBindAgentInfo(
        phone: String
    ): BaseResponse<BindAgentInfo> {
        // phone is forwarded unchecked; an empty or malformed number reaches the service.
        return MainClient.service.getBindAgentInfo(phone)

    }

    /**
     * 绑定代理商用户信息
     */
    suspend fun bindAgent(
        brandIds: String,
        agentName: String,
        idCard: String,
        phone: String,
        sex: String
    ): BaseResponse<BindResult> {
        // brandIds is one String, so the caller joins multiple ids into it before calling.
        return MainClient.service.bindAgent(brandIds, agentName, idCard, phone, sex)

    }

    suspend fun getUserAccountBalance(brandId: Int): BaseResponse<UserAccountBalance> {
        // Maps to the service's getAccountBalance, a different name. brandId is an Int here, while
        // many other methods take brandId as a String.
        return MainClient.service.getAccountBalance(brandId)
    }

    suspend fun getPersonalCenterBanner(
    ): BaseResponse<PersonalCenterBanner> {
        // Takes no arguments; the banner data comes straight from the service.
        return MainClient.service.getPersonalCenterBanner()

    }

    suspend fun getTargetFinish(
        brandId: String, startTime: String
    ): BaseResponse<TargetFinish> {
        // startTime is a single String with no end bound, unlike the range-based statistics calls.
        return MainClient.service.getTargetFinish(brandId, startTime)

    }


    suspend fun getAttrchInfo(): BaseResponse<CertificationEntity> {
        // The personal counterpart of getEnterpriseAttrchInfo; each reads a different
        // certification entity type.
        return MainClient.service.getAttrchInfo()
    }

    suspend fun getEnterpriseAttrchInfo(): BaseResponse<EnterpriseCertificationEntity> {
        return MainClient.service.getEnterpriseAttrchInfo()
    }

    suspend fun submitAttrchInfo(data: String): BaseResponse<Any?> {
        // data is one String forwarded whole; no parsing or checks happen here.
        return MainClient.service.submitAttrchInfo(data)
    }

    suspend fun addEnterpriseCertification(
        companyName:String,
        code:String,
        legalCardFront:String,
        legalCardVerso:String,
        imgUrl:String,
        accountImgUrl:String,
        email:String,
        businessAddress:String
    ): BaseResponse<Any?> {
        // The eight Strings go out in declared order. Since all share one type, a swapped argument
        // at a call site compiles without complaint.
        return MainClient.service.addEnterpriseCertification(companyName,code,legalCardFront,legalCardVerso,imgUrl,
            accountImgUrl,email,businessAddress)
    }

    suspend fun ocrIdCard(imgUrl: String): BaseResponse<OCRidCard> {
        // imgUrl is forwarded unchanged; the OCRidCard result is returned as received.
        return MainClient.service.ocrIdCard(imgUrl)
    }


    suspend fun uploadPictureBase64(data: String): BaseResponse<String> {
        // The result data is typed String, the only upload call here whose response carries a
        // non-untyped value.
        return MainClient.service.uploadPictureBase64(data)
    }

    /**
     * 获取地址详情
     */
    suspend fun getAddressInfo(addressType: Int, addressId: Int): BaseResponse<AddressInfoResponse> {
        return MainClient.service.getAddressInfo(addressType, addressId)
    }

    /**
     * 编辑联系人信息
     */
    suspend fun editAddressInfo(map: Map<String, Any?>): BaseResponse<Any?> {
        // The map goes out untouched; its keys and values are whatever the caller built, and null
        // values are allowed.
        return MainClient.service.editAddressInfo(map)
    }

    /**
     * 获取联系人列表
     */
    suspend fun getAddressList(addressType: Int): BaseResponse<List<AddressBean>> {
        // addressType has no default here, unlike setDefaultAddress and deleteAddress, which
        // default it to 2.
        return MainClient.service.getAddressList(addressType)
    }

    /**
     * 设置默认联系人
     */
    suspend fun setDefaultAddress(addressId: Int, addressType: Int = 2, state: Int): BaseResponse<Any?> {
        // addressType defaults to 2 but comes before state, which has no default, so leaving
        // addressType out means passing state by name.
        return MainClient.service.setDefaultAddress(addressId, addressType, state)
    }

    /**
     * 删除联系人
     */
    suspend fun deleteAddress(addressId: Int, addressType: Int = 2): BaseResponse<Any?> {
        // Same default addressType of 2 as setDefaultAddress, so both address operations agree on
        // it when callers omit it.
        return MainClient.service.deleteAddress(addressId, addressType)
    }

    /**
     *  代理商信息查询
     */
    suspend fun accreditQuery(query: String, brandId: String): BaseResponse<AccreditQueryBean> {
        // query comes before brandId, matching the service's argument order.
        return MainClient.service.accreditQuery(query, brandId)
    }

    /**
     *  添加下级授权的历史记录
     */
    suspend fun searchAgencyHistory(): BaseResponse<List<AgencyHistory>> {
        return MainClient.service.searchAgencyHistory()
    }

    /**
     *   获取下级代理商信息
     */
    suspend fun getAuthorizationAgentInfo(brandId: String): BaseResponse<AuthorizationAgentInfo> {
        return MainClient.service.getAuthorizationAgentInfo(brandId)
    }

    /**
     *   获取取消授权流程
     */
    suspend fun getCancelAuthFlow(brandId: String): BaseResponse<CancelAuthStatus> {
        return MainClient.service.getCancelAuthFlow(brandId)
    }
    /**
     *   下级授权信息检查
     */
    suspend fun verifyAgency(map: Map<String, Any?>): BaseResponse<Any?> {
        // The map is forwarded untouched and may contain null values; the result is untyped.
        return MainClient.service.verifyAgency(map)
    }

    /**
     *   缴纳保证金
     */
    suspend fun getDepositDetail(brandId: String): BaseResponse<DepositDetail> {
        return MainClient.service.getDepositDetail(brandId)
    }
    /**
     *   申请退款
     */
    suspend fun refundApply(brandId: String): BaseResponse<Any?> {
        return MainClient.service.refundApply(brandId)
    }
    /**
     *   缴纳保证金流程明细
     */
    suspend fun refundFlow(brandId: String): BaseResponse<RefundFlow> {
        return MainClient.service.refundFlow(brandId)
    }
    /**
     *   缴纳保证金列表
     */
    suspend fun bondMoneyList(brandId: String,pageIndex: Int): BaseResponse<DepositDetailsEntity> {
        // A fixed page size of 10 is appended; only brandId and pageIndex vary.
        return MainClient.service.bondMoneyList(brandId,pageIndex,10)
    }

    /**
     *   连锁授权，下级各级代理数量
     */
    suspend fun getAgencySubLevel(type: Int): BaseResponse<ChainSKNumEntity> {
        return MainClient.service.getAgencySubLevel(type)
    }
    /**
     *  去达成
     */
    suspend fun getUnreachedList(type: Int,level: Int,pageIndex: Int,pageSize: Int): BaseResponse<List<ChainSKListEntity>> {
        // All four arguments pass through; pageSize has no default here, unlike most other paged
        // calls in this object.
        return MainClient.service.getUnreachedList(type,level,pageIndex,pageSize)
    }

    /**
     * 我的卡券
     */
    suspend fun getCouponListALL(brandId: String): BaseResponse<MyCouponRootEntity> {
        // Appends the fixed string "2" as the second argument, so only brandId is under the
        // caller's control.
        return MainClient.service.getCouponListALL(brandId,"2")
    }

    /**
     * 联系客服
     */
    suspend fun getCustomerService(): BaseResponse<CustomerServiceEntity> {
        return MainClient.service.getCustomerService()
    }

    /**
     * 获取勋章
     */
    suspend fun getMedal(): BaseResponse<MedalEntity> {
        return MainClient.service.getMedal()
    }
    /**
     * 是否展示app 审核
     */
    suspend fun isViewApp(): BaseResponse<IsViewApp> {
        return MainClient.service.isViewApp()
    }

    /**
     * 通过用户id登录
     */
    suspend fun userIdLogin(userId:String): BaseResponse<LoginEntity> {
        // Returns the LoginEntity type from the shared mvvmlib module rather than an entity from
        // this app's own packages.
        return MainClient.service.userIdLogin(userId)
    }
    /**
     * 获取电子营业执照
     */
    suspend fun getBusiCertificate(): BaseResponse<ShopCode> {
        // Returns ShopCode, the same type getCode returns, though the endpoint differs.
        return MainClient.service.getBusiCertificate()
    }

    suspend fun getLicense(): BaseResponse<LicenseEntity> {
        return MainClient.service.getLicense()
    }

    suspend fun uploadLicense(imgUrl:String): BaseResponse<Any?> {
        // imgUrl is forwarded unchecked; the untyped Any? result is returned as is.
        return MainClient.service.uploadLicense(imgUrl)
    }



    /**
     * 获取物流信息
     */
    suspend fun getLogistics(): BaseResponse<List<LogisticsEntity>>{
        return MainClient.service.getLogistics()
    }

    /**
     *  物流详情
     */
    suspend fun getLogisticsDetail(id:Int): BaseResponse<ActLogisticsDetail> {
        // id is an Int passed through unchanged to pick one logistics record.
        return MainClient.service.getLogisticsDetail(id)
    }

    suspend fun getRPRecord(pageIndex: Int, pageSize: Int = 10): BaseResponse<List<LiveRPRecord>>{
        // pageSize defaults to 10, so a call can give only pageIndex.
        return MainClient.service.getRPRecord(pageIndex, pageSize)
    }

    suspend fun getRPDetail(liveId: Int,pageIndex: Int, pageSize: Int = 10): BaseResponse<LiveRPRecordDetail>{
        // pageSize defaults to 10 here as well.
        return MainClient.service.getRPRecordDetail(liveId, pageSize, pageIndex)
    }

    /**
     * 获取社区地址
     * brandId 品牌id
     * [agentId] 代理商id
     */
    suspend fun getTeamStore(brandId: String, agentId: String): BaseResponse<GetTeamStore> {
        return MainClient.service.getTeamStore(brandId, agentId)
    }

    /**
     * 获取社区地址信息
     * [agentId] 代理商id
     * dateTimes 年份数
     * isGold 是否黄金代理商 1不是，2是
     */
    suspend fun getTeamStoreInfo(agentId: String, dateTimes: String, isGold: Int): BaseResponse<GetTeamStoreInfo> {
        return MainClient.service.getTeamStoreInfo(agentId, dateTimes, isGold)
    }

    /**
     * 获取社区地址
     * [agentId] 代理商id
     * typeSort 1 全部 2达标 3未达标
     * pageIndex 当前页
     * isGold 是否黄金代理商 1不是，2是
     */
    suspend fun getTeamList(brandId: String, agentId: String, typeSort: Int, isGold: Int, pageIndex: Int, orderBy: Int): BaseResponse<List<AgentListBean>> {
        // A fixed page size of 10 goes between pageIndex and orderBy, so the service receives
        // seven arguments in that order.
        return MainClient.service.getTeamList(brandId, agentId, typeSort, isGold, pageIndex, 10, orderBy)
    }
    /**
     * 筛选当前代理商下面可用代理商
     * [agentId] 代理商id
     * pageIndex 当前页
     */
    suspend fun getTeamListCv(agentId: String, pageIndex: Int): BaseResponse<List<AgentListBean>> {
        // Appends a fixed page size of 10 after pageIndex.
        return MainClient.service.getTeamListCv(agentId, pageIndex, 10)
    }

    /**
     * 店群统计-连锁门店信息
     * agentId	代理商id
     */
    suspend fun chainStoreInfo(agentId: String): BaseResponse<StoreInfoEntity> {
        return MainClient.service.chainStoreInfo(agentId)
    }

    /**
     * 店群统计-连锁门店新增情况
     * agentId	代理商id
     * dateTimes	日期
     * type	0表示本年新增关闭情况、1表示本中新增关闭情况、2表示近半年新增关闭情况、3表示近3月新增关闭情况、4表示近6周新增关闭情况、5表示近30天天新增关闭情况、6表示近14天天新增关闭情况、7表示本月新增关闭情况、8表示本周新增关闭情况、9表示今日新增关闭情况、10表示昨日新增关闭情况、11表示前日新增关闭情况
     * brandId	品牌id
     */
    suspend fun chainStoreNewOrLess(agentId: String, dateTimes: String, type: Int, brandId: Int, pageIndex: Int, pageSize: Int): BaseResponse<NewOrLessList> {
        // All six arguments pass straight through. type is not range-checked here, so a value
        // outside the codes listed above reaches the service unchanged.
        return MainClient.service.chainStoreNewOrLess(agentId, dateTimes, type, brandId, pageIndex, pageSize)
    }
    /**
     * 代理商搜索历史
     */
    suspend fun getStoreSearchHistory(): BaseResponse<StoreSearchHistory> {
        return MainClient.service.getStoreSearchHistory()
    }
    /**
     * 代理商搜索结果
     * search	搜索内容
     */
    suspend fun getStoreSearchResult(search: String): BaseResponse<List<AgentListBean>> {
        // search is sent as typed; empty input is not filtered here.
        return MainClient.service.getStoreSearchResult(search)
    }
    /**
     * 删除代理商搜索历史
     */
    suspend fun delStoreSearchHistory(): BaseResponse<Any> {
        // The data is typed Any, non-null, unlike deleteSearchHistory, whose data is Any?.
        return MainClient.service.delStoreSearchHistory()
    }

    /**
     * 设置下级代理商分配 获取上级代理商信息
     * agentId	代理商id
     */
    suspend fun getStoreAllotInfo(agentId: String): BaseResponse<AllotAgentInfo> {
        return MainClient.service.getStoreAllotInfo(agentId)
    }

    /**
     * 设置下级代理商分配 确定分配
     * data	agentId 当前登入的代理商id phone 替换上级代理商phone
     */
    suspend fun setStoreAllotInfo(phone: String, agentId: String): BaseResponse<AllotAgentInfo> {
        // phone comes before agentId in both this signature and the service call, and the result
        // reuses the AllotAgentInfo type.
        return MainClient.service.setStoreAllotInfo(phone, agentId)
    }

    /**
     * 生成海报
     * agentId	代理商id
     */
    suspend fun generatePoster(agentId: Int, pushManId: Int): BaseResponse<GeneratePosterEntity> {
        // agentId and pushManId are Ints here, while most agent ids in this object are Strings.
        return MainClient.service.generatePoster(agentId, pushManId)
    }

    /**
     * 获取连锁县数据信息
     */
    suspend fun getChainStoreCard(agentId: String): BaseResponse<GetChainStoreCard> {
        return MainClient.service.getChainStoreCard(agentId)
    }

    /**
     * 获得取消保证金授权流程
     * brandId	品牌id
     */
    suspend fun getCancelBondFlow(brandId: String): BaseResponse<CancelAuthStatus> {
        // Returns CancelAuthStatus, the same type as getCancelAuthFlow, so both flows can share
        // one display path.
        return MainClient.service.getCancelBondFlow(brandId)
    }

    /**
     * 添加退款申请
     */
    suspend fun addReFoundApply(map: Map<String, Any?>?): BaseResponse<Any?> {
        // The map itself may be null and is forwarded as null; verifyAgency and editAddressInfo
        // take a non-null map.
        return MainClient.service.addReFoundApply(map)
    }

    /**
     * 获取保证金修改申请数据
     * brandId	品牌id
     */
    suspend fun getApplyDetail(brandId: String): BaseResponse<BondApplyDetail> {
        return MainClient.service.getApplyDetail(brandId)
    }

    /**
     * 获取保证金变更详情
     * brandId	品牌id
     */
    suspend fun getApplyChangeDetails(brandId: String): BaseResponse<BondChangeDetails> {
        return MainClient.service.getApplyChangeDetails(brandId)
    }

    /**
     * 提交保证金变更
     * id	申请id
     * imgUrl  打款凭证
     * isReceipt  是否提交发票
     */
    suspend fun updateApplyChange(id: String, imgUrl: String, isReceipt: Int): BaseResponse<Any?> {
        // isReceipt is an Int flag, not a Boolean, forwarded as given.
        return MainClient.service.updateApplyChange(id, imgUrl, isReceipt)
    }

    /**
     * 再次提交申请
     * id	申请id
     */
    suspend fun updateApplyChangeAgain(id: String): BaseResponse<Any?> {
        // Takes only the application id; nothing else about the earlier submission is sent again.
        return MainClient.service.updateApplyChangeAgain(id)
    }
}
