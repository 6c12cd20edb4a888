/*
 * Shows a shop notification as a card with a time, a title and a rounded image loaded with Glide.
 * Tapping the image opens PhotoViewActivity to preview the image URL in full.
 */
package com.garvinex.main.mvvm.immsg.adapter

import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.component.photoview.PhotoViewActivity

class ChatShopImgViewManager(val context: FragmentActivity) : MultipleViewManager<ChatShopperNotificationBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_chat_shop_img
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ChatShopperNotificationBean) {
        // Uses the shared getChatNotificationTime helper, so image and text cards format times the
        // same way.
        holder.setText(R.id.mChatShopTextTime, getChatNotificationTime(data))
        holder.setText(R.id.mChatShopText, data.title)
        // Uses the application context, so the load is not tied to the hosting activity's
        // lifecycle. CenterCrop runs before the 6-radius rounding.
        Glide.with(MDApplication.appContext)
                .load(data.imgUrl)
                .transform(CenterCrop(), GlideRoundTransform(6))
                .placeholder(R.mipmap.placeholder_img_rectangle_big)
                .into(holder.getView<ImageView>(R.id.mChatShopImg))
        //点击放大查看图片
        holder.setOnClickListener(R.id.mChatShopImg){
            val intent = Intent(TUIChatService.getAppContext(), PhotoViewActivity::class.java)
            // The activity is started from an application context rather than an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("image_preview_path", data.imgUrl)
            // These extras tell PhotoViewActivity that the path is a remote URL to show at full
            // resolution.
            intent.putExtra("is_http", true)
            intent.putExtra("is_origin_image", true)
            TUIChatService.getAppContext().startActivity(intent)
        }
    }
}
