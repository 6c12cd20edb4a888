/*
 * Shows one page of a shared list in a grid. curIndex is the page number and pageSize the number
 * of cells per page. getItemCount returns pageSize for full pages and the remainder for the last
 * page: 20 items with pageSize 8 give 8, 8 and 4. onBindViewHolder maps each cell to its entry in
 * the full list, loads the icon, sets the name and starts or cancels an icon animation.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.GridModelBean

class GridViewAdapter(private val context: Context, private val mDatas: List<GridModelBean>, private val curIndex: Int, private val pageSize: Int) : RecyclerView.Adapter<GridViewAdapter.ViewHolder>() {
    //条目点击监听
    var mOnItemClickListener: AdapterView.OnItemClickListener? = null

    //需要加载布局文件，所以有layoutInflater
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_gridview, null);
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // Maps a position on the page to its index in the full list. On page 2 with pageSize 8,
        // position 3 reads entry 19.
        val pos=curIndex * pageSize + position;
        //设置图标的数据
        Glide.with(context).load(mDatas[pos].iconRes).error(R.mipmap.placeholder_img_square_small).into(vh.iv)
        // The entry named "采购订货" pulses over 500 ms and the coupon entry over 1500 ms. Both
        // reverse forever.
        if (mDatas[pos].name =="采购订货") {
            val rotetaAnim = AnimationUtils.loadAnimation(context, R.anim.order_goods_icon)
            rotetaAnim.duration = 500;//设置动画持续时间
            rotetaAnim.repeatMode = Animation.REVERSE
            rotetaAnim.repeatCount = Animation.INFINITE;//播放次数为无限次
            vh.iv.startAnimation(rotetaAnim)
        } else if (mDatas[pos].id =="home_store_rectange_coupon") {
            val rotetaAnim = AnimationUtils.loadAnimation(context, R.anim.home_fucntion_scale)
            rotetaAnim.duration = 1500;//设置动画持续时间
            rotetaAnim.repeatMode = Animation.REVERSE
            rotetaAnim.repeatCount = Animation.INFINITE;//播放次数为无限次
            vh.iv.startAnimation(rotetaAnim)
        }  else {
            // Other cells cancel any animation left on a recycled view by an earlier binding.
            if (vh.iv.getAnimation()!=null ) {
                vh.iv.getAnimation().cancel();
            }
        }
        //设置文本数据
        vh.tv?.text = mDatas[pos].name
        // 布局加监听
        vh.itemView.setOnClickListener {
            // The listener gets the position on the page, not in the full list, with null views
            // and id 0. The receiver must add curIndex * pageSize to find the entry.
            mOnItemClickListener?.onItemClick(null, null, position, 0)
        }

    }

    //按分页计算当前页的条目数
    override fun getItemCount(): Int = if(mDatas.size <= (curIndex+1) * pageSize) mDatas.size - curIndex * pageSize else pageSize

    class ViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var iv: ImageView

        init {
            iv = itemView.findViewById(R.id.imageView)
        }

        var tv: TextView? = itemView.findViewById(R.id.textView)

    }

}
