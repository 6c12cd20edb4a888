/*
 * Wraps the trial-related network calls in one object for use from coroutines. Every method
 * forwards its arguments unchanged to the same-named suspend call on MainClient.service and
 * returns that call's BaseResponse as is. No caching, retry or error handling happens here, so
 * exceptions from the service call reach the caller.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.trial.entity.AddAPraiseEntity
import com.garvinex.main.mvvm.trial.entity.ApplyStatusEntity
import com.garvinex.main.mvvm.trial.entity.OnApplyListEntity
import com.garvinex.main.mvvm.trial.entity.OnTryListEntity
import com.garvinex.main.mvvm.trial.entity.PresentationListEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

object TrialRepository {
    suspend fun getApplyStatus(oid: String?): BaseResponse<ApplyStatusEntity> {
        return MainClient.service.getApplyStatus(oid)
    }

    suspend fun addOntrial(data: String?): BaseResponse<Any> {
        return MainClient.service.addOntrial(data)
    }

    suspend fun addPresentation(poid: String?, pContent: String?, pImage: String?): BaseResponse<Any> {
        return MainClient.service.addPresentation(poid, pContent, pImage)
    }

    suspend fun getTryList(oid: String?, start: Int): BaseResponse<List<OnTryListEntity>> {
        return MainClient.service.getTryList(oid, start)
    }

    /**
     * start and length are passed through untouched. The paging rule they follow, such as whether
     * start is an offset or a page index, is set by the service and not checked here.
     */
    suspend fun applyList(oid: String?, start: Int, length: Int): BaseResponse<List<OnApplyListEntity>> {
        return MainClient.service.applyList(oid, start, length)
    }

    suspend fun presentationList(oid: String?, start: Int, length: Int): BaseResponse<List<PresentationListEntity>> {
        return MainClient.service.presentationList(oid, start, length)
    }

    suspend fun addAPraise(type: Int, id: String?): BaseResponse<AddAPraiseEntity> {
        return MainClient.service.addAPraise(type, id)
    }
}
