/*
 * Drives a checkout screen. It loads the settlement order, fetches gift, add-on and referrer data
 * in a chain of requests, and turns all of it into one mixed list of row objects for the view. It
 * also computes the amount to pay and finally posts the order. getOrderInfo must run first,
 * because most methods read the lateinit orderInfoData and the lazy product JSON built from it.
 * The request chain started there ends by setting the pay type, which getListData reads with a
 * non-null assertion, so the list can be built only after that chain has finished. User choices
 * live in mutable fields and in the gift objects themselves, and submitOrder serializes that state
 * into the request map.
 */
package com.garvinex.main.mvvm.order.vm

import android.text.SpannableStringBuilder

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.order.brick.ActTitleItemManager
import com.garvinex.main.mvvm.order.entity.ActivityGifts
import com.garvinex.main.mvvm.order.entity.BrandProductValue
import com.garvinex.main.mvvm.order.entity.CreateOrderEntity
import com.garvinex.main.mvvm.order.entity.Deduction
import com.garvinex.main.mvvm.order.entity.DoubleElevenHintBean
import com.garvinex.main.mvvm.order.entity.FirstOrderPrize
import com.garvinex.main.mvvm.order.entity.Gifts
import com.garvinex.main.mvvm.order.entity.LogisticsTips
import com.garvinex.main.mvvm.order.entity.NewActPrizeEntity
import com.garvinex.main.mvvm.order.entity.PayType
import com.garvinex.main.mvvm.order.entity.PlusOrderTotalEntity
import com.garvinex.main.mvvm.order.entity.ReferUserInfo
import com.garvinex.main.mvvm.order.entity.RefereeInfo
import com.garvinex.main.mvvm.order.entity.RefereeInfoDefault
import com.garvinex.main.mvvm.order.entity.RefereeInfoEntity
import com.garvinex.main.mvvm.order.entity.SettlementOrderInfo
import com.garvinex.main.util.doubleAdd
import com.garvinex.main.util.doubleMul
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * Results reach the view through LiveData fields; the rest of the state is plain vars that the
 * view writes to before asking for a rebuild through getListData or updateUseBalanceNum.
 */
class SettlementOrderVM : BaseViewModel() {

    /**
     * Receives the createOrder response after submitOrder.
     */
    val createOrderLV = MutableLiveData<CreateOrderEntity>()

    val referInfoEntity = MutableLiveData<RefereeInfoEntity>()
    val referInfoDefault = MutableLiveData<RefereeInfoDefault>()

    /**
     * Set only in the success callback of getOrderInfo; reading it earlier throws, and the same
     * holds for productInfoStr and getListData.
     */
    lateinit var orderInfoData: SettlementOrderInfo

    /**
     * Gift activities from three separate requests. actGiftsData feeds ruleStr and the stock
     * checks, while both Plus lists are priced through getItemPriceByTimes and sent as ruleStrAdd
     * and ruleStrAdd2.
     */
    var actGiftsData: List<ActivityGifts>? = null
    var actGiftsPlusData: List<ActivityGifts>? = null
    var actGiftsPlusData2: List<ActivityGifts>? = null
    var newActPrizeData: NewActPrizeEntity? = null
    var newAgentPrizeData: List<NewActPrizeEntity>? = null

    /**
     * Mixed rows for the order page, ranging from address and pay type to gift headers and gift
     * items, in the order fixed by getListData.
     */
    val listDataLV = MutableLiveData<List<Any>>()
    val payTypeLV = MutableLiveData<String>()

    /**
     * Starts at -1 and is replaced on load by the id of the first usable coupon, or by 0 when
     * there is none; sent as materialId on submit.
     */
    var materialId = -1 // 卡券
    var isUseBalancePay = 0
    var isUseMixedPay = 1
    var remark = ""
    var refereeInfo = ReferUserInfo()

    var buyNumAdd = 0 // 加购数量
    /**
     * Rewritten as a side effect each time allOrderGoodsPrice is read, holding the counted add-on
     * items of both Plus lists.
     */
    var byuNumAddNew = 0 // 新玩法加购数量
    /**
     * Price of the first prize in the join-activity reward, added to the payable total; stays 0
     * while that reward is not shown.
     */
    var joinNewActMoneyNum: Double = 0.0
    val payMoneyNumLV = MutableLiveData<Double>() // 实付价格
    val makeOrderRedPkg = MutableLiveData<Double>() // 生成订单时的红包

