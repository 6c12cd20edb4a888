/*
 * Holds the state of the account screens. Each public method starts a request through
 * launchOnlyResult with a repository call, and on success writes the result into one of the
 * MutableLiveData fields. Loading agent info for a brand also sets the selected bank and then
 * chains the withdrawal info request; setWithdrawalV5 later reads that selected bank. The three
 * flow-list loaders share lastMonth and searchMonth as a paging cursor. Each page is flattened
 * into month headers, entries and empty placeholders, and the last row's month is kept for the
 * next request. Both withdrawal submissions publish only the server message on applySuccess.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.AgentAccountInfo
import com.garvinex.main.mvvm.user.entity.AgentInfoNewV2
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.entity.InventoryDetailBean
import com.garvinex.main.mvvm.user.entity.WithDrawBankEntity
import com.garvinex.main.util.YiBaoAddressHelper
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * Success callbacks set .value, so every field holds only the latest response. A new page of rows
 * replaces the previous list rather than being appended to it.
 */
class MyAccountVM : BaseViewModel() {
    val agentAccountInfoLv = MutableLiveData<List<AgentAccountInfo>>()

    /**
     * Filled by getAgentInfoNewV2, whose bankDetails also seeds mSelectBankEntity.
     */
    val agentAccountInfoNewV2 = MutableLiveData<AgentInfoNewV2>()

    /**
     * Receives the msg of the success response from either setWithdrawalV4 or setWithdrawalV5.
     */
    val applySuccess=MutableLiveData<String>()

    //提现银行列表选择银行
    var mSelectBankEntity: WithDrawBankEntity? = null

    val bankList=MutableLiveData<List<WithDrawBankEntity>>()

    /** 账单流水  **/
    val myAccountDetail = MutableLiveData<List<BillBean>>()
    /** 拣货账户流水  **/
    val inventoryDetailBean = MutableLiveData<List<InventoryDetailBean>>()

    //提现渠道参数
    val withdrawalInfo = MutableLiveData<GetWithdrawalInfo>()

    //微信绑定信息
    val wechatAuthorizationInfo = MutableLiveData<GetWithdrawalInfo>()

    val benefitData = MutableLiveData<Int>()
    //跑马灯文案
    val marqueeText = MutableLiveData<String>()

    /**
     * Amount returned by getOrderRedEnvelopeAmount, kept as a Double.
     */
    val redPkgCount = MutableLiveData<Double>()



    fun getSecondShop() {
        launchOnlyResult(
            {
                HomeRepository.getSecondShop()
            },
            {
                benefitData.value = it
            }
        )
    }
    //跑马灯文案
    fun getMarqueeText_2() {
        launchOnlyResult(
            {
                HomeRepository.getConfigInfo(H5.BALANCE_WITHDRAW_MARQUEE_TEXT.id.toString())
            },
            {
                // Only the first config item is used, and an empty list publishes null.
                val bean = it.firstOrNull()
                marqueeText.value = bean?.url
            }
        )
    }


    /**
     * Called only from the success path of getAgentInfoNewV2, so withdrawalInfo is refreshed each
     * time agent info loads.
     */
    private fun getWithdrawalInfo_2() {
        launchOnlyResult(
            {
                MineRepository.getWithdrawalInfo()
            },
            {
                withdrawalInfo.value = it
            }, isHandlerError = true)
    }

    fun wechatAuthorization(code: String) {
        launchOnlyResult(
            { MineRepository.wechatAuthorization(code) },
            {
                wechatAuthorizationInfo.value = it
            }
        )
    }

    fun getAgentInfo() {
        launchOnlyResult(
            {
                MineRepository.getAgentInfo()
            },
            {
                agentAccountInfoLv.value = it
            }
        )
    }

    fun getOrderRedEnvelopeAmount() {
        launchOnlyResult(
           {MineRepository.getOrderRedEnvelopeAmount()},
              {redPkgCount.value =it}
        )
    }

