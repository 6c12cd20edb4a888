/*
 * Holds one goods item whose stock and purchase-limit hints are built only from its own fields.
 */
package com.garvinex.main.mvvm.activities.entity

/**
 * describe: 商品
 */
data class PreferentialListEntity(

    val actEffect: String,
    val goodsCode: String,
    val goodsId: Int,
    val goodsName: String,
    val goodsPrice: Double,
    val deliveryMethod: Int,
    val goodsUrl: String,
    val originalPrice: Int,
    val selloutImg: String,
    val specifications: String,
    val stockNum: Int,
    var chooseNum:Int,
    val chooseMax:Int
){
    fun getStockHint():String{
        // A stock above 200 gives a fixed text; at 200 or below, e.g. 50, the hint includes the
        // number 50.
        return if(stockNum > 200){
            "库存充足"
        }else "剩余库存$stockNum"+"件"
    }

    fun getStockHintLimit():String{
        // A limit of 9999 or more gives an empty hint; e.g. 5 gives the limit text with 5.
        return if(chooseMax >= 9999){
            ""
        }else "限购" +"$chooseMax"+"件"
    }

}
