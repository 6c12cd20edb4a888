/*
 * Bundles a purchase count, a buyable limit and other-product totals so they can travel through
 * Java serialization.
 */
package com.garvinex.main.mvvm.main.entity

import java.io.Serializable

/**
 * Serializing this object also serializes otherProducts, which is declared Serializable.
 */
data class  PreferentialGoodDetailTransport( var currentNum: Int,
                                              var otherProducts: PreferentialGoodOtherTransport,
                                              val couldBuyCount: Int,
                                              var goodsId: Int):Serializable
