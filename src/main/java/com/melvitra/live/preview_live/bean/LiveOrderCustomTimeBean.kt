/*
 * Holds the hour, minute and second text of a custom time together with a type, which clear()
 * resets in place.
 */
package com.melvitra.live.preview_live.bean

data class LiveOrderCustomTimeBean(
    var hour: String,
    var minute: String,
    var second: String,
    var type: Int) {

    /**
     * After clear(), all four fields hold the same values on every bean, so any two cleared beans
     * compare equal.
     */
    fun clear(){
        hour = ""
        minute = ""
        second = ""
        type = 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveOrderCustomTimeBean) return false

        if (hour != other.hour) return false
        if (minute != other.minute) return false
        if (second != other.second) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same four fields as equals, so equal beans hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = hour.hashCode()
        result = 31 * result + minute.hashCode()
        result = 31 * result + second.hashCode()
        result = 31 * result + type
        return result
    }


}