    /**
     * Passed into the Deduction row next to the account balance; this class only reads it.
     */
    var useBalanceNum: Double = 0.0
    var useMixedNum: Double = 0.0

    /**
     * 商品列表
     */
    private val productInfoStr: String by lazy {
        // Built once on first access from orderInfoData, so later changes to the product list are
        // not reflected; one product with id 10 and count 2 gives [{"ProductId":10,"num":2}].
        val productsJson = JsonArray().apply {
            orderInfoData.products.forEach {
                val product = JsonObject().apply {
                    addProperty("ProductId", it.productID)
                    addProperty("num", it.cartsProductCount)
                }
                add(product)
            }
        }

        productsJson.toString()
    }

    /**
     * 获取相关推荐人信息
     * @param type 0-只显示，1-显示并填充数据
     */
    fun getRefereeInfo(phone: String, brandTypeId: Int, type: Int) {
        launchOnlyResult(
            {
                SKOrderRepository.getRefereeInfo(phone, brandTypeId)
            },
            {
                // An empty list resets the referrer fields but the response is still posted;
                // otherwise only the first match is used.
                if (it.list.isEmpty()) {
                    emptyReferee()
                } else {
                    val info = it.list[0]
                    parseReferee(info, type)
                }
                referInfoEntity.value = it
            },
            errorCall = {
                referInfoEntity.value = RefereeInfoEntity(0, "未知错误", mutableListOf())
                if (it is ResponseThrowable) {
                    // Only ResponseThrowable errors are shown as a toast, while the failure entity
                    // above is posted for any error.
                    ToastUtil.shortShow(it.errMsg)
                }
            },
            isHandlerError = true
        )
    }

    /**
     * 获取订单详情
     * @param referPhone 推荐人手机号
     */
    fun getOrderInfo(referPhone: String = "") {
        launchOnlyResult(
            {
                SKOrderRepository.getSettlementOrderInfo(referPhone)
            },
            {
                // Assigned before the calls below, which all read it. The three prize requests are
                // each launched from here, and only the first one continues the chain to agent
                // prizes, the default referrer, the join reward and the pay type.
                orderInfoData = it
                makeOrderRedPkg.value = orderInfoData.orderRedbag
                getMaterialCouponId()
                getActPrizeList()
                getActPrizeListAdd()
                getActPrizeListAdd2()
            }
        )
    }

    /**
     * 获取活动礼品列表
     */
    private fun getActPrizeList() {
        launchOnlyResult(
            {
                SKOrderRepository.getActivityPrizeList(orderInfoData.brandId, productInfoStr)
            },
            successResponse = {
                if (it.response != null) {
                    // A null response keeps whatever list was there before.
                    actGiftsData = it.response
                }

                getNewAgentPrize()
            },
        )
    }

    private fun getActPrizeListAdd() {
        launchOnlyResult(
            {
                SKOrderRepository.GetActivityPrizeListAdd(orderInfoData.brandId, productInfoStr)
            },
            successResponse = {
                if (it.response != null) {
                    actGiftsPlusData = it.response
                }
            },
        )
    }

    private fun getActPrizeListAdd2() {
        launchOnlyResult(
            {
                SKOrderRepository.GetActivityPrizeListUsuallyAdd(orderInfoData.brandId, productInfoStr)
            },
            successResponse = {
                if (it.response != null) {
                    actGiftsPlusData2 = it.response
                }
            },
        )
    }

    /**
     * 获取新的代理商专属奖励列表
     */
    private fun getNewAgentPrize() {
        launchOnlyResult(
            {
                SKOrderRepository.getNewAgentPrize(orderInfoData.brandId)
            },
            successResponse = {
                if (it.response != null) {
                    // Both the success and the error path move on to getDefaultReferrer, so a
                    // failure here does not stop the chain.
                    newAgentPrizeData = it.response
                }

                getDefaultReferrer()
            },
            errorCall = {
                getDefaultReferrer()
            },
            isHandlerError = true
        )
    }


