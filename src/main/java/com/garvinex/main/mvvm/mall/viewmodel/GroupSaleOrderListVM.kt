/*
 * Backs the group-sale order screens: most actions run a suspend request against
 * CustomerOrderRepository through launchOnlyResult or requestResp, and results go either to caller
 * callbacks or into the LiveData fields the UI observes. Order detail is flattened into one mixed
 * list of products, delivery groups, mark-up and gift entries, so a single list can render it. The
 * confirm-and-ship flow depends on call order: getOrderDetailByConfirm fills orderDetailConfirm,
 * and updateExtendInfo, confirmOrder and sendGoods read that value at the moment they are called.
 * Photo upload and ID-card OCR go through the injected mine provider instead of the repository.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.DetailProduct
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleExtendEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleFullListEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDeliverEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderRootEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleSearchParams
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.inject
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * Holds the order-list state for one screen; request helpers and result handlers are extension
 * functions on this class, so they can reach its LiveData fields.
 */
class GroupSaleOrderListVM : BaseViewModel() {

    @Autowired
    @JvmField
    var mMineHttpProvider: IMineHttpProvider? = null

    /**
     * First is the raw detail and second is the flattened display list built by convertData, whose
     * last element is always that same detail.
     */
    val orderDetail = MutableLiveData<Pair<GroupSaleOrderDetailEntity, List<Any>>>()
    /**
     * JvmName is needed because the property orderDetail already compiles to a getOrderDetail()
     * getter on the JVM, and this no-argument function would otherwise clash with it.
     */
    @JvmName("orderDetailGetter") fun getOrderDetail() = orderDetail

    val orderDetailSplitOrder = MutableLiveData<Pair<GroupSaleSplitOrderDetailEntity, List<Any>>>()

    /**
     * Source of truth for the confirm-and-ship steps; they read it once when called, so it must be
     * loaded before any of them runs.
     */
    val orderDetailConfirm = MutableLiveData<GroupSaleOrderDetailEntity>()

    val orderExpressList = MutableLiveData<List<String>>()

    /**
     * Set to true by confirmOrder and by a successful sendGoods; observers use it to leave the
     * shipping screen.
     */
    val orderSendSuccess = MutableLiveData<Boolean>()

    /**
     * Search filters used by the extension getOrderList; they default to five empty strings,
     * "desc" and 1.
     */
    var mSearchParams = GroupSaleSearchParams("", "", "", "", "", "desc", 1)

    /**
     * Posted with postValue from the split-order detail extension, so it can be written from a
     * background thread.
     */
    val _realLeaderGroup = MutableLiveData<Any?>()

    init {
        inject(this)
    }

    /**
     * 我的订单
     */
    fun getOrderList(
        type: Int,
        currentPage: Int,
        showDialog: Boolean,
        mSearchParams: GroupSaleSearchParams,
        block: (List<GroupSaleOrderEntity>) -> Unit,
    ) {
        // The mSearchParams parameter shadows the field of the same name, so this overload filters
        // only by what the caller passes in.
        launchOnlyResult({ orderListRequest(type, currentPage, mSearchParams) },
            successResponse = orderListResult(block), isShowDialog = showDialog)
    }

    /**
     * 取消订单
     *
     * @param orderId 订单Id
     */
    fun cancelOrder(orderId: String?, reason: String, block: () -> Unit) {
        launchOnlyResult({ cancelOrderRequest(orderId, reason) }, successResponse = cancelOrderResult(block))
    }

    /**
     * 订单详情
     */
    fun getOrderDetail(
        orderId: String,
        block: ((GroupSaleOrderDetailEntity) -> Unit)? = null,
    ) {
        launchOnlyResult({ orderDetailRequest(orderId) }, orderDetailResult(block, this))
    }

    /**
     * 拆单获取订单详情
     */
    fun getOrderDetailBySplitOrder(orderId: String) {
        launchOnlyResult({ splitOrderDetailRequest(orderId) }, {
            val resultList = ArrayList<Any>()//要给订单详情使用的列表
            //主商品、额外商品、附加商品，共用，调取方法，赠品，单独
            addProductAndExtend(resultList, it)
        })

    }

    /**
     * 确认订单处理发货信息
     */
    fun getOrderDetailByConfirm(
        orderId: String,
    ) {
        launchOnlyResult({ confirmOrderDetailRequest(orderId) }, {
            orderDetailConfirm.value = it
        })

    }

