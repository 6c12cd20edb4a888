/*
 * Holds a customer's profile as a data class. The fields declared var can be changed in place
 * after construction, while the others are fixed. build supplies a default instance.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class CustomerInfo(
    val agencyCode: List<String>?,
    val agencyType: List<Any>?,
    val areaStr: String,
    var fair_userid: Int,
    var headImgUrl: String,
    val identityStr: String,
    val integral: Double,
    var isAgency: Int,
    var isOwnedVip: Int,
    val isSilence: Int,
    var isVip: Int,
    var nickName: String,
    val oldServer: String,
    val oldServerCode: String,
    val orderQuantity: Int,
    val ownedStore: Any?,
    val phone: String,
    var realName: String,
    val visitTimes: Int
) {
    companion object {
        /**
         * Returns a placeholder built from positional arguments: both agency lists are null,
         * ownedStore and every string are empty, and every number is zero. Reordering the
         * constructor parameters would silently mismatch these values wherever adjacent types
         * coincide.
         */
        fun build(): CustomerInfo {
            return CustomerInfo(
                null, null,
                "",
                0, "",
                "", 0.0,
                0, 0, 0,
                0, "",
                "",
                "", 0,
                "",
                "", "",
                0
            )
        }
    }
}
