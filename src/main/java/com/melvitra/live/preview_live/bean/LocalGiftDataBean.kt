/*
 * Holds a gift's display name plus paths to its image and video.
 */
package com.melvitra.live.preview_live.bean

data class LocalGiftDataBean(
        val name: String,
        val imgPath: String,
        val videoPath: String)
