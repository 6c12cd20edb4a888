/*
 * Backs a trial detail page with LiveData fields that the view observes, filled by repository
 * calls started through the base class's launchOnlyResult. Loading the try list starts the apply
 * list request, and the apply list's result starts the presentation list request, each with start
 * 1 and length 2. Separately, HTML text is parsed off the main thread, with remote images fetched
 * and scaled to screen width. The result is posted to one of two Spanned fields, chosen by a type
 * number.
 */
package com.garvinex.main.mvvm.trial.vm

import android.graphics.drawable.Drawable
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.http.repository.TrialRepository
import com.garvinex.main.mvvm.trial.entity.AddAPraiseEntity
import com.garvinex.main.mvvm.trial.entity.OnApplyListEntity
import com.garvinex.main.mvvm.trial.entity.OnTryListEntity
import com.garvinex.main.mvvm.trial.entity.PresentationListEntity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//图片一定要按这种方式加载，因为咱们的html字符串中的 <img/> 标签是图片的链接，不是本地资
//源文件名，所以要压着这样写
class OnTrialDetailVM : BaseViewModel() {
     val richText1 = MutableLiveData<Spanned>()
     val richText2 = MutableLiveData<Spanned>()
          val onTryListEntity=MutableLiveData<BaseResponse<List<OnTryListEntity>?>>()
          val applyListEntity= MutableLiveData<List<OnApplyListEntity>>()
          val presentationListEntity= MutableLiveData<List<PresentationListEntity>>()
          val addAPraiseEntity= MutableLiveData<AddAPraiseEntity>()
           /**
            * Type and id go to the repository unchanged, and the result is stored in
            * addAPraiseEntity.
            */
           fun addAPraise(type: Int,id:String){
            launchOnlyResult(
                { TrialRepository.addAPraise(type,id) },
                {  addAPraiseEntity.value=it}
            )
           }
           fun getOnTryList(oid:String){
            launchOnlyResult(
                { TrialRepository.getTryList(oid,1) },
                { },
                {
                 // The apply list is requested from the third lambda, because the second one is
                 // empty here. The call comes before onTryListEntity is assigned.
                 getApplyList(oid,1,2)
                    onTryListEntity.value=it
                }
            )
           }
              fun getApplyList(oid:String,start:Int,length:Int){
                  launchOnlyResult(
                      { TrialRepository.applyList(oid,start,length) },
                      {  applyListEntity.value=it
                          // The presentation list is requested only from this lambda, after
                          // applyListEntity is set, so its request always follows the apply list
                          // result.
                          getPresentationList(oid,1,2)
                      },
                  )
              }
             fun getPresentationList(oid:String,start:Int,length:Int){
                 launchOnlyResult(
                     { TrialRepository.presentationList(oid,start,length) },
                     { presentationListEntity.value=it}
                 )
             }
    fun getRichText(type:Int,text: String?) {
        // Null or empty text returns without parsing, so both rich text fields keep their previous
        // values.
        if (text.isNullOrEmpty()) return
        fromHtml(type,text)
    }

    private fun fromHtml(type:Int,text: String) {
        viewModelScope.launch {
            val fromHtml = withContext(Dispatchers.IO) {
                HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY,
                    { loadDrawable(it) }, null)
            }
            // Only types 1 and 2 update a field. Any other type parses the HTML and then discards
            // it.
            when(type) {
                // Execution is back on viewModelScope's main dispatcher after withContext, so
                // setting value here runs on the main thread.
                1-> richText1.value=fromHtml
                2-> richText2.value=fromHtml
                else -> {
                }
            }
        }
    }

    private fun loadDrawable(source: String): Drawable? {
        // The image getter runs inside the IO block, so this blocking network fetch stays off the
        // main thread; a failed fetch or unreadable stream yields no drawable for that image.
        val drawable = try {
            (URL(source).getContent() as InputStream).use { Drawable.createFromStream(it, "src") }
        } catch (e: Exception) {
            null
        } ?: return null
        // The height is scaled to keep the aspect ratio. For example, a 400x300 image on a
        // 1080-wide screen gets bounds of 1080 by 300*1080/400 = 810, using integer division.
        val screenWidth = MDApplication.appContext.getScreenWidth()
        drawable!!.setBounds(
            0,
            0,
            screenWidth,
            drawable.getIntrinsicHeight() * screenWidth / drawable.getIntrinsicWidth()
        )
        return drawable
    }

}
