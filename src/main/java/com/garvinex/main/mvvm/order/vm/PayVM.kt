/*
 * Starts payments for several kinds of order and hands each server reply to a payment helper.
 * Every public method runs a repository request through launchOnlyResult. On success, the reply
 * goes to showWePayPage, aliPay or payByYiBo. getPayCashLog chains into puzzlePay, which issues a
 * second request with the id returned by the first. No state is shared between calls, so the
 * methods can be called in any order.
 */
package com.garvinex.main.mvvm.order.vm

import android.app.Activity
import com.garvinex.main.http.repository.ActivityRepository
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.util.aliPay
import com.garvinex.main.util.getResultPayType
import com.garvinex.main.util.payByYiBo
import com.garvinex.main.util.showWePayPage
import com.garvinex.mvvmlib.vm.BaseViewModel

class PayVM : BaseViewModel(){


    //微信支付 （微信直付特有方法）
    fun orderPayWeChat(orderId: String,orderType:String) {
        launchOnlyResult( {
                // Only "6" routes to the material repository; "1" and every other value both use
                // the order repository.
                if (orderType=="1"){
                    SKOrderRepository.payByWechat(orderId)
                }else if(orderType=="6"){
                    MaterielRepository.payMaterialByWechat(orderId)
                }else{
                    SKOrderRepository.payByWechat(orderId)
                }
            }, {
                showWePayPage(it)
            })
    }

    //支付宝
    fun orderPayAliPay(activity: Activity,orderId: String,orderType:String) {
        launchOnlyResult( {
            // Same routing as the WeChat method: "6" selects material payment, anything else uses
            // the order repository.
            if (orderType=="1"){
                SKOrderRepository.payByAli(orderId)
            }else if(orderType=="6"){
                MaterielRepository.payMaterialByAliPay(orderId)
            }else{
                SKOrderRepository.payByAli(orderId)
            }

            }, {
                aliPay(it.data, true, activity)
            })
    }

    fun newActPay(activity: Activity,orderId: String,payType:Int,) {
        // The converted type is both sent to the server and passed to payByYiBo, so the request
        // and the launched payment use the same type.
        val resultType=getResultPayType(payType)
        val url="/OrderGoods/ActivityOther/PaySubtotalOrder"
        launchOnlyResult( {
            HomeRepository.commonPayV2(url,orderId, resultType, HashMap())
        }, {
            payByYiBo(resultType,it)
        })
    }

    /**
     * 获取拼图支付的id
     */
    fun getPayCashLog(activity: Activity, cashId:String, payType:Int){
        launchOnlyResult( {
            HomeRepository.getPayCashLog(cashId,payType)
        }, {
            // Runs only after the first request succeeds; its applyId drives the second request in
            // puzzlePay.
            puzzlePay(activity,payType,it.applyId)
        })
    }
    /**
     * 调取支付
     */
    private fun puzzlePay(activity: Activity, payType: Int, applyId:String){
        // 1微信、2支付宝
        if(payType == 2){  // 支付宝
            // Only payType 2 selects Alipay; 1 and any other value fall through to WeChat.
            launchOnlyResult( {
                HomeRepository.puzzleAliPay(applyId,"jumpExchangePostagePay")
            }, {
                aliPay(it.data, true, activity)
            })
        }else{
            launchOnlyResult( {
                HomeRepository.puzzleWechatPay(applyId,"jumpExchangePostagePay")
            }, {
                showWePayPage(it)
            })
        }
    }

    /**
     * 积分商城调起支付
     */
    fun integralPay(activity: Activity,orderId: String,payType:Int,) {
        launchOnlyResult( {
            IntegralRepository.integralPay(orderId,payType)
        }, {
            // Here 1 selects WeChat and every other value Alipay, the opposite default from
            // puzzlePay: payType 3 opens Alipay here but WeChat there.
            if(payType == 1){
                // If getJsonWechatBean returns null, no payment page is shown and nothing else
                // happens.
                it.getJsonWechatBean()?.let { it1 -> showWePayPage(it1) }
            }else{
                aliPay(it.alipay, activity = activity)
            }
        })
    }

    /**
     * 惠拼(拼团)
     */
    fun groupPay(activity: Activity,orderId: String,payType:Int,) {
        launchOnlyResult( {
            ActivityRepository.payFixedExchangeOrder(orderId,payType)
        }, {
            // Same branching as integralPay: only 1 opens WeChat.
            if(payType == 1){
                it.getJsonWechatBean()?.let { it1 -> showWePayPage(it1) }
            }else{
                aliPay(it.alipay, activity = activity)
            }
        })
    }

    /**
     * 优惠专区支付  创建预付单 PrePayPreferentialZoneOrder
     */
    fun preferentialPay(activity: Activity,orderId: String,payType:Int) {
        val resultType=getResultPayType(payType)
        launchOnlyResult( {
            // Same flow as commonPay with a fixed endpoint and no extra parameters.
            HomeRepository.commonPayV2("/OrderGoods/PreferentialZone/PrePayPreferentialZoneOrder",orderId, resultType, HashMap())
        }, {
            payByYiBo(resultType,it)
        })
    }

    /**
     * 零售专区 调起支付
     */
    fun lingShouAreaPay(activity: Activity,orderId: String,payType:Int,){
        val resultType=getResultPayType(payType)
        launchOnlyResult( {
            HomeRepository.commonPayV2("/OrderGoods/RetailZone/PayRetailZoneOrder",orderId,resultType, HashMap())
        }, {
            payByYiBo(resultType,it)
        })
    }

    /**
     * Callers supply the endpoint and any extra request fields; the map defaults to empty.
     */
    fun commonPay(activity: Activity,url:String,orderId: String,payType:Int,hashMap:HashMap<String, Any> = HashMap()){
        val resultType=getResultPayType(payType)
        launchOnlyResult( {
            HomeRepository.commonPayV2(url,orderId,resultType, hashMap)
        }, {
            payByYiBo(resultType,it)
        })
    }


}
