/*
 * Gson-mapped prize record; only prizeName is renamed, so it is filled from the JSON key
 * PrizeName.
 */
package com.garvinex.main.mvvm.order.entity.comm

import com.google.gson.annotations.SerializedName

class PrizeBean {
    var ConsumeValue = 0.0
    @SerializedName("PrizeName") var prizeName: String? = null
    var CustomActivtyID = 0
    var ID = 0
    var ChooseNum = 0
    var ChooseMin = 0
    var ChooseMax = 0
}
