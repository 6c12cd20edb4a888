package com.garvinex.main.mvvm.tools.entity

import android.text.Spanned

/**
 * Id, Name, VideoUrl, PosterUrl, Contents and result are var, so they can be reassigned after
 * construction; Subheading is fixed.
 */
data class ListData(
    var Id: Int,
    var Name: String,
    val Subheading: String,
    var VideoUrl: String,
    var PosterUrl: String?,
    var Contents: String,
    var result: Spanned
)
