/*
 * Joins the strings from a list of Builder items into one comma-separated string.
 */
package com.garvinex.main.util

open class BuildStrByComma {
    interface Builder {
        fun getBuildString(): String
    }

    companion object {
        fun build(list: List<Builder>?): String {
            // Returning early here avoids the trim below, which would call subSequence(0, -1) on
            // an empty string.
            if (null == list || list.isEmpty()) {
                return ""
            }
            val saveIdStringBuilder =
                StringBuilder()
            list.forEach {
                saveIdStringBuilder.append(it.getBuildString()).append(",")
            }
            val saveStringIds =
                saveIdStringBuilder.toString()
            // Drops the trailing comma: items "a" and "b" build "a,b," and return "a,b".
            return saveStringIds.subSequence(0, saveStringIds.length - 1).toString()
        }
    }
}
