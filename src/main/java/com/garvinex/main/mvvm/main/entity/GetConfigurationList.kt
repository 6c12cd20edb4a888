/*
 * Wraps a read-only list of GetConfigurationBean items as a single object.
 */
package com.garvinex.main.mvvm.main.entity

data class GetConfigurationList(
    val configList:List<GetConfigurationBean>
)