    fun getAgentInfoNewV2(brandId: String) {
        launchOnlyResult(
            {
                // brandId must be numeric text, because toInt throws NumberFormatException on
                // anything else.
                MineRepository.getAgentInfoNewV2(brandId.toInt())
            },
            {
                agentAccountInfoNewV2.value = it
                // Only Code and Name of this entity are read later. The id 0 and the empty strings
                // fill the remaining constructor slots. Any bank chosen before this response is
                // overwritten.
                mSelectBankEntity=WithDrawBankEntity(0L, it.bankDetails.bankCode, it.bankDetails.bankName, "", "", "")
                // Runs after agentAccountInfoNewV2 is set, so withdrawal info is requested only
                // once agent info has succeeded.
                getWithdrawalInfo_2()

            },
            isShowDialog = false
        )
    }

    //提现
    fun setWithdrawalV4(agencyId:String,money:String,accountStr:String,payType:Int,nickName:String?="",realName:String?="",headimgUrl:String?="") {
        // Null WeChat name, real name or avatar fields are sent as empty strings. The main
        // callback does nothing, and only successResponse publishes the message.
        launchOnlyResult(
            { MineRepository.setWithdrawalV4(brandId = agencyId,money = money,account = accountStr,
                payType = payType,wxNickName =nickName ?:"",wxRealName = realName ?:"",wxHeadimgurl = headimgUrl ?:"") },
            { },
            successResponse = { applySuccess.value=it.msg }
        )
    }

    /**
     * 提现
     */
    fun setWithdrawalV5(brandId:String,money: Double,bankAccount:String,chooseEntity: YiBaoAddressHelper.ChooseAddressEntity?) {
        // Read before launching, so the request uses whatever bank is selected at call time. With
        // no selection, both the name and the code are sent as empty strings.
        val bankName = mSelectBankEntity?.Name?:""
        val bankCode = mSelectBankEntity?.Code?:""
        launchOnlyResult(
            {
                MineRepository.setWithdrawalV5(
                    brandId = brandId,
                    money = money,
                    bankAccount = bankAccount,
                    bankCode = bankCode,
                    bankName = bankName,
                    address = chooseEntity?.let { GsonUtil.toJsonStr(it) } ?: ""
                )
            },
            { },
            successResponse = { applySuccess.value=it.msg }
        )
    }

    /**
     * Paging cursor shared by the three list loaders. Loading a different list should therefore
     * start again at page 1, which clears it.
     */
    var lastMonth:String?=null
    var searchMonth:String?=null
    fun getOrderRedEnvelopeList(type: String,subType: String,brandId: String,dateStr: String,searchTime: String,pageIndex: Int=1,pageSize: Int=10,isDown: Int=1) {
        searchMonth = searchTime
        // Page 1 sends searchTime and no lastMonth. Later pages send no searchMonth, and instead
        // continue from the month the previous page ended on.
        if(pageIndex==1){
            lastMonth=null
        }else{
            searchMonth=null
        }
        launchOnlyResult(
            {
                MineRepository.getOrderRedEnvelopeList(pageIndex,pageSize,dateStr,lastMonth, searchMonth, isDown = isDown)
            },
            {
                val allData =
                    mutableListOf<BillBean>()
                for (listBean in it.listData) {
                    // Example: page 1 returns month A with three entries and month B with none.
                    // That gives header A, three rows of type 2, header B and a placeholder for B,
                    // and leaves lastMonth at B. If page 2 starts with month B, it adds no header
                    // or placeholder and appends only B's entries.
                    if (lastMonth != listBean.month) { //同月过滤掉头部
                        // itemType 1: month header
                        allData.add(
                            BillBean(
                                month = listBean.month, income = listBean.income, expenditure = listBean.expenditure, itemType = 1
                            )
                        )
                    }
                    if (listBean.list == null || listBean.list.isEmpty()) {
                        //如果某个月份没数据,但不是月份悬浮的月份就显示空布局
                        if (lastMonth != listBean.month) {
                            // itemType 3: empty placeholder
                            allData.add(
                                BillBean(month = listBean.month, itemType = 3)
                            )
                        }
                    } else {
                        for (datum in listBean.list) {
                            // itemType 2: bill entry
                            datum.itemType = 2
                            //当切换月份时,让上一个递归请求的最后一项知道所属月份,参与列表刷新悬浮头部
                            datum.month = listBean.month
                        }
                        allData.addAll(listBean.list)
                    }
                }
                // An empty page leaves the cursor unchanged, so the next request repeats the same
                // lastMonth.
                if (allData.isNotEmpty()) lastMonth=allData.last().month
                myAccountDetail.value = allData
            }
        )
    }

