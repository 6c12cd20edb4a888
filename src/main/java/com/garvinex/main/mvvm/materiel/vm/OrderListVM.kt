package com.garvinex.main.mvvm.materiel.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ActivityRepository
import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.http.repository.PreferentialRepository
import com.garvinex.main.mvvm.activities.entity.GroupOrderList
import com.garvinex.main.mvvm.activities.entity.GroupOrderStateCountBean
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitAgentListEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitDetailEntity
import com.garvinex.main.mvvm.materiel.entity.IntegralOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialStateCountBean
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderEntity
import com.garvinex.main.mvvm.materiel.entity.OrderStateCountBean
import com.garvinex.main.mvvm.materiel.entity.PreferentialOrderEntity
import com.garvinex.main.mvvm.materiel.entity.SplitOrderLevellist
import com.garvinex.main.mvvm.order.entity.AuditOrderResult
import com.garvinex.main.mvvm.order.entity.comm.OrderStateEntity
import com.garvinex.main.util.wePayAndAliPay
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.google.android.material.tabs.TabLayout

/**
 * 功能:订单列表ViewModel
 */
class OrderListVM : BaseViewModel(){
    val orderCancelData: MutableLiveData<Any> = MutableLiveData()
    val orderAuditData: MutableLiveData<AuditOrderResult> = MutableLiveData()

    //订单状态
    val orderStateData: MutableLiveData<List<OrderStateEntity>> = MutableLiveData()
    //微豆支付
    val minPaySuccess: MutableLiveData<String> = MutableLiveData()


    //微豆数量
    val miCountEntity: MutableLiveData<MiCountEntity> = MutableLiveData()

    //物料下单的微豆支付
    val materialPaySuccess: MutableLiveData<MaterialPayEntity> = MutableLiveData()

    //总仓订单
    val chainOrderListLV: MutableLiveData<List<ChainOrderListEntity>> = MutableLiveData()

    //订单微豆提货
    val miOrderListLV: MutableLiveData<MiOrderEntity> = MutableLiveData()

    //物料订单列表
    val materialOrderListLV: MutableLiveData<MaterialOrderEntity> = MutableLiveData()
    //分单结果
    val chainOrderSplitResult: MutableLiveData<Boolean> = MutableLiveData()

    //二级代理代理列表
    val chainOrderSplitAgentList: MutableLiveData<List<ChainOrderSplitAgentListEntity>> = MutableLiveData()

    //分单详情
    val chainOrderSplitContent: MutableLiveData<Any> = MutableLiveData()
    //确认收货
    val sureOrderLv: MutableLiveData<BaseResponse<Any?>> = MutableLiveData()


    val integralOrderEntity: MutableLiveData<IntegralOrderEntity> = MutableLiveData()

    val groupOrderEntity: MutableLiveData<GroupOrderList> = MutableLiveData()//普通团购列表 和砍价列表
    val preferentialOrderEntity: MutableLiveData<PreferentialOrderEntity> = MutableLiveData()//普通优惠券列表
    val lingshouAreaOrderEntity: MutableLiveData<PreferentialOrderEntity> = MutableLiveData()//领售区优惠券列表

    /**
     * On success the order number itself is posted, so observers know which order was reordered.
     */
    fun againSetOrder(miOrderNumber: String) {
        launchOnlyResult(
            { requestAgainSetOrder(miOrderNumber) },
            success = {
                minPaySuccess.value = miOrderNumber
            })
    }

    /**
     * 获取用户当前所有的微豆
     */
    fun getMiCount(order_num: String, total_price: Double) {
        // The order number and total price are carried into onMiCount along with the fetched bean
        // count.
        launchOnlyResult(
            { requestMiCount() },
            { onMiCount(it, order_num, total_price) }
        )
    }

    /**
     * 物料订单的微豆支付
     */
    fun preMiDouPay(orderNum: String, miDouCount: String) {
        launchOnlyResult(
            { requestPreMiDouPay(orderNum, miDouCount) },
            success = {
                materialPaySuccess.value = it
            }
        )
    }


