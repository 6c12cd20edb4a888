/*
 * Selectable user entry whose identity rests on fUserId alone.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
data class SimpleUserBean(
        @SerializedName("FUserId") var fUserId: String? = null,
        var headImg: String? = null,
        var isChecked: Boolean = false,
        var name: String? = ""

) {
        /**
         * Same fUserId means equal even if isChecked or name differ; two null ids are also equal.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as SimpleUserBean

                if (fUserId != other.fUserId) return false

                return true
        }

        override fun hashCode(): Int {
                // Null fUserId hashes to 0, matching equals.
                return fUserId?.hashCode() ?: 0
        }
}