    /**
     * 获取默认代理商账号
     */
    private fun getDefaultReferrer() {
        // The default agent is stored before emptyReferee runs, because emptyReferee copies
        // referInfoDefault into refereeInfo; on error the chain goes on to getNewActPrize without
        // it.
        launchOnlyResult(
            {
                SKOrderRepository.getDefaultReferrer(orderInfoData.brandId)
            },
            successResponse = {
                referInfoDefault.value = it.response
                emptyReferee()
                getNewActPrize()
            },
            errorCall = {
                getNewActPrize()
            },
            isHandlerError = true
        )
    }

    /**
     * 获取加入活动的奖励
     */
    private fun getNewActPrize() {
        launchOnlyResult(
            {
                SKOrderRepository.getActPrizeList(orderInfoData.brandId, productInfoStr)
            },
            successResponse = {
                if (it.response?.isShow == true) {
                    // Only a shown reward counts, and its first prize price becomes
                    // joinNewActMoneyNum; setPayType runs either way.
                    val newGifts = it.response!!
                    newActPrizeData = it.response
                    joinNewActMoneyNum = newGifts.zpList[0].price
                }
                setPayType()
            }
        )
    }

    /**
     * Rebuilds the rows first so the remainValue fields are fresh, then publishes the total;
     * reading the total also refreshes byuNumAddNew.
     */
    fun updateUseBalanceNum() {
        getListData()
        payMoneyNumLV.value = allOrderGoodsPrice
    }

    /**
     * 当前所有活动礼品加购商品支付的总价
     */
    private val allOrderGoodsPrice: Double
        get() {
            // Example: totalPayPrice 100, joinNewActMoneyNum 20, buyNumAdd 2 at goodsPrice 15 and
            // no Plus selections give 100 + 20 + 30 + 0 = 150.
            val goodsMoney = doubleAdd(orderInfoData.totalPayPrice, joinNewActMoneyNum)
            val addGoodsPrice = orderInfoData.canbuyGoods?.goodsPrice ?: 0.0
            val addBuyPrice = doubleMul(buyNumAdd, addGoodsPrice)

            var buyTotalNumNew = 0

            // Adds the item count of each shown, non-empty activity to buyTotalNumNew while
            // returning its price; hidden or empty activities cost 0.
            fun getPrice (data: ActivityGifts): Double {
                var price = 0.0
                if (data.isShow && !data.zpList.isNullOrEmpty()) {
                    val (num, p) = getItemPriceByTimes(data)
                    buyTotalNumNew += num
                    price = p
                }

                return price
            }

            val addItemPrice = actGiftsPlusData?.sumOf {
                getPrice(it)
            } ?: 0.0

            val addItemPrice2 = actGiftsPlusData2?.sumOf {
                getPrice(it)
            } ?: 0.0

            byuNumAddNew = buyTotalNumNew
            // The two Plus sums are joined with plain addition, while the other parts go through
            // doubleAdd.
            return doubleAdd(doubleAdd(addBuyPrice, goodsMoney), addItemPrice + addItemPrice2)
        }

    private fun setPayType() {
        // getPayCode later compares this exact label text, so both strings have to stay in step
        // with it.
        payTypeLV.value = if (orderInfoData.canOnline()) "在线支付" else "线下支付"
    }