    /**
     * 订单审核
     */
    fun orderAudit(
        activity: AppCompatActivity,
        orderId: String, type: Int, password: String = "",
        balance: Double = 0.0, mixedAmount: Double = 0.0,
        deductType: Int = 0
    ) {
        launchOnlyResult(
            { requestOrderAudit(orderId, type, password, balance, mixedAmount, deductType) },
            successResponse = {
                val value = it.response
                if (value?.isAccountBalanceDeAll == true) {
                    orderAuditData.value = value
                } else {
                    // A null response falls back to 0.0, so the payment flow still starts with a
                    // zero amount.
                    val money = value?.leftPayMoney ?: 0.0
                    wePayAndAliPay(
                        "",
                        money,
                        orderId, activity, "15", true
                    )
                }
            })
    }

    /**
     * 订单取消
     */
    fun orderCancel(orderId: String, type: String, reason: String) {
        // Each order type has its own cancel request, and "1" and "2" share one. An unlisted type
        // sends nothing and leaves orderCancelData unchanged.
        when (type) {
            "1", "2" -> launchOnlyResult(
                { requestOrderCancel(orderId, reason) },
                successResponse = {
                    orderCancelData.value = it
                })
            "5" -> launchOnlyResult(
                { requestOrderCancel5(orderId) },
                successResponse = {
                    orderCancelData.value = it
                })
            "8" -> launchOnlyResult(//库存订单接口
                { requestOrderCancel8(orderId, reason) },
                successResponse = {
                    orderCancelData.value = it
                })
            "6" -> launchOnlyResult(//福礼超市-订单取消接口
                { requestOrderCancel6(orderId, reason) },
                successResponse = {
                    orderCancelData.value = it
                })
            "10" -> launchOnlyResult(//订单取消接口
                { requestOrderCancel10(orderId, reason) },
                successResponse = {
                    orderCancelData.value = it
                })
            "13" -> launchOnlyResult(//优惠券订单取消接口
                { requestOrderCancel13(orderId, reason) },
                successResponse = {
                    orderCancelData.value = it
                })
            "14" -> launchOnlyResult(
                { requestOrderCancel14(orderId, reason) },
                successResponse = {
                    orderCancelData.value = it
                })

        }

    }

