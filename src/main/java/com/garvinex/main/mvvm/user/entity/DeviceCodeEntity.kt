package com.garvinex.main.mvvm.user.entity

/**
 * 每个项目的设备码是否显示在"关于" 的 页面配置
 */
data class DeviceCodeEntity(
    val isShowDeviceId: Boolean
)
