/*
 * Adds brand identity and URL fields to LevelBean; the class is open for further subclassing.
 */
package com.garvinex.main.mvvm.order.entity.comm

import java.io.Serializable

open class BrandBean : LevelBean() {
    var brandTypeId = 0
    var brandTypeName: String? = null
    var brandId = 0
    var brandName: String = ""
    var newUrl: String? = null

    var brandConfig: BrandConfig? = null
    var brandUrl: String? = null

    /**
     * Implements Serializable itself; minCount starts at zero and both flags start false.
     */
    class BrandConfig : Serializable {
        var minCount: Int = 0
        var isSimilarOrders: Boolean = false
        var isNewProCurrent: Boolean = false
    }
}