    /**
     * 订单详情
     */
    internal fun convertData(
        data: GroupSaleOrderDetailEntity,
    ) {
        // Example: an order with two products, one mark-up with a tracking number and no gifts
        // yields [p1, p2, shop-owner group, mark-up, third-party group, data].
        val resultList = ArrayList<Any>()//要给订单详情使用的列表

        //主商品、额外商品、附加商品，共用，调取方法，赠品，单独
        addProductAndExtend(resultList, data)

        //订单详情
        if (data.order.state == 2 && data.refundstate != 0) {//待收货的订单，如果存在退款订单的情况，不显示商品，只显示金额信息
            resultList.clear()
        }
        resultList.add(data)

        orderDetail.value = Pair(data, resultList)
    }

    /**
     * Appends in a fixed order: products, the shop-owner delivery group, mark-ups, full gifts,
     * then an optional combined delivery group. The adapter depends on this order.
     */
    private fun addProductAndExtend(resultList: ArrayList<Any>, data: Any) {
        val products: List<DetailProduct>
        val mainProductDeliverList: List<GroupSaleOrderDeliverEntity>?
        val markUpList: List<GroupSaleExtendEntity>
        val fullGiftList: List<GroupSaleFullListEntity>
        val listOrderState: Int

        when (data) {
            is GroupSaleOrderDetailEntity -> {
                products = data.product
                mainProductDeliverList = data.deliverListGroup
                markUpList = data.extend?.markupOrderGoods ?: ArrayList()
                fullGiftList = data.fullgiftList
                listOrderState = data.listOrderState
            }
            is GroupSaleSplitOrderDetailEntity -> {
                products = data.product
                mainProductDeliverList = data.deliverListGroup
                markUpList = data.markupData
                fullGiftList = data.fullgiftList
                // Split parent orders have no list state of their own, so every mark-up and gift
                // is tagged as already split.
                listOrderState = GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value
            }
            else -> {
                // Any type other than the two detail entities is rejected instead of being
                // rendered partly.
                throw IllegalStateException("状态异常")
            }
        }

        //主商品、额外商品、附加商品，共用，调取方法，赠品，单独
        resultList.addAll(products)
        //主商品发货信息
        val product = products.firstOrNull { !it.good_url.isNullOrEmpty() }
        val mainGoodsUrl = product?.good_url
        // This group is added even when it ends up empty, so the layout after the products stays
        // the same.
        val shopperDeliver = GroupSaleDeliverEntity("店主发货", ArrayList())
        if (!mainProductDeliverList.isNullOrEmpty()) {
            mainProductDeliverList.forEach { outerItem ->
                if (!outerItem.deliverInfo.isNullOrEmpty()) {
                    outerItem.deliverInfo.forEach { innerItem ->
                        shopperDeliver.list.add(
                            GroupSaleDeliverDetailEntity(innerItem.deliver_name, innerItem.deliver_num, mainGoodsUrl, false)
                        )
                    }
                }
            }
        }
        resultList.add(shopperDeliver)

        // Writes the state onto the entity objects themselves, so the order entity and the display
        // list share the change.
        markUpList.forEach {
            it.listOrderState = listOrderState
        }
        resultList.addAll(markUpList)

        fullGiftList.forEach {
            it.listOrderState = listOrderState
        }
        resultList.addAll(fullGiftList)
        val deliverList = ArrayList<GroupSaleDeliverDetailEntity>()
        // With neither mark-ups nor gifts, no third-party delivery group is appended at all.
        if (markUpList.isNullOrEmpty() && fullGiftList.isNullOrEmpty()) {
            return
        }
        // Only mark-ups that carry a tracking number become delivery rows; full-gift entries never
        // add rows here.
        deliverList.addAll(markUpList.filter {
            !it.deliver_num.isNullOrEmpty()
        }.map {
            GroupSaleDeliverDetailEntity(
                it.deliver_name,
                it.deliver_num,
                it.pCoverImage,
                false
            )
        })
        resultList.add(GroupSaleDeliverEntity("公司/店主发货 | 第三方发货", deliverList))
    }

    private fun addExtendDeliver(data: GroupSaleOrderDetailEntity): List<GroupSaleDeliverEntity> {
        return ArrayList()
    }

    /**
     * 获取赠品专递列表
     */
    fun getExpressLists() {

        launchOnlyResult({ expressListRequest() }, successResponse = {
            if (it.isSuccess()) {
                // Keeps only the carrier names; a null response sets the value to null.
                orderExpressList.value = it.response?.map { expressEntity ->
                    expressEntity.express_name
                }
            }
        })
    }

    /**
     * 更新选择的商品id
     */
    fun updateExtendInfo(
        fullgiftChooseType: Int?,
        markUpChooseType: Int?,
        mSendType: Int,
        expressName: String,
        expressNum: String,
    ) {
        // Read before launching, so a detail that arrives later is not used; a null value is
        // passed on to the request as is.
        val orderDetail = orderDetailConfirm.value
        launchOnlyResult({
            updateExtendInfoRequest(
                orderDetail,
                markUpChooseType?.toString() ?: "",
                fullgiftChooseType?.toString() ?: ""
            )
        }, successResponse = UpdateExtendInfoResultHandler(orderDetail, this, fullgiftChooseType, markUpChooseType, mSendType, expressName, expressNum))

    }

