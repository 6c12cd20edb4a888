/*
 * Binds prize rows for the lottery draw. Each row shows the prize image, name and formatted price,
 * plus a label made of 奖项 and a Chinese ordinal for its position. Each row also has a number
 * chooser that writes its value back into the bound bean's count. getPositionStr builds the
 * ordinal from the digit-to-numeral table that init fills.
 */
package com.melvitra.live.preview_live.viewmanager

import android.content.Context
import android.widget.TextView

import com.melvitra.live.preview_live.bean.LiveLotteryDrawQueryBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dPriceFormat
import com.garvinex.mvvmlib.utils.textNotNull
import com.garvinex.mvvmlib.widget.NumberChooseView
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder

class LiveStartLotteryDrawManger(var context: Context): MultipleViewManager<LiveLotteryDrawQueryBean>() {

    private val positionMap = hashMapOf<Int, String>()
    /**
     * Keys are the digits 0 to 9, each mapped to the numeral at the same index. Key 0 maps to 十.
     */
    init {
        val arrayStr = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val arrayInt = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        arrayStr.forEachIndexed { indexOf, it ->
            positionMap[arrayInt[indexOf]] = it
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_livestart_lotterydraw
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: LiveLotteryDrawQueryBean
    ) {
        ImageUtil.showImage(context, data.prize_image , holder.getView(R.id.mLivePrizeImg))

        holder.getView<TextView>(R.id.mLivePrizeNumber).textNotNull("奖项${getPositionStr(position)}")
        holder.getView<TextView>(R.id.mLiveStartLotteryDrawName).textNotNull(data.prize_name)
        holder.getView<TextView>(R.id.mLiveStartLotteryDrawValue).textNotNull(data.prize_price?.dPriceFormat())
        val chooseView = holder.getView<NumberChooseView>(R.id.mLiveStartLotteryNumber)
        // The listener is set again on every bind, so the chooser always writes into the bean this
        // holder currently shows.
        chooseView.setListener{
            data.count = it
        }
    }


    /**
     * 把从 0 开始的位置转成中文序号，如 一、十一、二十一
     */
    private fun getPositionStr(po: Int):String{
        // Positions are zero-based. 0 gives 1 and 一. 9 gives 10 and 十. 10 gives 11, which is 十
        // plus 一, so 十一. 19 gives 20 and 二十. 20 gives 二十一.
        val mPo = po + 1
        if( mPo in 1..9){ //[1, 9]
                return positionMap[mPo] ?: ""
        }else{
            // The leading decimal digit is read as the tens digit. A 1 becomes 10 so the tens part
            // reads 十 rather than 一十.
            if(mPo %10 == 0){//x 10 ,x 20
                var tensDigit = Integer.parseInt(mPo.toString().substring(0, 1))
                tensDigit = if (tensDigit == 1) 10 else tensDigit
                return if(tensDigit == 10){
                    "十"
                }else{
                    return  positionMap[tensDigit] + "十"
                }

            }else{//11， 12，21
                var tensDigit = Integer.parseInt(mPo.toString().substring(0, 1))
                tensDigit = if (tensDigit == 1) 10 else tensDigit
                val tensStr = if(
                    tensDigit == 10){
                    "十"
                } else{
                    positionMap[tensDigit] + "十"
                }

                val unitDigit = Integer.parseInt(mPo.toString().substring(1))
                val unitStr = positionMap[unitDigit]

                return tensStr + unitStr
            }
        }
    }
}