    // 更新数据列表
    fun getListData() {
        val data = orderInfoData
        val tempList = ArrayList<Any>()

        // The tip text comes from stored preferences. Brand MW uses its own key and the other
        // brands share one; an empty value adds no tip row.
        val logistics = (
            if (data.brandId == Brand.MW.key.toInt()) {
                SPUtils.get(
                    MDApplication.appContext,
                    H5.CONFIRM_ORDER_DJK_TIPS.id.toString(),
                    ""
                ) as String
            } else {
                SPUtils.get(
                    MDApplication.appContext,
                    H5.CONFIRM_ORDER_TIPS.id.toString(),
                    ""
                ) as String
            })

        if (logistics.isNotEmpty()) {
            tempList.add(LogisticsTips(logistics))
        }

        data.address?.let { tempList.add(it) }

        // Needs setPayType to have run, which happens at the end of the load chain.
        val payTypeName = payTypeLV.value!!
        tempList.add(
            PayType(
                payTypeName,
                data.canOnline(),
                data.showOfflinePay()
            )
        )
        tempList.add(
            BrandProductValue(
                data.totalProductValue,
                data.brandUrl,
                data.brandName
            )
        )

        tempList.addAll(data.products)

        // The reward config row appears only when at least one of its three counts is positive.
        data.calculateRewardConfig?.let {
            if (it.orderRedPacketsNum > 0 || it.luckydrawNum > 0 || it.luxurygiftsNum > 0) {
                tempList.add(it)
            }
        }

        tempList.add(
            Deduction(
                data.redEnvelopeMoney,
                data.discountAmount,
                data.prizeBalance,
                data.Coupon5G,
                data.couponsu,
                materialId,
                payTypeName,
                isUseBalancePay,
                isUseMixedPay,
                data.brandId,
                data.realleveCode,
                useBalanceNum,
                data.accountBalance,
                useMixedNum,
                data.mixedAmount,
                !data.couponGiftPack?.couponName.isNullOrEmpty()
            )
        )

        // A referrer sent with the order replaces refereeInfo and checks its own phone. Without
        // one, the current refereeInfo is kept and, when checkDefault is 2, the default agent's
        // phone is checked. The block after ?: runs only when referUserInfo is null, because the
        // let lambda ends in an assignment and so yields Unit.
        if (getRefereeVisible()) {
            data.referUserInfo?.let {
                refereeInfo = it.apply {
                    checkPhone = userPhone
                }
            }?: apply {
                if (refereeInfo.checkDefault == 2) {
                    refereeInfo.checkPhone = refereeInfo.refereeInfoDefault?.agentPho ?: ""
                }
            }
            tempList.add(refereeInfo)
        }

        if (data.IsFirst == 1) {
            tempList.add(FirstOrderPrize(data.brandId, data.totalProductValue))
        }

        newActPrizeData?.let { act ->
            if (act.isShow) {
                tempList.add(act)
                act.zpList.last().apply {
                    isLastPosition = true
                }
                tempList.addAll(act.zpList)
            }
        }

        if (!actGiftsData.isNullOrEmpty()) {
            actGiftsData!!.forEach { act ->
                if (act.isShow && !act.zpList.isNullOrEmpty()) {
                    // remainValue is the activity threshold minus what the current selection
                    // consumes (see getCurrentValue); each gift row gets a copy so items can show
                    // it.
                    act.remainValue = act.mbConsume - getCurrentValue(act.zpList)
                    tempList.add(act)

                    act.zpList.last().apply {
                        isLastPos = true
                    }

                    act.zpList.forEach { zp ->
                        zp.run {
                            remainValue = act.remainValue
                        }
                        tempList.add(zp)
                    }
                }
            }
        }

        // 新玩法
        fun addActGift(data: List<ActivityGifts>?) {
            // Works like the block above, but also sets a count title, copies the activity's
            // propNum and image onto each item, and adds a closing total row priced by
            // getItemPriceByTimes.
            data?.forEach { act ->
                if (act.isShow && !act.zpList.isNullOrEmpty()) {
                    act.remainValue = act.mbConsume - getCurrentValue(act.zpList)
                    tempList.add(act)

                    act.zpList.last().apply {
                        isLastPos = true
                    }

                    act.countTitle = "当前可选加购商品数量:"

                    act.zpList.forEach { zp ->
                        zp.run {
                            remainValue = act.remainValue
                            customPropNum = act.propNum
                            mbImg = act.mbImg ?: ""
                        }
                        tempList.add(zp)

                    }

                    val totalPlusMoney = getItemPriceByTimes(act).second
                    tempList.add(PlusOrderTotalEntity(act.remarks, totalPlusMoney))
                }
            }
        }

        // 新玩法
        addActGift(actGiftsPlusData)
        addActGift(actGiftsPlusData2)

        newAgentPrizeData?.forEach { act ->
            if (act.isShow) {
                tempList.add(act)
                act.zpList.last().apply {
                    isLastPosition = true
                }
                tempList.addAll(act.zpList)
            }
        }

        data.canbuyGoods?.let {
            tempList.add(it)
        }

        if (!data.actExplain.isNullOrEmpty()) {
            tempList.add(DoubleElevenHintBean(data.actExplain))
        }

        // A fresh list is posted on every call, so observers redraw the whole page.
        listDataLV.value = tempList
    }

