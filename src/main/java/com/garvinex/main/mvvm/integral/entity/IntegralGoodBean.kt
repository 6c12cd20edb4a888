package com.garvinex.main.mvvm.integral.entity

data class IntegralGoodBean(
    val Code:String,
    val GoodsName: String,
    val Price: String,
    val Fraction: Double,
    val Number: Int,
    val Content: String?,
    val CoverImg: String,
    val Freight: String,
    val State: Int,
    val Specifications: String,
    val Describe: String,
    var selectNum: Int,
    var Banner: ArrayList<String>
) : Comparable<IntegralGoodBean> {
    /**
     * Orders by selectNum descending, so a sort puts the most-selected first; selectNum 5 before 2
     * gives 2 - 5 = -3.
     */
    override operator fun compareTo(other: IntegralGoodBean): Int {
        // Plain subtraction can overflow when the two selectNum values are far apart, such as
        // large opposite signs.
        return other.selectNum - this.selectNum
    }
}
