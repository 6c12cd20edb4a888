/*
 * Holds three nullable strings (RealName, fair_userid, headimgurl), each defaulting to null.
 */
package com.melvitra.live.preview_live.bean

data class TransportManagerBean(
        var RealName: String? = null,
        var fair_userid: String? = null,
        var headimgurl: String? = null
)
