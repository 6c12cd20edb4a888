/*
 * Holds whether a plugin is used, plus its version and URL.
 */
package com.garvinex.main.mvvm.main.entity

data class ActivityPluginEntity (
    var isUsePlugin : Boolean,
    var pluginVersion : Int,
    var pluginUrl : String
)