    /**
     * 按倍数加价购商品的数量和金额
     */
    private fun getItemPriceByTimes(data: ActivityGifts): Pair<Int, Double> {
        val buyTotalNum = data.zpList.sumOf {
            it.chooseNum
        }

        // Example: propNum 3, mbPrice 10 and 7 items chosen give surplus 1, so 6 items are counted
        // and priced 6 / 3 * 10 = 20; the extra item is neither counted nor priced.
        if (data.propNum > 1 && buyTotalNum > 0) {
            // 余数
            val surplus = buyTotalNum % data.propNum
            val surplusPrice = (buyTotalNum - surplus) / data.propNum * data.mbPrice
            return Pair(buyTotalNum - surplus, surplusPrice)
        }

        // Without a bundle size above 1, each item is priced on its own: chooseNum 2 at 5 plus
        // chooseNum 1 at 8 gives 18.
        val totalPlusMoney = data.zpList.sumOf {
            it.chooseNum * it.addPrice
        }

        return Pair(buyTotalNum, totalPlusMoney)
    }

    private fun getCurrentValue(gifts: List<Gifts>): Double {
        var consume = 0.0
        gifts.forEach {
            // Example: mbConsume 100, with a type-1 gift worth 30 given once and a type-3 gift
            // worth 20 chosen twice, consumes 70 and leaves remainValue 30; unknown btnType values
            // consume nothing.
            when (it.btnType) {
                // 一律赠送
                1 -> consume += (it.prizeConsume * it.defaultNum)

                // 二选一赠送
                2 -> if (it.isChoose) {
                    consume += (it.prizeConsume * it.maxNum)
                }

                // 任选
                3 -> consume += (it.chooseNum * it.prizeConsume)
            }
        }

        return consume
    }

    /**
     * 获取默认的券
     */
    private fun getMaterialCouponId() {
        // Marks the first usable coupon as selected on the coupon object itself, so the coupon
        // list shows it as chosen.
        materialId = orderInfoData?.couponsu?.canUsecoupon?.takeIf {
            it.isNotEmpty()
        }?.let {
            it[0].isSelected = true
            it[0].id
        } ?: 0
    }

    /**
     * 是否显示设置推荐人
     */
    fun getRefereeVisible(): Boolean {
        // Brand keys are strings, so the numeric brandId is compared as text. The referrer row
        // shows only for XM, FJS or MW users below pink level, with each brand family checking its
        // own identity level.
        val brand = orderInfoData.brandId.toString()
        return when {
            brand == Brand.XM.key || brand == Brand.FJS.key -> {
                MDConfig.MZ_IDENTITY_LEVEL < Level.PINK_LEVEL.key
            }

            brand == Brand.MW.key -> {
                MDConfig.DJK_IDENTITY_LEVEL < Level.PINK_LEVEL.key
            }

            else -> false
        }
    }

    private fun emptyReferee() {
        // Clears any referrer typed or found before but keeps checkDefault; with checkDefault 2,
        // the default agent's phone becomes the one sent on submit.
        refereeInfo.apply {
            userPhone = ""
            userName = ""
            userCode = ""
            levelName = ""
            canEdit = true
            superior = null
            refereeInfoDefault = referInfoDefault.value
            if (refereeInfo.checkDefault == 2) {
                refereeInfo.checkPhone = refereeInfo.refereeInfoDefault?.agentPho ?: ""
            }
        }
    }

    private fun parseReferee(info: RefereeInfo, type: Int) {
        // Type 1 fills the visible fields and type 0 leaves them alone; with checkDefault 1, the
        // found phone is still taken as the one to submit.
        if (type == 1) {
            refereeInfo.apply {
                userPhone = info.serverAgengPhone
                userName = info.serverAgentName
                userCode = info.authCode
                levelName = info.serverLevelName
                canEdit = true
            }
        }

        if (refereeInfo.checkDefault == 1) {
            refereeInfo.checkPhone = info.serverAgengPhone
        }

        refereeInfo.refereeInfoDefault = referInfoDefault.value
        // The superior is copied into a fresh ReferUserInfo from its phone, name, code and level
        // fields; when there is no superior, the old one is cleared.
        refereeInfo.superior = info.superior?.let {
            ReferUserInfo(
                it.serverAgengPhone,
                it.serverAgentName,
                it.authCode,
                it.serverLevelId,
                it.serverLevelName,
                false,
                null,
                null
            )
        }
    }