    /**
     * 确认
     */
    internal fun confirmOrder(
        fullgiftChooseType: Int?,
        markUpChooseType: Int?,
        mSendType: Int,
        expressName: String,
        expressNum: String,
    ) {

        val orderDetail = orderDetailConfirm.value
        launchOnlyResult({
            confirmOrderRequest(
                orderDetail,
                markUpChooseType,
                fullgiftChooseType
            )
        }, successResponse = {
            orderSendSuccess.value = true
        })
    }

    /**
     * 订单发货
     */
    internal fun sendGoods(mSendType: Int, expressName: String, expressNum: String) {
        val orderDetail = orderDetailConfirm.value
        // Send type 1 ships by express and passes the tracking number and carrier name; any other
        // value uses the overload without express data.
        if (mSendType == 1) {
            launchOnlyResult({
                sendGoodsRequest(
                    orderDetail,
                    expressNum,
                    expressName
                )
            }, successResponse = {
                if (it.isSuccess()) {
                    orderSendSuccess.value = true
                }
            })
        } else {
            launchOnlyResult({ sendGoodsRequest(orderDetail) }, successResponse = {
                if (it.isSuccess()) {
                    orderSendSuccess.value = true
                }
            })
        }
    }


    /**
     * 点击确认，短信通知用户，发货成功。
     */
    fun notifyUserSendSms(orderId: String, deliverType: Int, block: (() -> Unit)? = null) {

        launchOnlyResult({
            notifyUserSendSmsRequest(
                orderId,
                deliverType
            )
        }, successResponse = notifyUserSendSmsResult(block))
    }

    /**
     * 确认订单发货
     */
    fun confirmGoods(orderId: String, smsCode: String, deliverType: Int, block: () -> Unit) {

        launchOnlyResult({
            confirmGoodsRequest(
                orderId,
                smsCode,
                deliverType
            )
        }, successResponse = confirmGoodsResult(block))
    }

    //上传图片并且解析
    fun uploadPicAndAnalyze(filePath: String, block: (String, OCRidCard) -> Unit) {
        // Two steps in sequence: upload the file, then run OCR on the returned path, so block
        // receives both the uploaded path and the parsed card.
        mMineHttpProvider?.uploadPic(this, filePath, { path ->
            LogUtil.d("打印上传地址:" + path)
            analyzeUploadPic(path, block)
        })
    }

    //解析
    fun analyzeUploadPic(resultUrl: String?, block: (String, OCRidCard) -> Unit) {
        // A null URL is sent as an empty string, and the same resultUrl is handed to the result
        // handler with block.
        mMineHttpProvider?.ocrIdCard(this, resultUrl ?: "", analyzeUploadPicResult(block, resultUrl))
    }

    fun uploadPic(filePath: String, block: (String) -> Unit) {
        mMineHttpProvider?.uploadPic(this, filePath, UploadPicResultHandler(block))
    }

    fun updateUserIdcardInfo(mIdCard: OCRidCard?, mIdCardFrontImgPath: String, mIdCardBackImgPath: String, orderId: String, block: () -> Unit) {
        // Only the first recognized card is sent; with no cards, or a null mIdCard, nothing is
        // requested and block is never called.
        mIdCard?.cards?.firstOrNull()?.let { idcard ->
            launchOnlyResult({
                updateUserIdcardInfoRequest(
                    idcard,
                    mIdCardFrontImgPath,
                    mIdCardBackImgPath,
                    orderId
                )
            }, successResponse = UpdateUserIdcardInfoResultHandler(block))
        }

    }

    fun returnGroupSaleOrder(orderId: String, refundType: Int, reason: String, block: () -> Unit) {
        launchOnlyResult({ returnGroupSaleOrderRequest(orderId, refundType, reason) }, successResponse = returnGroupSaleOrderResult(block))
    }

    /**
     * 退款
     */
    fun refundGroupSaleOrder(orderId: String, refundType: Int, block: () -> Unit) {
        launchOnlyResult({ refundGroupSaleOrderRequest(orderId, refundType) }, successResponse = refundGroupSaleOrderResult(block))
    }

    /**
     * Splits the group order for the given agent; SplitOrderResultHandler decides when block runs.
     */
    fun splitOrder(mOrderId: String, agentId: String, block: () -> Unit) {
        launchOnlyResult({ splitOrderRequest(mOrderId, agentId) }, successResponse = SplitOrderResultHandler(block))
    }

}

