package com.melvitra.live.preview_live.bean

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport
import java.io.Serializable

/**
 * A live manager; type 1 is a manager, type 2 the add button. fair_userid is the id the notice
 * submits.
 */
data class LiveManagerBean(
    var fUserId: String = "",
    var name: String? = null,
    var img: String? = null,
    var type: Int = 1,
    var checked: Boolean = false,
    var fair_userid: String? = null
) : Serializable, MultipleLayoutSupport {
    override fun getMultipleLayoutCode(): Int = type

    /** The same user is the same manager, whether checked or not. */
    override fun equals(other: Any?): Boolean = other is LiveManagerBean && other.fUserId == fUserId

    override fun hashCode(): Int = fUserId.hashCode()
}
