package com.garvinex.main.mvvm.user.entity

/**
 * Only ServiceTypeList may be null; AgentRes and both PresentInfo fields are required.
 */
data class CustomerServiceEntity(
        val AgentRes: List<AgentRes>,
        val ServiceTypeList: List<ServiceType>?,
        val presentDjkInfo: PresentInfo,
        val presentMzInfo: PresentInfo
)
