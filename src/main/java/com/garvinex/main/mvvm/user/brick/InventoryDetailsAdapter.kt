/*
 * Shows a mixed list of month headers, detail rows and empty placeholders from one flat list of
 * InventoryDetailBean. Each bean's itemType picks the row kind and its layout. Header and detail
 * rows then fill their views from the same bean type. The list is filled through addData, which
 * appends and refreshes, or through setData, which replaces the contents without refreshing. Taps
 * on a header's month pass that header's date to the OnItemCheckListener given at construction,
 * and detail rows can copy their order number.
 */
package com.garvinex.main.mvvm.user.brick

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.InventoryDetailBean
import com.garvinex.main.widget.AccountDropdownButton
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews

class InventoryDetailsAdapter(var context:Context,var listener: OnItemCheckListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Backs every position, so getItemCount and getItemViewType both read from it and must stay in
     * step with what the adapter has been told.
     */
    private val inventoryList = mutableListOf<InventoryDetailBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
       // 1 = month header, 2 = detail row, anything else = empty placeholder
       return when(viewType)
        {
            1 -> TitleVH(LayoutInflater.from(context).inflate(R.layout.item_account_header, parent,false))
            2 -> ContentVH(LayoutInflater.from(context).inflate(R.layout.item_inventory_details,parent, false))
           else -> EmptyVH(LayoutInflater.from(context).inflate(R.layout.item_empty_bill,parent, false))
        }
    }

    /**
     * EmptyVH rows are inflated but get no bound data, so a placeholder shows only its layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if(holder is ContentVH)
        {
            holder.bindData(inventoryList[position])
        }
        if(holder is TitleVH)
        {
            holder.bindData(inventoryList[position])
        }
    }
    override fun getItemCount(): Int
    {
        return inventoryList.size
    }

    override fun getItemViewType(position: Int): Int
    {
       return inventoryList[position].itemType
    }

     /**
      * Header row for a month. Its tag is set to true while detail and empty rows set false, so a
      * holder's View alone tells whether it is a header.
      */
     inner class TitleVH(itemView: View):RecyclerView.ViewHolder(itemView) {
        private val tvMonth:TextView
        private val tvIncome:TextView
        private val dropAccount:AccountDropdownButton

        init {
            itemView.tag = true
            tvMonth = itemView.findViewById(R.id.tv_month)
            tvIncome = itemView.findViewById(R.id.tv_income)
            dropAccount = itemView.findViewById(R.id.drop_account)
        }

        fun bindData(billBean: InventoryDetailBean) {
            tvMonth.text = billBean.date
            // Outgoing total comes first, then incoming, each through Utils.subZeroAndDot.
            tvIncome.text = String.format("支出：¥${Utils.subZeroAndDot(billBean.out_pickupAccountBalance)}   收入：¥${Utils.subZeroAndDot(billBean.in_pickupAccountBalance)}")
            // The position argument is always 0. The useful data is the header's date and the
            // month view.
            tvMonth.setOnClickListener {
                listener.onItemCheck(0,billBean.date, tvMonth)
            }

            // The account dropdown in the shared header layout is hidden on every bind, so this
            // list never shows it.
            goneViews(dropAccount)
        }
    }

     inner class ContentVH(itemView: View):RecyclerView.ViewHolder(itemView) {
        private val ivIcon:ImageView
        private val tvName:TextView
        private val tvNo:TextView
        private val tvTime:TextView
        private val tvPrice:TextView
        private val tvCopy:TextView

        init {
            itemView.tag = false
            ivIcon = itemView.findViewById(R.id.iv_icon)
            tvName = itemView.findViewById(R.id.tv_name)
            tvNo = itemView.findViewById(R.id.tv_no)
            tvTime = itemView.findViewById(R.id.tv_time)
            tvPrice = itemView.findViewById(R.id.tv_price)
            tvCopy = itemView.findViewById(R.id.tv_copy)
        }

        /**
         * Fills one detail row. The amount string also sets the price colour and icon, and an
         * empty order number hides both the number and its copy button.
         */
        fun bindData(billBean: InventoryDetailBean)
        {
            tvName.text = billBean.displaysource
            tvNo.text = billBean.orderNo
            tvTime.text = billBean.sureDate
            tvPrice.text = Utils.subZeroAndDot(billBean.money)
            // Views are recycled, so tvNo and tvCopy are made visible again when a reused row
            // has an order number.
            if(billBean.orderNo.isNullOrEmpty())
            {
                goneViews(tvNo, tvCopy)
            }else
            {
                tvNo.visibility = View.VISIBLE
                tvCopy.visibility = View.VISIBLE
            }

            // The sign is read from the text itself. For example, "-5.00" gives grey text with
            // account_icon2, while "12.00" gives pink text with account_icon3.
            if(billBean.money.startsWith("-"))
            {
                tvPrice.setTextColor(Color.parseColor("#666666"))
                ivIcon.setImageResource(R.mipmap.account_icon2)
            }else
            {
                tvPrice.setTextColor(Color.parseColor("#FF98A0"))
                ivIcon.setImageResource(R.mipmap.account_icon3)
            }

            // The listener is set again on each bind, so a recycled row copies the order number of
            // the bean it now shows.
            tvCopy.setOnClickListener {
                // The toast appears only when Utils.copy reports success.
                if(Utils.copy(billBean.orderNo))
                    ToastUtil.shortShow("复制成功")
            }
        }
    }

    inner class EmptyVH(itemView: View):RecyclerView.ViewHolder(itemView) {
        init {
            itemView.tag = false
        }
    }

   /**
    * Appends after any rows already present, for example the next page of results, and refreshes
    * the whole list.
    */
   fun addData(data: List<InventoryDetailBean>) {
        inventoryList.addAll(data)
        notifyDataSetChanged()
    }


     /**
      * Replaces the contents but does not notify, so the caller must call notifyDataSetChanged
      * before the RecyclerView sees the new rows.
      */
     fun setData(data: List<InventoryDetailBean>) {
        if(!inventoryList.isEmpty())
        {
            inventoryList.clear()
        }
       inventoryList.addAll(data)
    }


    /**
     * Implemented by the owner of the adapter to handle taps on a header's month.
     */
    interface OnItemCheckListener {
        fun onItemCheck(position: Int, id1: String, view: View)
    }
}
