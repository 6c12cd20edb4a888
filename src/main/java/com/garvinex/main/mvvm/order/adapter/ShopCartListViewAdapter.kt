/*
 * Feeds an ExpandableListView with a shopping cart: one group row per CartsEntity, showing its
 * brandName, and one child row per entry in that entity's carts list. Data arrives through setData
 * and a single listener through setOnClickListener. The getters read that list by position, and
 * the two view methods either inflate rows or reuse recycled ones through holders kept in each
 * view's tag. Taps on checkboxes, quantity buttons and the delete button are passed to the
 * listener with their group and child positions, so selection and quantity changes happen outside
 * this adapter, which only shows the state fields it is given.
 */
package com.garvinex.main.mvvm.order.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.CartsEntity
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.SwipeMenuLayout

class ShopCartListViewAdapter : BaseExpandableListAdapter() {
    /**
     * Receives every row tap; while null, taps do nothing.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Stays null until setData is called; getGroupCount then reports 0, so the list never asks for
     * children of missing data.
     */
    private var cartsEntity: ArrayList<CartsEntity>? = null

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * Stores the list by reference and does not notify; the caller must call notifyDataSetChanged
     * afterwards for the rows to redraw.
     */
    fun setData(cartsEntity: ArrayList<CartsEntity>) {
        this.cartsEntity = cartsEntity
    }

    override fun getGroupCount(): Int {
        return cartsEntity?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Needs setData to have been called and this group's carts to be non-null, otherwise the
        // !! throws.
        return cartsEntity!![groupPosition].carts!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return cartsEntity!![groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return cartsEntity!![groupPosition].carts!![childPosition]
    }

    /**
     * Because hasStableIds returns true, the list uses brandId here and productID in getChildId to
     * tell items apart across data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return cartsEntity!![groupPosition].brandId.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return cartsEntity!![groupPosition].carts!![childPosition].productID.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // If no list is set, groupItem is null and the row shows no text and an unselected box.
        val groupItem = cartsEntity?.get(groupPosition)
        val groupViewHolder: GroupViewHolder?
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.item_shop_cart_partent, parent, false)
            groupViewHolder = GroupViewHolder()
            groupViewHolder.checkBox = view.findViewById<View>(R.id.checkbox_p) as TextView
            view.tag = groupViewHolder
        } else {
            groupViewHolder = view.tag as GroupViewHolder
        }

        // The listener is set again on every bind because a recycled view may have last shown
        // another group; -1 as childPosition marks a group tap.
        groupViewHolder.checkBox?.setOnClickListener { v -> onClickListener?.onClick(v, groupPosition, -1) }
        groupViewHolder.checkBox?.text = groupItem?.brandName
        // Only state 1 counts as selected; any other value, or a missing item, clears the
        // selection.
        groupViewHolder.checkBox?.isSelected = groupItem != null && groupItem.state == 1


        return view!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val groupItem = cartsEntity?.get(groupPosition)
        val item = groupItem?.carts?.get(childPosition)
        val shopItemViewHolder: ChildViewHolder
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.item_shop_cart_child, parent, false)
            shopItemViewHolder = ChildViewHolder()
            shopItemViewHolder.checkbox = view.findViewById(R.id.checkbox)
            shopItemViewHolder.lineBottom = view.findViewById(R.id.bottom_line)
            /**产品图片*/
            shopItemViewHolder.iv_goods_img = view.findViewById(R.id.iv_goods_img)
            /**产品图片遮罩层*/
            shopItemViewHolder.iv_goods_img_cover = view.findViewById(R.id.iv_goods_img_cover)
            /**产品名称*/
            shopItemViewHolder.tv_goods_name = view.findViewById(R.id.tv_goods_name)
            /**产品规格*/
            shopItemViewHolder.tv_goods_specifications = view.findViewById(R.id.tv_goods_specifications)
            /**产品功效*/
            shopItemViewHolder.tv_goods_efficacy = view.findViewById(R.id.tv_goods_efficacy)
            /**产品价格*/
            shopItemViewHolder.tv_order_price = view.findViewById(R.id.tv_order_price)
            /**产品数量*/
            shopItemViewHolder.tv_order_num = view.findViewById(R.id.tv_order_num)
            /**产品数量递减*/
            shopItemViewHolder.btn_subtract = view.findViewById(R.id.btn_subtract)
            /**产品数量递增*/
            shopItemViewHolder.btn_add = view.findViewById(R.id.btn_add)
            /**产品删除*/
            shopItemViewHolder.btnDelete = view.findViewById(R.id.btnDelete)
            view.tag = shopItemViewHolder
        } else shopItemViewHolder = view.tag as ChildViewHolder