    //获取订单状态--普通订单
    fun getChainOrderStateCount(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestChainOrderStateCount(map) },
            success = {
                orderStateData.value = it.filter { item ->
                    //状态101仅对达到LARGE_LEVEL的身份显示
                    !(item.state == "101" && MDConfig.IDENTITY_LEVEL < Level.LARGE_LEVEL.key)
                }
            })
    }

    /**
     * 获取订单列表
     */
    fun getChainOrderList(map: Map<String, Any?>, orderTypes: String) {
        launchOnlyResult(
            { requestChainOrderList(orderTypes, map) },
            success = {
                chainOrderListLV.value = it
            },
            successResponse = {
                if (it.response.isNullOrEmpty()) {
                    chainOrderListLV.value = emptyList()
                }
            }
        )
    }

    //微豆提货列表
    fun getMiOrderList(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestMiOrderList(map) },
            success = {
                miOrderListLV.value = it
            })
    }

    /**
     * 物料订单列表
     */
    fun getMaterialOrderList(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestMaterialOrderList(map) },
            success = {
                materialOrderListLV.value = it
            })
    }
    /**
     * 确认收货
     */
    fun sureOrder(orderId: String) {
        launchOnlyResult(
            { requestSureOrder(orderId) },
            successResponse = {
                sureOrderLv.value = it
            })
    }

    fun getIntegralOrderList(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestIntegralOrderList(map) },
            success = {
                integralOrderEntity.value = it
            })

    }

    fun getGroupOrderList(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestGroupOrderList(map) },
            successResponse = {
                it.response?.orderList?.forEach { listBean ->
                    listBean.servertime = it.servertime
                }
                groupOrderEntity.value = it.response
            })

    }

    fun getPreferentialOrderList(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestPreferentialOrderList(map) },
            successResponse = {
                it.response?.orderList?.forEach { listBean ->
                    listBean.serverTime = it.servertime
                }
                preferentialOrderEntity.value = it.response
            })

    }

    fun getLingShouAreaOrder(map: Map<String, Any?>) {
        launchOnlyResult(
            { requestLingShouAreaOrder(map) },
            successResponse = {
                it.response?.orderList?.forEach { listBean ->
                    listBean.serverTime = it.servertime
                }
                lingshouAreaOrderEntity.value = it.response
            })

    }


    fun chainOrderSplit(orderId: String, agentId: String, mActivityType: Int?) {
        // Any type other than 1, null included, uses the general split request, and it posts only
        // on success, always as true. The type 1 path posts isSuccess, so false is posted as well.
        if (mActivityType != 1) {
            launchOnlyResult(
                { requestChainOrderSplit(orderId, agentId) },
                successResponse = {
                    if (it.isSuccess) {
                        ToastUtil.shortShow("已成功分单")
                        chainOrderSplitResult.value = true
                    }
                })
        } else {
            launchOnlyResult(
                { requestChainOrderSplitByType(orderId, agentId) },
                successResponse = {
                    chainOrderSplitResult.value = it.isSuccess
                })

        }

    }

    /**
     * @param orderId 订单id
     * @param levelid 代表等级
     * @param searchStr 搜索条件
     * @param pageIndex 页码
     */
    fun getSplitAgentList(
        orderId: String,
        levelid: String,
        searchStr: String,
        pageIndex: Int,
        mActivityType: Int?,
    ) {
        // pageSize is only sent on the type 1 path; the other request takes no page size.
        val pageSize = 10
        if (mActivityType != 1) {
            // An empty level id is sent as "0" on the general path only. The type 1 path passes
            // levelid unchanged.
            val levelidResult = levelid.ifEmpty { "0" }
            launchOnlyResult(
                { requestSplitAgentList(orderId, levelidResult, searchStr, pageIndex) },
                successResponse = {
                    if (it.isSuccess) {
                        chainOrderSplitAgentList.value = it.response?.agentList
                    }
                })
        } else {
            launchOnlyResult(
                { requestChainAgentList(orderId, searchStr, levelid, pageIndex, pageSize) },
                successResponse = {
                    chainOrderSplitAgentList.value = it.response?.agentList
                })
        }
    }

    /**
     * 获取订单分单详情内容
     */
    fun chainOrderSplitContent(orderId: String, mActivityType: Int?) {
        if (mActivityType != 1) {
            launchOnlyResult(
                { requestChainOrderSplitContent(orderId) },
                success = {
                    val resultList = ArrayList<Any>()
                    it.resultList = resultList
                    addProductAndExtend(resultList, it)
                    chainOrderSplitContent.value = it
                })
        } else {
            launchOnlyResult(
                { requestChainOrderSplitDetail(orderId) },
                successResponse = {
                    it.response?.resultList = ArrayList()
                    it.response?.product?.let { it1 -> it.response?.resultList?.addAll(it1) }
                    chainOrderSplitContent.value = it.response
                })

        }

    }

    /**
     * Precondition: chainOrderSplitContent must already hold the detail loaded by
     * chainOrderSplitContent() with the same mActivityType. Otherwise the cast below throws,
     * including when the value is still null.
     */
    fun buildAgentList(mActivityType: Int?): List<SplitOrderLevellist> {
        val detailEntity = chainOrderSplitContent.value
        if (mActivityType != 1) {
            // Only levellist is carried over. It is mapped into SplitOrderLevellist with brand_id,
            // id, level, level_name, parent_id and state, and every other field is set to "".
            val levellist = (detailEntity as GroupSaleSplitOrderDetailEntity).levellist
            return levellist.map {
                SplitOrderLevellist(
                    "",
                    it.brand_id,
                    "",
                    "",
                    "",
                    it.id,
                    it.level,
                    "",
                    it.level_name,
                    "",
                    "",
                    "", it.parent_id,
                    "",
                    it.state, ""
                )
            }
        } else {
            return (detailEntity as ChainOrderSplitDetailEntity).levellist
        }
    }

    /**
     * Fills resultList in a fixed order: products, then markup entries, then full-gift entries.
     * Any data that is not a GroupSaleSplitOrderDetailEntity throws IllegalStateException.
     */
    private fun addProductAndExtend(resultList: ArrayList<Any>, data: Any) {
        when (data) {
            is GroupSaleSplitOrderDetailEntity -> {
                val products = data.product
                val markUpList = data.markupData
                val fullGiftList = data.fullgiftList
                val listOrderState = GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value
                resultList.addAll(products)
                // Every markup and full-gift entry is tagged HAD_SPLIT_ORDER before it is added,
                // so all extend rows in this list carry that state.
                val listExtendEntity = markUpList.onEach {
                    it.listOrderState = listOrderState
                }
                resultList.addAll(listExtendEntity)
                val listFullListEntity = fullGiftList.onEach {
                    it.listOrderState = listOrderState
                }
                resultList.addAll(listFullListEntity)
            }
            else -> {
                throw IllegalStateException("状态异常")
            }
        }
    }
    fun addMaterialTab(tab_navigation: TabLayout, orderStatus: MaterialStateCountBean) {
        // The selected position is saved before the tabs are rebuilt and reselected afterwards. If
        // the old index no longer exists, getTabAt returns null and the selection that addTab
        // gives the first tab remains.
        val currentTabPosition = tab_navigation.selectedTabPosition
        //更新全部订单状态
        tab_navigation.removeAllTabs()
        var mTab = tab_navigation.newTab()
        // Zero counts are hidden. state1 = 3 shows "待付款(3)", while state1 = 0 shows "待付款", because
        // "(0)" is removed. A count such as 10 is not affected, since "(10)" does not contain
        // "(0)".
        val format1 = String.format("待付款(" + orderStatus.State1 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format1))
        mTab = tab_navigation.newTab()
        // The pending-shipment tab shows the sum of state2 and state3. With 2 and 1 the label is
        // "待发货(3)".
        val format2 = String.format("待发货(" + (orderStatus.State2 + orderStatus.State3) + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format2))
        mTab = tab_navigation.newTab()
        val format3 = String.format("已发货(" + orderStatus.State4 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format3))
        mTab = tab_navigation.newTab()
        val format4 = String.format("已完成(" + orderStatus.State5 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format4))
        mTab = tab_navigation.newTab()
        // The cancelled tab sums state6 through state9. With 1, 0, 2, 0 the label is "已取消(3)".
        val format5 =
            String.format(
                "已取消(" + (orderStatus.State6 + orderStatus.State7 + orderStatus.State8 + orderStatus.State9) + ")"
            )?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format5))
        tab_navigation.getTabAt(currentTabPosition)?.select()
    }
    /**
     * Same layout as the material tabs, with the same state-to-tab mapping, but the counts come
     * from OrderStateCountBean.
     */
    fun addMiTab(tab_navigation: TabLayout, orderStatus: OrderStateCountBean) {
        val currentTabPosition = tab_navigation.selectedTabPosition
        //更新全部订单状态
        tab_navigation.removeAllTabs()
        var mTab = tab_navigation.newTab()
        val format1 = String.format("待付款(" + orderStatus.State1 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format1))
        mTab = tab_navigation.newTab()
        val format2 = String.format("待发货(" + (orderStatus.State2 + orderStatus.State3) + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format2))
        mTab = tab_navigation.newTab()
        val format3 = String.format("已发货(" + orderStatus.State4 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format3))
        mTab = tab_navigation.newTab()
        val format4 = String.format("已完成(" + orderStatus.State5 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format4))
        mTab = tab_navigation.newTab()
        val format5 =
            String.format(
                "已取消(" + (orderStatus.State6 + orderStatus.State7 + orderStatus.State8 + orderStatus.State9) + ")"
            )?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format5))
        tab_navigation.getTabAt(currentTabPosition)?.select()
    }
    /**
     * The integral mapping is shifted compared with the other two. state2 alone is pending
     * shipment, state3 is shipped, state4 is completed, and state5 through state7 are summed as
     * cancelled.
     */
    fun addIntegralTab(tab_navigation: TabLayout, orderStatus: OrderStateCountBean) {
        val currentTabPosition = tab_navigation.selectedTabPosition
        //更新全部订单状态
        tab_navigation.removeAllTabs()
        var mTab = tab_navigation.newTab()
        val format1 = String.format("待付款(" + orderStatus.State1 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format1))
        mTab = tab_navigation.newTab()
        val format2 = String.format("待发货(" + orderStatus.State2 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format2))
        mTab = tab_navigation.newTab()
        val format3 = String.format("已发货(" + orderStatus.State3 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format3))
        mTab = tab_navigation.newTab()
        val format4 = String.format("已完成(" + orderStatus.State4 + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format4))
        mTab = tab_navigation.newTab()
        val format5 = String.format("已取消(" + (orderStatus.State5 + orderStatus.State6 + orderStatus.State7) + ")")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format5))
        tab_navigation.getTabAt(currentTabPosition)?.select()
    }
    /**
     * Four tabs with no completed tab; state4 alone is the cancelled count. The padding spaces
     * around each label are kept in the text.
     */
    fun addGroupTab(tab_navigation: TabLayout, orderStatus: GroupOrderStateCountBean) {
        val currentTabPosition = tab_navigation.selectedTabPosition
        //更新全部订单状态
        tab_navigation.removeAllTabs()
        var mTab = tab_navigation.newTab()
        val format1 = String.format("   待付款(" + orderStatus.state1 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format1))
        mTab = tab_navigation.newTab()
        val format2 = String.format("   待发货(" + orderStatus.state2 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format2))
        mTab = tab_navigation.newTab()
        val format3 = String.format("   已发货(" + orderStatus.state3 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format3))
        mTab = tab_navigation.newTab()
        val format5 = String.format("   已取消(" + (orderStatus.state4) + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format5))
        tab_navigation.getTabAt(currentTabPosition)?.select()
    }
    /**
     * Tab order here is not state order. The first tab "全部" has no count, then state1, state2,
     * state5, state3 and state4 follow, so tab index and state number differ after the first tab.
     */
    fun addPreferentialTab(tab_navigation: TabLayout, orderStatus: GroupOrderStateCountBean) {
        val currentTabPosition = tab_navigation.selectedTabPosition
        //更新全部订单状态
        tab_navigation.removeAllTabs()
        var mTab = tab_navigation.newTab()
        // The label has no count, so the "(0)" replace never changes it.
        val format0 = String.format("   全部  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format0))
        mTab = tab_navigation.newTab()
        val format1 = String.format("   待支付(" + orderStatus.state1 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format1))
        mTab = tab_navigation.newTab()
        val format2 = String.format("   待审核(" + orderStatus.state2 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format2))
        mTab = tab_navigation.newTab()
        val format3 = String.format("   待发货(" + orderStatus.state5 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format3))
        mTab = tab_navigation.newTab()
        val format4 = String.format("   已完成(" + orderStatus.state3 + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format4))
        mTab = tab_navigation.newTab()
        val format5 = String.format("   已取消(" + (orderStatus.state4) + ")  ")?.replace("(0)", "")
        tab_navigation.addTab(mTab.setText(format5))
        tab_navigation.getTabAt(currentTabPosition)?.select()
    }
    fun copyOrderNum(orderNum: String) {
        // The toast only appears when Utils.copy reports success.
        if (Utils.copy(orderNum)) {
            ToastUtil.shortShow("订单号已复制")
        }
    }



    //取消商品订单
    private  suspend fun requestOrderCancel(orderId: String, cancelReason: String) = OrderRepository.cancelOrder(orderId, cancelReason)
    //取消米小铺商品订单
    private  suspend fun requestOrderCancel5(orderId: String)=
        OrderRepository.miOrderCancel(orderId)
    //取消物料商品订单
    private suspend fun requestOrderCancel6(
        orderId: String,
        cancelReason: String
    ) = OrderRepository.materialOrderCancel(orderId, cancelReason)

    //积分商城的取消订单
    private  suspend fun requestOrderCancel10(
        orderId: String,
        cancelReason: String
    ) = IntegralRepository.cancelOrder(orderId, cancelReason)

    //定额满赠取消订单
    private suspend fun requestOrderCancel8(
        orderId: String,
        cancelReason: String
    ) =
        ActivityRepository.cancelFixedExchangeOrder(
            orderId = orderId,
            reasons = cancelReason
        )

    //分销商银下单取消订单
    private suspend fun requestOrderCancel13(
       orderId: String,
       cancelReason: String
    ) =  PreferentialRepository.cancelPreferentialOrder(
            orderId,
            cancelReason
        )
    //零售商品取消订单
    private suspend fun requestOrderCancel14(order_id: String, reason: String) = PreferentialRepository.CancelRetailZoneOrder(order_id,reason)

    //米豆预支付
    private suspend fun requestPreMiDouPay(orderNum: String, miDouCount: String) = MaterielRepository.preMiDouPay(orderNum, miDouCount)

    //确认收货
    private  suspend fun requestSureOrder(orderId: String) = OrderRepository.sureOrder(orderId)


    //重新下单 / 微豆数量 / 订单审核 (the package's top-level requests, named apart from the public functions above)
    private suspend fun requestAgainSetOrder(miOrderNumber: String) = com.garvinex.main.mvvm.materiel.vm.againSetOrder(miOrderNumber)
    private suspend fun requestMiCount() = OrderListVMGetMiCount()()
    private fun onMiCount(it: MiCountEntity?, orderNum: String, totalPrice: Double) = it?.let { OrderListVMGetMiCountCallback(orderNum, totalPrice, this)(it) }
    private suspend fun requestOrderAudit(orderId: String, type: Int, password: String, balance: Double, mixedAmount: Double, deductType: Int) =
        OrderListVMOrderAudit(orderId, type, password, balance, mixedAmount, deductType)()

    //订单列表
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.params() = this as Map<String, Any>
    private suspend fun requestChainOrderStateCount(map: Map<String, Any?>) = com.garvinex.main.mvvm.materiel.vm.getChainOrderStateCount(map.params())
    private suspend fun requestChainOrderList(orderTypes: String, map: Map<String, Any?>) = com.garvinex.main.mvvm.materiel.vm.getChainOrderList(orderTypes, map.params())
    private suspend fun requestMiOrderList(map: Map<String, Any?>) = OrderListVMGetMiOrderList(map.params())()
    private suspend fun requestMaterialOrderList(map: Map<String, Any?>) = OrderListVMGetMaterialOrderList(map.params())()
    private suspend fun requestIntegralOrderList(map: Map<String, Any?>) = com.garvinex.main.mvvm.materiel.vm.getIntegralOrderList(map.params())
    private suspend fun requestGroupOrderList(map: Map<String, Any?>) = com.garvinex.main.mvvm.materiel.vm.getGroupOrderList(map.params())
    private suspend fun requestPreferentialOrderList(map: Map<String, Any?>) = OrderListVMGetPreferentialOrderList(map.params())()
    private suspend fun requestLingShouAreaOrder(map: Map<String, Any?>) = OrderListVMGetLingShouAreaOrder(map.params())()

    //分单
    //activityType 1 is the chain order (OrderRepository); any other type is a group-sale order (CustomerOrderRepository), as for the agent list and the detail
    private suspend fun requestChainOrderSplit(orderId: String, agentId: String) = customerSplitOrder(orderId, agentId)
    private suspend fun requestChainOrderSplitByType(orderId: String, agentId: String) = com.garvinex.main.mvvm.materiel.vm.chainOrderSplit(orderId, agentId)
    private suspend fun requestSplitAgentList(orderId: String, levelidResult: String, searchStr: String, pageIndex: Int) =
        OrderListVMGetSplitAgentListSecond(orderId, levelidResult, searchStr, pageIndex)()
    private suspend fun requestChainAgentList(orderId: String, searchStr: String, levelid: String, pageIndex: Int, pageSize: Int) =
        OrderListVMGetSplitAgentList(orderId, searchStr, levelid, pageIndex, pageSize)()
    private suspend fun requestChainOrderSplitContent(orderId: String) = getSplitOrderDetail(orderId)
    private suspend fun requestChainOrderSplitDetail(orderId: String) = com.garvinex.main.mvvm.materiel.vm.chainOrderSplitContent(orderId)

}
