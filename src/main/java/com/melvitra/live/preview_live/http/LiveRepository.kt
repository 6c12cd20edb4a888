/*
 * Gathers the live module's server requests into one object whose suspend functions each forward
 * their arguments unchanged to a call on LiveClient.serviceApp or LiveClient.service and return
 * that call's BaseResponse. The object keeps no state of its own, so its functions can be called
 * in any order from any coroutine. It catches nothing, so a failure in the underlying call reaches
 * the caller unchanged. Three list queries, getLiveOrders, getRedpkgRecordList and
 * getRewardRecordList, fix the page size to LiveConstant.MD_PAGE_SIZE. The manager and audience
 * queries take the page size from the caller instead.
 */
package com.melvitra.live.preview_live.http

import com.melvitra.live.preview_live.LiveConstant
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

/**
 * Each function is a single expression, so banSpeak and getLiveOverInfo, which declare no return
 * type, take whatever type the service method returns, and changing that signature changes theirs
 * too. Some wrappers call a service method with a different name, such as getPirzeList calling
 * getList and getGiftRedPkgList calling getGiftPkgList, so trace a request by the service method's
 * name. Nullable ids in quitLive, getLiveOnlineUsers, getLiveManagers and sendRedPkg are passed on
 * as null with no check here. sendRedPkg passes its seven arguments in the same order it receives
 * them.
 */
object LiveRepository {


    //平台开播
    suspend fun startLiveDirectly() :
            BaseResponse<StartLiveDirectlyBean> =
        LiveClient.serviceApp.startLiveDirectly()

    //导入用户数据到IM中
    suspend fun importUserToIm() :
            BaseResponse<Boolean> =
        LiveClient.serviceApp.importUserToIm()
    //获取IM用户签名
    suspend fun getImUserSign() :
            BaseResponse<String> =
        LiveClient.serviceApp.getImUserSign()

    //获取商家ID
    suspend fun getShopId() :
            BaseResponse<Int> =
        LiveClient.serviceApp.getShopId()

    //分页查询管理员
    suspend fun getManagers(condition: String, pageIndex: Int, pageSize: Int) :
            BaseResponse<List<LiveManagerBean>>  =
        LiveClient.service.getManagers(condition, pageIndex, pageSize)
    //上传图片保存
    suspend fun uploadPictureBase64(data:String) :
            BaseResponse<String> = LiveClient.serviceApp.uploadPictureBase64( data)

    //提交直播预告
    suspend fun submitNotice(data:String) :
            BaseResponse<Int> = LiveClient.serviceApp.submitNotice( data)

     //搜索商品
    suspend fun getLiveOrders(ids:String,goodsName:String,pageIndex:Int ) :
            BaseResponse<List<LiveOrderBean>> = LiveClient.service.getLiveOrders(ids,goodsName,pageIndex,LiveConstant.MD_PAGE_SIZE)

    //查看是否存在直播预告
    suspend fun assertLiveNoticeExist(  ) :
            BaseResponse<AssertNoticeExistBean> = LiveClient.serviceApp.assertLiveNoticeExist( )
    //根据id查询直播预告
    suspend fun queryNoticeById(id: Int) :
            BaseResponse<LiveQueryNoticeBean> = LiveClient.serviceApp.queryNoticeById(id)

    //退出直播
    suspend fun quitLive(id: Int?) :
            BaseResponse<Any> = LiveClient.serviceApp.quitLive(id)


    //根据直播预告id开播
    suspend fun startLiveByNotice(id: String) :
            BaseResponse<StartLiveDirectlyBean> = LiveClient.serviceApp.startLiveByNotice(id)

    //删除预告
    suspend fun deleteNotice(id:String) :
            BaseResponse<Any> = LiveClient.serviceApp.deleteNotice(id)

    //获取最后一次添加的管理
    suspend fun getLastManagers() :
            BaseResponse<List<LiveManagerBean>> = LiveClient.serviceApp.getLastManagers()

    //小程序直播码
    suspend fun getSmallProgramPic(id: Int) :
            BaseResponse<String> = LiveClient.service.getSmallProgramPic(id)


    //抽奖
    suspend fun getPirzeList( ) :
            BaseResponse<List<LiveLotteryDrawBean>> = LiveClient.serviceApp.getList(  )

    //查询直播的奖品
    suspend fun getLivePrize( liveId: Int) :
            BaseResponse<List<LiveLotteryDrawQueryBean>> = LiveClient.service.getLivePrize(liveId)

