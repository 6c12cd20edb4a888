/*
 * Feeds an ExpandableListView with a two-level shopping cart. Each CartsEntity is a group shown as
 * a brand header, and each entry of its cartsList is a child row with image, name, specs, price
 * and quantity. The list given to setData is read again on every callback. Views are inflated once
 * and reused through the holder kept in the view's tag, and each bind re-attaches click handlers.
 * All clicks go to the single onClickListener, where a childPosition of -1 marks a header click.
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
import com.garvinex.main.mvvm.order.entity.comm.MaterialProducts
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.SwipeMenuLayout

/**
 * @description : 购物车列表适配
 */
class ShopCartListViewAdapter3 : BaseExpandableListAdapter() {

    /**
     * Holds the caller's list by reference, not a copy. It is null until setData is called, and
     * then getGroupCount reports zero groups.
     */
    private var cartsEntity: ArrayList<CartsEntity>? = null

    var onClickListener: OnClickListener? = null

    /**
     * Only swaps the reference and does not refresh anything, so the caller has to call
     * notifyDataSetChanged afterwards for the list to redraw.
     */
    fun setData(cartsEntity: ArrayList<CartsEntity>) {
        this.cartsEntity = cartsEntity
    }

    override fun getGroupCount(): Int {
        return cartsEntity?.size ?: 0
    }

    /**
     * Each group must have a non-null cartsList, because the !! throws a NullPointerException
     * otherwise.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return cartsEntity?.get(groupPosition)?.cartsList!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return cartsEntity?.get(groupPosition)!!
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return cartsEntity?.get(groupPosition)?.cartsList?.get(childPosition)!!
    }

    /**
     * Group ids come from brandId and child ids from supplies_id. Because hasStableIds returns
     * true, the list view relies on these ids to match rows across data changes, so they need to
     * be unique among groups and within each group's children.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return cartsEntity?.get(groupPosition)!!.brandId.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return cartsEntity?.get(groupPosition)?.cartsList?.get(childPosition)!!.supplies_id.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val cartsEntity: CartsEntity? = cartsEntity?.get(groupPosition)
        var convertView = convertView
        var holder: GroupViewHolder? = null
        if (convertView == null) { // 当第一次调用getView的时候convertView返回的是null
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_shop_cart_partent, parent, false)
            holder = GroupViewHolder()
            holder.checkBox = convertView.findViewById(R.id.checkbox_p) as TextView?
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as GroupViewHolder
        }
        // The listener is set on every bind, not only at inflation, so a reused header reports the
        // groupPosition it shows now. The -1 child position tells the receiver that the header was
        // tapped.
        holder.checkBox?.setOnClickListener { v ->
            if (onClickListener != null) {
                onClickListener?.onClick(v, groupPosition, -1)
            }
        }
        holder.checkBox?.text = cartsEntity?.brandName
        // The header appears selected only when state equals 1, and a missing group shows as
        // unselected.
        holder.checkBox?.isSelected = cartsEntity != null && cartsEntity.state == 1
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val cartsEntity: CartsEntity? = cartsEntity?.get(groupPosition)
        val item = cartsEntity?.cartsList?.get(childPosition)
        var convertView = convertView
        var holder: ChildViewHolder? = null
        if (convertView == null) { // 当第一次调用getView的时候convertView返回的是null
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_shop_cart_child, parent, false)
            holder = ChildViewHolder()
            holder.checkbox = convertView.findViewById(R.id.checkbox) as ImageView?
            holder.lineBottom = convertView.findViewById(R.id.bottom_line)
            holder.iv_goods_img = convertView.findViewById(R.id.iv_goods_img) as ImageView?
            holder.iv_goods_img_cover = convertView.findViewById(R.id.iv_goods_img_cover) as ImageView?
            holder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name) as TextView?
            holder.tv_goods_specifications = convertView.findViewById(R.id.tv_goods_specifications) as TextView?
            holder.tv_goods_efficacy = convertView.findViewById(R.id.tv_goods_efficacy) as TextView?
            holder.tv_order_price = convertView.findViewById(R.id.tv_order_price) as TextView?
            holder.tv_order_num = convertView.findViewById(R.id.tv_order_num) as TextView?
            holder.btn_subtract = convertView.findViewById(R.id.btn_subtract) as ImageButton?
            holder.btn_add = convertView.findViewById(R.id.btn_add) as Button?
            holder.btnDelete = convertView.findViewById(R.id.btnDelete) as Button?
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ChildViewHolder
        }

        // As with the header, the handlers are rebound on each call so that a reused row reports
        // its current positions. The checkbox, subtract, add and delete controls share one
        // callback, and the receiver tells them apart by the view passed in.
        holder.checkbox?.setOnClickListener { v ->
            if (onClickListener != null) {
                onClickListener?.onClick(v, groupPosition, childPosition)
            }
        }


        holder.btn_subtract?.setOnClickListener { v ->
            if (onClickListener != null) {
                onClickListener?.onClick(v, groupPosition, childPosition)
            }
        }

        holder.btn_add?.setOnClickListener { v ->
            if (onClickListener != null) {
                onClickListener?.onClick(v, groupPosition, childPosition)
            }
        }

        holder.btnDelete?.setOnClickListener { v ->
            (convertView as SwipeMenuLayout).quickClose()
            if (onClickListener != null) {
                onClickListener?.onClick(v, groupPosition, childPosition)
            }
        }

        // Glide loads suppliesImg into the reused ImageView, and the request is tied to that
        // view's context.
        holder.iv_goods_img?.apply { Glide.with(context).load(item?.suppliesImg).into(this) }
        holder.tv_goods_name?.text = item?.suppliesName
        holder.tv_goods_specifications?.text = item?.specifications
        holder.tv_goods_efficacy?.text = item?.message
        holder.tv_order_price?.apply { text = Utils.subZeroAndDot(String.format("\u00A5"+item?.suppliesPrice)) }
        holder.tv_order_num?.text = item?.supplies_count.toString() + ""
        // The row checkbox is selected only when carts_state equals 1.
        holder.checkbox?.isSelected = item != null && item.carts_state == 1
        // Both branches set the background and the divider because a reused row may have been last
        // or non-last before. For example, a row that was last in a group of 3 and is reused as
        // the first of 5 must get its white background and visible line back.
        if (isLastChild) {
            convertView?.setBackgroundResource(R.drawable.bg_bottom_shop_cart)
            holder.lineBottom?.visibility = View.GONE
        } else {
            convertView?.setBackgroundColor(Color.WHITE)
            holder.lineBottom?.visibility = View.VISIBLE
        }

        return convertView
    }

    class GroupViewHolder {
        var checkBox: TextView? = null
    }

    class ChildViewHolder {
        var checkbox: ImageView? = null
        var lineBottom: View? = null
        var iv_goods_img_cover: ImageView? = null
        var iv_goods_img: ImageView? = null
        var tv_goods_name: TextView? = null
        var tv_goods_specifications: TextView? = null
        var tv_goods_efficacy: TextView? = null
        var tv_order_price: TextView? = null
        var btn_subtract: ImageButton? = null
        var tv_order_num: TextView? = null
        var btn_add: Button? = null
        var btnDelete: Button? = null
    }

    /**
     * view is the control that was tapped: the header text, the checkbox, or the subtract, add or
     * delete button. childPosition is -1 for header taps.
     */
    interface OnClickListener {
        fun onClick(view: View, groupPosition: Int, childPosition: Int)
    }

}
