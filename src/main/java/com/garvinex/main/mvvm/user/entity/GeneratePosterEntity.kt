/*
 * Poster data: agent and invite names, their head image URLs, a Base64 image and an integer
 * isFlagship.
 */
package com.garvinex.main.mvvm.user.entity

data class GeneratePosterEntity(
    val agentName: String,
    val headImgUrl: String,
    val imgBase64: String,
    val inviteHeadImgUrl: String,
    val inviteName: String,
    val isFlagship: Int
)
