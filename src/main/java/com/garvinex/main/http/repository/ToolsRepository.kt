/*
 * Forwards the tool-section requests (banners, MdUniversity lists, videos, essays, goods reports,
 * picture and video material, search and history) from suspend functions on a stateless singleton.
 * Most return the BaseResponse from MainClient.service unchanged. downloadPic instead returns a
 * raw okhttp3 ResponseBody, and getMiNiQrCode calls MainClient.miniService. Several methods supply
 * default or fixed paging and id values, so callers may leave them out.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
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
import com.garvinex.main.mvvm.user.entity.AddLinkUrlEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import okhttp3.ResponseBody

object ToolsRepository {
    suspend fun getToolsBanner(): BaseResponse<List<ToolsBanner>> {
        return MainClient.service.getBanner()
    }

    suspend fun getHomeMdUniversity(): BaseResponse<List<MdUniversityItem>> {
        // The fixed values 1 and 3 are always sent, whereas getMdUniversityList takes the id,
        // start and length from its caller.
        return MainClient.service.getMdUniversityList(1, 3)
    }

    suspend fun getSecondPageMdUniversity(): BaseResponse<List<MdUniversitySecondPage>> {
        return MainClient.service.getSecondPageMdUniversityList()
    }

    suspend fun getMdUniversityList(
        id: Int,
        start: Int,
        length: Int
    ): BaseResponse<MdUniversitySecondPage> {
        return MainClient.service.getMdUniversities(id, start, length)
    }

    suspend fun getVideoDetail(id: Int, labId: Int): BaseResponse<Datalist> {
        return MainClient.service.getVideoDetail(id, labId)
    }

    suspend fun addAndDelLike(id: Int, type: Int): BaseResponse<Any> {
        return MainClient.service.addAndDelLike(id, type)
    }
    /**
     * With the defaults, a call with only a labId requests start 1 and length 10.
     */
    suspend fun getToolsEssay(labId: Int, start: Int = 1, length: Int = 10): BaseResponse<EssayResponse> {
        return MainClient.service.getEssayList(labId, start, length)
    }
    /**
     * The keyword is passed as given, and paging has the same defaults as getToolsEssay.
     */
    suspend fun getGoodsReport(keyword: String,start: Int = 1,length: Int=10): BaseResponse<List<GoodsReport>>{
        return MainClient.service.getGoodsReportList(keyword, start,length)
    }

    /**
     * Both parameters default to 2, so a call with no arguments sends id 2 and type 2.
     */
    suspend fun getOtherTag(id: Int = 2, type: Int = 2): BaseResponse<List<OtherTagItem>> {
        return MainClient.service.getOtherTag(id, type)
    }

    /**
     * When the caller omits id, 0 is sent.
     */
    suspend fun getEssayDetail(labId: Int, id: Int = 0): BaseResponse<QuesAnswerDetail> {
        return MainClient.service.getEssayDetail(labId, id)
    }

    suspend fun getGoodsReportDetail(id: Int): BaseResponse<GoodsReportDetail> {
        return MainClient.service.getGoodsReportDetail(id)
    }

    suspend fun getPictureList(
        labId: Int,
        id: Int,
        keyword: String,
        start: Int,
        length: Int
    ): BaseResponse<List<PictureMaterial>> {
        // Named arguments map id to listId and keyword to keyWord on the service side.
        return MainClient.service.getPictureList(labId = labId, listId = id, keyWord = keyword
            , start = start, length = length)
    }

    suspend fun getPicDetail(labId: Int, id: Int, keyword: String): BaseResponse<List<PictureMaterial>> {
        return MainClient.service.getPicDetail(labId, id, keyword)
    }

    suspend fun getVideoList(labId: Int, keyword: String, start: Int, length: Int): BaseResponse<List<VideoMaterial>> {
        return MainClient.service.getVideoList(labId, keyword, start , length)
    }

    suspend fun getSelItem(labId: Int, count: Int): BaseResponse<List<SearchItem>> {
        return MainClient.service.getSelItem(labId, count)
    }

    suspend fun getSelData(labId: Int, keywords: String): BaseResponse<List<SearchList>> {
        return MainClient.service.getSelData(labId, keywords)
    }

    suspend fun delHistory(labId: Int): BaseResponse<Any> {
        return MainClient.service.delHistory(labId)
    }

    /**
     * This returns the raw ResponseBody with no BaseResponse wrapper, so the caller reads the
     * bytes and must close the body, as OkHttp requires.
     */
    suspend fun downloadPic(url: String): ResponseBody {
        return MainClient.service.downloadFile(url)
    }

    suspend fun getGoodsByType(labId: Int):  BaseResponse<List<SearchList>> {
        return MainClient.service.getGoodsByType(labId)
    }
    suspend fun addLinkUrl(linkUrl:String): BaseResponse<AddLinkUrlEntity> {
        return MainClient.service.addLinkUrl(linkUrl)
    }

    /**
     * 生成二维码
     * @param companyId 供应商ID
     * @param scene vendorId=20&referUserPhone=10000000000
     * @param page url
     */
    suspend fun getMiNiQrCode(
            companyId: String,
            scene: String,
            page: String
    ): BaseResponse<String> {
        // This is the one call in this object that goes through miniService rather than service.
        return MainClient.miniService.getMiNiQrCode(companyId, scene, page)
    }

}
