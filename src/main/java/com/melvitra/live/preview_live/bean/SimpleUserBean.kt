package com.melvitra.live.preview_live.bean

data class SimpleUserBean(
        var FUserId: String? = null,
        var headImg: String? = null,
        var isChecked: Boolean = false,
        var name: String? = ""

) {
        /**
         * Equality uses only FUserId, so isChecked, headImg and name never affect matching in sets
         * or list lookups.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                // Safe cast here because the javaClass check above already rejected other types
                // and null.
                other as SimpleUserBean

                if (FUserId != other.FUserId) return false

                return true
        }

        /**
         * Kept consistent with equals; two beans with a null FUserId are equal and both hash to 0.
         */
        override fun hashCode(): Int {
                return FUserId?.hashCode() ?: 0
        }
}