internal suspend fun GroupSaleOrderListVM.orderListRequest(
    type: Int,
    currentPage: Int,
    mSearchParams: GroupSaleSearchParams
): BaseResponse<GroupSaleOrderRootEntity> {
    // The page size is fixed at 10, so currentPage counts pages of 10 orders, starting at 1 by the
    // extension's default.
    return CustomerOrderRepository.getCustomerOrderList(
        type,
        currentPage,
        10,
        mSearchParams.startTime,
        mSearchParams.endTime,
        mSearchParams.searchStr,
        mSearchParams.minPrice,
        mSearchParams.maxPrice,
        mSearchParams.sortType,
        mSearchParams.splitType
    )
}

/**
 * 订单基本列表
 */
fun GroupSaleOrderListVM.getOrderList(
    type: Int,
    currentPage: Int = 1,
    block: (List<GroupSaleOrderEntity>?) -> Unit
) {
    // Unlike the member overload, this one always filters with the view model's own mSearchParams
    // field.
    requestResp(apiBlock = { orderListRequest(type, currentPage, mSearchParams) }, onSuccess = {
        var lists = if (it.isSuccess) it.response?.list else java.util.ArrayList<GroupSaleOrderEntity>()
        block.invoke(lists)
    })
}

/**
 * Suspending fetch run inside requestResp.
 */
internal suspend fun GroupSaleOrderListVM.splitOrderDetailRequest(orderId: String):
    BaseResponse<GroupSaleSplitOrderDetailEntity> {
    // Loads the split parent order; the caller chooses between posting it to LiveData and building
    // display rows.
    return CustomerOrderRepository.getSplitOrderDetail(orderId)
}

/**
 * 查询拼团父订单详情
 */
fun GroupSaleOrderListVM.getOrderDetailBySplitOrder(
    orderId: String,
    block: ((GroupSaleSplitOrderDetailEntity) -> Unit)? = null,
) {
    requestResp(apiBlock = { splitOrderDetailRequest(orderId) }) {
        if (it.isSuccess) {
            it.response?.let { data ->
                _realLeaderGroup.postValue(data.real_leader_group_bean)
                block?.invoke(data)
            }
        }
    }
}

internal suspend fun GroupSaleOrderListVM.notifyUserSendSmsRequest(orderId: String, deliverType: Int) =
    CustomerOrderRepository.notifyUserSendSms(orderId, deliverType)

/**
 * 发货提醒
 */
fun GroupSaleOrderListVM.notifyUserSendSms(
    orderId: String,
    deliverType: Int,
    block: (() -> Unit)? = null
) {
    requestResp(apiBlock = { notifyUserSendSmsRequest(orderId, deliverType) }, onSuccess = {
        if (it.isSuccess) {
            // With no callback, the user gets a default toast; with one, the caller handles the
            // feedback and no toast is shown.
            if (null == block) {
                ToastUtil.shortShow("发送成功")
            } else {
                block.invoke()
            }
        }
    })
}

internal suspend fun GroupSaleOrderListVM.refundGroupSaleOrderRequest(orderId: String, refundType: Int)
        : BaseResponse<*> = CustomerOrderRepository.refundGroupSaleOrder(orderId, refundType)

//执行退款
fun GroupSaleOrderListVM.refundGroupSaleOrder(
    orderId: String,
    refundType: Int,
    block: () -> Unit
) {
    // block runs only when the response reports success; failures call nothing here.
    requestResp(apiBlock = { refundGroupSaleOrderRequest(orderId, refundType) }, onSuccess = {
        if (it.isSuccess) {
            block.invoke()
        }
    })
}

internal suspend fun GroupSaleOrderListVM.returnGroupSaleOrderRequest(
    orderId: String,
    refundType: Int,
    reason: String
): BaseResponse<*> {
    // Unlike refund, return also sends the user's reason to the server.
    return CustomerOrderRepository.returnGroupSaleOrder(orderId, refundType, reason)
}

//执行退货
fun GroupSaleOrderListVM.returnGroupSaleOrder(
    orderId: String,
    refundType: Int,
    reason: String,
    block: () -> Unit
) {
    requestResp(apiBlock = { returnGroupSaleOrderRequest(orderId, refundType, reason) }, onSuccess = {
        if (it.isSuccess) {
            block.invoke()
        }
    })
}

internal suspend fun GroupSaleOrderListVM.sendGoodsRequest(
    orderDetail: GroupSaleOrderDetailEntity?,
    expressNum: String,
    expressName: String
): BaseResponse<*> {
    return CustomerOrderRepository.sendGoods(
        orderDetail?.order?.mi_order_id.toString(),
        false,
        expressNum,
        expressName
    )
}
