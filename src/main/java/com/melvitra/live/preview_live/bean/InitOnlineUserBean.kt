/*
 * Holds an online user whose equality and hashing use only fair_userid, so headimgurl never
 * affects comparison.
 */
package com.melvitra.live.preview_live.bean

data class InitOnlineUserBean(
    var fair_userid:Int? = null,
    var headimgurl:String? = null
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InitOnlineUserBean

        if (fair_userid != other.fair_userid) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return fair_userid?.hashCode() ?: 0
    }
}
