/*
 * Builds the gift barrage text by running BuildSpannableTextLambda on Dispatchers.Default, which
 * writes its result into a shared Ref holder, then hands that result to call back in the caller's
 * context.
 */
package com.melvitra.live.preview_live.util

import android.text.SpannableStringBuilder
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuildGiftBarrageLambda(val call: (SpannableStringBuilder) -> Unit, val userAvatar:String?,val obj:GiftBarrageBean,val sendName:Ref.ObjectRef<String>,val giftName:String) {

    suspend operator fun invoke() {
            val builder = Ref.ObjectRef<SpannableStringBuilder?>()
            withContext(Dispatchers.Default) {
                BuildSpannableTextLambda(userAvatar, obj, builder,sendName,giftName)(this)
            }
            // The !! relies on BuildSpannableTextLambda setting builder.element in both of its
            // branches before withContext returns.
            call(builder.element!!)
        }
}
