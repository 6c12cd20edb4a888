package com.garvinex.main.mvvm.user.entity

/**
 * Address and idCardUrl are the only nullable fields; callers must handle null for them.
 */
data class BindAgentInfo(
        val Address: String?,
        val AuthCode: Int,
        val BrandTypeId: String,
        val BrandTypeName: String,
        val Phone: String,
        val Sex: String,
        val agentName: String,
        val idCard: String,
        val idCardUrl: List<String>?
)
