package com.garvinex.main.mvvm.order.entity.comm

/**
 * Property names keep their capitalised form as declared; every numeric field starts at zero.
 */
class PrizeBean {
    var ConsumeValue = 0.0
    var PrizeName: String? = null
    var CustomActivtyID = 0
    var ID = 0
    var ChooseNum = 0
    var ChooseMin = 0
    var ChooseMax = 0
}
