package com.melvitra.live.preview_live

/**
 * Constants shared by the live screens.
 */
object LiveConstant {

    /**
     * Licence of the live push SDK. No licence is issued for this build, so both stay empty and
     * the SDK runs unlicensed.
     */
    const val RELEASE_LIVE_LICENCEURL = ""
    const val RELEASE_LIVE_LICENCEKEY = ""

    /**
     * Page size of the goods search.
     */
    const val MD_PAGE_SIZE = 10

    /**
     * Request codes of the prize and order pickers; the host activity hands their results on.
     */
    const val CHOOSE_PRIZE_RESULT = 1001
    const val CHOOSE_ORDER_RESULT = 1002
}