    fun submitOrder(isFastChannel: Int = 0) {
        val tempProducts = JsonObject()

        orderInfoData.products.forEach {
            // Keys and values are both strings here, for example {"10":"2"}, unlike the array in
            // productInfoStr.
            tempProducts.addProperty("${it.productID}", "${it.cartsProductCount}")
        }

        val map = mutableMapOf(
            "brandId" to orderInfoData.brandId,
            "brandTypeId" to orderInfoData.brandTypeId,
            "addressId" to (orderInfoData.address?.id ?: 0),
            "materialId" to materialId,
            "orderProducts" to tempProducts.toString(),
            "ruleStr" to getPrizeStr(actGiftsData),
            "ruleStrAdd" to getPrizeStr(actGiftsPlusData),
            "ruleStrAdd2" to getPrizeStr(actGiftsPlusData2),
            "payType" to getPayCode(),
            "referPhone" to refereeInfo.checkPhone,
            "remark" to remark,

            "isJoin" to 0,
            "isFastChannel" to isFastChannel,
            "buyNumAdd" to buyNumAdd, // 加购商品数量
            "isUseAccountBalance" to isUseBalancePay,
            "isUseMixedBalance" to isUseMixedPay
        )

        // giftpackId is added only for a non-zero gift pack id.
        orderInfoData.couponGiftPack?.let {
            if (it.counponId != 0L) {
                map["giftpackId"] = it.counponId
            }
        }

        launchOnlyResult(
            {
                SKOrderRepository.createOrder(map)
            },
            {
                createOrderLV.value = it
            }
        )
    }

    // 获取 订单 活动结构数据
    private fun getPrizeStr(datats: List<ActivityGifts>?): String {
        val prizeArray = JsonArray()

        datats?.filter {
            it.isShow
        }?.forEach { act ->
            act.zpList.forEach { zp ->
                if ((zp.btnType == 2 && !zp.isChoose || zp.btnType == 3 && zp.chooseNum <= 0)) {
                    // The label skips only the current gift, so an unchosen type-2 or type-3 gift
                    // is left out and the loop continues.
                    return@forEach
                }

                val prizeObject = JsonObject().apply {
                    addProperty("prizeId", zp.zpId)
                    addProperty("mbId", act.mbId)

                    // Type 1 sends its default count, type 2 its maxNum and type 3 the chosen
                    // count; other types get no count field.
                    when (zp.btnType) {
                        // 一律赠送
                        1 -> addProperty("count", zp.defaultNum)

                        // 二选一赠送
                        2 -> addProperty("count", zp.maxNum)

                        // 任选
                        3 -> addProperty("count", zp.chooseNum)
                    }
                }
                // Gifts without stock are dropped from the request even when chosen, and
                // isStockNum and getPrizeStockNumStr build the matching notice. A kept entry looks
                // like {"prizeId":5,"mbId":2,"count":1}.
                if (zp.stockNum > 0) {
                    prizeArray.add(prizeObject)
                }
            }
        }
        return prizeArray.toString()
    }

    /**
     * 获取无库存奖励商品列表
     */
    fun getPrizeStockNumStr(): SpannableStringBuilder {
        // Only actGiftsData is checked, not the Plus lists.
        val span = SpanUtils()
            .append("很遗憾！")
        actGiftsData?.filter {
            it.isShow
        }?.forEach { act ->
            val stockFilterList = act.zpList.filter {
                getStockFilter(it)
            }
            if (stockFilterList.isNotEmpty()) {
                span.append("【${act.title}】活动所含")
            }
            // Names are joined with commas except after the last one, and each name gets the
            // accent color.
            stockFilterList.forEachIndexed { index, gift ->
                val resultName = if (index == stockFilterList.size - 1) {
                    gift.name
                } else {
                    "${gift.name},"
                }

                span.append(resultName).setForegroundColor(getResourceColor(R.color.colorAccent))
            }
        }

        return span.append("暂无库存,您继续下单将无法获得相应商品噢！").create()
    }