        // Each control is set again on every bind so that its positions match the row the recycled
        // view now shows.
        shopItemViewHolder.checkbox?.setOnClickListener { v -> onClickListener?.onClick(v, groupPosition, childPosition) }
        shopItemViewHolder.btn_subtract?.setOnClickListener { v -> onClickListener?.onClick(v, groupPosition, childPosition) }
        shopItemViewHolder.btn_add?.setOnClickListener { v -> onClickListener?.onClick(v, groupPosition, childPosition) }
        // Closes the swipe menu before reporting the delete; the cast requires the row's root
        // layout to be a SwipeMenuLayout.
        shopItemViewHolder.btnDelete?.setOnClickListener { v ->
            (view as SwipeMenuLayout).quickClose()
            onClickListener?.onClick(v, groupPosition, childPosition)
        }


        // Glide loads into the recycled ImageView, replacing the image from the row the view last
        // showed.
        shopItemViewHolder.iv_goods_img?.let { Glide.with(view!!.context).load(item?.productUrl).into(it) }
        shopItemViewHolder.tv_goods_name?.text = item?.productName
        shopItemViewHolder.tv_goods_specifications?.text = item?.productContent
        shopItemViewHolder.tv_goods_efficacy?.text = Utils.subZeroAndDot("产品参数值：${item?.productValue}")
        shopItemViewHolder.tv_order_price?.text = Utils.subZeroAndDot(String.format("¥" + item?.priceAgo))
        // For a missing item this shows the text null, since toString on a null value returns
        // that.
        shopItemViewHolder.tv_order_num?.text = item?.cartsProductCount.toString()


        val productState = item?.productState
        // When productState.productState is 0, the cover image from productWarnUrl is shown and
        // the add button is dimmed to 0.6 alpha. The else branch restores both in case such a row
        // used this view before.
        if (productState != null && productState.productState == 0) {
            /**显示产品遮罩层*/
            shopItemViewHolder.iv_goods_img_cover?.visibility = View.VISIBLE
            /**产品状态，不可用遮罩图*/
            shopItemViewHolder.iv_goods_img_cover?.let {
                Glide.with(view!!.context).load(productState.productWarnUrl).into(it)
            }
            /**产品数量递增透明度*/
            shopItemViewHolder.btn_add?.alpha = 0.6f
            shopItemViewHolder.iv_goods_img_cover?.visibility = View.VISIBLE
        } else {
            /**隐藏产品遮罩层*/
            shopItemViewHolder.iv_goods_img_cover?.visibility = View.GONE
            shopItemViewHolder.btn_add?.alpha = 1f
        }

        shopItemViewHolder.checkbox?.isSelected = item != null && item.state == 1
        // The last child of a group gets the bottom background and no divider, so in a group of
        // three only position 2 does. Both branches set their values so recycled rows drop the
        // other style.
        if (isLastChild) {
            view!!.setBackgroundResource(R.drawable.bg_bottom_shop_cart)
            shopItemViewHolder.lineBottom?.visibility = View.GONE
        } else {
            view!!.setBackgroundColor(Color.WHITE)
            shopItemViewHolder.lineBottom?.visibility = View.VISIBLE
        }
        return view!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


    /**
     * childPosition is -1 for a group checkbox tap and the child's index otherwise; the view
     * argument shows which control was tapped.
     */
    interface OnClickListener {
        fun onClick(view: View, groupPosition: Int, childPosition: Int)
    }


    /**
     * Kept in the row's tag so findViewById runs only when a row is first inflated.
     */
    class GroupViewHolder {
        var checkBox: TextView? = null
    }

    /**
     * The nullable fields pair with the safe calls in getChildView, which skip any view the layout
     * does not provide.
     */
    class ChildViewHolder {
        var checkbox: ImageView? = null
        var iv_goods_img: ImageView? = null
        var iv_goods_img_cover: ImageView? = null
        var tv_goods_name: TextView? = null
        var tv_goods_specifications: TextView? = null
        var tv_goods_efficacy: TextView? = null
        var tv_order_price: TextView? = null
        var tv_order_num: TextView? = null
        var btn_subtract: ImageButton? = null
        var btn_add: Button? = null
        var lineBottom: View? = null
        var btnDelete: Button? = null
    }
}