    /**
     * Same flattening and cursor rules as getOrderRedEnvelopeList. This request also passes type,
     * subType and brandId to the server.
     */
    fun getMyAccountDetail(type: String,subType: String, brandId: String,dateStr: String,searchTime: String,pageIndex: Int=1, pageSize: Int=10,isDown: Int=1) {
        searchMonth = searchTime
        if(pageIndex==1){
            lastMonth=null
        }else{
            searchMonth=null
        }
        launchOnlyResult(
            {
                // lastMonth is the month of the last row built from the previous page, or null on
                // page 1.
                MineRepository.myAccountDetail(type,subType,brandId, pageIndex, pageSize,dateStr,lastMonth, searchMonth, isDown)
            },
            {
                val allData = mutableListOf<BillBean>()
                for(listBean in it.listData) {
                    if(lastMonth !=listBean.month)//同月过滤掉头部
                        allData.add(
                            BillBean(
                                month = listBean.month, income = listBean.income, expenditure = listBean.expenditure, itemType = 1
                            )
                        )
                    if(listBean.list == null || listBean.list.isEmpty()) {
                        //如果某个月份没数据,但不是月份悬浮的月份就显示空布局
                        if (lastMonth != listBean.month) {
                            allData.add(BillBean(month = listBean.month, itemType = 3))
                        }
                    }
                    else {
                        for (datum in listBean.list) {
                            datum.itemType = 2
                            //当切换月份时,让上一个递归请求的最后一项知道所属月份,参与列表刷新悬浮头部
                            datum.month = listBean.month
                        }
                        allData.addAll(listBean.list)
                    }
                }
                // Each entry and placeholder has its month written onto it above, so the last row always carries a
                // month, even when that row is an entry rather than a header.
                if (allData.isNotEmpty()) lastMonth=allData.last().month
                myAccountDetail.value = allData
            }
        )
    }

    /**
     * Unlike the other two loaders, this one leaves searchMonth alone and sends dateStr on every
     * page. Paging relies only on lastMonth.
     */
    fun getPickUpAccountList(dateStr: String="2019-12", pageIndex: Int=1, pageSize: Int=10) {
        if(pageIndex==1){
            lastMonth=null
        }
        launchOnlyResult(
            {
                MineRepository.getPickUpAccountList(dateStr,lastMonth,pageIndex, pageSize)
            },
            {
                val allData = mutableListOf<InventoryDetailBean>()
                for(timeBean in it) {
                    // Here the date field plays the month role: consecutive pages on the same date
                    // get no repeated header or placeholder.
                    if(lastMonth !=timeBean.date)
                        allData.add(
                            InventoryDetailBean(date = timeBean.date, in_pickupAccountBalance = timeBean.in_pickupAccountBalance, out_pickupAccountBalance = timeBean.out_pickupAccountBalance, itemType = 1)
                        )

                    if(timeBean.details == null || timeBean.details.isEmpty()) {
                        //如果某个月份没数据,但不是月份悬浮的月份就显示空布局
                        if (lastMonth != timeBean.date) {
                            allData.add(
                                InventoryDetailBean(date = timeBean.date, itemType = 3)
                            )
                        }
                    }
                    else {
                        for (datum in timeBean.details) {
                            datum.itemType = 2
                            //当切换月份时,让上一个递归请求的最后一项知道所属月份,参与列表刷新悬浮头部
                            datum.date = timeBean.date
                        }
                        allData.addAll(timeBean.details)
                    }
                }
                // Entries have their date overwritten with the group's date above, so the cursor
                // is a group date whichever row type ends the page.
                if (allData.isNotEmpty()) lastMonth=allData.last().date
                inventoryDetailBean.value = allData
            }
        )
    }

    /**
     * Asks for a single page of up to 100 banks matching the name, and replaces bankList with the
     * result.
     */
    fun searchBank(bankName: String) {
        launchOnlyResult(
            { MineRepository.getWithdrawBankList(bankName = bankName,pageNo = 1,pageSize = 100) },
            {
                bankList.value=it
            })
    }

}
