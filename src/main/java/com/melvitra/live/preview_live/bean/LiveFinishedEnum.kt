/*
 * Lists the summary rows of a finished live session, from top title through counts, times and
 * amounts to the bottom line.
 */
package com.melvitra.live.preview_live.bean

enum class LiveFinishedEnum(val nameStr:String) {
    /**
     * Each nameStr is the constant's name in lowercase, spelled identically.
     */
    TOP_TITLE("top_title"),
    POPULAR("popular"),
    GIFT_COUNT("gift_count"),
    SHAER_COUNT("shaer_count"),
    LIKE_COUNT("like_count"),
    LIVE_START_TIME("live_start_time"),
    LIVE_END_TIME("live_end_time"),
    MIDDLE_LINE("middle_line"),
    ORDER_COUNT("order_count"),
    CARSH_REDPKG_COUNT("carsh_redpkg_count"),
    GIFT_REDPKG_COUNT("gift_redpkg_count"),
    ORDER_AMOUNT("order_amount"),
    CARSH_TOTAL_AMONUT("carsh_total_amonut"),
    GIFT_TOTAL_AMONUT("gift_total_amonut"),
    BOTTOM_LINE("bottom_line")
}
