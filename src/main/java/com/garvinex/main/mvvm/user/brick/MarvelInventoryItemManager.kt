/*
 * Binds one MarvelInventory record into the item_marvel_inventory row. It loads the product image
 * with Glide and center-crops it into the avatar. It then shows the product name, an expiry
 * warning only when some items will expire, and the total, outgoing and incoming counts as text.
 */
package com.garvinex.main.mvvm.user.brick

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

//漫事管库存manager
class MarvelInventoryItemManager : MultipleViewManager<MarvelInventory>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_marvel_inventory
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MarvelInventory) {
        val avatar = holder.getView(R.id.avatar) as ImageView
        val titleTv = holder.getView(R.id.titleTv) as TextView
        val expireTv = holder.getView(R.id.expireTv) as TextView
        val inventoryTv = holder.getView(R.id.inventoryTv) as TextView
        val outTv = holder.getView(R.id.outTv) as TextView
        val inTv = holder.getView(R.id.inTv) as TextView
        Glide.with(holder.itemView.context).
            load(data.productUrl).
            centerCrop().
            into(avatar)
        titleTv.text = data.productName
        // The warning appears only for a positive count. For example, 2 gives "有2件商品将于" followed
        // by willwillExpireDate and then "存储到期". With no items expiring, the view becomes
        // INVISIBLE rather than GONE, so it keeps its space and the row height stays the same.
        if (data.willExpireCount>0) {
            expireTv.visibility = View.VISIBLE
            expireTv.text = "有${data.willExpireCount}件商品将于${data.willwillExpireDate}存储到期"
        } else {
            expireTv.visibility = View.INVISIBLE
        }
        // The three counts are written with toString, so the numbers show without any formatting
        // or unit.
        inventoryTv.text = data.inventoryCount.toString()
        outTv.text = data.out_inventoryCount.toString()
        inTv.text = data.in_inventoryCount.toString()
        (holder.getView(R.id.layout2) as LinearLayout).setOnClickListener {

        }
        (holder.getView(R.id.layout3) as LinearLayout).setOnClickListener {

        }
    }
}