    /**
     * 奖励商品是否无库存
     */
    fun isStockNum(): Boolean {
        // True as soon as one shown activity has a gift that getStockFilter flags.
        return actGiftsData?.filter {
            it.isShow
        }?.find {
            it.zpList.find { gift ->
                return@find getStockFilter(gift)
            } != null
        } != null
    }

    fun getStockFilter(gifts: Gifts): Boolean {
        // A gift counts as missing only when it has no stock and would be sent: type 1 always,
        // type 2 when chosen, type 3 when at least one is chosen.
        return (gifts.btnType == 1 && gifts.stockNum == 0)
            || (gifts.btnType == 2 && gifts.stockNum == 0 && gifts.isChoose)
            || (gifts.btnType == 3 && gifts.stockNum == 0 && gifts.chooseNum > 0)
    }

    /**
     * 是否选择了礼品
     */
    fun isSelectGifts(): Boolean {
        // Relies on remainValue from the last getListData run; any shown activity with value left
        // unspent returns false.
        actGiftsData?.filter {
            it.isShow && it.zpList.isNotEmpty()
        }?.forEach {
            if (it.remainValue > 0.0) return false
        }

        return true
    }

    /**
     *  线上支付：1 或 3，线下：0
     */
    private fun getPayCode(): Int {
        // Online orders send 1 for levels above green and 3 for the rest.
        return if (payTypeLV.value == "线下支付") {
            0
        } else {
            if (orderInfoData.realleveCode > Level.GREEN_LEVEL.key) {
                1
            } else {
                3
            }
        }
    }

    /**
     * 无加购数量提示添加加购
     * @param alreadyNum 已加购数量
     * @param canBuyNum 可加购总数量
     * @return 需要提示的文字
     */
    fun addBuyNum(alreadyNum: Int, canBuyNum: Int, hintFirst: String, hintSecond: String): String {
        // Example with canBuyNum 5: alreadyNum 0 gives the give-up prompt, 2 gives the count
        // prompt with 5 and 2, and 5 or more gives ""; canBuyNum 0 also gives "".
        return if (canBuyNum > 0 && alreadyNum == 0) {
            "您是否残忍放弃加价购超值商品"
        } else if (canBuyNum > 0 && alreadyNum < canBuyNum) {
            "${hintFirst}${canBuyNum}," +
            "${hintSecond}${alreadyNum},是否确认提交"
        } else {
            ""
        }
    }

    fun addBuyNum(): String {
        // Applies the rule to the order's single add-on product, and a missing one counts as 0
        // allowed.
        return addBuyNum(
            buyNumAdd,
            orderInfoData?.canbuyGoods?.buyNum ?: 0,
            "您可选择加价购商品数量为",
            "当前加购数量为"
        )
    }

    // 新玩法
    fun addBuyNumNew(list: List<ActivityGifts>?): String {
        if (list.isNullOrEmpty()) return ""

        var buyTotalNum = 0
        var remainValue = 0
        var mbConsume = 0
        // Only shown, non-empty activities whose mbConsume is below
        // ActTitleItemManager.MAX_CHOOSE_MB are counted; remainValue and mbConsume are truncated
        // to Int before summing.
        list.forEach { act ->
            if (act.isShow && !act.zpList.isNullOrEmpty() && act.mbConsume < ActTitleItemManager.MAX_CHOOSE_MB) {
                buyTotalNum += act.zpList.sumOf {
                    it.chooseNum
                }

                remainValue += act.remainValue.toInt()
                mbConsume += act.mbConsume.toInt()
            }
        }

        // Example: activities with mbConsume 50 and nothing chosen give the give-up prompt; 3
        // items chosen with 20 left give the prompt with 20 and 3; nothing left gives "".
        return if (buyTotalNum <= 0 && mbConsume > 0) {
            "您是否残忍放弃加价购超值商品"
        } else if (remainValue > 0) {
            "当前剩余可选加价购数量$remainValue," +
            "已选加价购数量$buyTotalNum," +
            "是否确认提交"
        } else {
            ""
        }
    }
}