     //查询直播在线用户
    suspend fun getLiveOnlineUsers(id:Int?) :
            BaseResponse<TransportOnlineUsers> = LiveClient.service.getLiveOnlineUsers(id)

    //查询直播的管理员
    suspend fun getLiveManagers(id:Int?) :
            BaseResponse<List<LiveManagerBean>> = LiveClient.service.getLiveManagers(id)

    //查询余额
    suspend fun getBalance( ) :
            BaseResponse<Double> = LiveClient.service.getBalance(  )

    //发红包
    suspend fun sendRedPkg(
        id: Int?,
        Category: Int,
        Type: Int,
        Amount: Double,
        Number: Int,
        password: String,
        GiftL: String,
    ) : BaseResponse<Int> = LiveClient.service.sendRedPkg(id,Category,Type,Amount,Number,password,GiftL)

    //查询礼物列表
    suspend fun getGiftRedPkgList( ) :
            BaseResponse<List<RedPkgGiftListResult>> = LiveClient.service.getGiftPkgList( )


    //查询当前直播的观众
    suspend fun getAudienceList(id: Int, pageIndex: Int, pageSize: Int,Condition:String) :
            BaseResponse<List<LiveOnlineAudienceBean>> = LiveClient.service.getOnlineAudience(id, pageIndex, pageSize,
        Condition)
    //开启或者关闭禁言
    suspend fun banSpeak(
         id: Int,
         IsBanned: Int,
         AppLiveIdSet: Int,
         Fuserid: Int,
    ) =  LiveClient.service.banSpeak(
        id,
        IsBanned,
        AppLiveIdSet,
        Fuserid,
    )
    //查询直播结束信息
    suspend fun getLiveOverInfo(
         id: Int,
    ) =  LiveClient.service.getLiveOverInfo(
        id
    )


    //根据直播预告id，添加直播带货
    suspend fun addOrderByNotice(noticeId: Int, userId: String, paramsData: String) :
            BaseResponse<Any?> = LiveClient.serviceApp.addOrderByNotice(noticeId,userId,paramsData)

    //查询红包发送记录
    suspend fun getRedpkgRecordList(id: Int, currentPage: Int) :
            BaseResponse<List<RedpkgRecordBean>> = LiveClient.service.getRedpkgRecordList(id,currentPage, LiveConstant.MD_PAGE_SIZE)
    //查询奖励发送记录
    suspend fun getRewardRecordList(id: Int, currentPage: Int) :
            BaseResponse<List<RewardRecordBean>> = LiveClient.service.getRewardRecordList(id,currentPage, LiveConstant.MD_PAGE_SIZE)

    //查询直播已配置的商品
    suspend fun getLiveSetupedOrders(id: Int) :
            BaseResponse<List<LiveOrderBean>> = LiveClient.service.getLiveSetupedOrders(id)

    //添加或更新直播商品
    suspend fun addOrupdateOrderByLive(  liveId: Int,data: String) :
            BaseResponse<Any> = LiveClient.service.addOrupdateOrderByLive(liveId,data)
    //配置管理员
    suspend fun setupLiveManagers(  liveId: Int,fuserIds: String) :
            BaseResponse<Any> = LiveClient.service.setupLiveManagers(liveId,fuserIds)
    //查询已发送的红包的数量
    suspend fun getRedpkgSendedCount(  liveId: Int) :
            BaseResponse<List<SendedRedpkgCountBean>> = LiveClient.service.getRedpkgSendedCount(liveId)
    //奖励已发送的数量
    suspend fun getRewardSendedCount(  liveId: Int) :
            BaseResponse<List<SendedRedpkgCountBean>> = LiveClient.service.getRewardSendedCount(liveId)
    //发布奖励
    suspend fun publishReward(  liveId: Int,prizeL: String) :
            BaseResponse<Any> = LiveClient.service.publishReward(liveId,prizeL)

    //增加人气
    suspend fun increasePopular(  liveId: Int, count: Int) :
            BaseResponse<Any> = LiveClient.serviceApp.increasePopular(liveId,count)
    //增加点赞
    suspend fun increaseZanCount(  liveId: Int, count: Int) :
            BaseResponse<Any> = LiveClient.serviceApp.increaseZanCount(liveId,count)








    //提交海报到服务器
    suspend fun submitPosterToServer(  liveId: Int,image: String) :
            BaseResponse<Any?> = LiveClient.serviceApp.submitPosterToServer(liveId,image)

}
