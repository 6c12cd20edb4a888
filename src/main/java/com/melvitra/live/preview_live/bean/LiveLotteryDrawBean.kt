package com.melvitra.live.preview_live.bean

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport
import java.io.Serializable

/**
 * A lottery prize of a notice; type 1 is a prize row, type 2 the add button after the rows.
 */
data class LiveLotteryDrawBean(
    var id: Int? = null,
    var prize_name: String? = null,
    var prize_price: Double? = null,
    var prize_image: String? = null,
    var type: Int = 1
) : Serializable, MultipleLayoutSupport {
    override fun getMultipleLayoutCode(): Int = type
}
