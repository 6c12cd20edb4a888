/*
 * Binds each ChainSKListEntity to a shopkeeper row with an avatar, level text, a not-ordered
 * message and the name. Every value is worked out from the entity's fields on each bind, so a
 * recycled row shows only the item it was last given.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.ChainSKListEntity
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor

class ShopkeeperPlaceOrderAdapter : BaseQuickAdapter<ChainSKListEntity, BaseViewHolder>(R.layout.item_sk_place_order) {
    override fun convert(helper: BaseViewHolder, item: ChainSKListEntity) {
        Glide.with(mContext)
            .load(item.headImgUrl)
            .error(R.mipmap.avatar_default_placeholder)
            .placeholder(R.mipmap.avatar_default_placeholder)
            .into(helper.getView<ImageView>(R.id.shopkeeper_avatar))
        // Level codes 1 to 3 map onto Level display values; any other code, including 0, leaves
        // the level text empty.
        val skLevel = when(item.level){
            1 -> Level.BLUE_LEVEL.value
            2 -> Level.PINK_LEVEL.value
            3 -> Level.GREEN_LEVEL.value
            else -> ""
        }
        // brandStr becomes the message prefix: one label when both codes are present, a
        // single-brand label when only one is, and it stays empty when neither is.
        var brandStr = ""
        when{
            !item.mzCode.isNullOrEmpty() && !item.jkCode.isNullOrEmpty() -> {
                brandStr = "美妆/大健康"
                item.mzCode + " | " + item.jkCode
            }
            item.mzCode.isNullOrEmpty() && !item.jkCode.isNullOrEmpty() -> {
                brandStr = "大健康"
                item.jkCode
            }
            !item.mzCode.isNullOrEmpty() && item.jkCode.isNullOrEmpty() -> {
                brandStr = "美妆"
                item.mzCode
            }
        }
        // Months take priority over days: month=2 with days=45 shows the month count. Days are
        // used only when month is 0 or less, and with both at 0 or below the plain never-ordered
        // text appears.
        if (item.month>0){
            helper.setText(R.id.not_place_time_tv, SpanUtils()
                .append("${brandStr}有")
                .append("${item.month}个月")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("未下单")
                .create())
        }else{
            if (item.days>0){
                helper.setText(R.id.not_place_time_tv, SpanUtils()
                    .append("${brandStr}有")
                    .append("${item.days}天")
                    .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                    .append("未下单")
                    .create())
            }else{
                helper.setText(R.id.not_place_time_tv,"${brandStr}从未下单")
            }
        }
        helper.setText(R.id.shopkeeper_level_tv,skLevel)
        // Only isNewAgency equal to 1 adds the highlighted new-shop suffix; a null realName
        // becomes an empty string in both branches.
        if (item.isNewAgency==1){
            helper.setText(R.id.shopkeeper_name_tv,SpanUtils().append(item.realName ?: "").append("(新开店)").setForegroundColor(
                getResourceColor(R.color.color_FF98A0)).create())
        }else{
            helper.setText(R.id.shopkeeper_name_tv,item.realName ?: "")
        }
    }
}
