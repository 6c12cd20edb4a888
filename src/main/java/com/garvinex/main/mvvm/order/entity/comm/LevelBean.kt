/*
 * Open, serializable holder of level codes, names and a level id, which subclasses can extend.
 */
package com.garvinex.main.mvvm.order.entity.comm

import java.io.Serializable

open class LevelBean : Serializable {
    var leveCode: Int = 0
    var leveName: String? = null
    var dataLeveId: Int = 0
    var realleveCode: Int = 0
    var realleveName: String = ""
}
